/*
 * Settings screen with two switches stored in the "HeBTV" preferences, a cache cleaner, an update
 * check and a link to AboutActivity. onCreate reads the saved user and the preferences to draw
 * each switch. onClick, the one listener for every row, tells the rows apart by comparing the
 * clicked view with the stored fields. The push switch writes to the preferences, the User
 * singleton and SharedUser, then rebinds push through UtilPush. Cache clearing and the update
 * check report back through a Handler once their progress dialog has been up for at least two
 * seconds.
 */
package com.torvevo.hebtv.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.utils.ETDialog;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.utils.SharedPreferencesHelper;
import com.torvevo.hebtv.utils.ToastUtil;
import com.torvevo.hebtv.utils.UtilPush;
import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.view.base.BaseActivity;
import com.torvevo.hebtv.view.main.AboutActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

/**
 * 我的设置
 */
public class MySettingActivity extends BaseActivity implements
		android.view.View.OnClickListener, ImageLoaderInterface {

	private TextView titleView;
	private ImageButton backBtn;

	private RelativeLayout downBtn;
	private ImageView onNetwork;
	private ImageView onPush;
	private RelativeLayout cleanBtn;
	private RelativeLayout helpBtn;
	private RelativeLayout checkBtn;
	private RelativeLayout aboutUsBtn;
	private SharedPreferencesHelper sp;
	private MySettingActivity mContext;
	private RelativeLayout pustBtn;
	private boolean isPush;
	private User mUser;
	private SharedUser mSharedUser;

	/**
	 * Runs on the thread that created the activity after the cleaning thread posts to it; it reads
	 * size, which onClick set just before starting that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ETDialog.dismissDialog();
			ToastUtil.showShortToast(mContext, "已清空,共清理了" + size + "缓存");
		}
	};

	/**
	 * The formatted disc cache size, set when the clean row is tapped and read later by handler.
	 */
	private String size;
	private File filepath;
	private Handler updateResultHandler;
	/**
	 * The uptimeMillis value taken when an update check starts; the result message is scheduled
	 * two seconds after it.
	 */
	private long checkStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_setting_layout);
		mContext = this;
		sp = new SharedPreferencesHelper(mContext, "HeBTV");
		mSharedUser = new SharedUser(mContext);
		mUser = mSharedUser.readInfo();
		if (mUser != null) {
			isPush = mUser.isPushFlag();
		} else {
			isPush = false;
		}
		mSharedUser = new SharedUser(mContext);
		titleView = (TextView) findViewById(R.id.activity_title_text_view);
		titleView.setText("设置");

		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		backBtn.setOnClickListener(this);

		onNetwork = (ImageView) findViewById(R.id.activity_setting_image_download);
		onPush = (ImageView) findViewById(R.id.activity_setting_push);
		if (!isPush) {
			onPush.setBackgroundResource(R.drawable.toggle_bg_off);
		} else {
			onPush.setBackgroundResource(R.drawable.toggle_bg_on);
		}
		downBtn = (RelativeLayout) findViewById(R.id.activity_setting_rt_download);
		downBtn.setOnClickListener(this);
		// A missing key defaults to true, so the download switch starts in the on state.
		if (sp.getBooleanValue("setting_playanddownload_type", true)) {
			onNetwork.setBackgroundResource(R.drawable.toggle_bg_on);
		} else {
			onNetwork.setBackgroundResource(R.drawable.toggle_bg_off);
		}
		pustBtn = (RelativeLayout) findViewById(R.id.activity_setting_rt_push);
		pustBtn.setOnClickListener(this);
		// This assignment runs after the one based on isPush, so the stored preference, which
		// defaults to true, decides what the push switch shows.
		if (sp.getBooleanValue("setting_push_type", true)) {
			onPush.setBackgroundResource(R.drawable.toggle_bg_on);
		} else {
			onPush.setBackgroundResource(R.drawable.toggle_bg_off);
		}
		cleanBtn = (RelativeLayout) findViewById(R.id.activity_setting_rt_clean);
		cleanBtn.setOnClickListener(this);
		helpBtn = (RelativeLayout) findViewById(R.id.activity_setting_rt_help);
		helpBtn.setOnClickListener(this);
		checkBtn = (RelativeLayout) findViewById(R.id.activity_setting_rt_check);
		checkBtn.setOnClickListener(this);
		aboutUsBtn = (RelativeLayout) findViewById(R.id.activity_setting_rt_aboutus);
		aboutUsBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {

			finish();
		} else if (v == downBtn) {
			// Each toggle reads the stored value and writes its inverse together with the matching
			// drawable; for example, a stored true becomes the off drawable and a stored false.
			Boolean isOpen = sp.getBooleanValue("setting_playanddownload_type",
					true);
			if (isOpen) {
				onNetwork.setBackgroundResource(R.drawable.toggle_bg_off);
				sp.putValue("setting_playanddownload_type", false);
			} else {
				onNetwork.setBackgroundResource(R.drawable.toggle_bg_on);
				sp.putValue("setting_playanddownload_type", true);
			}
		} else if (v == pustBtn || v == onPush) {
			Boolean isOpen = sp.getBooleanValue("setting_push_type", true);
			if (isOpen) {
				onPush.setBackgroundResource(R.drawable.toggle_bg_off);
				sp.putValue("setting_push_type", false);
				// The singleton, not the mUser read in onCreate, is changed and written back, and
				// UtilPush.setBind then receives the same flag.
				User mUser = User.getInstance();
				mUser.setPushFlag(false);
				mSharedUser.writeInfo(mUser);
				showToast("已关闭推送");
				UtilPush.setBind(mContext, false);
			} else {
				onPush.setBackgroundResource(R.drawable.toggle_bg_on);
				sp.putValue("setting_push_type", true);
				User mUser = User.getInstance();
				mUser.setPushFlag(true);
				mSharedUser.writeInfo(mUser);
				showToast("已开启推送");
				UtilPush.setBind(mContext, true);
			}
		} else if (v == cleanBtn) {
			size = Utils.byteToKbOrMb(imageLoader.getDiscCacheLength());
			// An empty formatted size is taken to mean there is no cache, so no dialog or thread
			// is started.
			if (TextUtils.isEmpty(size)) {
				showToast("没有缓存，不需要清空");
			} else {
				ETDialog.showDialog(mContext, "正在清空…");
				new Thread() {
					public void run() {
						try {
							imageLoader.clearDiscCache();
							// The two-second sleep after clearing keeps the dialog up at least
							// that long before handler dismisses it and toasts the size measured
							// before clearing.
							Thread.sleep(2000);
							handler.sendEmptyMessage(0);

						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();

			}
		} else if (v == helpBtn) {
		} else if (v == checkBtn) {

			// With auto popup off, the listener below decides what to show, and it opens Umeng's
			// update dialog itself for status 0.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

				/*
				 * @param updateStatus 更新状态值:
				 * UpdateStatus.Yes，UpdateStatus.No，
				 * UpdateStatus.Timeout,UpdateStatus.NoneWifi
				 */

				@Override
				public void onUpdateReturned(final int updateStatus,
						final UpdateResponse updateInfo) {

					// The handler captures updateStatus and updateInfo. Its message is delivered once
					// the checking dialog has been up for two seconds, or at once for a later answer.
					updateResultHandler = new Handler() {

						@Override
						public void handleMessage(Message msg) {

							// Statuses 0 to 3 each dismiss the checking dialog before showing a
							// result; a value outside them matches no case.
							switch (updateStatus) {
							case 0: // has update
								ETDialog.dismissDialog();
								UmengUpdateAgent.showUpdateDialog(mContext,
										updateInfo);
								break;
							case 1: // has no update
								ETDialog.dismissDialog();
								ToastUtil.showShortToast(mContext, "已是最新版本");
								break;
							case 2: // none wifi
								ETDialog.dismissDialog();
								ToastUtil.showShortToast(mContext, "没有wifi连接， "
										+ "只在wifi下更新");
								break;
							case 3: // time out
								ETDialog.dismissDialog();
								ToastUtil.showShortToast(mContext, "检查更新超时");
								break;
							}
						};
					};
					// For example, with checkStart at 10000 and an answer at 10500, delivery
					// happens at 12000; with an answer at 13000, it happens immediately.
					updateResultHandler.sendEmptyMessageAtTime(0, checkStart + 2000);
				}
			});
			// Taken before update is called, so the callback's schedule is measured from the start
			// of this check.
			checkStart = SystemClock.uptimeMillis();
			UmengUpdateAgent.update(this);
			ETDialog.showDialog(mContext, "正在检查更新…");

		} else if (v == aboutUsBtn) {

			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);

		}
	}

}
