/*
 * Persists the logged-in user's profile in the user_info SharedPreferences file and loads it back
 * into the object returned by User.getInstance(). writeUserInfo wipes the whole file and then
 * writes every profile key. readUserInfo treats a stored user id above 0 as proof that a profile
 * exists and returns null otherwise. writeInfo and readInfo touch only the push flag, and
 * clearUserInfo erases every key, that flag included. Each write method uses the one editor from
 * the constructor and commits before returning.
 */
package com.torvevo.hebtv.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences管理工具类
 *
 */
public class SharedUser {
	// 参数定义
	public static final String USER_INFO = "user_info";

	public SharedPreferences shared = null;

	public SharedPreferences.Editor editor = null;

	public static final String key_userId = "userid";
	public static final String key_username = "username";
	public static final String key_password = "password";
	public static final String key_phone = "phone";
	public static final String key_email = "email";
	public static final String key_photo = "photo";
	public static final String key_usernickname = "usernikename";
	public static final String key_sex = "usersex";
	public static final String key_qq = "userqq";
	public static final String key_xmname = "familyname";
	public static final String key_useridentity = "useridentity";
	public static final String key_is_third_party_user = "is_third_party_user";
	public static final String key_coins = "coins";
	public static final String key_state = "currentstate";

	public static final String KEY_IS_PUSH = "ispush";

	@SuppressWarnings("static-access")
	public SharedUser(Context context) {
		this.shared = context.getSharedPreferences(USER_INFO,
				Context.MODE_MULTI_PROCESS);
		this.editor = shared.edit();
	}

	public void writeUserInfo(User userInfo) {
		// Clearing first means the file ends up holding only the keys written below. commit()
		// writes synchronously, and its boolean result is ignored both here and at the end.
		editor.clear();
		editor.commit();
		editor.putInt(key_userId, userInfo.getUserId());
		editor.putInt(key_useridentity, userInfo.getIdentity());
		editor.putString(key_username, userInfo.getUsername());
		editor.putString(key_password, userInfo.getPassword());
		editor.putString(key_phone, userInfo.getPhone());
		editor.putString(key_email, userInfo.getEmail());
		editor.putString(key_photo, userInfo.getPhotoUrl());
		editor.putString(key_usernickname, userInfo.getUsernikename());
		editor.putString(key_xmname, userInfo.getName());
		editor.putString(key_sex, userInfo.getGender());
		editor.putString(key_qq, userInfo.getQq());
		editor.putString(key_coins, userInfo.getGoldcoins());
		editor.putBoolean(KEY_IS_PUSH, userInfo.isPushFlag());
		editor.putBoolean(key_is_third_party_user, userInfo.isThirdPartyUser());
		editor.putInt(key_state, userInfo.getCurrentState());
		editor.commit();
	}

	/**
	 * Returns null when isExistUserInfo() is false. Otherwise it copies every key into the
	 * User.getInstance() object and returns that same object; missing strings become null, a
	 * missing identity becomes 1 and a missing state becomes User.NOT_LOGIN. An exception while
	 * reading is logged and the object is still returned, possibly only partly filled.
	 */
	public User readUserInfo() {
		User user = User.getInstance();
		try {
			if (!isExistUserInfo()) {
				user = null;
			} else {
				user.setUserId(shared.getInt(key_userId, 0));
				user.setIdentity(shared.getInt(key_useridentity, 1));
				user.setUsername(shared.getString(key_username, null));
				user.setPassword(shared.getString(key_password, null));
				user.setPhone(shared.getString(key_phone, null));
				user.setEmail(shared.getString(key_email, null));
				user.setPhotoUrl(shared.getString(key_photo, null));
				user.setUsernikename(shared.getString(key_usernickname, null));
				user.setGender(shared.getString(key_sex, null));
				user.setName(shared.getString(key_xmname, null));
				user.setQq(shared.getString(key_qq, null));

				user.setGoldcoins(shared.getString(key_coins, null));
				user.setPushFlag(shared.getBoolean(KEY_IS_PUSH, false));
				user.setThirdPartyUser(shared.getBoolean(key_is_third_party_user, false));
				user.setCurrentState(shared.getInt(key_state, User.NOT_LOGIN));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Also removes the push flag, so a later readInfo gives false. Returns false only if clear or
	 * commit throws.
	 */
	public boolean clearUserInfo() {
		try {
			editor.clear();
			editor.commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A stored id of 0, which is also the default when the key is missing, or any negative id
	 * counts as no saved user.
	 */
	public boolean isExistUserInfo() {
		int uid = shared.getInt(key_userId, 0);
		if (uid > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 写入信息
	 */
	public void writeInfo(User userInfo) {
		// Updates only the push flag and keeps all other keys, unlike writeUserInfo, which clears
		// the file first.
		editor.putBoolean(KEY_IS_PUSH, userInfo.isPushFlag());
		editor.commit();
	}

	/**
	 * 读取信息
	 */
	public User readInfo() {
		// Works even when no profile is stored: only the push flag is copied onto the
		// User.getInstance() object, and it is false when the key is missing.
		User user = User.getInstance();
		try {
			user.setPushFlag(shared.getBoolean(KEY_IS_PUSH, false));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;

	}

}
