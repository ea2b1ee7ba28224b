package com.torvevo.hebtv.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The member area: users (register with an SMS code, log in by name or phone, Weibo and QQ sign-in and binding,
 * profile fields, password, phone with an SMS code), and each user's gold coins and prizes. Seeded from
 * stubs/data/user.json; what the app changes lives here until the next {@link StandInServer#start()}.
 * SMS codes are not sent anywhere: each one issued is printed and kept ({@link #smsCode(String)}).
 * Other areas award coins and prizes through {@link #addCoins} and {@link #addPrize} on {@code StandInServer.users}.
 */
public final class UserRoutes {
    private static final String OK = "000";
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private int nextId;
    private int nextCoinId = 1;

    private UserRoutes() {
    }

    static void register(StandInServer s) {
        UserRoutes r = new UserRoutes();
        for (JsonElement e : Seed.json("user.json").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            for (JsonElement c : u.getAsJsonArray("coins")) {
                c.getAsJsonObject().addProperty("id", String.valueOf(r.nextCoinId++));
            }
            r.users.put(u.get("user_id").getAsInt(), u);
            r.nextId = Math.max(r.nextId, u.get("user_id").getAsInt() + 1);
        }
        s.users = r;
        s.action("login", req -> r.login(req));
        s.action("register", req -> r.register(req));
        s.action("get_message_code", req -> r.issueCode(req.param("phone", "")));
        s.action("get_auth_code", req -> r.issueCode(req.param("phone", "")));
        s.action("weibo_login", req -> r.thirdPartyLogin(req, "weiboid", "wb"));
        s.action("qq_login", req -> r.thirdPartyLogin(req, "openid", "qq"));
        s.action("bind_weibo", req -> r.bind(req, "weiboid"));
        s.action("bind_qq", req -> r.bind(req, "openid"));
        s.action("get_user_info", req -> r.userInfo(req));
        s.action("check_nickname", req -> r.checkNickname(req.param("nick", "")));
        s.action("change_user_info", req -> r.changeField(req));
        s.action("change_password", req -> r.changePassword(req));
        s.action("change_phone", req -> r.changePhone(req));
        s.action("get_integrals", req -> r.integrals(req));
        s.action("myPrize", req -> r.prizes(req));
    }

    /** The last SMS code issued for a phone, or null. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** Whether uid is a user this server holds. */
    public synchronized boolean holds(int uid) {
        return users.containsKey(uid);
    }

    /** Gives a user coins (negative to take them) with a line in the coin history; returns the new total, or -1 for no such user. */
    public synchronized int addCoins(int uid, int amount, String title) {
        JsonObject u = users.get(uid);
        if (u == null) {
            return -1;
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextCoinId++));
        c.addProperty("title", title);
        c.addProperty("integral", (amount >= 0 ? "+" : "") + amount);
        c.addProperty("time", now());
        u.getAsJsonArray("coins").add(c);
        return coins(u);
    }

    /** Gives a user a prize (not yet exchanged); false for no such user. */
    public synchronized boolean addPrize(int uid, String prizeLevel, String prizeName, String activityName, String prizeImg) {
        JsonObject u = users.get(uid);
        if (u == null) {
            return false;
        }
        JsonObject p = new JsonObject();
        p.addProperty("prizeLevel", prizeLevel);
        p.addProperty("prizeName", prizeName);
        p.addProperty("activityName", activityName);
        p.addProperty("prizeTime", now());
        p.addProperty("exchange", "0");
        p.addProperty("prizeImg", prizeImg);
        u.getAsJsonArray("prizes").add(p);
        return true;
    }

    private synchronized Reply login(Req req) {
        String name = req.param("user_name", "");
        for (JsonObject u : users.values()) {
            if ((name.equals(str(u, "user_name")) || name.equals(str(u, "phone_num")))
                    && req.param("password", "").equals(str(u, "password"))) {
                return loginReply(u);
            }
        }
        return status("001", "用户名或密码错误");
    }

    private synchronized Reply register(Req req) {
        String name = req.param("user_name", "");
        String phone = req.param("phone", "");
        if (name.isEmpty() || req.param("password", "").isEmpty()) {
            return status("001", "用户名和密码不能为空");
        }
        if (find("user_name", name) != null || find("nick", name) != null) {
            return status("002", "用户名已存在");
        }
        if (find("phone_num", phone) != null) {
            return status("002", "该手机号已经注册过");
        }
        if (!checkCode(phone, req.param("code", ""))) {
            return status("003", "验证码错误");
        }
        JsonObject u = newUser(name, name);
        u.addProperty("password", req.param("password"));
        u.addProperty("email", req.param("email", ""));
        u.addProperty("phone_num", phone);
        return status(OK, "注册成功");
    }

    /** For registering and for binding a phone: a phone that is already registered gets "002". */
    private synchronized Reply issueCode(String phone) {
        if (!phone.trim().matches("1\\d{10}")) {
            return status("001", "手机号格式不正确");
        }
        if (find("phone_num", phone.trim()) != null) {
            return status("002", "该手机号已经注册过");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
        codes.put(phone.trim(), code);
        System.out.println("stand-in SMS to " + phone.trim() + ": " + code);
        return status(OK, "验证码已发送");
    }

    private synchronized Reply thirdPartyLogin(Req req, String idKey, String prefix) {
        String id = req.param(idKey, "");
        if (id.isEmpty()) {
            return status("001", "授权信息不完整");
        }
        JsonObject u = find(idKey, id);
        if (u == null) {
            u = newUser(prefix + "_" + id, req.param("nick", prefix + "_" + id));
            u.addProperty(idKey, id);
            u.addProperty("gender", req.param("gender", ""));
            u.addProperty("user_photo", req.param("user_photo", ""));
        }
        return loginReply(u);
    }

    private synchronized Reply bind(Req req, String idKey) {
        JsonObject u = users.get(req.intParam("uid", 0));
        String id = req.param(idKey, "");
        if (u == null || id.isEmpty()) {
            return status("001", "绑定失败");
        }
        JsonObject other = find(idKey, id);
        if (other != null && other != u) {
            return status("002", "该账号已绑定其他用户");
        }
        u.addProperty(idKey, id);
        return status(OK, "绑定成功");
    }

    private synchronized Reply userInfo(Req req) {
        JsonObject u = users.get(req.intParam("uid", 0));
        if (u == null) {
            return status("001", "用户不存在");
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", String.valueOf(u.get("user_id").getAsInt()));
        for (String k : new String[] {"user_name", "nick", "phone_num", "gender", "user_photo", "name", "QQ", "email",
                "level", "integral"}) {
            user.addProperty(k, str(u, k));
        }
        user.addProperty("gold_coins", String.valueOf(coins(u)));
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.add("user", user);
        return Reply.json(o);
    }

    private synchronized Reply checkNickname(String nick) {
        if (nick.trim().isEmpty()) {
            return status("001", "昵称不能为空");
        }
        return find("nick", nick) == null ? status(OK, "昵称可用") : status("002", "昵称已被使用");
    }

    /** field: nick, name, QQ, email or gender ("1" male, "2" female). */
    private synchronized Reply changeField(Req req) {
        JsonObject u = users.get(req.intParam("uid", 0));
        String field = req.param("field", "");
        String value = req.param("value", "");
        if (u == null || !field.matches("nick|name|QQ|email|gender")) {
            return status("001", "修改失败");
        }
        if (field.equals("nick")) {
            JsonObject other = find("nick", value);
            if (value.trim().isEmpty() || other != null && other != u) {
                return status("002", "昵称不可用");
            }
        } else if (field.equals("gender") && !value.matches("[12]")) {
            return status("001", "性别不正确");
        } else if (field.equals("email") && !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return status("001", "邮箱格式不正确");
        }
        u.addProperty(field, value);
        return status(OK, "修改成功");
    }

    private synchronized Reply changePassword(Req req) {
        JsonObject u = users.get(req.intParam("uid", 0));
        if (u == null || !req.param("old_password", "").equals(str(u, "password"))) {
            return status("001", "原密码错误");
        }
        u.addProperty("password", req.param("new_password", ""));
        return status(OK, "密码修改成功");
    }

    private synchronized Reply changePhone(Req req) {
        JsonObject u = users.get(req.intParam("uid", 0));
        String phone = req.param("phone", "").trim();
        if (u == null) {
            return status("001", "用户不存在");
        }
        JsonObject other = find("phone_num", phone);
        if (other != null && other != u) {
            return status("002", "该手机号已经注册过");
        }
        if (!checkCode(phone, req.param("code", ""))) {
            return status("003", "验证码错误");
        }
        u.addProperty("phone_num", phone);
        return status(OK, "手机号修改成功");
    }

    /** The coin history, newest first, a page at a time; integralSum is the user's total. */
    private synchronized Reply integrals(Req req) {
        JsonObject u = users.get(req.intParam("uid", 0));
        if (u == null) {
            return status("001", "用户不存在");
        }
        int page = Math.max(1, req.intParam("page", 1));
        int per = Math.max(1, req.intParam("per_page", 10));
        JsonArray all = u.getAsJsonArray("coins");
        JsonArray lists = new JsonArray();
        for (int i = all.size() - 1 - (page - 1) * per, n = 0; i >= 0 && n < per; i--, n++) {
            lists.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("integralSum", String.valueOf(coins(u)));
        o.add("integral_lists", lists);
        JsonObject p = new JsonObject();
        p.addProperty("cur_page", lists.size() == 0 ? page - 1 : page);
        p.addProperty("per_page", per);
        o.add("page", p);
        return Reply.json(o);
    }

    private synchronized Reply prizes(Req req) {
        JsonObject u = users.get(req.intParam("uid", 0));
        JsonArray list = new JsonArray();
        if (u != null) {
            JsonArray all = u.getAsJsonArray("prizes");
            for (int i = all.size() - 1; i >= 0; i--) {
                list.add(all.get(i));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", u == null ? "001" : OK);
        o.add("my_prize", list);
        return Reply.json(o);
    }

    private Reply loginReply(JsonObject u) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", u.get("user_id").getAsInt());
        for (String k : new String[] {"user_name", "user_photo", "level", "integral", "nick", "phone_num"}) {
            user.addProperty(k, str(u, k));
        }
        user.addProperty("gold_coins", String.valueOf(coins(u)));
        user.addProperty("group", 2);
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("message", "登录成功");
        o.add("user", user);
        o.addProperty("history", "");
        JsonObject qq = new JsonObject();
        qq.addProperty("openid", str(u, "openid"));
        o.add("qqid", qq);
        JsonObject wb = new JsonObject();
        wb.addProperty("weiboid", str(u, "weiboid"));
        o.add("weiboid", wb);
        return Reply.json(o);
    }

    private JsonObject newUser(String userName, String nick) {
        JsonObject u = new JsonObject();
        u.addProperty("user_id", nextId++);
        u.addProperty("user_name", userName);
        u.addProperty("nick", nick);
        u.addProperty("level", "1");
        u.addProperty("integral", "0");
        u.add("coins", new JsonArray());
        u.add("prizes", new JsonArray());
        users.put(u.get("user_id").getAsInt(), u);
        return u;
    }

    private boolean checkCode(String phone, String code) {
        String issued = codes.get(phone.trim());
        if (issued == null || !issued.equals(code.trim())) {
            return false;
        }
        codes.remove(phone.trim());
        return true;
    }

    private JsonObject find(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject u : users.values()) {
            if (value.equals(str(u, key))) {
                return u;
            }
        }
        return null;
    }

    private static int coins(JsonObject u) {
        int sum = 0;
        for (JsonElement c : u.getAsJsonArray("coins")) {
            sum += Integer.parseInt(c.getAsJsonObject().get("integral").getAsString().replace("+", ""));
        }
        return sum;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static Reply status(String code, String message) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return Reply.json(m);
    }
}
