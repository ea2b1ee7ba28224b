/*
 * Shows a preview of the item passed in the intent and shares it to Sina Weibo, Tencent Weibo,
 * WeChat chat or WeChat Moments. onCreate fills the image, title and description views, and
 * onResume relabels the two Weibo buttons with any stored account name. Each Weibo button first
 * checks for a stored token: without one it runs that service's authorization, which saves the
 * credentials and asks the user to tap again; with one it loads the image and posts with or
 * without it. The share text is read back from the title and description views, so what is posted
 * matches what is shown.
 */
package com.torvevo.hebtv.view.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.SinaWeiBo;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.utils.SinaShareKeeper;
import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.utils.WeChatUtil;
import com.torvevo.hebtv.view.baoliao.bean.ContentBaoliao;
import com.torvevo.hebtv.view.base.BaseActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.net.URLEncoder;

public class ShareActivity extends BaseActivity implements View.OnClickListener, ImageLoaderInterface {
	/**
	 * The activity itself, kept so anonymous listeners can pass it as a Context where "this" would
	 * be the listener.
	 */
	private Activity activity;

	private ImageButton back;
	private TextView title;
	private TextView weixinPengYou;
	private TextView weixinPengYouQuan;
	private TextView tencentWeibo;
	private TextView sinaWeibo;

	/**
	 * The title and description views are also the source of the shared text for every target.
	 */
	private TextView tvShareTitle;
	private TextView tvShareDes;

	private ImageView image;
	/**
	 * Shown only by the Sina share and dismissed only in mSinaWeiboListener.
	 */
	private ProgressDialog dialog;

	private User user; // 用户单例
	/**
	 * These four are filled only by a valid Sina authorization and then copied into sinaW.
	 */
	private String weiboId; // 新浪微博用到的ID
	private String weiboToken; // 新浪微博用到的Token
	private String weiboNickname;
	private long weiboExpiresIn;
	private int isBaoliao = 0;
	private boolean isReBindingWeibo = false;

	/** 新浪 */
	private SsoHandler mSsoHandler;
	private static final int TYPE_TENCENT_WEIBO = 1;
	private SinaWeiBo sinaW;
	/**
	 * Set by onShareToSinaWeibo just before shareSinaWeibo runs, which builds its StatusesAPI from
	 * it.
	 */
	Oauth2AccessToken sinaWeiboToken;

