/*
 * Saves and restores a Weibo login in the "user_sina" preference file. writeUser stores the
 * non-empty fields of a SinaWeiBo bean through the one editor made in the constructor, readSina
 * copies all four saved values back into a bean, and readAccessToken builds an OAuth2 token only
 * when both the id and the token are saved.
 */
package com.torvevo.hebtv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvevo.hebtv.bean.SinaWeiBo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class SinaShareKeeper {

    private static final String KEY_WEIBOID = "KEY_WEIBOID";
    private static final String KEY_WEIBO_NICKNAME = "KEY_WEIBO_NICKNAME";
    private static final String KEY_WEIBO_TOKEN = "KEY_WEIBO_TOKEN";
    private static final String KEY_WEIBO_EXPIRES_IN = "KEY_WEIBO_EXPIRES_IN";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    
    public SinaShareKeeper(Context context) {
        pref = context.getSharedPreferences("user_sina",
                Context.MODE_APPEND);
        editor = pref.edit();
    }
    
    public void writeUser(SinaWeiBo sina) {
        // Empty strings and non-positive expiry are skipped, not saved, so a value stored earlier
        // survives; nothing here removes a key.
        if (!TextUtils.isEmpty(sina.getWeiboId()))
            editor.putString(KEY_WEIBOID, sina.getWeiboId());
        if (!TextUtils.isEmpty(sina.getWeiboNickname()))
            editor.putString(KEY_WEIBO_NICKNAME, sina.getWeiboNickname());
        if (!TextUtils.isEmpty(sina.getWeiboToken()))
            editor.putString(KEY_WEIBO_TOKEN, sina.getWeiboToken());
        if (sina.getWeiboExpiresIn() > 0)
            editor.putLong(KEY_WEIBO_EXPIRES_IN, sina.getWeiboExpiresIn());
        
        editor.commit();
    }
    
    public void readSina(SinaWeiBo sina) {
        // Missing id and token read as null, the nickname as "" and expiry as 0.
        String weiboid = pref.getString(KEY_WEIBOID, null);
        String weiboNickname = pref.getString(KEY_WEIBO_NICKNAME, "");
        String weibo_token = pref.getString(KEY_WEIBO_TOKEN, null);
        long weibo_expires_in = pref.getLong(KEY_WEIBO_EXPIRES_IN, 0);

        sina.setWeiboId(weiboid);
        sina.setWeiboToken(weibo_token);
        sina.setWeiboExpiresIn(weibo_expires_in);
        sina.setWeiboNickname(weiboNickname);
    }
    
    public Oauth2AccessToken readAccessToken( SinaWeiBo sina ) {
        Oauth2AccessToken token = null;
        String weiboid = pref.getString(KEY_WEIBOID, null);
        String weibo_token = pref.getString(KEY_WEIBO_TOKEN, null);
        long weibo_expires_in = pref.getLong(KEY_WEIBO_EXPIRES_IN, 0);

        // TextUtils.isEmpty treats null and "" alike; if either value is missing the method
        // returns null and leaves the bean unchanged.
        if (!TextUtils.isEmpty(weiboid) && !TextUtils.isEmpty(weibo_token)) {
            token = new Oauth2AccessToken();
            token.setUid(weiboid);
            token.setToken(weibo_token);
            token.setExpiresTime(weibo_expires_in);
            
            // Unlike readSina, the nickname is not copied here.
            sina.setWeiboId(weiboid);
            sina.setWeiboToken(weibo_token);
            sina.setWeiboExpiresIn(weibo_expires_in);
        }
        return token;
    }
    
    
}
