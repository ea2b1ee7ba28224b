package com.torvevo.hebtv.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Routes of the news area (news channel and detail, gallery, topics, food / TV circle, search, comments, surveys),
 * computed from stubs/data/news.json and from what the app sends: pages are cut from the seed lists and echo the page
 * asked for as page.cur_page (a lower one past the end), search matches titles and summaries, comments added are
 * listed back, votes are counted and their percentages recomputed. get_content_list and get_content_detail serve the
 * ids of this seed and hand any other id on to the route another area installed before.
 */
final class NewsRoutes {
    private static final String IMG = "http://cms.tvstation.example/uploads/";

    private NewsRoutes() {
    }

    static void register(StandInServer s) {
        JsonObject seed = Seed.json("news.json").getAsJsonObject();
        String source = seed.get("source").getAsString();
        Map<Integer, JsonObject> contents = byId(seed.getAsJsonArray("contents"), "id");
        Map<Integer, JsonObject> galleries = byId(seed.getAsJsonArray("galleries"), "id");
        Map<Integer, JsonObject> albums = byId(seed.getAsJsonArray("albums"), "id");
        Map<Integer, JsonObject> votes = byId(seed.getAsJsonArray("votes"), "voteid");
        // state of this start: comments by content id (newest first) and vote counts by option id
        Map<Integer, List<Map<String, Object>>> comments = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        int[] nextCommentId = {1};
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            comments.computeIfAbsent(c.get("content").getAsInt(), k -> new ArrayList<>()).add(0,
                    comment(nextCommentId[0]++, c.get("nick").getAsString(), c.get("comment").getAsString(),
                            c.get("created").getAsString()));
        }
        for (JsonObject v : votes.values()) {
            for (JsonElement o : v.getAsJsonArray("options")) {
                counts.put(o.getAsJsonObject().get("oid").getAsString(), o.getAsJsonObject().get("count").getAsInt());
            }
        }

        s.action("get_category_list", req -> {
            JsonElement list = seed.getAsJsonObject("categories").get(req.param("type", ""));
            return ok("category_lists", list == null ? new JsonArray() : list);
        });

        s.action("get_content_list", req -> {
            int item = req.intParam("item_id", 0);
            List<JsonObject> items = new ArrayList<>();
            if (item == 6) {
                items.addAll(galleries.values());
            } else {
                for (JsonObject c : contents.values()) {
                    if (c.get("item").getAsInt() == item) {
                        items.add(c);
                    }
                }
            }
            if (items.isEmpty()) {
                return Reply.notFound();
            }
            Map<String, Object> out = paged(rows(items, galleries), req, "content_lists");
            out.put("recommend_lists", recommends(items, galleries, req.intParam("recommend_num", 0)));
            return Reply.json(out);
        });

        s.action("get_content_detail", req -> {
            JsonObject c = contents.get(req.intParam("id", 0));
            if (c == null) {
                return Reply.notFound();
            }
            int id = c.get("id").getAsInt();
            Map<String, Object> d = row(c, false);
            d.put("source", source);
            d.put("content_isnew", 0);
            d.put("play_url", "");
            d.put("ref_url", "http://cms.tvstation.example/content/" + id + ".html");
            d.put("full_text", c.has("full_text") ? c.get("full_text").getAsString() : "<p>" + text(c, "intro") + "</p>");
            d.put("comment_num", comments.getOrDefault(id, List.of()).size());
            d.put("created", text(c, "created"));
            return ok("content_detail", d);
        });