	/** 传过来的内容 **/
	private Content mcontent;
	private ContentBaoliao mBaoliaoContent;
	private String titledesInfo = "-河北电视台“冀事儿”客户端";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharenew);
		activity = this;
		sinaW = SinaWeiBo.getInstance();
		user = User.getInstance();

		image = (ImageView) findViewById(R.id.image);
		tvShareTitle = (TextView) findViewById(R.id.tv_share_title);
		tvShareDes = (TextView) findViewById(R.id.tv_share_des);

		back = (ImageButton) findViewById(R.id.activity_back_button);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.activity_title_text_view);
		title.setText("分享");
		sinaWeibo = (TextView) findViewById(R.id.share_to_sina_weibo);
		sinaWeibo.setOnClickListener(this);
		tencentWeibo = (TextView) findViewById(R.id.share_to_tencent_weibo);
		tencentWeibo.setOnClickListener(this);
		weixinPengYou = (TextView) findViewById(R.id.share_to_weixin_pengyou);
		weixinPengYou.setOnClickListener(this);
		weixinPengYouQuan = (TextView) findViewById(R.id.share_to_weixin_pengyouquan);
		weixinPengYouQuan.setOnClickListener(this);

		// 内容页传过来的内容
		mcontent = (Content) getIntent().getSerializableExtra("content");

		imageLoader.displayImage(mcontent.getImg_url(), image, options);

		// With an empty title the layout's default text stays, and that text is what gets shared.
		if (!TextUtils.isEmpty(mcontent.getTitle())) {
			tvShareTitle.setText(mcontent.getTitle());
		}

		// When both fields exist, the introduction overwrites the full-text result. It is cut to
		// 100 characters before markup is stripped, so a 150-character introduction keeps its
		// first 100 characters, tags included, and may end shorter after stripping.
		if (!TextUtils.isEmpty(mcontent.getFullText()) || !TextUtils.isEmpty(mcontent.getIntroduce())) {
			String des = "";
			if (!TextUtils.isEmpty(mcontent.getFullText())) {
				des = Utils.Html2TextAll(mcontent.getFullText());
			}
			if (!TextUtils.isEmpty(mcontent.getIntroduce())) {

				String introduce = mcontent.getIntroduce();
				if (introduce.length() > 100) {
					introduce = introduce.substring(0, 100);
				}
				des = Utils.Html2TextAll(introduce);
			}
			tvShareDes.setText(des);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume() {

		// Runs on every return to the screen, so names saved by an authorization that just
		// finished show up on the buttons.
		setSinaWeiboBindState();

		setTencentWeiboBindState();
		super.onResume();
	}

	/**
	 * Loads the stored Sina account into the shared sinaW object, then labels the button with its
	 * nickname when one is stored.
	 */
	private void setSinaWeiboBindState() {
		// 更改新浪微博授权状态
		SinaShareKeeper readAccessToken = new SinaShareKeeper(activity);
		readAccessToken.readSina(sinaW);
		String name = sinaW.getWeiboNickname();
		if (!TextUtils.isEmpty(name)) {
			sinaWeibo.setText("分享到新浪微博\n@" + name);
		} else {
			sinaWeibo.setText("分享到新浪微博");
		}
	}

	/**
	 * Reads the "NAME" value that onAuthPassed stores after a Tencent authorization.
	 */
	private void setTencentWeiboBindState() {
		String name = Util.getSharePersistent(activity, "NAME");
		if (!TextUtils.isEmpty(name)) {
			tencentWeibo.setText("分享到腾讯微博\n@" + name);
		} else {
			tencentWeibo.setText("分享到腾讯微博");
		}
	}

	@Override
	public void onClick(View v) {
		// The screen stays open while a share or an authorisation runs: their results arrive
		// through the asynchronous listeners as toasts. If a share method throws, the exception is
		// printed.
		try {
			if (v == back) {
				finish();
			} else if (v == sinaWeibo) {
				onShareToSinaWeibo();
			} else if (v == tencentWeibo) {
				onShareToTencentWeibo();
			} else if (v == weixinPengYou) {
				onShareToWeiXin();
			} else if (v == weixinPengYouQuan) {
				onShareToPengyouquan();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null token starts authorization instead of sharing; that flow only stores the token, so
	 * posting needs a second tap.
	 */
	private void onShareToSinaWeibo() {
		SinaShareKeeper readAccessToken = new SinaShareKeeper(activity);
		sinaWeiboToken = readAccessToken.readAccessToken(sinaW);
		if (sinaWeiboToken == null) {
			openWeiboAuthLogin();
		} else {
			shareSinaWeibo();
		}
	}

	/**
	 * Dismisses the dialog on either outcome; a success toast appears only when the response body
	 * is non-empty.
	 */
	private RequestListener mSinaWeiboListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (!TextUtils.isEmpty(response)) {
				showToast("新浪微博分享成功");
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			showToast("新浪微博分享失败:" + e.getMessage());
		}

	};

	/** 分享到新浪微博 */
	private void shareSinaWeibo() {
		// Not cancelable, so it stays until the listener dismisses it.
		dialog = ProgressDialog.show(this, "", "正在分享...");
		dialog.setCancelable(false);
		String shareContent;
		// With a reference URL the post is the bracketed title, a comma, then the URL; without one
		// it is the title alone.
		if (!TextUtils.isEmpty(mcontent.getRefUrl())) {
			shareContent = "《" + tvShareTitle.getText().toString() + "》," + mcontent.getRefUrl();
		} else {
			shareContent = tvShareTitle.getText().toString();
		}

		StatusesAPI api = new StatusesAPI(sinaWeiboToken);
		// The image loads off the UI thread, so the dialog shows while it loads. A failed or
		// missing image falls back to a text-only status.
		imageLoader.loadImage(mcontent.getImg_url(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (bitmap != null) {
					api.upload(shareContent, bitmap, "", "", mSinaWeiboListener);
				} else {
					api.update(shareContent, "", "", mSinaWeiboListener);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				onLoadingComplete(imageUri, view, null);
			}
		});
	}

	/** 分享到腾讯微博 */
	private void onShareToTencentWeibo() {
		// An empty stored token means no authorization yet. APP_KEY must parse as a long;
		// otherwise Long.valueOf throws and onClick catches it.
		String accessToken = Util.getSharePersistent(activity, "ACCESS_TOKEN");
		if (TextUtils.isEmpty(accessToken)) {
			long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
			String appSecret = Util.getConfig().getProperty("APP_KEY_SEC");
			tencentWeiboAuth(appid, appSecret);
		} else {
			// The label is refreshed from the stored name before posting.
			String name = Util.getSharePersistent(activity, "NAME");
			tencentWeibo.setText("分享到腾讯微博\n@" + name);
			shareTencentWeibo();
		}
	}

	private HttpCallback mTencentWeiboHttpCallback = new HttpCallback() {
		@Override
		public void onResult(Object object) {
			// A null result is ignored silently. An expired token shows the SDK's own error message
			// and is cleared, so the next tap authorizes again.
			if (object != null) {
				ModelResult result = (ModelResult) object;
				if (result.isExpires()) {
					Util.saveSharePersistent(activity, "ACCESS_TOKEN", "");
					showToast(result.getError_message());
				} else if (result.isSuccess()) {
					showToast("腾讯微博分享成功");
				} else {
					showToast("腾讯微博分享失败:" + result.getError_message());
				}
			}
		}
	};

	private void shareTencentWeibo(){
		// The image loads off the UI thread. A failed or missing image posts the text alone.
		imageLoader.loadImage(mcontent.getImg_url(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				// Only the title is posted, URL-encoded as UTF-8. The token is read when the image
				// finishes loading, not when the button was tapped.
				String shareContent = tvShareTitle.getText().toString();
				try {
					String accessToken = Util.getSharePersistent(activity, "ACCESS_TOKEN");
					AccountModel am = new AccountModel(accessToken);
					WeiboAPI api = new WeiboAPI(am);
					String content = URLEncoder.encode(shareContent, "UTF-8");
					if (bitmap != null) {
						api.addPic(activity, content, "json", 0.0, 0.0, bitmap, 0, 0, mTencentWeiboHttpCallback, null, 4);
					} else {
						api.addWeibo(activity, content, "json", 0.0, 0.0, 0, 0, mTencentWeiboHttpCallback, null, 4);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				onLoadingComplete(imageUri, view, null);
			}
		});
	}

	/** 分享到微信朋友 */
	private void onShareToWeiXin() {
		// Shown at once, because the share waits for the image load.
		showToast("加载中...");
		// The image loads off the UI thread; a failed load shares without one.
		imageLoader.loadImage(mcontent.getImg_url(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap b) {
				// An empty image URL is replaced by the WeChat icon drawable. An image that fails
				// to load from a real URL leaves b null.
				if (TextUtils.isEmpty(mcontent.getImg_url())) {
					Drawable d = getResources().getDrawable(R.drawable.icon_share_weixin);
					b = Utils.drawableToBitmap(d);
				}
				// Passes 0 here, where the Moments path passes 1, and caps the description at 80
				// characters.
				WeChatUtil mWeChatUtils = new WeChatUtil(activity, 0);
				String introText = tvShareDes.getText().toString();
				if (introText.length() > 80) {
					introText = introText.substring(0, 80);
				}

				mWeChatUtils.shareToWXSceneSession(tvShareTitle.getText().toString(), introText, mcontent.getRefUrl(), b);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				onLoadingComplete(imageUri, view, null);
			}
		});
	}

	/** 分享到朋友圈 */
	private void onShareToPengyouquan() {
		showToast("加载中...");
		imageLoader.loadImage(mcontent.getImg_url(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap b) {
				if (TextUtils.isEmpty(mcontent.getImg_url())) {
					Drawable d = getResources().getDrawable(R.drawable.icon_share_weixin);
					b = Utils.drawableToBitmap(d);
				}
				WeChatUtil mWeChatUtils = new WeChatUtil(activity, 1);
				String introText = tvShareDes.getText().toString();
				if (introText.length() > 100) {
					introText = introText.substring(0, 100);
				}
				mWeChatUtils.shareToWXSceneTimeline(tvShareTitle.getText().toString(), introText, mcontent.getRefUrl(), b);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				onLoadingComplete(imageUri, view, null);
			}
		});
	}

	/**
	 * 腾讯微博授权
	 */
	private void tencentWeiboAuth(long appid, String appSecret) {
		// Apps that are missing or the wrong version fall back to web authorization. A failure
		// shows the SDK result code. Either ending unregisters the helper.
		OnAuthListener onAuthListener = new OnAuthListener() {
			@Override
			public void onWeiBoNotInstalled() // 手机未安装微博客户端，如下操作，跳至webview授权页面进行授权
			{
				tencentWeiboWebAuth();
			}

			@Override
			public void onWeiboVersionMisMatch() // 手机未安装微博客户端指定版本，如下操作，跳至webview授权页面进行授权
			{
				tencentWeiboWebAuth();
			}

			@Override
			public void onAuthFail(int result, String err) {
				showToast("授权失败 : " + result);
				// 重要：授权结束后，应释放内存
				AuthHelper.unregister(activity);
			}

			@Override
			public void onAuthPassed(String name, WeiboToken token) {
				// ACCESS_TOKEN and NAME are the keys that onShareToTencentWeibo and
				// setTencentWeiboBindState read. AUTHORIZETIME is stored in seconds, from
				// milliseconds divided by 1000.
				Util.saveSharePersistent(activity, "ACCESS_TOKEN", token.accessToken);
				Util.saveSharePersistent(activity, "EXPIRES_IN", String.valueOf(token.expiresIn));
				Util.saveSharePersistent(activity, "OPEN_ID", token.openID);
				Util.saveSharePersistent(activity, "OPEN_KEY", token.omasKey);
				Util.saveSharePersistent(activity, "REFRESH_TOKEN", "");
				Util.saveSharePersistent(activity, "NAME", name);
				Util.saveSharePersistent(activity, "NICK", name);
				Util.saveSharePersistent(activity, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
				Util.saveSharePersistent(activity, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
				// 重要：授权结束后，应释放内存
				AuthHelper.unregister(activity);
				showToast("授权成功,再次点击分享");
			}
		};
		// 其中appid、appSecret为申请授权时分配给应用的参数
		AuthHelper.register(activity, appid, appSecret, onAuthListener);
		// register has to come first so the listener is attached when auth reports its result.
		AuthHelper.auth(activity, "");
	}

	/**
	 * 跳至webview授权页面进行授权
	 */
	private void tencentWeiboWebAuth() {
		// 释放资源，防止内存泄露
		AuthHelper.unregister(activity);
		// 无客户端，跳转到webview版授权页面
		Intent intent = new Intent(activity, Authorize.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one tencentWeiboWebAuth uses.
		switch (requestCode) {
		case 1: {
			String accessToken = Util.getSharePersistent(activity, "ACCESS_TOKEN");
			if (!TextUtils.isEmpty(accessToken)) {

			}
			break;
		}
		}
	}

	/**
	 * Runs Sina OAuth with the listed scopes. On a valid token the account is written to sinaW and
	 * saved through SinaShareKeeper.writeUser, so the next tap's readAccessToken returns it and
	 * the share goes ahead.
	 */
	private void openWeiboAuthLogin() {
		// 1. 初始化微博的分享SDK
		try {
			WeiboAuth weiboAuth = new WeiboAuth(this, "YOUR_SINA_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			mSsoHandler = new SsoHandler(this, weiboAuth);
			weiboAuth.anthorize(new WeiboAuthListener() {
				@Override
				public void onComplete(Bundle values) {
					Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
					// An invalid session shows "fail" and stores nothing, so the next tap
					// authorizes again.
					if (accessToken.isSessionValid()) {
						weiboId = accessToken.getUid();
						weiboToken = accessToken.getToken();
						weiboNickname = values.getString("userName");
						weiboExpiresIn = accessToken.getExpiresTime();
						sinaW.setWeiboId(weiboId);
						sinaW.setWeiboToken(weiboToken);
						sinaW.setWeiboNickname(weiboNickname);
						sinaW.setWeiboExpiresIn(weiboExpiresIn);
						SinaShareKeeper ak = new SinaShareKeeper(ShareActivity.this);
						ak.writeUser(sinaW);
						showToast("授权成功,再次点击分享");
						// Looks the user up by numeric uid when no nickname came back, and by
						// nickname otherwise. Long.parseLong throws if the uid is not numeric, and
						// the outer catch prints it.
						if (TextUtils.isEmpty(weiboNickname)) {
							UsersAPI usersAPI = new UsersAPI(accessToken);
							usersAPI.show(Long.parseLong(weiboId), null);
						} else {
							UsersAPI usersAPI = new UsersAPI(accessToken);
							usersAPI.show(weiboNickname, null);
						}

					} else {
						Toast.makeText(ShareActivity.this, "fail", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onCancel() {
					// Cancelling stores nothing.
					showToast("取消微博授权");
				}

				@Override
				public void onWeiboException(WeiboException e) {
					showToast("微博授权异常：" + e.getMessage());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
