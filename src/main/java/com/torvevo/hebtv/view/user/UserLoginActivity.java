/*
 * Lets a user sign in with a name and password, register with a phone verification code, or sign
 * in or bind through Weibo and QQ authorization. onClick checks the input and starts background
 * tasks, and each task hands the server reply back on the UI thread, where a status of "000" is
 * treated as success. The third-party flows authorize with the SDK, fetch the profile, then either
 * bind it to the user who is already logged in or log in with it. The profile is kept in activity
 * fields that the later tasks read. Every successful login ends in onLoginSuccess, which saves the
 * user, returns it to the caller, broadcasts ACTION_LOGIN_SUCCESS and closes the screen.
 */
package com.torvevo.hebtv.view.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.api.UserApi;
import com.torvevo.hebtv.bean.Result;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.utils.UserKeeper;
import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.view.base.BaseActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录和注册的页面
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener,ImageLoaderInterface {
	private ImageButton backBtn;
	private EditText unameEdit;
	private EditText pwdEdit;
	private EditText confirmPwd;
	private EditText emailEdit;
	private EditText rephone;
	private EditText rephoneCode;
	private EditText loginConfirmPassworld;
	private RelativeLayout loginPassworld;//登录的密码输入
	private TextView noAccount,hasAccount;
	private TextView forgetBtn;
	private Button btnLogin;
	private Button btnRegister;
	private Button getphoneCodeBut;
	private Button daojishiBut;
	private ImageView btnWeiboLogin;
	private ImageView btnQQLogin;
	private RelativeLayout relPhone;
	/**
	 * Shared user from User.getInstance(). Its isLogined() state decides whether a third-party
	 * result is bound to this account or used to log in. Its id is also what the bind tasks send.
	 */
	private User user;
	public SharedUser sharedUser;
	private SsoHandler mSsoHandler;// SSO 授权
	private TextView btnQuickRegister;//注册
	private TextView btnQuickLogin;//快速登录
	private TextView titleLayout;

	private ImageView weiboImg;
	private TextView weiboNickName;
	private RelativeLayout weiboLayout_have,weiboLayout_no;
	/**
	 * Set when Weibo authorization completes, then read later by the profile listeners,
	 * BindWeiboTask and onWeiboLoginComplete. The order of those steps therefore matters.
	 */
	private String weiboId;// 微博openid
	private boolean isReBindingWeibo = false;// 是否是重新绑定微博

	private ImageView qqImg;
	private TextView qqNickName;
	private RelativeLayout qqLayout_have,qqLayout_no;
	private String qqOpenId;// qq openid
	private boolean isReBindingQQ = false;// 是否是重新绑定QQ

	/**
	 * Created fresh on each QQ login attempt in openQQAuthLogin. getQQUserInfo reads the open id,
	 * token and expiry from it.
	 */
	private Tencent mTencent;
	private String qqNickname;
	private String qqAccessToken;
	private long qqExpiresIn;
	private String qqImgUrl;
	private String qqGender;
	/**
	 * Login type passed to UserApi.qqlogin by QQLoginTask. The Weibo task passes its own type
	 * instead.
	 */
	private int qqType = 2;// qq登录类型
	private String weiboNickname;
	private String weiboToken;
	private long weiboExpiresIn;
	
	/**
	 * Broadcast by onLoginSuccess after every successful login, whether by password, Weibo or QQ,
	 * so other components can react to it.
	 */
	public static final String ACTION_LOGIN_SUCCESS = "action_login_success";
	
	/**
	 * Seconds left before a new code can be requested. The click handler sets it to 60 and
	 * handlerTime counts it down.
	 */
	private int recLen; // 倒计时
	/**
	 * Runs on the main thread, so it may update the buttons directly. Each message with what == 1
	 * is one tick, and the handler re-posts itself every second until the count runs out.
	 */
	final Handler handlerTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Example: the click shows "(60)" and posts the first tick. One second later
				// recLen becomes 59, and so on. At the tick that brings it to 0, about 60 seconds
				// in, the countdown button hides.
				recLen--;
				if (recLen > 0) {
					daojishiBut.setText("(" + recLen + ")秒后重新获取");
					Message message = handlerTime.obtainMessage(1);
					handlerTime.sendMessageDelayed(message, 1000);
				} else {
					// Reset to 60 so the next request starts a full countdown. The code button
					// comes back with its "request again" text.
					recLen =60;
					daojishiBut.setVisibility(View.GONE);
					getphoneCodeBut.setVisibility(View.VISIBLE);
					getphoneCodeBut.setText("重新获取验证码");
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
			
		user = User.getInstance();
		sharedUser = new SharedUser(UserLoginActivity.this);
		initLoginView();
		initBindState();
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so none of them touch the buttons after the activity is
		// gone.
		handlerTime.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * 初始化布局
	 * 登录、注册都在这里进行
	 */
	private void initLoginView() {
		titleLayout = (TextView) findViewById(R.id.activity_title_text_view);
		titleLayout.setText("会员登录");
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		backBtn.setOnClickListener(this);
		
		
		unameEdit = (EditText) findViewById(R.id.activity_setting_et_username);
		// Wraps the login password field. Login reads loginConfirmPassworld, while registration
		// reads pwdEdit and confirmPwd, which are separate fields.
		loginPassworld = (RelativeLayout) findViewById(R.id.activity_setting_et_forgetpassworld);
		loginConfirmPassworld = (EditText) findViewById(R.id.login_passworld);
		forgetBtn = (TextView) findViewById(R.id.forgetbutton);
		forgetBtn.setOnClickListener(this);
		emailEdit = (EditText) findViewById(R.id.activity_setting_et_email);
		pwdEdit = (EditText) findViewById(R.id.activity_setting_et_userpwd);
		confirmPwd = (EditText) findViewById(R.id.activity_setting_et_confirmuserpwd);
		btnLogin = (Button) findViewById(R.id.activity_setting_btn_login);
		btnLogin.setOnClickListener(this);
		btnRegister = (Button) findViewById(R.id.activity_setting_btn_register);
		btnRegister.setOnClickListener(this);
		btnWeiboLogin = (ImageView) findViewById(R.id.weiboLogin);
		btnWeiboLogin.setOnClickListener(this);
		btnQQLogin = (ImageView) findViewById(R.id.qqLogin);
		btnQQLogin.setOnClickListener(this);
		
		//注册、快速登录
		btnQuickRegister = (TextView) findViewById(R.id.registerButton);
		btnQuickRegister.setOnClickListener(this);
		btnQuickLogin = (TextView) findViewById(R.id.loginquickButton);
		btnQuickLogin.setOnClickListener(this);
		// Phone row that holds the code inputs. It is only visible in registration mode.
		relPhone=(RelativeLayout) findViewById(R.id.rel_phono);
		rephone=(EditText) findViewById(R.id.activity_setting_et_phone);
		rephoneCode=(EditText) findViewById(R.id.activity_setting_et_phone_code);
		getphoneCodeBut=(Button) findViewById(R.id.btn_get_code);
		daojishiBut=(Button) findViewById(R.id.btn_daojishi);
		getphoneCodeBut.setOnClickListener(this);

		// weibo
		weiboImg = (ImageView) findViewById(R.id.weibohaslogin);
		weiboImg.setOnClickListener(this);
		weiboLayout_have = (RelativeLayout) findViewById(R.id.xlwbhasText);
		weiboNickName = (TextView) findViewById(R.id.weiboNick);
		weiboLayout_no = (RelativeLayout) findViewById(R.id.xlwbText);
		
		//qq
		qqImg = (ImageView) findViewById(R.id.qqhaslogin);
		qqImg.setOnClickListener(this);
		qqLayout_have = (RelativeLayout) findViewById(R.id.qqhasText);
		qqNickName = (TextView) findViewById(R.id.qqNick);
		qqLayout_no = (RelativeLayout) findViewById(R.id.qqnoText);
		
		//登录注册切换
		noAccount = (TextView) findViewById(R.id.noaccount);//还没账户
		// noAccount and hasAccount are the prompts for switching mode. Exactly one of them is
		// visible, depending on whether the screen is in login or registration mode.
		hasAccount = (TextView) findViewById(R.id.hasaccount);//已有账户
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Only used by the forgot-password branch.
		Intent intent = new Intent();
		if (v == backBtn) {// 退出按钮
			this.finish();
		} else if (v == btnLogin) {// 登陆
			// The login password comes from loginConfirmPassworld, not from pwdEdit, which belongs
			// to the registration form.
			String name = unameEdit.getEditableText().toString();
			String pwd = loginConfirmPassworld.getEditableText().toString();
			// Checks stop at the first empty field, so only one error is shown at a time.
			if (TextUtils.isEmpty(name)) {
				showToast("请输入用户名");
				unameEdit.setError("用户名不能为空");
			} else if (TextUtils.isEmpty(pwd)) {
				showToast("请输入密码");
				loginConfirmPassworld.setError("密码不能为空");
			} else {
				new LoginTask(name, pwd).execute();
			}
		} else if (v == btnRegister) {// 进行注册
			String name = unameEdit.getEditableText().toString();
			String email = emailEdit.getEditableText().toString();
			String pwd = pwdEdit.getEditableText().toString();
			String confirmpwd = confirmPwd.getEditableText().toString();
			String phoneNumber = rephone.getEditableText().toString();
			String phoneCode = rephoneCode.getEditableText().toString();
			// The checks run in order: nickname length 2 to 18, password 6 to 12 through the same
			// helper, matching confirmation, email, mobile number, then a non-empty code. Only the
			// first failure is reported.
			if (!Utils.isValidUserName(name, 2, 18)) {// 检验昵称
				String errorMsg = "昵称不合法";
				showToast(errorMsg);
				unameEdit.setError(errorMsg);
			} else if (!Utils.isValidUserName(pwd, 6, 12)) {// 检验密码
				String errorMsg = "密码不合法";
				showToast(errorMsg);
				pwdEdit.setError(errorMsg);
			} else if (!pwd.equals(confirmpwd)) {//两次密码一致
				String errorMsg = "两次输入密码不一致";
				showToast(errorMsg);
				confirmPwd.setError(errorMsg);
			} else if (!Utils.isValidEmail(email)) {// 检验邮箱
				String errorMsg = "邮箱格式不正确";
				showToast(errorMsg);
				emailEdit.setError(errorMsg);
			} else if (!Utils.isAllMobileNumber(phoneNumber)) {// 检验手机
				String errorMsg = "手机格式不正确";
				showToast(errorMsg);
				rephone.setError(errorMsg);
			} else if (phoneCode.equals("")) {// 验证码
				String errorMsg = "请填写验证码";
				showToast(errorMsg);
				rephoneCode.setError(errorMsg);
			} else {
				// Uses a new User instead of the shared singleton, so the registration data never
				// overwrites the current user.
				User user = User.getNewInstance();
				user.setUsername(name);
				user.setPassword(pwd);
				user.setEmail(email);
				user.setPhone(phoneNumber);
				user.setPhoneCode(phoneCode);
				
				new RegisterTask(user).execute();
			}
		}else if (v == btnWeiboLogin) {// 微博登录
			openWeiboAuthLogin();
		} else if (v == btnQQLogin) {// QQ登录
			openQQAuthLogin();
		} else if (v == btnQuickRegister) {// 注册账号
			// Switches to registration mode. It shows the email, phone and confirm fields, swaps
			// the buttons and changes the title. The branch below reverses every one of these
			// visibilities.
			loginPassworld.setVisibility(View.GONE);
			confirmPwd.setVisibility(View.VISIBLE);
			pwdEdit.setVisibility(View.VISIBLE);
			btnQuickLogin.setVisibility(View.VISIBLE);
			hasAccount.setVisibility(View.VISIBLE);
			noAccount.setVisibility(View.GONE);
			btnQuickRegister.setVisibility(View.GONE);
			btnRegister.setVisibility(View.VISIBLE);
			btnLogin.setVisibility(View.GONE);
			emailEdit.setVisibility(View.VISIBLE);
			rephone.setVisibility(View.VISIBLE);
			relPhone.setVisibility(View.VISIBLE);
			rephoneCode.setVisibility(View.VISIBLE);
			titleLayout.setText("会员注册");
		}else if (v == btnQuickLogin) {// 会员登录
			// Switches back to login mode and hides every registration-only view again.
			loginPassworld.setVisibility(View.VISIBLE);
			confirmPwd.setVisibility(View.GONE);
			emailEdit.setVisibility(View.GONE);
			pwdEdit.setVisibility(View.GONE);
			btnQuickLogin.setVisibility(View.GONE);
			hasAccount.setVisibility(View.GONE);
			noAccount.setVisibility(View.VISIBLE);
			btnQuickRegister.setVisibility(View.VISIBLE);
			btnRegister.setVisibility(View.GONE);
			btnLogin.setVisibility(View.VISIBLE);
			rephone.setVisibility(View.GONE);
			rephoneCode.setVisibility(View.GONE);
			relPhone.setVisibility(View.GONE);
			titleLayout.setText("会员登录");
		}else if (v == weiboImg) {//微博图标点击
			// The avatar only appears once a Weibo account is stored (see initBindState). Clicking
			// it logs in again with the stored Weibo id, nickname, photo and gender, without a new
			// authorization.
			User user = new UserKeeper(this).readUser();
			String weiboid = user.getWeiboId();
			String nickname = user.getWeiboNickname();
			String uimg = user.getWeiboPhotoUrl();
			String gender = user.getWeiboGender();
			new WeiboLoginTask(weiboid,nickname,uimg,gender).execute();
			
		}else if (v == qqImg) {//qq图标点击
			// Same shortcut for QQ: it logs in again with the open id and profile saved by
			// UserKeeper.
			User user = new UserKeeper(this).readUser();
			String qqOpenId = user.getOpenId();
			String qqNickname = user.getQQNickname();
			String qqImgUrl = user.getQqPhotoUrl();
			String qqGender = user.getQqGender();
			new SavedQQLoginTask(qqOpenId,qqNickname,qqImgUrl,qqGender).execute();
		}else if(v == forgetBtn){//忘记密码
			intent.setClass(UserLoginActivity.this, FindPassworldActivity.class);
			startActivity(intent);
		}else if(v == getphoneCodeBut){//获取手机验证码
			String phoneNumber = rephone.getEditableText().toString();
			// Only an empty number is rejected here. The format check happens at registration
			// time.
			if(phoneNumber.equals("")){// 手机号码
				String errorMsg = "请填写手机号码";
				showToast(errorMsg);
				rephone.setError(errorMsg);
			}else {
				// The countdown starts before the request is sent. MessageCodeTask undoes it if
				// sending fails.
				recLen = 60;
				Message message = handlerTime.obtainMessage(1);
				handlerTime.sendMessageDelayed(message, 1000);//延时的执行handler
				daojishiBut.setVisibility(View.VISIBLE);
				daojishiBut.setText("(" + recLen + ")秒后重新获取");
				getphoneCodeBut.setVisibility(View.GONE);//验证码按钮消失
				
				// Sends the code request in the background. The result only affects a toast and,
				// on failure, the countdown reset.
				new MessageCodeTask(phoneNumber).execute();
			}
		}
	}

	/**
	 * 微博，qq绑定过后初始化绑定的显示
	 */
	private void initBindState() {
		// Reads the stored user. For each platform whose id is non-empty, it replaces the login
		// icon with the saved avatar and nickname. It runs on create and again after each bind or
		// re-authorization, so the view follows what was written.
		UserKeeper k = new UserKeeper(this);
		User u = k.readUser();
		if (u != null) {
			if (!TextUtils.isEmpty(u.getWeiboId())) {//weibo判断是否已经登录
				btnWeiboLogin.setVisibility(View.GONE);
				weiboLayout_no.setVisibility(View.GONE);
				weiboImg.setVisibility(View.VISIBLE);
				// The tag holds the URL that displayImage is asked to load into this view.
				weiboImg.setTag(u.getWeiboPhotoUrl());//获取图片
				imageLoader.displayImage(u.getWeiboPhotoUrl(), weiboImg, optionsPhoto);
				weiboLayout_have.setVisibility(View.VISIBLE);
				weiboNickName.setVisibility(View.VISIBLE);
				weiboNickName.setText(u.getWeiboNickname());
			}
			if (!TextUtils.isEmpty(u.getOpenId())) {//qq判断是否已经登陆
				btnQQLogin.setVisibility(View.GONE);
				qqLayout_no.setVisibility(View.GONE);
				qqImg.setVisibility(View.VISIBLE);
				qqImg.setTag(u.getQqPhotoUrl());
				imageLoader.displayImage(u.getQqPhotoUrl(), qqImg, optionsPhoto);
				qqLayout_have.setVisibility(View.VISIBLE);
				qqNickName.setVisibility(View.VISIBLE);
				qqNickName.setText(u.getQQNickname());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only defers to the superclass. No request code is handled in this class.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 登录成功处理，有账号密码登录的，也有微博登录的时候
	 * 
	 * @param u User
	 */
	private void onLoginSuccess(User u) {
		// Marks the user as logged in before writing it, so the stored record carries the
		// logged-in state.
		u.setCurrentState(User.LOGINED);
		sharedUser.writeUserInfo(u);//写入登录状态

		Intent intent = getIntent();
		Bundle mBundle = new Bundle();
		// The caller reads the user back under the key "12" from the result intent.
		mBundle.putSerializable("12", u);
		intent.putExtras(mBundle);
		setResult(RESULT_OK, intent);
		
		// Sent after setResult, so receivers are notified even though this screen is about to
		// close.
		sendBroadcast(new Intent(ACTION_LOGIN_SUCCESS));
		
		// Closing here means no later UI step in the calling method should depend on this
		// activity.
		finish();
	
	}

	// /////////////////////////微博授权登录///////////////////////////
	/**
	 * 注册授权 
	 */
	private void openWeiboAuthLogin() {
		 /*
         * Step 1. 构建 WeiboAuth.AuthInfo 对象
         */
        WeiboAuth mWeiboAuth = new WeiboAuth(this,"YOUR_WEIBO_APP_KEY","https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Kept in a field so it stays alive for the whole SSO authorization.
        mSsoHandler = new SsoHandler(UserLoginActivity.this, mWeiboAuth);
        /**
         * Step 2. 启动 SSO 授权
         */
		mSsoHandler.authorize(new WeiboAuthListener() {

			@Override
			public void onComplete(Bundle bundle) {
				// 从 Bundle 中解析 Token 
				Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
				// An invalid session is silently ignored: no toast is shown and no dialog is
				// opened.
				if (accessToken.isSessionValid()) {
					weiboId = accessToken.getUid();
					weiboToken = accessToken.getToken();
					weiboNickname = bundle.getString("userName");
					weiboExpiresIn = accessToken.getExpiresTime();
					showDialog("加载信息,请稍候...");
					// If the bundle gives no user name, the profile is looked up by the numeric
					// uid. Otherwise it is looked up by name. Both listeners end in the same bind
					// or login decision.
					if(TextUtils.isEmpty(weiboNickname)){
						// 调用新浪API获取用户信息
						UsersAPI api = new UsersAPI(accessToken);
						// The uid string has to parse as a long for the lookup by id.
						api.show(Long.parseLong(weiboId), new WeiboGetUserInfoByUidRequestListener());
					}else{
						UsersAPI api = new UsersAPI(accessToken);
						api.show(weiboNickname, new WeiboGetUserInfoRequestListener());
					}
				}
			}

			@Override
			public void onCancel() {
				showToast("取消微博授权");
			}

			@Override
			public void onWeiboException(WeiboException e) {
				showToast("微博授权异常：" + e.getMessage());
			}

		});

	}

	/** 登录成功后处理结果 */
	private void onWeiboLoginComplete(Object result,String nickname,String uimg,String gender) {
		try {
			dismissDialog();
			String json = (String) result;
			Log.d("33333", json);
			if (!TextUtils.isEmpty(json)) {
				User user = JsonParser.login(json);
				// The reply counts as a login only if the status is "000" and a positive user id
				// is returned.
				if (user.getResult().getStatus().equals("000") && user.getUserId() > 0) {
					user.setWeiboId(weiboId);
					user.setWeiboToken(weiboToken);
					user.setWeiboNickname(nickname);
					user.setWeiboPhotoUrl(uimg);
					user.setWeiboGender(gender);
					// The user is written with its Weibo details before setThirdPartyUser. The
					// third-party flag is then set on the object passed to onLoginSuccess, which
					// writes it through SharedUser.
					UserKeeper k = new UserKeeper(this);
					k.writeUser(user);
					user.setThirdPartyUser(true);//设置是否是第三方登录
					onLoginSuccess(user);
				} else 
					showToast("登录失败");
			} else 
				showToast("登录失败");
		} catch (Exception e) {
			e.printStackTrace();
			showToast("登录失败");
		}
	}

	/** 用户微博登录 */
	class WeiboLoginTask extends MyAsyncTask {

		private String weiboid;
		private String nickname;
		private String uimg;
		private String gender;
		/**
		 * Login type sent with Weibo logins. QQ logins send qqType instead.
		 */
		private int type = 1;

		public WeiboLoginTask(String weiboid, String nickname,String uimg,String gender) {
			this.weiboid = weiboid;
			this.nickname = nickname;
			this.uimg = uimg;
			this.gender = gender;
		}

		@Override
		protected void onPreExecute() {
			showDialog("正在登录,请稍候...");
		}

		@Override
		protected Object doInBackground() {
			try {
				// Maps the platform's "m" and "f" to "1" and "2", and leaves any other value
				// unchanged. A null gender throws here, the exception is caught, and the value
				// goes through as null.
				if(gender.equals("m")){
					gender = "1";
				}else if(gender.equals("f")){
					gender = "2";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Because the gender field was reassigned above, onPostExecute passes the mapped value
			// to onWeiboLoginComplete, which stores it as the Weibo gender.
			return UserApi.weibologin(weiboid,nickname,gender,uimg,type);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Hands the raw server reply to onWeiboLoginComplete, which dismisses the dialog and
			// parses the reply.
			onWeiboLoginComplete(result,nickname,uimg,gender);
		}

	}

	/** 绑定微博 */
	class BindWeiboTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			showDialog("正在绑定微博,请稍候...");

		}

		@Override
		protected Object doInBackground() {
			// Links the current account's id to the Weibo id saved when authorization completed.
			return UserApi.buquansinalogin(user.getUserId(), weiboId);
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissDialog();
			if (result != null) {
				String json = (String) result;
				Result r = JsonParser.getResult(json);
				if (r != null) {
					// On success the Weibo details are written onto the shared user and saved,
					// then initBindState refreshes the icons. On failure the server message is
					// shown.
					if (r.getStatus().equals("000")) {
						user.setWeiboId(weiboId);
						user.setWeiboToken(weiboToken);
						user.setWeiboNickname(weiboNickname);// 绑定后显示微博昵称，如同QQ
						UserKeeper k = new UserKeeper(UserLoginActivity.this);
						k.writeUser(user);
						initBindState();
					} else {
						showToast(r.getMessage());
					}
				} else 
					showToast("绑定微博失败");
			} else 
				showToast("绑定微博失败");
		}
	}

	/**
	 * 根据用户ID获取用户信息请求结果
	 */
	class WeiboGetUserInfoByUidRequestListener implements RequestListener {
		/**
		 * Used when authorization gave no user name. It takes the nickname from screen_name, then
		 * goes on like the other listener.
		 */
		@Override
		public void onComplete(String response) {
			try {
				JSONObject object = new JSONObject(response);
				// The nickname from this lookup replaces the empty name from the authorization
				// bundle.
				weiboNickname = object.getString("screen_name");
				String avatar_large = object.getString("avatar_large");
				String gender = object.getString("gender");
				// There are three outcomes. A logged-in user who is re-binding must come back with
				// the same Weibo id. A logged-in user who is not re-binding starts a bind. Anyone
				// else is logged in with the Weibo profile.
				if (user.isLogined()) {
					if (isReBindingWeibo) {
						dismissDialog();
						// A different Weibo account is refused here, so re-authorization can only
						// refresh the token of the account already bound.
						if (weiboId != null && weiboId.equals(user.getWeiboId())) {
							user.setWeiboId(weiboId);
							user.setWeiboToken(weiboToken);
							user.setWeiboNickname(weiboNickname);
							user.setWeiboExpiresIn(weiboExpiresIn);
							UserKeeper k = new UserKeeper(UserLoginActivity.this);
							k.writeUser(user);
							initBindState();
							showToast("重新授权完成");
						} else 
							showToast("请使用之前绑定的微博账号重新授权");
					} else 
						new BindWeiboTask().execute();
				} else {//登录操作
					new WeiboLoginTask(weiboId,weiboNickname,avatar_large,gender).execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("加载失败");
				dismissDialog();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			showToast("加载失败：" + e.getMessage());
			dismissDialog();
		}
	}

	/**
	 * 获得用户个人信息请求结果
	 */
	class WeiboGetUserInfoRequestListener implements RequestListener {
		/**
		 * Used when the bundle already carried a user name. It reads only the avatar and gender,
		 * and keeps the nickname from authorization.
		 */
		@Override
		public void onComplete(String response) {
			try {
				JSONObject object = new JSONObject(response);
				String avatar_large = object.getString("avatar_large");
				String gender = object.getString("gender");
				// Same three-way choice as the uid listener. In addition, the re-bind branch
				// copies the Weibo gender onto the user.
				if (user.isLogined()) {
					if (isReBindingWeibo) {
						dismissDialog();
						if (weiboId != null && weiboId.equals(user.getWeiboId())) {
							user.setWeiboId(weiboId);
							user.setWeiboToken(weiboToken);
							user.setWeiboNickname(weiboNickname);
							user.setWeiboExpiresIn(weiboExpiresIn);
							user.setGender(gender);
							UserKeeper k = new UserKeeper(UserLoginActivity.this);
							k.writeUser(user);
							initBindState();
							showToast("重新授权完成");
						} else 
							showToast("请使用之前绑定的微博账号重新授权");
					} else {
						new BindWeiboTask().execute();
					}
				} else {//登录操作
					new WeiboLoginTask(weiboId,weiboNickname,avatar_large,gender).execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("加载失败");
				dismissDialog();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			showToast("加载失败：" + e.getMessage());
			dismissDialog();
		}
	}

	// /////////////////////////微博END///////////////////////////

	// /////////////////////////QQ授权登录///////////////////////////

	/** qq授权登录 */
	private void openQQAuthLogin() {
		// A new Tencent instance is made on every attempt, and later QQ steps read the session
		// from it.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// Any existing session is logged out first, so login always starts from an empty session.
		mTencent.logout(UserLoginActivity.this);
		mTencent.login(this, "all", new IUiListener() {
			@Override
			public void onComplete(Object response) {
				// Authorization success only leads to the profile fetch. The login or bind
				// decision is made there.
				getQQUserInfo();
			}

			@Override
			public void onError(UiError e) {
				showToast("QQ授权失败");
			}

			@Override
			public void onCancel() {
				showToast("取消QQ授权");
			}

		});
	}

	/** 获取个人信息 */
	private void getQQUserInfo() {
		// If there is no instance or the session is not valid, this method does nothing and no
		// dialog is opened.
		if (mTencent != null && mTencent.isSessionValid()) {
			showDialog("加载信息,请稍候...");
			IUiListener requestListener = new IUiListener() {
				public void onComplete(Object response) {
					try {
						JSONObject jsonObj = (JSONObject) response;
						// A reply without a nickname is treated as a failed login.
						if (jsonObj != null && jsonObj.has("nickname")) {
							qqOpenId = mTencent.getOpenId();
							qqNickname = jsonObj.getString("nickname");
							qqAccessToken = mTencent.getAccessToken();
							qqExpiresIn = mTencent.getExpiresIn();
							qqImgUrl = jsonObj.getString("figureurl_qq_2");
							qqGender = jsonObj.getString("gender");
							// Same three-way choice as in the Weibo flow. The QQ fields stored
							// just above are what BindQQTask, QQLoginTask and onQQLoginComplete
							// read.
							if (user.isLogined()) {
								if (isReBindingQQ) {
									dismissDialog();
									if (qqOpenId != null && qqOpenId.equals(user.getOpenId())) {
										user.setOpenId(qqOpenId);
										user.setQQNickname(qqNickname);
										user.setQQToken(qqAccessToken);
										user.setQQExpiresIn(qqExpiresIn);
										user.setQqGender(qqGender);
										UserKeeper k = new UserKeeper(UserLoginActivity.this);
										k.writeUser(user);
										initBindState();
										showToast("重新授权完成");
									} else 
										showToast("请使用之前绑定的QQ账号重新授权");
								} else 
									new BindQQTask().execute();
							} else 
								new QQLoginTask().execute();// 不绑定qq账号，需要进行登陆操作
						} else {
							showToast("登录失败");
							dismissDialog();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("登录失败");
						dismissDialog();
					}
				}

				@Override
				public void onError(UiError e) {
					dismissDialog();
				}

				@Override
				public void onCancel() {
					dismissDialog();
				}

			};
			// The user-info request uses the token of the session that just logged in.
			UserInfo info = new UserInfo(this, mTencent.getQQToken());// 个人 的一些信息 该处包括昵称
			info.getUserInfo(requestListener);
		}

	}

	/** 登录成功后处理结果 */
	private void onQQLoginComplete(Object result) {
		try {
			dismissDialog();
			String json = (String) result;
			if (!TextUtils.isEmpty(json)) {
				User user = JsonParser.login(json);
				// The success rule matches the Weibo path: status "000" and a positive user id.
				if (user.getResult().getStatus().equals("000") && user.getUserId() > 0) {
					user.setOpenId(qqOpenId);
					user.setQQNickname(qqNickname);
					user.setQQToken(qqAccessToken);
					user.setQQExpiresIn(qqExpiresIn);
					user.setQqPhotoUrl(qqImgUrl);
					user.setQqGender(qqGender);
					UserKeeper k = new UserKeeper(this);
					k.writeUser(user);
					user.setThirdPartyUser(true);
					onLoginSuccess(user);
				} else 
					showToast("登录失败");
			} else 
				showToast("登录失败");
		} catch (Exception e) {
			e.printStackTrace();
			showToast("登录失败");
		}
	}

	/** 用户QQ登录 */
	class QQLoginTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			showDialog("正在登录,请稍候...");

		}

		@Override
		protected Object doInBackground() {
			String gender = null;
			// The QQ gender text "男" maps to "1" and "女" maps to "2". Anything else, including
			// null, is sent as a null gender.
			if ("男".equals(qqGender)) {
				gender = "1";
			} else if ("女".equals(qqGender)) {
				gender = "2";
			}
			return UserApi.qqlogin(qqOpenId, qqNickname, qqImgUrl, gender, qqType);
		}

		@Override
		protected void onPostExecute(Object result) {
			onQQLoginComplete(result);
		}

	}

	/** 用已保存的QQ信息登录 */
	class SavedQQLoginTask extends MyAsyncTask {
		private String qqOpenId;
		private String qqNickname;
		private String qqImgUrl;
		private String qqGender;
		public SavedQQLoginTask(String qqOpenId,String qqNickname,String qqImgUrl,String qqGender) {
			this.qqOpenId=qqOpenId;
			this.qqNickname=qqNickname;
			this.qqImgUrl=qqImgUrl;
			this.qqGender=qqGender;
		}
		
		@Override
		protected void onPreExecute() {
			showDialog("正在登录,请稍候...");

		}

		@Override
		protected Object doInBackground() {
			String gender = null;
			// Uses a local type of 2, the same value as the activity's qqType.
			int qqType = 2;
			if ("男".equals(qqGender)) {
				gender="1";
			} else if ("女".equals(qqGender)) {
				gender="2";
			}
			return UserApi.qqlogin(qqOpenId, qqNickname, qqImgUrl, gender, qqType);
		}

		@Override
		protected void onPostExecute(Object result) {
			onQQLoginComplete(result);
		}

	}

	/** 绑定QQ */
	class BindQQTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			showDialog("正在绑定QQ,请稍候...");

		}

		@Override
		protected Object doInBackground() {
			// Links the current account to the open id from the latest QQ authorization.
			return UserApi.buquanqqlogin(user.getUserId(), qqOpenId);
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissDialog();
			if (result != null) {
				String json = (String) result;
				Result r = JsonParser.getResult(json);
				if (r != null) {
					if (r.getStatus().equals("000")) {
						// On success every QQ field from the profile fetch is copied onto the
						// shared user and saved, so initBindState can show the avatar.
						user.setOpenId(qqOpenId);// 绑定用openId唯一标识用户
						user.setQQNickname(qqNickname);
						user.setQQToken(qqAccessToken);
						user.setQQExpiresIn(qqExpiresIn);
						user.setQqPhotoUrl(qqImgUrl);
						user.setQqGender(qqGender);
						UserKeeper k = new UserKeeper(UserLoginActivity.this);
						k.writeUser(user);
						initBindState();
					} else {
						showToast(r.getMessage());
					}
				} else {
					showToast("绑定QQ失败");
				}
			} else
				showToast("绑定QQ失败");
		}

	}

	// /////////////////////////QQ授权END///////////////////////////

	/**
	 * 登陆处理
	 *
	 */
	class LoginTask extends MyAsyncTask {

		private String uname;
		private String upass;

		public LoginTask(String uname, String upass) {
			this.uname = uname;
			this.upass = upass;
		}

		@Override
		protected void onPreExecute() {
			showDialog("正在登录,请稍候...");
		}

		@Override
		protected Object doInBackground() {
			// Returns null if the request or the parsing throws. onPostExecute treats null as a
			// failed login.
			User user = null;
			try {
				String json = UserApi.login(uname, upass);
				user = JsonParser.login(json);
				Log.d("idLogin", json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return user;
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissDialog();
			if (result != null) {
				User u = (User) result;
				Result r = u.getResult();
				// On status "000" the server message is shown as a toast and the login proceeds.
				// Otherwise the server's message is shown, or a generic failure if that message is
				// empty.
				if (r.getStatus().equals("000")) {
					showToast(r.getMessage());
					Log.d("idLogin",r.getMessage());
					
					// GetUserInfo is only started here, and onLoginSuccess below runs without
					// waiting for it.
					new GetUserInfo(u.getUserId(), UserLoginActivity.this).execute();//登陆成功，通过id获取用户信息
				    // The shared singleton, not the parsed reply, is what onLoginSuccess saves and
				    // returns.
				    u = User.getInstance();
					onLoginSuccess(u);
						
				}  			
				else if (!TextUtils.isEmpty(r.getMessage()))
					showToast(r.getMessage());
				else
					showToast("登录失败");
			} else
				showToast("登录失败");
		}

	}

	/**
	 * 注册处理
	 */
	class RegisterTask extends MyAsyncTask {

		/**
		 * Registration shows its own ProgressDialog rather than the base class dialog, and
		 * dismisses it in onPostExecute.
		 */
		private Dialog dialog;
		private User user;

		public RegisterTask(User user) {
			this.user = user;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the request starts.
			dialog = ProgressDialog.show(UserLoginActivity.this, "", "正在注册,请稍候...");
		}

		@Override
		protected Object doInBackground() {
			Result result = null;
			try {
				String user_name = user.getUsername();
				String password = user.getPassword();
				String email = user.getEmail();
				String phone = user.getPhone();
				String code = user.getPhoneCode();

				String json = UserApi.register(user_name, password, email,phone,code);
				result = JsonParser.register(json);
				Log.d("resultResiter",result.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (result == null) {
					showToast("注册失败");
				} else {
					Result r = (Result) result;
					// Success leads to a login with the same credentials. Any other status shows
					// the server message.
					if (r.getStatus().equals("000")) {
						final String uname = user.getUsername();//注册完毕登录
						final String upassword = user.getPassword();
						final String username=uname;
						final String passworld=upassword;
						AlertDialog.Builder builder=new AlertDialog.Builder(UserLoginActivity.this);
						builder.setMessage("注册成功啦！");
						// The dialog cannot be cancelled, so the user must confirm, and confirming
						// triggers the login.
						builder.setCancelable(false);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Reuses the normal login path, which ends in onLoginSuccess and
								// closes the screen on success.
								new LoginTask(username, passworld).execute();
							}
						});
						builder.create();
						builder.show();
					}else{
						// Appending "" turns a null message into the text "null" rather than
						// passing null to showToast.
						showToast(r.getMessage()+"");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("注册失败");
			}
		}
	}

	/**
	 * 获取验证码
	 */
	class MessageCodeTask extends MyAsyncTask {

		private Dialog dialog;
		private String phone;

		public MessageCodeTask(String mphone) {
			this.phone = mphone;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			Result result = null;
			try {
				// The code reply is parsed by the same parser as registration, giving a Result
				// with a status and a message.
				String json = UserApi.getmessageCode(phone);
				result = JsonParser.register(json);
				Log.d("MessageCode",result.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				Result r = (Result) result;
				// The countdown started in onClick keeps running only if sending succeeds.
				if (r != null && r.getStatus().equals("000")) {
					showToast("发送成功！");
				}else{
					showToast(r == null ? "发送失败" : r.getMessage()+"");
					// On failure the pending tick is cancelled and the counter is set back to 60.
					// The code button then reappears at once, so the user can retry without
					// waiting.
					handlerTime.removeMessages(1);
					recLen = 60;
					daojishiBut.setVisibility(View.GONE);
					getphoneCodeBut.setVisibility(View.VISIBLE);
					getphoneCodeBut.setText("重新获取验证码");
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("发送失败");
			}
		}
	}

}