        s.action("get_picture_detail", req -> {
            JsonObject g = galleries.get(req.intParam("id", 0));
            if (g == null) {
                return fail("图集不存在");
            }
            int id = g.get("id").getAsInt();
            List<Map<String, Object>> pics = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("pictures")) {
                JsonObject p = e.getAsJsonObject();
                pics.add(map("img_url", IMG + p.get("img").getAsString() + ".png", "introduce", text(p, "introduce")));
            }
            return ok("content", map("id", id, "title", text(g, "title"),
                    "ref_url", "http://cms.tvstation.example/gallery/" + id + ".html",
                    "comment_num", comments.getOrDefault(id, List.of()).size(), "pic_content", pics));
        });

        s.action("get_comment_list", req -> {
            int id = req.intParam("id", 0);
            return !(contents.containsKey(id) || galleries.containsKey(id)) ? Reply.notFound()
                    : Reply.json(paged(comments.getOrDefault(id, List.of()), req, "comment_list"));
        });

        s.action("add_comment", req -> {
            int id = req.intParam("id", 0);
            String text = req.param("comment", "").trim();
            if (!(contents.containsKey(id) || galleries.containsKey(id))) {
                return Reply.notFound();
            }
            if (text.isEmpty()) {
                return fail("评论失败");
            }
            synchronized (comments) {
                comments.computeIfAbsent(id, k -> new ArrayList<>()).add(0, comment(nextCommentId[0]++,
                        "网友" + req.param("uid", ""), text,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())));
            }
            return Reply.json(map("code", "000", "message", "评论成功"));
        });

        s.action("search_list", req -> {
            String kw = req.param("key_word", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            if (!kw.isEmpty()) {
                List<JsonObject> all = new ArrayList<>(contents.values());
                all.addAll(galleries.values());
                for (JsonObject c : all) {
                    if ((text(c, "title") + " " + text(c, "intro")).toLowerCase(Locale.ROOT).contains(kw)) {
                        found.add(c);
                    }
                }
                found.sort(Comparator.comparing((JsonObject c) -> text(c, "created")).reversed());
            }
            return Reply.json(paged(rows(found, galleries), req, "content_lists"));
        });

        s.action("get_foodtv_list", req -> {
            int item = req.intParam("type", 0) == 2 ? 15 : req.intParam("type", 0) == 1 ? 14 : -1;
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : contents.values()) {
                if (c.get("item").getAsInt() == item) {
                    items.add(c);
                }
            }
            Map<String, Object> out = paged(rows(items, galleries), req, "content_lists");
            out.put("recommend_lists", req.intParam("page", 1) == 1 ? recommends(items, galleries, items.size()) : List.of());
            return Reply.json(out);
        });

        s.action("album_lists", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            List<Map<String, Object>> recommend = new ArrayList<>();
            for (JsonObject a : albums.values()) {
                String img = IMG + "topic/" + a.get("id").getAsInt() + ".png";
                list.add(map("id", a.get("id").getAsInt(), "title", text(a, "title"), "img_url", img,
                        "introduce", text(a, "intro")));
                if (a.has("r") && recommend.size() < req.intParam("recommend_num", 0)) {
                    recommend.add(map("id", a.get("id").getAsInt(), "title", text(a, "title"), "imgurl", img));
                }
            }
            Map<String, Object> out = paged(list, req, "album_list");
            out.put("recommend_list", req.intParam("page", 1) == 1 ? recommend : List.of());
            return Reply.json(out);
        });

        s.action("album_detail", req -> {
            JsonObject a = albums.get(req.intParam("id", 0));
            if (a == null) {
                return fail("专题不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : a.getAsJsonArray("contents")) {
                int id = e.getAsInt();
                JsonObject c = contents.containsKey(id) ? contents.get(id) : galleries.get(id);
                Map<String, Object> r = row(c, galleries.containsKey(id));
                list.add(map("id", id, "title", r.get("title"), "image_url", r.get("img_url"), "type", r.get("type"),
                        "introduce", r.get("introduce")));
            }
            Map<String, Object> out = paged(list, req, "content_lists");
            out.put("album_detail", map("id", a.get("id").getAsInt(), "title", text(a, "title"),
                    "image_url", IMG + "topic/" + a.get("id").getAsInt() + ".png", "introduce", text(a, "intro")));
            return Reply.json(out);
        });

        s.action("get_category_vote", req -> ok("category_lists", seed.get("vote_categories")));

        s.action("get_vote_list", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject v : votes.values()) {
                if (v.get("category").getAsInt() == req.intParam("id", 0)) {
                    list.add(vote(v, counts, true));
                }
            }
            return Reply.json(paged(list, req, "votelist"));
        });

        s.action("user_vote", req -> {
            JsonObject v = votes.get(req.intParam("vote_id", 0));
            String oid = req.param("options_id", "");
            if (v == null || v.get("over").getAsInt() == 1) {
                return fail("投票已结束");
            }
            synchronized (counts) {
                boolean found = false;
                for (JsonElement o : v.getAsJsonArray("options")) {
                    found |= o.getAsJsonObject().get("oid").getAsString().equals(oid);
                }
                if (!found) {
                    return fail("选项不存在");
                }
                counts.merge(oid, 1, Integer::sum);
                Map<String, Object> out = vote(v, counts, false);
                out.put("code", "000");
                out.put("voteid", String.valueOf(v.get("voteid").getAsInt()));
                return Reply.json(out);
            }
        });
    }

    private static Map<Integer, JsonObject> byId(JsonArray array, String key) {
        Map<Integer, JsonObject> m = new LinkedHashMap<>();
        for (JsonElement e : array) {
            m.put(e.getAsJsonObject().get(key).getAsInt(), e.getAsJsonObject());
        }
        return m;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Reply ok(String key, Object value) {
        return Reply.json(map("code", "000", key, value));
    }

    private static Reply fail(String message) {
        return Reply.json(map("code", "001", "message", message));
    }

    /** One list row of a content (type 1) or gallery (type 6). */
    private static Map<String, Object> row(JsonObject c, boolean gallery) {
        int id = c.get("id").getAsInt();
        return map("id", id, "title", text(c, "title"), "sub_title", text(c, "intro"), "introduce", text(c, "intro"),
                "type", gallery ? 6 : 1, "img_url", IMG + (gallery ? "gallery/" : "news/") + id + ".png");
    }

    private static List<Map<String, Object>> rows(List<JsonObject> items, Map<Integer, JsonObject> galleries) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject c : items) {
            out.add(row(c, galleries.containsKey(c.get("id").getAsInt())));
        }
        return out;
    }

    /** The first n items marked "r" (recommended). */
    private static List<Map<String, Object>> recommends(List<JsonObject> items, Map<Integer, JsonObject> galleries, int n) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : items) {
            if (c.has("r") && r.size() < n) {
                r.add(c);
            }
        }
        return rows(r, galleries);
    }

    /** The page asked for (page, per_page) of a list, with page.cur_page: the page asked for, or the last one past the end. */
    private static Map<String, Object> paged(List<?> all, Req req, String key) {
        int per = Math.max(1, req.intParam("per_page", 10));
        int page = Math.max(1, req.intParam("page", 1));
        int pages = Math.max(1, (all.size() + per - 1) / per);
        List<?> slice = page > pages ? Collections.emptyList()
                : new ArrayList<>(all.subList((page - 1) * per, Math.min(all.size(), page * per)));
        return map("code", "000", key, slice, "page", map("cur_page", Math.min(page, pages)));
    }

    private static Map<String, Object> comment(int id, String nick, String text, String created) {
        return map("id", id, "created", created, "nick", nick, "comment", text, "user_photo", IMG + "news/avatar.png");
    }

    /** A survey with its options' shares of the votes counted so far. */
    private static Map<String, Object> vote(JsonObject v, Map<String, Integer> counts, boolean listRow) {
        int total = 0;
        for (JsonElement o : v.getAsJsonArray("options")) {
            total += counts.get(o.getAsJsonObject().get("oid").getAsString());
        }
        List<Map<String, Object>> options = new ArrayList<>();
        for (JsonElement e : v.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            int n = counts.get(o.get("oid").getAsString());
            options.add(map("oid", o.get("oid").getAsString(), "oname", text(o, "oname"),
                    "PCT", (total == 0 ? 0 : Math.round(n * 100f / total)) + "%"));
        }
        Map<String, Object> out = map("type", v.get("type").getAsInt(), "total", total, "oplist", options);
        if (listRow) {
            out.put("title", text(v, "title"));
            out.put("over", v.get("over").getAsInt());
            out.put("voteid", v.get("voteid").getAsInt());
            out.put("content", text(v, "content"));
            out.put("question", text(v, "question"));
            out.put("imgurl", "");
        }
        return out;
    }
}
