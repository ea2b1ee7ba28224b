/*
 * Keeps the third-party account bindings for two login providers in their own private preferences
 * file, separate from other user data. writeUser merges a User's fields into that file through one
 * editor made at construction. readUser copies each stored value into a fresh User. Empty strings
 * and non-positive expiries are skipped on write, so a stored binding lasts until a later write
 * brings a new value.
 */
package com.torvevo.hebtv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvevo.hebtv.bean.User;

/**
 * 保存第三方账号（新浪微博、QQ）的绑定信息，退出登录后仍保留，供再次快捷登录。
 */
public class UserKeeper {

    private static final String KEY_WEIBOID = "KEY_WEIBOID";
    private static final String KEY_WEIBO_NICKNAME = "KEY_WEIBO_NICKNAME";
    private static final String KEY_WEIBO_TOKEN = "KEY_WEIBO_TOKEN";
    private static final String KEY_WEIBO_EXPIRES_IN = "KEY_WEIBO_EXPIRES_IN";
    private static final String KEY_WEIBO_PHOTO = "KEY_WEIBO_PHOTO";
    private static final String KEY_WEIBO_GENDER = "KEY_WEIBO_GENDER";
    private static final String KEY_QQ_OPENID = "KEY_QQ_OPENID";
    private static final String KEY_QQ_NICKNAME = "KEY_QQ_NICKNAME";
    private static final String KEY_QQ_TOKEN = "KEY_QQ_TOKEN";
    private static final String KEY_QQ_EXPIRES_IN = "KEY_QQ_EXPIRES_IN";
    private static final String KEY_QQ_PHOTO = "KEY_QQ_PHOTO";
    private static final String KEY_QQ_GENDER = "KEY_QQ_GENDER";
    /**
     * Created once in the constructor and shared by every write. Each writeUser ends with commit,
     * so the whole batch of puts is written together.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public UserKeeper(Context context) {
        pref = context.getSharedPreferences("user_third_party", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Like SinaShareKeeper: only non-empty fields and positive expiries are written, so blank
     * fields never erase stored values.
     */
    public void writeUser(User user) {
        put(KEY_WEIBOID, user.getWeiboId());
        put(KEY_WEIBO_NICKNAME, user.getWeiboNickname());
        put(KEY_WEIBO_TOKEN, user.getWeiboToken());
        put(KEY_WEIBO_PHOTO, user.getWeiboPhotoUrl());
        put(KEY_WEIBO_GENDER, user.getWeiboGender());
        // An expiry of zero or less counts as absent, which matches the 0 default that readUser
        // returns when no expiry is stored.
        if (user.getWeiboExpiresIn() > 0)
            editor.putLong(KEY_WEIBO_EXPIRES_IN, user.getWeiboExpiresIn());
        put(KEY_QQ_OPENID, user.getOpenId());
        put(KEY_QQ_NICKNAME, user.getQQNickname());
        put(KEY_QQ_TOKEN, user.getQQToken());
        put(KEY_QQ_PHOTO, user.getQqPhotoUrl());
        put(KEY_QQ_GENDER, user.getQqGender());
        if (user.getQQExpiresIn() > 0)
            editor.putLong(KEY_QQ_EXPIRES_IN, user.getQQExpiresIn());
        // commit writes synchronously on the calling thread, so writeUser blocks until the
        // preferences file is updated.
        editor.commit();
    }

    /**
     * A null or empty value leaves the key untouched, so no key written here can later be cleared
     * through this class.
     */
    private void put(String key, String value) {
        if (!TextUtils.isEmpty(value))
            editor.putString(key, value);
    }

    /** A separate User holding only the stored bindings; never null. */
    public User readUser() {
        // Keys that were never written read back as null strings and 0 expiries.
        User user = User.getNewInstance();
        user.setWeiboId(pref.getString(KEY_WEIBOID, null));
        user.setWeiboNickname(pref.getString(KEY_WEIBO_NICKNAME, null));
        user.setWeiboToken(pref.getString(KEY_WEIBO_TOKEN, null));
        user.setWeiboExpiresIn(pref.getLong(KEY_WEIBO_EXPIRES_IN, 0));
        user.setWeiboPhotoUrl(pref.getString(KEY_WEIBO_PHOTO, null));
        user.setWeiboGender(pref.getString(KEY_WEIBO_GENDER, null));
        user.setOpenId(pref.getString(KEY_QQ_OPENID, null));
        user.setQQNickname(pref.getString(KEY_QQ_NICKNAME, null));
        user.setQQToken(pref.getString(KEY_QQ_TOKEN, null));
        user.setQQExpiresIn(pref.getLong(KEY_QQ_EXPIRES_IN, 0));
        user.setQqPhotoUrl(pref.getString(KEY_QQ_PHOTO, null));
        user.setQqGender(pref.getString(KEY_QQ_GENDER, null));
        return user;
    }
}
