/*
 * Keeps the signed-in user's profile, login state and Sina Weibo and QQ binding data. getInstance
 * hands out one shared object that the app reads and fills through the setters, while
 * getNewInstance builds a separate object that the static helpers never touch. clear and
 * clearSinaWeiboInfo reset chosen fields of the shared object, and isLogined also reads that
 * shared object whatever receiver it is called on. Phone and email pass through Utils.verifyString
 * before being stored, while every other setter stores its argument as given.
 */
package com.torvevo.hebtv.bean;

import android.text.TextUtils;

import com.torvevo.hebtv.utils.Utils;

import java.io.Serializable;

public class User implements Serializable {
	/**
	 * Fixed so that serialized objects keep loading after compatible edits to the class.
	 */
	private static final long serialVersionUID = 280368996699090909L;

	private Result result; //返回值,包涵信息：返回码、错误原因

	/**
	 * The two values held in currentState; isLogined compares against LOGINED.
	 */
	public static final int LOGINED = 1;
	public static final int NOT_LOGIN = 0;
	/**
	 * Created when the class loads; clear and clearSinaWeiboInfo modify this object directly.
	 */
	private static User instance = new User();
	private int userId; // 用户ID
	private int identity; // 1:游客 2:用户
	private String username; //用户名
	private String usernikename;//昵称
	private String password; //密码
	private String gender;
	private String photoUrl; // 用户头像
	private String phone; // 手机号码
	private String phoneCode; // 手机验证码
	private String email; // 邮箱
	private String name; // 姓名
	private String qq; // QQ
	private String level; // 用户级别
	private String tags;
	private String integral; // 积分
	private String goldcoins; // 金币
	private String weiboGender;
	private String weiboPhotoUrl;
	private int currentState = NOT_LOGIN; // 当前用户的状态，如果为已登陆，那就是LOGINED，否则就是NOT_LOGIN

	// 新浪微博
	private String weiboId;
	/**
	 * These Weibo fields are independent of the SinaWeiBo bean's fields of the same names; nothing
	 * here copies between them.
	 */
	private String weiboNickname;
	private String weiboToken;
	private long weiboExpiresIn;

	// qq
	private String openId;
	private String qqNickname;
	private String qqToken;
	private long qqExpiresIn;
	private String qqPhotoUrl;
	private String qqGender;
	
	private boolean isThirdPartyUser = false; // 是否第三方登录用户

	/**
	 * Private, so outside code obtains objects only through getInstance or getNewInstance.
	 */
	private User() {
	}

	public static synchronized User getInstance() {
		if (instance == null) {
			instance = new User();
		}
		return instance;
	}
	
	/**
	 * Each call returns a fresh object with default values, not the shared one.
	 */
	public static synchronized User getNewInstance() {
		return new User();
	}
	public Result getResult() {
		return result;
	}
	public void setResult(Result result) {
		this.result = result;
	}
	public String getGoldcoins() {
		return goldcoins;
	}
	public void setGoldcoins(String goldcoins) {
		this.goldcoins = goldcoins;
	}
	/**
	 * TextUtils.isEmpty treats null and "" alike, so an id of "" counts as not bound.
	 */
	public boolean isWeiboBinded() {
		return !TextUtils.isEmpty(weiboId);
	}
	
	public boolean isQQBinded() {
		return !TextUtils.isEmpty(openId);
	}
	
	public boolean isThirdPartyUser() {
		return isThirdPartyUser;
	}

	public void setThirdPartyUser(boolean isThirdPartyUser) {
		this.isThirdPartyUser = isThirdPartyUser;
	}

