/*
 * Shows the signed-in member's details from the User singleton and sends each row tap to its edit
 * screen, with a confirmed logout. Views are looked up once in onCreate. The texts are refilled in
 * every onResume, so changes made in an edit screen appear on return. The result is set before any
 * interaction, so the caller receives RESULT_OK however this screen closes.
 */
package com.torvevo.hebtv.view.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.view.base.BaseActivity;

/**
 * 账户管理：显示资料，打开昵称、姓名、性别、邮箱、QQ、手机、密码的修改页面和微博、QQ的绑定，退出登录。
 * 由个人中心以 startActivityForResult(2) 打开，返回 RESULT_OK 让个人中心刷新。
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backBtn;
	private TextView nickText, nameText, sexText, emailText, qqText, phoneText;
	private View nickRow, nameRow, sexRow, emailRow, qqRow, phoneRow, passwordRow, bindRow;
	private Button logoutBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		((TextView) findViewById(R.id.activity_title_text_view)).setText("账户管理");
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		backBtn.setOnClickListener(this);

		nickRow = findRow(R.id.account_nick);
		nameRow = findRow(R.id.account_name);
		sexRow = findRow(R.id.account_sex);
		emailRow = findRow(R.id.account_email);
		qqRow = findRow(R.id.account_qq);
		phoneRow = findRow(R.id.account_phone);
		passwordRow = findRow(R.id.account_password);
		bindRow = findRow(R.id.account_bind);
		nickText = (TextView) findViewById(R.id.account_nick_text);
		nameText = (TextView) findViewById(R.id.account_name_text);
		sexText = (TextView) findViewById(R.id.account_sex_text);
		emailText = (TextView) findViewById(R.id.account_email_text);
		qqText = (TextView) findViewById(R.id.account_qq_text);
		phoneText = (TextView) findViewById(R.id.account_phone_text);
		logoutBtn = (Button) findViewById(R.id.account_logout);
		logoutBtn.setOnClickListener(this);

		// 资料可能在这里被修改，返回时个人中心总要刷新
		setResult(RESULT_OK);
	}

	/**
	 * Looks up a row and makes this activity its click listener; the id must exist in the layout,
	 * or setOnClickListener throws on null.
	 */
	private View findRow(int id) {
		View row = findViewById(id);
		row.setOnClickListener(this);
		return row;
	}

	@Override
	protected void onResume() {
		// Runs on every return from an edit screen, so the shown values follow the singleton.
		super.onResume();
		User user = User.getInstance();
		nickText.setText(user.getUsernikename());
		nameText.setText(user.getName());
		// "1" shows 男, "2" shows 女, and anything else, including null, shows nothing.
		sexText.setText("1".equals(user.getGender()) ? "男" : "2".equals(user.getGender()) ? "女" : "");
		emailText.setText(user.getEmail());
		qqText.setText(user.getQq());
		phoneText.setText(user.getPhone());
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view identity against the stored references.
		if (v == backBtn) {
			finish();
		} else if (v == logoutBtn) {
			// Logout happens only after confirmation; the negative button has no listener and just
			// closes the dialog.
			new AlertDialog.Builder(this).setMessage("确定退出登录吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							logout();
						}
					}).setNegativeButton("取消", null).show();
		} else {
			// Views matching no row leave target null, and nothing opens.
			Class<?> target = null;
			if (v == nickRow) {
				target = NiChengActivity.class;
			} else if (v == nameRow) {
				target = FamilyNameActivity.class;
			} else if (v == sexRow) {
				target = UpdateSexActivity.class;
			} else if (v == emailRow) {
				target = EmailNameActivity.class;
			} else if (v == qqRow) {
				target = QQNameActivity.class;
			} else if (v == phoneRow) {
				target = PhoneUpdateActivity.class;
			} else if (v == passwordRow) {
				target = UpdatePassworldActivity.class;
			} else if (v == bindRow) {// 登录页对已登录的会员绑定微博、QQ
				target = UserLoginActivity.class;
			}
			if (target != null) {
				// Started without a result; the changes show up through onResume instead.
				startActivity(new Intent(this, target));
			}
		}
	}

	/** 退出登录：清空内存中的用户和保存的登录信息 */
	private void logout() {
		// Clears the in-memory user and the saved microblog info first, then resets the gold coins
		// and the third-party flag on whatever instance getInstance now returns.
		User.clear();
		User.clearSinaWeiboInfo();
		User.getInstance().setGoldcoins(null);
		User.getInstance().setThirdPartyUser(false);
		// Also clears the stored login, so a new launch does not sign the member back in.
		new SharedUser(this).clearUserInfo();
		showToast("已退出登录");
		// Finishing returns the RESULT_OK set in onCreate, so the caller refreshes to its
		// logged-out state.
		finish();
	}
}
