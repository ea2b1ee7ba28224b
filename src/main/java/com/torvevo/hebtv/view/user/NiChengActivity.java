/*
 * Lets the user edit the nickname, check it with the server and save it. The field is filled from
 * the User singleton, and its id is kept for the save request. Check and save each start their own
 * task with the current text. CheckNiChengTask only reports the server's verdict. On status "000",
 * UpdateUserInfoTask writes the new name into the singleton and SharedUser, starts GetUserInfo and
 * closes the screen. The cancel text stands in for the hidden back button and simply finishes.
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
 * 用户昵称
 * 
 */
public class NiChengActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView; // 标题
	private EditText updatUserName; // 提交的用户名
	private TextView checkBtn; // 点击检测按钮
	private ImageButton backBtn; // 返回按钮
	private TextView cancleBtn; // 取消按钮
	private TextView saveBtn; // 保存按钮
	private String nickName; // 昵称
	/**
	 * Copied from the singleton in initUserInfo and sent with the save request.
	 */
	private int userId;
	private User user = null;
	private SharedUser sharedUser;
	/**
	 * Set to 1 for a third-party user and 0 otherwise in initUserInfo.
	 */
	private int type;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nicheng_activity);
		findView();
		// findView must come first because initUserInfo writes into updatUserName.
		initUserInfo();

	};

	private void findView() {
		titleView = (TextView) findViewById(R.id.activity_title_text_view);
		titleView.setText("昵称");
		updatUserName = (EditText) findViewById(R.id.nicheng_input);
		checkBtn = (TextView) findViewById(R.id.check_btn);
		updatUserName.setOnClickListener(this);
		checkBtn.setOnClickListener(this);
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		backBtn.setVisibility(View.GONE);
		cancleBtn = (TextView) findViewById(R.id.cancle_icon_id);
		cancleBtn.setVisibility(View.VISIBLE);
		cancleBtn.setOnClickListener(this);
		saveBtn = (TextView) findViewById(R.id.save_icon_id);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(this);
		sharedUser = new SharedUser(this);
	}

	/**
	 * 读取当前用户信息
	 * 
	 */
	@SuppressWarnings("deprecation") 
	private void initUserInfo() {
		user = User.getInstance();
		userId = user.getUserId();
		updatUserName.setText(user.getUsernikename());
		if (user.isThirdPartyUser()) {
			type = 1;
		} else {
			type = 0;
		}
	}

	@Override
	public void onClick(View v) {
		// 返回
		if (v == cancleBtn) {
			finish();
		}else if(v== checkBtn){
			// The text is read at click time, so each check sends whatever the field holds then,
			// even an empty string.
			String name=updatUserName.getEditableText().toString();
			new CheckNiChengTask(name).execute();
		}else if(v== saveBtn){
			nickName= updatUserName.getEditableText().toString();
			Log.d("nicheng999", nickName);
			new UpdateUserInfoTask(nickName).execute();
		}

	}

	/**
	 * 提交完成信息后，返回到之前的个人中心页面
	 */
	private void finishActivity() {
		finish();
	}

	/**
	 * 检测昵称有效性
	 * 
	 */
	class CheckNiChengTask extends MyAsyncTask {
		/** 昵称 **/
		private String name;
		
		public CheckNiChengTask(String name) {
			this.name = name;
		}
		@Override
		protected void onPreExecute() {
			showDialog("正在检测昵称是否可用，请稍等...");
		}
		@Override
		protected Object doInBackground() {
			User checkNickName = null;
			try {
				String json = UserApi.checkNickname(name);
				checkNickName = JsonParser.getCheckNickName(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null when the request or the parsing throws, which onPostExecute reports as a failed
			// check.
			return checkNickName;
		}
		@Override
		protected void onPostExecute(Object result) {
			dismissDialog();
			if (result != null) {
				User user = (User) result;
				Result r = user.getResult();
				// On "000" the server's own message is shown; any other status gets a fixed
				// message.
				if (r.getStatus().equals("000")) {
					showToast(r.getMessage());
				} else {
					// 返回输入界面，昵称无效
					showToast("此昵称不可用");
				}
			} else {
				showToast("检测失败");
			}
		}
	}

	class UpdateUserInfoTask extends MyAsyncTask {
		/** 昵称 **/
		private String name;
		
		public UpdateUserInfoTask(String nickName) {
			this.name=nickName;
			Log.d("nickname", name);
		}
		@Override
		protected void onPreExecute() {
			showDialog("正在提交用户信息...");
		}
		@Override
		protected Object doInBackground() {
			User updatePassword = null;
			try {
				String json=UserApi.changeNickname(userId, name);
				// JsonParser.getUpdatePassword turns the reply into a User that carries a Result,
				// which onPostExecute inspects.
				updatePassword=JsonParser.getUpdatePassword(json);
				Log.d("idLogin用户信息提交之后返回的数据", json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return updatePassword;
		}
		@Override
		protected void onPostExecute(Object result) {
			dismissDialog();
			if (result != null) {
				User userresult=(User) result;
				Result r = userresult.getResult();
				if (r.getStatus().equals("000")) {
					// 成功，返回，并更新用户信息缓存
					user.setUsernikename(name);
					sharedUser.writeUserInfo(user);
					new GetUserInfo(user.getUserId(),NiChengActivity.this).execute();
					showToast(r.getMessage());
					finishActivity();
				} else {
					// A non-"000" status and a null result both give this same message and keep
					// the screen open.
					showToast("提交信息失败");
				}
			} else {
				showToast("提交信息失败");
			}
		}
	}
}
