/*
 * Edits the QQ field of the signed-in user's profile: the field is filled from the shared User
 * instance, and the save button sends the text to the server in an UpdateUserInfoTask. On status
 * "000" the new value is set on that User, stored through SharedUser, a GetUserInfo task is
 * started and the screen closes. Any other outcome shows a failure toast and leaves the screen
 * open.
 */
package com.torvevo.hebtv.view.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.api.UserApi;
import com.torvevo.hebtv.bean.Result;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BaseActivity;

/**
 * 
 * @ClassName: QQNameActivity 
 * @Description: QQ修改
 */
public class QQNameActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText updatUserName;
	private String qqName;
	
	private TextView  cancleBtn;
	private TextView  saveBtn;
	private TextView  titleView;
	private ImageButton  backBtn;
	
	private SharedUser sharedUser;
	private User user;
	private int userId;
	private int type;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_name_activity);
		
		findView();
		initUserInfo();
	}
	
	/**
	 * 
	* @Title: findView 
	* @Description: 初始化控件
	* @return void    返回类型 
	 */
	private void findView(){
		titleView = (TextView) findViewById(R.id.activity_title_text_view);
		titleView.setText("QQ");
		
		updatUserName = (EditText) findViewById(R.id.nicheng_input);
		updatUserName.setOnClickListener(this);
		
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		backBtn.setVisibility(View.GONE);
		
		cancleBtn = (TextView) findViewById(R.id.cancle_icon_id);
		cancleBtn.setVisibility(View.VISIBLE);
		cancleBtn.setOnClickListener(this);
		
		saveBtn = (TextView) findViewById(R.id.save_icon_id);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(this);
		
		sharedUser = new SharedUser(QQNameActivity.this);
	}
	/**
	 * 
	* @Title: initUserInfo 
	* @Description: 初始化User对象
	* @return void    返回类型 
	 */
	private void initUserInfo(){
		user = User.getInstance();
		userId = user.getUserId();
		updatUserName.setText(user.getQq());
	}
	

	@Override
	public void onClick(View v) {
		if (v == cancleBtn){
			finish();
		} else if (v == saveBtn){
			 // Any text, including an empty string, is submitted without checks.
			 qqName = updatUserName.getEditableText().toString();//修改后的QQ
			 Log.d("nicheng999", qqName);
				new UpdateUserInfoTask(qqName).execute();
			}
		}
	
	
	/**
	 * 
	* @Title: finishActivity 
	* @Description: 返回结束Activity
	* @return void    返回类型 
	 */
	private void finishActivity(){
		finish();
	}
	
	
	/**
	 * The request and the saved value both read the qqName field that onClick sets just before the
	 * task is created.
	 */
	class UpdateUserInfoTask extends MyAsyncTask {
		private String name; 
        public UpdateUserInfoTask(String qqName) {
        	name=qqName;
        	Log.d("nickname", name);
		}
		@Override
		protected void onPreExecute() {
			showDialog("正在提交用户信息...");

		}

		@Override
		protected Object doInBackground(){
			// Null when the call or parsing throws; onPostExecute then shows the failure toast.
			User user = null;
			try {
				String json = UserApi.changeQQ(userId, qqName);

				user = JsonParser.getUpdatePassword(json);

				Log.d("idLogin用户信息提交之后返回的数据", json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return user;
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissDialog();
			if (result != null) {
				User userresult = (User) result;
				Result r = userresult.getResult();
				if (r.getStatus().equals("000")) {
					
					// user is the activity's User.getInstance() object, not the parsed response,
					// so the singleton is updated before SharedUser persists it.
					user.setQq(qqName);
					sharedUser.writeUserInfo(user);

					new GetUserInfo(user.getUserId(), QQNameActivity.this).execute();
					showToast(r.getMessage());
					finishActivity();

				} else {
					// A rejected update shows the same generic toast as a network failure, not the
					// server's message.
					showToast("提交信息失败");
				}
			} else {
				showToast("提交信息失败");
			}
		}
	}
}
