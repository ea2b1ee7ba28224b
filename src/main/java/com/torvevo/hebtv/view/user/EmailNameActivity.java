/*
 * Lets the signed-in user change their email. The field is filled from the User singleton; Save
 * sends its text to UserApi.changeEmail on a background task behind a progress dialog. On status
 * "000" the new email is written into the singleton and SharedUser storage, GetUserInfo is started
 * to refresh the stored profile, the server's message is shown and the screen closes. Any
 * exception, null result or other status shows a failure toast and keeps the screen open; Cancel
 * closes without saving.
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

public class EmailNameActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private ImageButton backBtn;
	private TextView cancleBtn;
	private EditText updatUserName;

	private TextView saveBtn;

	private int type;
	/**
	 * Set when Save is clicked; the background task reads this field and the success path stores
	 * it.
	 */
	private String emailName;
	private SharedUser sharedUser;
	private User user;
	/**
	 * Taken from the singleton at startup and sent with the request.
	 */
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_name_activity);
		findView();
		initUserInfo();

	}

	private void findView() {
		titleView = (TextView) findViewById(R.id.activity_title_text_view);
		titleView.setText("邮箱");

		updatUserName = (EditText) findViewById(R.id.nicheng_input);
		updatUserName.setOnClickListener(this);

		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		// The back arrow is hidden; the cancel text takes its place.
		backBtn.setVisibility(View.GONE);

		cancleBtn = (TextView) findViewById(R.id.cancle_icon_id);
		cancleBtn.setVisibility(View.VISIBLE);
		cancleBtn.setOnClickListener(this);

		saveBtn = (TextView) findViewById(R.id.save_icon_id);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(this);

		sharedUser = new SharedUser(this);
	}

	private void initUserInfo() {
		user = User.getInstance();
		userId = user.getUserId();
		updatUserName.setText(user.getEmail());
	}

	@Override
	public void onClick(View v) {
		if (v == cancleBtn) {
			finish();
		} else if (v == saveBtn) {
			// Each Save click starts a new task with the current text.
			emailName = updatUserName.getEditableText().toString();
			Log.d("nicheng999", emailName);
			new UpdateUserInfoTask(emailName).execute();
		}
	}

	private void finishActivity() {
		finish();
	}

	class UpdateUserInfoTask extends MyAsyncTask {
		private String name;

		public UpdateUserInfoTask(String emailName) {
			this.name = emailName;
			Log.d("nickname", name);
		}

		@Override
		protected void onPreExecute() {
			showDialog("正在提交用户信息...");
		}

		@Override
		protected Object doInBackground() {

			try {
				// Reads the activity's emailName field, which onClick set to the same text passed
				// to the constructor.
				String json = UserApi.changeEmail(userId, emailName);
				// The reply is parsed into a User whose Result carries the status and message read
				// in onPostExecute.
				User updateResult = JsonParser.getUpdatePassword(json);
				Log.d("idLogin用户信息提交之后返回的数据", json);
				return updateResult;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A failed request or parse returns null, which onPostExecute shows as a failure.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissDialog();
			if (result != null) {
				User user = (User) result;
				Result r = user.getResult();
				// Only status "000" counts as success; the same code is checked by GetUserInfo.
				if (r.getStatus().equals("000")) {
					EmailNameActivity.this.user.setEmail(emailName);
					sharedUser.writeUserInfo(EmailNameActivity.this.user);
					// Refreshes the whole profile from the server after the local update; it runs
					// on after this screen closes.
					new GetUserInfo(EmailNameActivity.this.user.getUserId(),
							EmailNameActivity.this).execute();
					showToast(r.getMessage());
					finishActivity();
				} else {
					showToast("提交信息失败");
				}
			} else {
				showToast("提交信息失败");
			}
		}

	}
}
