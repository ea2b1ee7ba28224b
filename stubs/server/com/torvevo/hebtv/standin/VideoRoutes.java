package com.torvevo.hebtv.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Video and live TV (seed stubs/data/homevideo.json): the programmes' video lists, video details with their
 * streams, VOD sub-categories, comments on videos, the ad strategies and their view/hit reports, the live
 * channels with a programme guide around the current time, and the media bytes of every play, ad and download
 * URL (a short WAV tone made here).
 */
final class VideoRoutes {
    static final String MEDIA = "http://media.tvstation.example/hv-media/";
    private static final String IMG = "http://cms.tvstation.example/uploads/homevideo/";

    private VideoRoutes() {
    }

    static void register(StandInServer s) {
        JsonObject seed = Seed.json("homevideo.json").getAsJsonObject();
        JsonObject programs = seed.getAsJsonObject("programs");
        Map<Integer, JsonObject> videos = new LinkedHashMap<>();
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            videos.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        Map<Integer, JsonArray> comments = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("comments").entrySet()) {
            comments.put(Integer.valueOf(e.getKey()), e.getValue().getAsJsonArray().deepCopy());
        }

        // type 1 河北新闻, 2 联播新闻, 0 a VOD programme given by item_id.
        s.action("get_video_list", req -> {
            int type = req.intParam("type", 0);
            String program = type == 0 ? req.param("item_id", "") : String.valueOf(type);
            JsonObject detail = programs.getAsJsonObject(program);
            if (detail == null) {
                return Reply.json(Map.of("code", "000", "video_detail", Map.of(), "video_lists", List.of()));
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject v : videos.values()) {
                if (program.equals(v.get("program").getAsString())) {
                    all.add(v);
                }
            }
            int page = Math.max(1, req.intParam("page", 1));
            int per = Math.max(1, req.intParam("per_page", 10));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * per; i < Math.min(all.size(), page * per); i++) {
                JsonObject v = all.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("id", v.get("id").getAsString());
                o.addProperty("title", v.get("title").getAsString());
                o.addProperty("img_url", IMG + "video_" + v.get("id").getAsInt() + ".png");
                o.addProperty("created", v.get("created").getAsString());
                list.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "000");
            reply.add("page", page(page));
            reply.add("video_detail", detail);
            reply.add("video_lists", list);
            return Reply.json(reply);
        });

        // Only this area's video ids; any other id is left to the next route of the action (news contents).
        s.action("get_content_detail", req -> {
            JsonObject v = videos.get(req.intParam("id", 0));
            return v == null ? Reply.notFound() : Reply.json(Map.of("code", "000", "content_detail", detail(v)));
        });

        s.action("get_section_list", req -> {
            JsonArray list = seed.getAsJsonObject("sections").getAsJsonArray(req.param("item_id", ""));
            return Reply.json(Map.of("code", "000", "section_lists", list == null ? new JsonArray() : list));
        });

        s.action("get_comment_list", req -> {
            int id = req.intParam("id", 0);
            if (!videos.containsKey(id)) {
                return Reply.notFound();
            }
            JsonArray all = comments.getOrDefault(id, new JsonArray());
            int page = Math.max(1, req.intParam("page", 1));
            int per = Math.max(1, req.intParam("per_page", 10));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * per; i < Math.min(all.size(), page * per); i++) {
                list.add(all.get(i));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "000");
            reply.add("page", page(page));
            reply.add("comment_list", list);
            return Reply.json(reply);
        });

        s.action("add_comment", req -> {
            int id = req.intParam("id", 0);
            if (!videos.containsKey(id)) {
                return Reply.notFound();
            }
            JsonArray list = comments.computeIfAbsent(id, k -> new JsonArray());
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(list.size() + 1));
            // The nick and photo URL are built from the uid parameter alone. No user record is
            // looked up, so any uid is accepted and two comments with the same uid share one name.
            c.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            c.addProperty("nick", "用户" + req.param("uid", "0"));
            c.addProperty("comment", req.param("comment", ""));
            c.addProperty("user_photo", IMG + "user_" + req.param("uid", "0") + ".png");
            // Newest first, as the list shows them.
            JsonArray updated = new JsonArray();
            updated.add(c);
            updated.addAll(list);
            comments.put(id, updated);
            return Reply.json(Map.of("code", "000"));
        });

        s.action("get_live_channels", req -> Reply.json(Map.of("code", "000",
                "channel_lists", liveChannels(seed, System.currentTimeMillis()))));

        // An unknown strategy has no ads: four empty lists, and the video plays at once.
        s.path("/mms4.4.2/adStrategyMgr/mobileGetAdvertisement.jspa", req -> {
            JsonObject ads = seed.getAsJsonObject("ads").getAsJsonObject(req.param("adStrategyId", ""));
            if (ads == null) {
                return Reply.json(Map.of("code", "000", "adsBFQ", List.of(), "adsZT", List.of(),
                        "adsBFH", List.of(), "adsBFZ", List.of()));
            }
            JsonObject reply = ads.deepCopy();
            reply.addProperty("code", "000");
            return Reply.json(reply);
        });
        // Ad views and hits are counted in memory, keyed by the whole adIds string as sent. They
        // reset to nothing on restart, unlike a reporting service that stores its data.
        Map<String, Integer> views = new LinkedHashMap<>();
        Map<String, Integer> hits = new LinkedHashMap<>();
        s.path("/mms4.4.2/reportDataCollectMgr/sendAdViewData.jspa", req -> {
            views.merge(req.param("adIds", ""), 1, Integer::sum);
            return Reply.json(Map.of("code", "000", "count", views.get(req.param("adIds", ""))));
        });
        s.path("/mms4.4.2/reportDataCollectMgr/sendAdHitData.jspa", req -> {
            hits.merge(req.param("adIds", ""), 1, Integer::sum);
            return Reply.json(Map.of("code", "000", "count", hits.get(req.param("adIds", ""))));
        });

        // Every play, ad and download URL: a three-second WAV tone whose pitch follows from the name.
        s.prefix("/hv-media/", req -> Reply.bytes(wav(req.path.hashCode(), 3), "audio/wav"));
    }

    private static JsonObject page(int cur) {
        JsonObject p = new JsonObject();
        p.addProperty("cur_page", cur);
        return p;
    }

    /** A video's content_detail: content_isnew 1 gives SD and HD streams, 0 a play_url and download_url. */
    static JsonObject detail(JsonObject v) {
        int id = v.get("id").getAsInt();
        JsonObject d = new JsonObject();
        d.addProperty("id", String.valueOf(id));
        d.addProperty("title", v.get("title").getAsString());
        d.addProperty("sub_title", "");
        d.addProperty("source", "河北电视台");
        d.addProperty("type", "2");
        boolean streams = v.get("streams").getAsBoolean();
        d.addProperty("content_isnew", streams ? 1 : 0);
        d.addProperty("advertiseId", v.get("advertiseId").getAsInt());
        if (streams) {
            JsonArray list = new JsonArray();
            list.add(stream("标清", MEDIA + id + "_sd.wav", "1"));
            list.add(stream("高清", MEDIA + id + "_hd.wav", "0"));
            JsonObject playUrl = new JsonObject();
            playUrl.add("stream", list);
            d.add("play_url", playUrl);
        } else {
            d.addProperty("play_url", MEDIA + id + ".wav");
        }
        d.addProperty("img_url", IMG + "video_" + id + ".png");
        d.addProperty("ref_url", "");
        d.addProperty("full_text", "");
        d.addProperty("introduce", v.get("introduce").getAsString());
        d.addProperty("comment_num", "0");
        d.addProperty("download_url", streams ? "" : MEDIA + id + ".wav");
        d.addProperty("created", v.get("created").getAsString());
        return d;
    }

    private static JsonObject stream(String name, String url, String isdefault) {
        JsonObject o = new JsonObject();
        o.addProperty("displayName", name);
        o.addProperty("streamURL", url);
        o.addProperty("downLoadUrl", url);
        o.addProperty("isdefault", isdefault);
        return o;
    }

    /**
     * Each channel with its streams and the programmes (the seed's daily guide) that end after two hours ago and
     * start before eight hours ahead of now.
     */
    static JsonArray liveChannels(JsonObject seed, long now) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        JsonArray guide = seed.getAsJsonArray("guide");
        List<long[]> slots = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -1);
        // The seed's single daily guide is repeated unchanged for yesterday, today and tomorrow,
        // so every day of this guide has the same programmes at the same times.
        for (int d = 0; d < 3; d++) {
            for (int i = 0; i < guide.size(); i++) {
                slots.add(new long[] {at(day, guide.get(i).getAsJsonArray().get(0).getAsString()),
                        i + 1 < guide.size() ? at(day, guide.get(i + 1).getAsJsonArray().get(0).getAsString())
                                : day.getTimeInMillis() + 24 * 3600_000L});
                titles.add(guide.get(i).getAsJsonArray().get(1).getAsString());
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        JsonArray channels = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("live")) {
            JsonObject c = e.getAsJsonObject();
            int id = c.get("channel_id").getAsInt();
            JsonObject ch = new JsonObject();
            ch.addProperty("channel_id", id);
            ch.addProperty("channel_name", c.get("channel_name").getAsString());
            ch.addProperty("img_url", IMG + "live_" + id + ".png");
            ch.addProperty("advertiseId", c.get("advertiseId").getAsInt());
            JsonArray streams = new JsonArray();
            streams.add(stream("标清", MEDIA + "live_" + id + "_sd.wav", "1"));
            streams.add(stream("高清", MEDIA + "live_" + id + "_hd.wav", "0"));
            ch.add("stream", streams);
            JsonArray programs = new JsonArray();
            // Every channel gets the same programme list built from the shared slots, whereas real
            // channels each carry their own schedule.
            for (int i = 0; i < slots.size(); i++) {
                long[] slot = slots.get(i);
                if (slot[1] > now - 2 * 3600_000L && slot[0] < now + 8 * 3600_000L) {
                    JsonObject p = new JsonObject();
                    p.addProperty("title", titles.get(i));
                    p.addProperty("start_time", format.format(new Date(slot[0])));
                    p.addProperty("end_time", format.format(new Date(slot[1])));
                    programs.add(p);
                }
            }
            ch.add("program_lists", programs);
            channels.add(ch);
        }
        return channels;
    }

    private static long at(Calendar day, String hhmm) {
        String[] p = hhmm.split(":");
        return day.getTimeInMillis() + (Integer.parseInt(p[0]) * 60L + Integer.parseInt(p[1])) * 60_000L;
    }

    /** seconds of a mono 8 kHz 8-bit sine tone, as a WAV file. */
    static byte[] wav(int seed, int seconds) {
        int rate = 8000;
        int n = rate * seconds;
        double freq = 300 + Math.floorMod(seed, 600);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n);
        out.writeBytes("RIFF".getBytes());
        le(out, 36 + n, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes());
        le(out, n, 4);
        for (int i = 0; i < n; i++) {
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * freq * i / rate)));
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }
}