	/**
	 * True only when both are empty; a phone with a null email gives false.
	 */
	public boolean isEmptyPhoneAndEmail() {
		if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)) {
			return true;
 		}
		return false;
	}
	
	/**
	 * Logs the shared user out: identity goes back to 1, currentState to NOT_LOGIN, and the basic
	 * profile fields to 0 or null. Level, integral, goldcoins, tags, phoneCode, the push and
	 * third-party flags and all Weibo and QQ fields stay as they were; clearSinaWeiboInfo resets
	 * the Weibo id, nickname, token and expiry separately.
	 */
	public static void clear() {
		instance.setUserId(0);
		instance.setIdentity(1);
		instance.setUsername(null);
		instance.setPassword(null);
		instance.setPhotoUrl(null);
		instance.setPhone(null);
		instance.setUsernikename(null);
		instance.setName(null);
		instance.setGender(null);
		instance.setQq(null);
		instance.setEmail(null);
		instance.setCurrentState(NOT_LOGIN);
	}
	
	/**
	 * After this, isWeiboBinded on the shared object returns false; weiboGender and weiboPhotoUrl
	 * are left set.
	 */
	public static void clearSinaWeiboInfo() {
		instance.setWeiboId(null);
		instance.setWeiboNickname(null);
		instance.setWeiboToken(null);
		instance.setWeiboExpiresIn(0);
	}
	
	/**
	 * Reads the shared instance, not this, so an object from getNewInstance reports the shared
	 * session's state.
	 */
	public boolean isLogined() {
		if (instance.getCurrentState() == LOGINED) {
			return true;
		} else {
			return false;
		}
	}
	

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getIdentity() {
		return identity;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public String getUsernikename() {
		return usernikename;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setUsernikename(String usernikename) {
		this.usernikename = usernikename;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		// Stores whatever Utils.verifyString returns for the value with null as second argument,
		// so getPhone may not return the raw input; setEmail works the same way.
		this.phone = Utils.verifyString(phone, null);
	}
	
	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = Utils.verifyString(email, null);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public String getWeiboToken() {
		return weiboToken;
	}

	public void setWeiboToken(String weiboToken) {
		this.weiboToken = weiboToken;
	}

	public long getWeiboExpiresIn() {
		return weiboExpiresIn;
	}

	public void setWeiboExpiresIn(long weiboExpiresIn) {
		this.weiboExpiresIn = weiboExpiresIn;
	}

	public String getWeiboId() {
		return weiboId;
	}

	/**
	 * 绑定微博ID
	 * 
	 * @param weiboId
	 */
	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}

	public String getWeiboPhotoUrl() {
		return weiboPhotoUrl;
	}

	public void setWeiboPhotoUrl(String weiboPhotoUrl) {
		this.weiboPhotoUrl = weiboPhotoUrl;
	}

	public String getWeiboGender() {
		return weiboGender;
	}

	public void setWeiboGender(String weiboGender) {
		this.weiboGender = weiboGender;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
	
	public String getWeiboNickname() {
		return weiboNickname;
	}

	public void setWeiboNickname(String weiboNickname) {
		this.weiboNickname = weiboNickname;
	}

	public String getQQNickname() {
		return qqNickname;
	}

	public void setQQNickname(String qqNickname) {
		this.qqNickname = qqNickname;
	}
	
	public String getQQToken() {
		return qqToken;
	}

	public void setQQToken(String qqToken) {
		this.qqToken = qqToken;
	}

	public long getQQExpiresIn() {
		return qqExpiresIn;
	}

	public void setQQExpiresIn(long qqExpiresIn) {
		this.qqExpiresIn = qqExpiresIn;
	}

	public String getQqPhotoUrl() {
		return qqPhotoUrl;
	}

	public void setQqPhotoUrl(String qqPhotoUrl) {
		this.qqPhotoUrl = qqPhotoUrl;
	}

	public String getQqGender() {
		return qqGender;
	}

	public void setQqGender(String qqGender) {
		this.qqGender = qqGender;
	}

	@Override
	public String toString() {
		// Leaves out identity, name, qq, phoneCode, goldcoins, the Weibo and QQ gender and photo
		// fields, and the push flag.
		return "User [result=" + result + ", userId=" + userId + ", username="
				+ username + ", usernikename=" + usernikename + ", password="
				+ password + ", gender=" + gender + ", photoUrl=" + photoUrl
				+ ", phone=" + phone + ", email=" + email + ", level=" + level
				+ ", integral=" + integral + ", currentState=" + currentState
				+ ", weiboId=" + weiboId + ", weiboNickname=" + weiboNickname
				+ ", weiboToken=" + weiboToken + ", weiboExpiresIn="
				+ weiboExpiresIn + ", openId=" + openId + ", qqNickname="
				+ qqNickname + ", qqToken=" + qqToken + ", qqExpiresIn="
				+ qqExpiresIn + ", isThirdPartyUser=" + isThirdPartyUser
				+ ", tags=" + tags + "]";
	}

	/**
	 * Defaults to false and is not reset by clear.
	 */
	private boolean isPushFlag;

	public boolean isPushFlag() {
		return isPushFlag;
	}

	public void setPushFlag(boolean isPushFlag) {
		this.isPushFlag = isPushFlag;
	}
	
}
