/*
 * Lets the signed-in user change their password. onCreate binds the views and shows the account
 * name from the shared User singleton. The save button runs checkUserPassword, and only if that
 * passes does it start an UpdateUserInfoTask. The check stores the old and new passwords in fields
 * that the task's background step reads, so validation must come first. On a "000" status the task
 * starts GetUserInfo and closes the screen; any other outcome shows a failure toast.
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

public class UpdatePassworldActivity extends BaseActivity implements View.OnClickListener{
	private EditText oldPassworld,newpassworld,confirmpassworld;
	private ImageButton backBtn;
	private TextView titleView,cancleBtn,saveBtn,zhanghao;
	
	private SharedUser sharedUser;
	private User user;
	/**
	 * Filled by checkUserPassword and read by the background request; available_password is set
	 * only once the new and confirmed entries match.
	 */
	private String oldpwd,available_password;
	
	private int userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_passworld_activity);
		findView();
		initUserInfo();
	}
	
	private void findView(){
		zhanghao=(TextView)findViewById(R.id.zhanghaoText);
		oldPassworld=(EditText)findViewById(R.id.oldpassworld);
		newpassworld=(EditText)findViewById(R.id.newpassworld);
		confirmpassworld=(EditText)findViewById(R.id.confimpassword);
		
		backBtn = (ImageButton)findViewById(R.id.activity_back_button);
		// The toolbar's back arrow is hidden, and the cancel and save text buttons take its place.
		backBtn.setVisibility(View.GONE);
		
		cancleBtn = (TextView)findViewById(R.id.cancle_icon_id);
		cancleBtn.setVisibility(View.VISIBLE);
		cancleBtn.setOnClickListener(this);
		
		saveBtn = (TextView)findViewById(R.id.save_icon_id);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(this);
		
		titleView = (TextView)findViewById(R.id.activity_title_text_view);
		sharedUser=new SharedUser(this);
	}
	
	private void initUserInfo(){
		titleView.setText("密码");
		
		user	=	User.getInstance();
		// userId is captured once at creation and is the id the password request sends.
		userId=user.getUserId();
		zhanghao.setText(user.getUsername());
	}
	@Override
	public void onClick(View v) {
		if(v==cancleBtn){
			finish();
		}else if(v==saveBtn){
			boolean flag=checkUserPassword();
			if(flag==true){
				new UpdateUserInfoTask().execute();	
			}
			
		}
		
	}
	//检查用户输入信息是否正确
	private boolean checkUserPassword(){
		// Checks run in order and only the first failure shows a toast; for example old "a", new
		// "b", confirm "c" reports the mismatch, while an empty new password is reported before
		// any comparison.
		boolean result=false;
		oldpwd= oldPassworld.getEditableText().toString();
		String newpwd= newpassworld.getEditableText().toString();
		String confimpwd= confirmpassworld.getEditableText().toString();
		if("".endsWith(oldpwd)){
			showToast("请输入旧密码");
		}else if("".equals(newpwd)){
			showToast("请输入新密码");
		}else if("".equals(confimpwd)){
			showToast("请再次输入新密码");
		}else if(!newpwd	.equals(confimpwd)){
			showToast("两次输入的新密码不一致");
		}else{
			result=true;
			available_password=newpwd;
		}
		
		return result;
	}
	/*
	 * 修改用户密码
	 */
	class UpdateUserInfoTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {
			showDialog("正在提交修改信息...");		
		}
		
		@Override
		protected Object doInBackground() {
			// Stays null if the request or parsing throws, which onPostExecute reports as a
			// failure.
			User userResult = null;
			try {
				String result=UserApi.changePassword(userId,oldpwd,available_password);
				Log.d("passworddxdx", result);
				userResult=JsonParser.getUpdatePassword(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return userResult;
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissDialog();
			if(result != null){
				User userresult=(User)result;
				Result r = userresult.getResult();
				// Only the status string "000" counts as success; the profile refresh starts and
				// the server message is shown before the activity finishes.
				if(r.getStatus().equals("000")){
					GetUserInfo userInfo=new GetUserInfo(user.getUserId(),UpdatePassworldActivity.this);
					userInfo.execute();
					showToast(r.getMessage());
					finishActivity();		
				}else{
					showToast("密码修改失败");		
				}
			}else {
				showToast("密码修改失败");		
			}
		}
	}
	private void finishActivity() {
		finish();
	}
}
