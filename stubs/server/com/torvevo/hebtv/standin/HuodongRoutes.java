package com.torvevo.hebtv.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity server (ams, port 8088; the app names it portal.example, media.example, mm.tvportal.example and
 * media.tvstation.example, all routed here by path) and its upload servlet. Seed: stubs/data/huodong.json
 * (activities, whose pictures are /uploads/huodong/a{id}.png; sign-up forms by model id; entries). Entries the
 * app submits, the files it uploads and the likes it gives live in this state: an entry is stored as the
 * valueList the app sent and every reply is built from it.
 */
final class HuodongRoutes {
    private static final String FILES = "/UploadUtil/files/";
    private static final String FILE_HOST = "http://media.tvstation.example:8088";

    private final Map<Integer, JsonObject> activities = new LinkedHashMap<>();
    private final JsonObject forms;
    private final List<JsonObject> entries = new ArrayList<>();
    private final Set<String> votes = new HashSet<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private int nextEntryId = 2001;

    private HuodongRoutes() {
        JsonObject seed = Seed.json("huodong.json").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            int id = a.get("id").getAsInt();
            a.addProperty("imgUrl", "http://cms.tvstation.example/uploads/huodong/a" + id + ".png");
            a.addProperty("pictureUrl", "http://cms.tvstation.example/uploads/huodong/a" + id + "-big.png");
            activities.put(id, a);
        }
        forms = seed.getAsJsonObject("forms");
        for (JsonElement e : seed.getAsJsonArray("entries")) {
            entries.add(e.getAsJsonObject());
        }
    }

    static void register(StandInServer s) {
        HuodongRoutes r = new HuodongRoutes();
        s.path("/ams/client/activity/listActivity", r::listActivity);
        s.path("/ams/client/activity/getActivityInfo", r::activityInfo);
        s.path("/ams/client/applyFormModel/getApplyFormModelByActivityId", r::formModel);
        s.path("/UploadUtil/servlet/uploadFileServlet", r::upload);
        s.prefix(FILES, r::file);
        s.path("/ams/client/applyForm/addApplyForm", r::addApplyForm);
        s.path("/ams/client/applyForm/listApplyFormByMemberId", r::listByMember);
        s.path("/ams/client/applyForm/searchApplyFormByMemberNickName", r::search);
        s.path("/ams/client/member/getMemberInfo", r::memberInfo);
        s.path("/ams/client/applyForm/voteAapplyForm", r::vote);
        s.path("/ams/portal/hd_detail.html", r::detailPage);
        s.path("/ams/portal/hd_detail_fx.html", r::detailPage);
        s.path("/ams/portal/cj_list.html", r::listPage);
        s.path("/ams/portal/cj_detail.html", r::entryPage);
        s.path("/ams/portal/cj_detail_fx.html", r::entryPage);
    }

    // ---------- JSON ----------

    private synchronized Reply listActivity(Req req) {
        List<Object> list = new ArrayList<>();
        for (JsonObject a : activities.values()) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String k : new String[] {"id", "status", "activityName", "imgUrl", "startTime", "endTime"}) {
                item.put(k, a.get(k));
            }
            list.add(item);
        }
        Map<String, Object> out = Reply.okFields();
        out.put("list", page(list, req));
        return Reply.json(out);
    }

    private synchronized Reply activityInfo(Req req) {
        JsonObject a = activities.get(req.intParam("activityId", 0));
        Map<String, Object> out = Reply.okFields();
        if (a != null) {
            for (String k : new String[] {"status", "activityName", "pictureUrl", "description"}) {
                out.put(k, a.get(k));
            }
        }
        return Reply.json(out);
    }

    /** The sign-up form of a running activity, once per member. */
    private synchronized Reply formModel(Req req) {
        JsonObject a = activities.get(req.intParam("activityId", 0));
        Map<String, Object> out = Reply.okFields();
        String refusal = refusal(a, req.intParam("memberId", 0));
        out.put("modelid", refusal == null ? a.get("modelid").getAsInt() : 0);
        out.put("message", refusal == null ? "" : refusal);
        if (refusal == null) {
            out.put("custom", form(a));
        }
        return Reply.json(out);
    }

    private String refusal(JsonObject activity, int memberId) {
        if (activity == null || !"1".equals(activity.get("status").getAsString())) {
            return "活动不在报名时间内";
        }
        if (memberId <= 0) {
            return "请先登录";
        }
        if (entryOf(activity.get("id").getAsInt(), memberId) != null) {
            return "您已经报名参加过该活动";
        }
        return null;
    }

    /** One file per request (multipart part "file"); fileType 3 picture, 1 video. */
    private synchronized Reply upload(Req req) {
        byte[] data = req.files.get("file");
        if (data == null || data.length == 0) {
            return Reply.text(400, "no file");
        }
        String name = req.fileNames.get("file").replaceAll("[^A-Za-z0-9._-]", "_");
        String path = FILES + (uploads.size() + 1) + "/" + name;
        uploads.put(path, data);
        Map<String, Object> out = Reply.okFields();
        out.put("accessPath", FILE_HOST + path);
        return Reply.json(out);
    }

    private synchronized Reply file(Req req) {
        byte[] data = uploads.get(req.path);
        if (data == null) {
            return Reply.notFound();
        }
        String p = req.path.toLowerCase();
        String type = p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".3gp") ? "video/3gpp" : "video/mp4";
        return Reply.bytes(data, type);
    }

    /** message = the app's BaomingBean: {modelid, mobilePhone, applyName, valueList:[{id,type,value}]}. */
    private synchronized Reply addApplyForm(Req req) {
        int memberId = req.intParam("memberId", 0);
        JsonObject a = activities.get(req.intParam("activityId", 0));
        JsonObject form;
        try {
            form = JsonParser.parseString(req.param("message", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return result("0", "报名信息格式不正确");
        }
        String refusal = refusal(a, memberId);
        if (refusal != null) {
            return result("0", refusal);
        }
        if (!a.get("modelid").getAsString().equals(str(form, "modelid"))) {
            return result("0", "报名表已更新，请重新填写");
        }
        JsonArray values = form.has("valueList") ? form.getAsJsonArray("valueList") : new JsonArray();
        for (JsonElement c : form(a)) {
            JsonObject custom = c.getAsJsonObject();
            String value = valueOf(values, custom.get("customId").getAsString());
            boolean file = custom.get("customType").getAsInt() == 7;
            if (file) {
                for (String url : files(value)) {
                    if (!uploads.containsKey(url.replace(FILE_HOST, ""))) {
                        return result("0", custom.get("displayName").getAsString() + "未上传成功，请重新提交");
                    }
                }
            }
            boolean empty = file ? files(value).isEmpty() : value == null || value.trim().isEmpty();
            if (empty && custom.get("required").getAsInt() == 1) {
                return result("0", custom.get("displayName").getAsString() + "不能为空");
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", nextEntryId++);
        entry.addProperty("activityId", a.get("id").getAsInt());
        entry.addProperty("memberId", memberId);
        entry.addProperty("memberNickName", str(form, "applyName"));
        entry.addProperty("applyCheckStatus", 0);
        entry.addProperty("joinDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        entry.addProperty("topCount", 0);
        entry.add("valueList", values);
        entries.add(entry);
        return result("1", "报名成功，请等待审核");
    }

    private synchronized Reply listByMember(Req req) {
        int memberId = req.intParam("memberId", 0);
        List<Object> list = new ArrayList<>();
        for (int i = entries.size() - 1; i >= 0; i--) {
            JsonObject e = entries.get(i);
            if (e.get("memberId").getAsInt() == memberId) {
                JsonObject a = activityOf(e);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", e.get("id"));
                item.put("activityName", a.get("activityName"));
                item.put("imgUrl", a.get("imgUrl"));
                item.put("applyCheckStatus", e.get("applyCheckStatus"));
                item.put("joinDuration", duration(a));
                item.put("activityStatus", a.get("status"));
                list.add(item);
            }
        }
        Map<String, Object> out = Reply.okFields();
        out.put("list", page(list, req));
        return Reply.json(out);
    }

    /** Passed entries of one activity whose nickname contains nickName. */
    private synchronized Reply search(Req req) {
        int activityId = req.intParam("activityId", 0);
        String nick = req.param("nickName", "");
        List<Object> list = new ArrayList<>();
        for (JsonObject e : entries) {
            if (e.get("activityId").getAsInt() == activityId && passed(e)
                    && e.get("memberNickName").getAsString().contains(nick)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", e.get("memberId"));
                item.put("applyFormId", e.get("id"));
                item.put("memberNickName", e.get("memberNickName"));
                List<String> pics = pictures(e);
                item.put("imgUrl", pics.isEmpty() ? activityOf(e).get("imgUrl").getAsString() : pics.get(0));
                item.put("joinDate", e.get("joinDate"));
                item.put("topCount", e.get("topCount"));
                list.add(item);
            }
        }
        Map<String, Object> out = Reply.okFields();
        out.put("list", page(list, req));
        return Reply.json(out);
    }

    /** One entry (id = applyFormId): the 7 top keys as strings, custome built from the form and the values sent. */
    private synchronized Reply memberInfo(Req req) {
        JsonObject e = entry(req.intParam("id", 0));
        if (e == null) {
            return Reply.json(Reply.okFields());
        }
        JsonObject a = activityOf(e);
        Map<String, Object> out = Reply.okFields();
        String nick = e.get("memberNickName").getAsString();
        out.put("id", e.get("id").getAsString());
        out.put("introduce", a.get("activityName").getAsString());
        out.put("joinDate", e.get("joinDate").getAsString());
        out.put("joinDuration", duration(a));
        out.put("memberName", nick);
        out.put("memberNickName", nick);
        out.put("topCount", e.get("topCount").getAsString());
        List<Object> custome = new ArrayList<>();
        JsonArray values = e.getAsJsonArray("valueList");
        for (JsonElement c : form(a)) {
            JsonObject custom = c.getAsJsonObject();
            String id = custom.get("customId").getAsString();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("customId", id);
            item.put("customType", custom.get("customType").getAsString());
            item.put("displayName", custom.get("displayName").getAsString());
            item.put("sort", custom.get("sort").getAsString());
            String value = valueOf(values, id);
            if (custom.get("customType").getAsInt() == 7) {
                item.put("fileType", custom.get("fileType").getAsString());
                List<Object> fileList = new ArrayList<>();
                int n = 0;
                for (String url : files(value)) {
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("downloadUrl", url);
                    f.put("fileId", id + "-" + (++n));
                    f.put("fileName", url.substring(url.lastIndexOf('/') + 1));
                    f.put("url", url);
                    fileList.add(f);
                }
                item.put("value", fileList);
            } else {
                item.put("value", value == null ? "" : value);
            }
            custome.add(item);
        }
        out.put("custome", custome);
        List<Object> picList = new ArrayList<>();
        for (String url : pictures(e)) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", String.valueOf(picList.size() + 1));
            p.put("imgUrl", url);
            picList.add(p);
        }
        out.put("picList", picList);
        return Reply.json(out);
    }

    /** A like: once per member and entry, only for passed entries of running activities. */
    private synchronized Reply vote(Req req) {
        JsonObject e = entry(req.intParam("applyFormId", 0));
        int memberId = req.intParam("memberId", 0);
        if (e == null || !passed(e) || !"1".equals(activityOf(e).get("status").getAsString())) {
            return result("0", "该作品暂不能点赞");
        }
        if (memberId <= 0) {
            return result("0", "请先登录");
        }
        if (!votes.add(e.get("id").getAsInt() + ":" + memberId)) {
            return result("0", "您已经为TA点过赞了");
        }
        e.addProperty("topCount", e.get("topCount").getAsInt() + 1);
        return result("1", "点赞成功");
    }

    // ---------- HTML pages ----------

    private synchronized Reply detailPage(Req req) {
        JsonObject a = activities.get(req.intParam("activityId", 0));
        if (a == null) {
            return Reply.html(html("活动", "<p>活动不存在</p>"));
        }
        return Reply.html(html(str(a, "activityName"), "<img src=\"" + str(a, "pictureUrl") + "\" width=\"100%\">"
                + "<p>活动时间：" + esc(duration(a)) + "</p><p>" + esc(str(a, "description")) + "</p>"));
    }

    /** Passed entries; order=1 by likes, order=2 newest first. Links to an entry carry applyFormId last. */
    private synchronized Reply listPage(Req req) {
        int activityId = req.intParam("activityid", 0);
        boolean newest = "2".equals(req.param("order"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : entries) {
            if (e.get("activityId").getAsInt() == activityId && passed(e)) {
                list.add(e);
            }
        }
        list.sort((x, y) -> newest ? str(y, "joinDate").compareTo(str(x, "joinDate"))
                : y.get("topCount").getAsInt() - x.get("topCount").getAsInt());
        StringBuilder b = new StringBuilder("<p><a href=\"cj_list.html?order=1&activityid=" + activityId
                + "\">最热</a> | <a href=\"cj_list.html?order=2&activityid=" + activityId + "\">最新</a></p><ul>");
        for (JsonObject e : list) {
            b.append("<li><a href=\"cj_detail.html?id=").append(str(e, "memberId")).append("&applyFormId=")
                    .append(str(e, "id")).append("\">").append(esc(str(e, "memberNickName"))).append("</a> ")
                    .append(str(e, "topCount")).append("赞</li>");
        }
        if (list.isEmpty()) {
            b.append("<li>还没有人参加</li>");
        }
        return Reply.html(html("参与列表", b.append("</ul>").toString()));
    }

    private synchronized Reply entryPage(Req req) {
        JsonObject e = entry(req.intParam("applyFormId", 0));
        if (e == null) {
            return Reply.html(html("作品", "<p>作品不存在</p>"));
        }
        StringBuilder b = new StringBuilder("<p>" + esc(str(activityOf(e), "activityName")) + "</p><p>"
                + str(e, "topCount") + "赞</p>");
        for (String url : pictures(e)) {
            b.append("<img src=\"").append(url).append("\" width=\"100%\">");
        }
        return Reply.html(html(str(e, "memberNickName"), b.toString()));
    }

    // ---------- helpers ----------

    private static Reply result(String result, String message) {
        Map<String, Object> out = Reply.okFields();
        out.put("result", result);
        out.put("message", message);
        return Reply.json(out);
    }

    private static List<Object> page(List<Object> all, Req req) {
        int size = Math.max(1, req.intParam("pageSize", 10));
        int from = (Math.max(1, req.intParam("pageNo", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private JsonArray form(JsonObject activity) {
        return forms.getAsJsonArray(activity.get("modelid").getAsString());
    }

    private JsonObject activityOf(JsonObject entry) {
        return activities.get(entry.get("activityId").getAsInt());
    }

    private JsonObject entry(int id) {
        for (JsonObject e : entries) {
            if (e.get("id").getAsInt() == id) {
                return e;
            }
        }
        return null;
    }

    private JsonObject entryOf(int activityId, int memberId) {
        for (JsonObject e : entries) {
            if (e.get("activityId").getAsInt() == activityId && e.get("memberId").getAsInt() == memberId) {
                return e;
            }
        }
        return null;
    }

    private static boolean passed(JsonObject entry) {
        return entry.get("applyCheckStatus").getAsInt() == 1;
    }

    private static String valueOf(JsonArray values, String customId) {
        for (JsonElement v : values) {
            JsonObject o = v.getAsJsonObject();
            if (customId.equals(str(o, "id"))) {
                return str(o, "value");
            }
        }
        return null;
    }

    /** A file field's value: a JSON array of access paths, or "[0]" / empty for none. */
    private static List<String> files(String value) {
        List<String> urls = new ArrayList<>();
        if (value == null || value.trim().isEmpty()) {
            return urls;
        }
        try {
            for (JsonElement u : JsonParser.parseString(value).getAsJsonArray()) {
                if (u.isJsonPrimitive() && u.getAsJsonPrimitive().isString()) {
                    urls.add(u.getAsString());
                }
            }
        } catch (RuntimeException e) {
            // not a list of paths: no files
        }
        return urls;
    }

    /** The picture files of an entry (file fields with fileType 3). */
    private List<String> pictures(JsonObject entry) {
        List<String> urls = new ArrayList<>();
        for (JsonElement c : form(activityOf(entry))) {
            JsonObject custom = c.getAsJsonObject();
            if (custom.get("customType").getAsInt() == 7 && custom.get("fileType").getAsInt() == 3) {
                urls.addAll(files(valueOf(entry.getAsJsonArray("valueList"), custom.get("customId").getAsString())));
            }
        }
        return urls;
    }

    private static String duration(JsonObject a) {
        return str(a, "startTime") + " 至 " + str(a, "endTime");
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }
}
