/*
 * Lets the signed-in user change the account's phone number in two steps: the code button sends a
 * verification code by SMS to the typed number, and the save button submits the number and the
 * typed code. The code request runs on a plain thread and reports its status through the handler
 * on the UI thread. Meanwhile a Timer counts the button down and re-enables it, and a failed
 * request stops that timer early. Saving runs an UpdateUserInfoTask; on success the new number is
 * set on the shared User instance and stored, and the screen closes.
 */
package com.torvevo.hebtv.view.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @ClassName: PhoneUpdateActivity
 * @Description: 手机修改
 */
public class PhoneUpdateActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText phoneText;
	private EditText codeText;
	private TextView codeBtn;
	private String checkCode;
	private String available_phone;

	private TextView cancleBtn;
	private TextView saveBtn;
	private TextView titleView;
	private ImageButton imgBtn;

	private SharedUser sharedUser;
	private User user;
	private int userId;
	/**
	 * Status strings compared with Result.getStatus(); the handler treats every value other than
	 * RESULT_SUCCESS and PHONE_REPEAT as a failure, including RESULT_FAILED sent from the catch
	 * block in obtainAuthCode.
	 */
	public static final String RESULT_SUCCESS = "000";
	public static final String RESULT_FAILED = "001";
	public static final String PHONE_REPEAT = "002";
	public static final int REQUEST_AUTH_CODE_RESULT = 0x01;
	
	/**
	 * Created anew on each code request and cancelled by the handler and onDestroy, so it must be
	 * assigned before the request thread starts, as onClick does.
	 */
	private Timer timer;

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there;
	 * this is what lets obtainAuthCode, running on a worker thread, update the views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				switch (msg.what) {
				case REQUEST_AUTH_CODE_RESULT:

					String resultCode = msg.obj.toString();
					if (RESULT_SUCCESS.equals(resultCode)) {
						showToast("验证码发送成功,请注意查收短信！");
					} else if (PHONE_REPEAT.equals(resultCode)) {
						showToast("该手机号码已经注册过！");
						// On a duplicate number the countdown is stopped and the button reset, so
						// another number can be requested at once.
						codeBtn.setEnabled(true);
						timer.purge();
						timer.cancel();
						codeBtn.setText("获取验证码");
					} else {
						showToast("发送失败！");
						codeBtn.setEnabled(true);
						timer.purge();
						timer.cancel();
						codeBtn.setText("获取验证码");
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iphone_change_activity);

		findView();
		initUserInfo();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its task no longer posts label updates to a destroyed activity;
		// timer is null if the code button was never used.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 
	 * @Title: findView
	 * @Description: 初始化控件
	 * @return void 返回类型
	 */
	private void findView() {
		phoneText = (EditText) findViewById(R.id.photo_number_text);
		codeText = (EditText) findViewById(R.id.yanzhengma);
		codeBtn = (TextView) findViewById(R.id.codeBtn);
		codeBtn.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.activity_title_text_view);
		titleView.setText("手机");

		cancleBtn = (TextView) findViewById(R.id.cancle_icon_id);
		cancleBtn.setVisibility(View.VISIBLE);
		cancleBtn.setOnClickListener(this);

		saveBtn = (TextView) findViewById(R.id.save_icon_id);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(this);

		imgBtn = (ImageButton) findViewById(R.id.activity_back_button);
		imgBtn.setVisibility(View.GONE);

		sharedUser = new SharedUser(PhoneUpdateActivity.this);
	}

	/**
	 * 
	 * @Title: initUserInfo
	 * @Description: 初始化User对象
	 * @return void 返回类型
	 */
	private void initUserInfo() {
		user = User.getInstance();
		userId = user.getUserId();
		// Falls back to an empty string when no phone is stored, so the field starts blank.
		phoneText.setText((null == user.getPhone() ? "" : user.getPhone()));
	}

	@Override
	public void onClick(View v) {
		if (v == cancleBtn) {
			finish();
		} else if (v == saveBtn) {
			checkCode = codeText.getEditableText().toString();
			available_phone = phoneText.getEditableText().toString();

			// Only the trimmed length is checked, not the characters; the untrimmed text is what
			// UpdateUserInfoTask sends.
			if (available_phone.trim().length() != 11) {
				showToast("手机号格式不正确");
			} else {
				new UpdateUserInfoTask().execute();
			}
		} else if (v == codeBtn) {
			final String phone = phoneText.getEditableText().toString();
			if (phone == null || "".equals(phone.trim())) {
				showToast("请输入手机号");
			} else if (phone.trim().length() != 11) {
				showToast("手机号格式不正确");
			} else {
				// The button stays disabled until the timer's last tick or a failed request
				// re-enables it, which blocks repeated sends.
				codeBtn.setEnabled(false);
				timer = new Timer();
				TimerTask timerTask = new TimerTask() {
					// Counter shared across ticks: the first tick fires one second after
					// scheduling, and after 60 ticks i reaches 0 and the timer cancels itself,
					// about 60 seconds in all.
					int i = 60;
					@Override
					public void run() {
						// TimerTask.run executes on the Timer's own thread, and views may only be
						// changed on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								codeBtn.setText("获取验证码 " + i + "秒");
							}
						});
						synchronized (this) {
							i--;
						}
						if (i <= 0) {
							timer.purge();
							timer.cancel();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									codeBtn.setEnabled(true);
									codeBtn.setText("获取验证码");
								}
							});
						}
					}
				};
				timer.schedule(timerTask, 1000, 1000);
				new Thread(new Runnable() {
					int i = 60;
					@Override
					public void run() {
						while (i > 0) {
							try {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										codeBtn.setText("获取验证码 " + i + "秒");
									}
								});
								Thread.sleep(1000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							i--;
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								codeBtn.setEnabled(true);
								codeBtn.setText("获取验证码");
							}
						});
					}
				});
				// The network call runs off the UI thread; its status comes back through the
				// handler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						obtainAuthCode(phone);
					}
				}).start();
			}
		}
	}

	/**
	 * 
	 * @Title: obtainAuthCode
	 * @Description: 获取验证码
	 * @param phone
	 * @return void 返回类型
	 */
	private void obtainAuthCode(String phone) {
		// A failed request is reported through the handler as a failure, which shows a toast
		// and restores the button.
		available_phone = phone;
		try {
			String json = UserApi.getobtainAuthCode(available_phone);
			Log.d("yanzhengma", json);
			Log.d("yanzhengma", available_phone);
			User user = JsonParser.getCheckNickName(json);

			Result r = user.getResult();
			String resultCode = r.getStatus();
			// A null Result makes getStatus throw before this point, and the catch below then
			// reports RESULT_FAILED.
			Message msg = handler.obtainMessage(REQUEST_AUTH_CODE_RESULT);
			msg.obj = resultCode;
			msg.sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(REQUEST_AUTH_CODE_RESULT, RESULT_FAILED).sendToTarget();
		}
	}

	/**
	 * 
	 * @Title: finishActivity
	 * @Description: 返回结束Activity
	 * @return void 返回类型
	 */
	private void finishActivity() {
		finish();
	}

	/**
	 * Submits userId, the entered phone and the entered code, reading the available_phone and
	 * checkCode fields that onClick sets just before execute.
	 */
	class UpdateUserInfoTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			showDialog("正在提交用户信息...");

		}

		@Override
		protected Object doInBackground() {
			// Stays null when the request or parsing throws, which onPostExecute reports with a
			// failure toast.
			User user = null;
			try {
				Log.d("available_phone", available_phone);
				String json = UserApi.changePhone(userId, available_phone, checkCode);

				user = JsonParser.getUpdatePassword(json);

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
					// user here is the activity's User.getInstance() object, not the parsed
					// response, so the singleton gets the new number before SharedUser persists
					// it.
					user.setPhone(available_phone);
					sharedUser.writeUserInfo(user);

					new GetUserInfo(user.getUserId(), PhoneUpdateActivity.this)
							.execute();

					showToast(r.getMessage());
					finishActivity();
				} else {
					showToast(r.getMessage());
				}
			} else {
				showToast("提交信息失败");
			}
		}
	}
}
