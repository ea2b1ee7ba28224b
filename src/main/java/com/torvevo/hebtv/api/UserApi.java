/*
 * Sends member actions to CisApi.CIS_URL as form POSTs and returns the raw reply text. Each public
 * method starts a Parameters with action(name), adds its own fields and hands them to send, which
 * returns whatever HttpUtils.sendFormData returns, unchanged. No state is kept between calls. The
 * five profile setters share changeField, which sends action change_user_info with a field name
 * and a value.
 */
package com.torvevo.hebtv.api;

import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.Parameters;

/**
 * 会员接口：每个方法向 CisApi.CIS_URL 提交一个 action（表单 POST），返回服务器的 JSON 原文，
 * 由 JsonParser 的 login/register/getResult/getCheckNickName/getUpdatePassword/getuserinfo 解析。
 */
public class UserApi {

	/** 用户名密码登录 */
	public static String login(String uname, String pwd) {
		// The action key always comes first, followed by the method's own fields.
		Parameters params = action("login");
		params.add("user_name", uname);
		params.add("password", pwd);
		return send(params);
	}

	/** 注册（带短信验证码） */
	public static String register(String user_name, String password, String email, String phone, String code) {
		Parameters params = action("register");
		params.add("user_name", user_name);
		params.add("password", password);
		params.add("email", email);
		params.add("phone", phone);
		params.add("code", code);
		return send(params);
	}

	/** 注册时获取短信验证码 */
	public static String getmessageCode(String phone) {
		Parameters params = action("get_message_code");
		params.add("phone", phone);
		return send(params);
	}

	/** 新浪微博登录 type=1 */
	public static String weibologin(String weiboid, String nickname, String gender, String imgUrl, int type) {
		Parameters params = action("weibo_login");
		params.add("weiboid", weiboid);
		params.add("nick", nickname);
		params.add("gender", gender);
		params.add("user_photo", imgUrl);
		// type is sent as the caller passes it; it is not forced to 1 here.
		params.add("type", type);
		return send(params);
	}

	/** QQ登录 type=2 */
	public static String qqlogin(String openId, String nickname, String imgUrl, String gender, int type) {
		Parameters params = action("qq_login");
		params.add("openid", openId);
		params.add("nick", nickname);
		params.add("user_photo", imgUrl);
		params.add("gender", gender);
		// As with weibologin, type is sent as passed, not forced to 2.
		params.add("type", type);
		return send(params);
	}

	/** 绑定新浪微博 */
	public static String buquansinalogin(int userId, String weiboId) {
		Parameters params = action("bind_weibo");
		params.add("uid", userId);
		params.add("weiboid", weiboId);
		return send(params);
	}

	/** 绑定QQ */
	public static String buquanqqlogin(int userId, String openId) {
		Parameters params = action("bind_qq");
		params.add("uid", userId);
		params.add("openid", openId);
		return send(params);
	}

	/** 获取最新的用户信息 */
	public static String getLastestInfo(int userId) {
		Parameters params = action("get_user_info");
		params.add("uid", userId);
		return send(params);
	}

	/** 检测昵称是否可用 */
	public static String checkNickname(String nick) {
		Parameters params = action("check_nickname");
		params.add("nick", nick);
		return send(params);
	}

	/** 修改姓名 */
	public static String change_user_info(int userId, String name) {
		return changeField(userId, "name", name);
	}

	/** 修改昵称 */
	public static String changeNickname(int userId, String nick) {
		return changeField(userId, "nick", nick);
	}

	/** 修改QQ号 */
	public static String changeQQ(int userId, String qq) {
		// The field name sent is the upper-case "QQ".
		return changeField(userId, "QQ", qq);
	}

	/** 修改邮箱 */
	public static String changeEmail(int userId, String email) {
		return changeField(userId, "email", email);
	}

	/** 修改性别 1男 2女 */
	public static String changeGender(int userId, String gender) {
		// gender goes out as a string, such as "1" or "2".
		return changeField(userId, "gender", gender);
	}

	/** 修改密码 */
	public static String changePassword(int userId, String oldPwd, String newPwd) {
		Parameters params = action("change_password");
		params.add("uid", userId);
		params.add("old_password", oldPwd);
		params.add("new_password", newPwd);
		return send(params);
	}

	/** 绑定手机时获取验证码 */
	public static String getobtainAuthCode(String phone) {
		Parameters params = action("get_auth_code");
		params.add("phone", phone);
		return send(params);
	}

	/** 绑定/修改手机号（带短信验证码） */
	public static String changePhone(int userId, String phone, String code) {
		Parameters params = action("change_phone");
		params.add("uid", userId);
		params.add("phone", phone);
		params.add("code", code);
		return send(params);
	}

	/**
	 * For example, changeNickname(7, "abc") sends action=change_user_info, uid=7, field=nick,
	 * value=abc.
	 */
	private static String changeField(int userId, String field, String value) {
		Parameters params = action("change_user_info");
		params.add("uid", userId);
		params.add("field", field);
		params.add("value", value);
		return send(params);
	}

	private static Parameters action(String action) {
		Parameters params = new Parameters();
		params.add(CisApi.ACTION, action);
		return params;
	}

	/**
	 * Every request goes to the same URL; only the action value tells the requests apart.
	 */
	private static String send(Parameters params) {
		return HttpUtils.sendFormData(CisApi.CIS_URL, params);
	}
}
