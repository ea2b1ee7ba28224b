package com.torvevo.hebtv.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The home feed (homepage_recommend: sections and the recommended carousel), the paged "more" list of a
 * section (get_content_list) and the live channel pages of apps.broadcaster.example.
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StandInServer s) {
        JsonObject home = Seed.json("home.json").getAsJsonObject();
        JsonArray sections = home.getAsJsonArray("sections");

        s.action("homepage_recommend", req -> {
            JsonArray recommended = new JsonArray();
            int n = req.intParam("recommend_num", 5);
            for (JsonElement e : home.getAsJsonArray("recommend_lists")) {
                if (recommended.size() < n) {
                    recommended.add(e);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "000");
            reply.add("content_lists", sections);
            reply.add("recommend_lists", recommended);
            return Reply.json(reply);
        });

        // A section's list: its own items, then older ones of the same kind, more_count in all; pages of
        // per_page; a page past the end answers the page before it and no items.
        s.action("get_content_list", req -> {
            int page = Math.max(1, req.intParam("page", 1));
            int perPage = Math.max(1, req.intParam("per_page", 10));
            JsonArray items = new JsonArray();
            JsonObject section = find(sections, req.intParam("item_id", 0));
            int total = section == null ? 0 : home.get("more_count").getAsInt();
            int from = (page - 1) * perPage;
            for (int i = from; i < Math.min(total, from + perPage); i++) {
                items.add(item(section, i));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "000");
            JsonObject p = new JsonObject();
            p.addProperty("cur_page", items.size() == 0 ? page - 1 : page);
            reply.add("page", p);
            reply.add("content_lists", items);
            return Reply.json(reply);
        });

        s.path("/index.php", req -> {
            String name = home.getAsJsonObject("live_channels").has(req.param("channelId", ""))
                    ? home.getAsJsonObject("live_channels").get(req.param("channelId")).getAsString() : null;
            if (name == null) {
                return Reply.notFound();
            }
            return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title>"
                    + "<script>var playing = true; function vidplay() { playing = !playing;"
                    + " document.getElementById('state').innerText = playing ? '正在直播' : '已暂停'; }</script>"
                    + "</head><body><h1>" + name + " 直播</h1><p id=\"state\">正在直播</p>"
                    + "<p>频道 " + req.param("channelId") + " · " + req.param("option") + "</p></body></html>");
        });
    }

    private static JsonObject find(JsonArray sections, int id) {
        for (JsonElement e : sections) {
            if (e.getAsJsonObject().get("section_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Item i of a section's list: its own items first, then older items like its first one. */
    private static JsonObject item(JsonObject section, int i) {
        JsonArray own = section.getAsJsonArray("content_list");
        if (i < own.size()) {
            return own.get(i).getAsJsonObject();
        }
        JsonObject first = own.get(0).getAsJsonObject();
        int sectionId = section.get("section_id").getAsInt();
        JsonObject item = new JsonObject();
        item.addProperty("id", sectionId * 1000 + i);
        item.addProperty("title", section.get("section_title").getAsString() + " 往期 " + (i + 1));
        item.addProperty("sub_title", "");
        item.addProperty("introduce", section.get("section_title").getAsString() + "往期内容");
        item.addProperty("type", first.get("type").getAsInt());
        item.addProperty("img_url", "http://cms.tvstation.example/uploads/home/more-" + sectionId + "-" + i + ".png");
        return item;
    }
}
