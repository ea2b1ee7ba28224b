/*
 * Lets the signed-in user change their name. The field is filled from the User singleton's name;
 * Save sends the text to UserApi.change_user_info on a background task behind a progress dialog.
 * On status "000" the name is written into the singleton and SharedUser storage, GetUserInfo
 * refreshes the stored profile, the server message is shown and the screen closes. An exception,
 * null result or other status shows a failure toast and leaves the screen open; Cancel closes
 * without sending anything.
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

public class FamilyNameActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private ImageButton backBtn;
	private TextView cancleBtn;
	private EditText updatUserName;

	private TextView saveBtn;

	private int type;
	/**
	 * Set when Save is clicked; both the request and the success path read this field.
	 */
	private String familyName;
	private SharedUser sharedUser;
	private User user;
	/**
	 * Read from the singleton in initUserInfo and sent with the request.
	 */
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_name_activity);
		findView();
		initUserInfo();
	}

	private void findView() {
		titleView = (TextView) findViewById(R.id.activity_title_text_view);
		titleView.setText("姓名");

		updatUserName = (EditText) findViewById(R.id.nicheng_input);
		updatUserName.setOnClickListener(this);

		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		// The back arrow is hidden, so Cancel is the way out without saving.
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
		updatUserName.setText(user.getName());
	}

	@Override
	public void onClick(View v) {
		if (v == cancleBtn) {
			finish();
		} else if (v == saveBtn) {
			// A new task starts on every Save click, using the text at that moment.
			familyName = updatUserName.getEditableText().toString();
			Log.d("nicheng999", familyName);
			new UpdateUserInfoTask(familyName).execute();
		}
	}

	private void finishActivity() {
		finish();
	}

	class UpdateUserInfoTask extends MyAsyncTask {
		private String name;

		public UpdateUserInfoTask(String familyName) {
			this.name = familyName;
			Log.d("nickname", name);
		}

		@Override
		protected void onPreExecute() {
			showDialog("正在提交用户信息...");
		}

		@Override
		protected Object doInBackground() {

			try {
				// Sends the activity's familyName field, which holds the same text given to the
				// task's constructor.
				String json = UserApi.change_user_info(userId, familyName);
				// The reply becomes a User whose Result holds the status and message used after
				// the request.
				User updateResult = JsonParser.getUpdatePassword(json);
				Log.d("idLogin用户信息提交之后返回的数据", json);
				return updateResult;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any exception ends here with null, which onPostExecute reports as failure.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissDialog();
			if (result != null) {
				User user = (User) result;
				Result r = user.getResult();
				// Status "000" is the only success; the local name is updated just in that case.
				if (r.getStatus().equals("000")) {
					FamilyNameActivity.this.user.setName(familyName);
					sharedUser.writeUserInfo(FamilyNameActivity.this.user);
					// Fetches the full profile again so stored fields match the server; it keeps
					// running after this screen finishes.
					new GetUserInfo(FamilyNameActivity.this.user.getUserId(),
							FamilyNameActivity.this).execute();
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
