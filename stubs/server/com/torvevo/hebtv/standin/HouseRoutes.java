package com.torvevo.hebtv.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The house web service (utils.WebServiceUtils: the request XML POSTed to hd.housing.example/ws/&lt;method&gt;,
 * invokeVideoService to /ws2/&lt;method&gt;), the filter options file housesset.xml and the project videos' media (/house-media/, a
 * short WAV tone), answered from stubs/data/house.json
 * with the tags the app's SAX handlers read. Replies are compact XML: the handlers don't clear their text
 * buffer at a start tag, so whitespace between tags would end up in the fields.
 */
final class HouseRoutes {
    private HouseRoutes() {
    }

    static void register(StandInServer s) {
        JsonObject seed = Seed.json("house.json").getAsJsonObject();
        JsonArray houses = seed.getAsJsonArray("houses");
        s.path("/housesset.xml", req -> Reply.xml(housesSet(seed)));
        s.prefix("/ws/", req -> {
            String body = req.bodyText();
            switch (req.path.substring("/ws/".length())) {
                case "ZSLS_mobileADVList":
                    return Reply.xml(adverts(seed.getAsJsonArray("adverts"), intOf(body, "NUM", 0)));
                case "sectionList":
                    return Reply.xml(houseList(houses, body, false));
                case "likeList":
                    return Reply.xml(houseList(houses, body, true));
                case "housesContent":
                    return Reply.xml(info(house(houses, tag(body, "SID"))));
                case "ZSLS_imageList":
                    return Reply.xml(images(house(houses, tag(body, "SID")), tag(body, "TYPE")));
                case "dynamicList":
                    return Reply.xml(trends(house(houses, tag(body, "CATID")), body));
                case "dynamicContent":
                    return Reply.xml(trend(houses, tag(body, "CID")));
                default:
                    return Reply.notFound();
            }
        });
        s.prefix("/house-media/", req -> Reply.bytes(wav(req.path.hashCode()), "audio/wav"));
        s.prefix("/ws2/", req -> {
            String body = req.bodyText();
            switch (req.path.substring("/ws2/".length())) {
                case "ZSLS_iphoneList":
                    return Reply.xml(videoList(seed.getAsJsonArray("videos"), body));
                case "iphoneContent":
                    return Reply.xml(videoContent(seed.getAsJsonArray("videos"), tag(body, "CID")));
                default:
                    return Reply.notFound();
            }
        });
    }

    private static String housesSet(JsonObject seed) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><zjghouses><areas>");
        for (JsonElement a : seed.getAsJsonArray("areas")) {
            sb.append(el("name", a.getAsString()));
        }
        sb.append("</areas><pricerange>");
        for (JsonElement r : seed.getAsJsonArray("priceRanges")) {
            int end = r.getAsJsonArray().get(1).getAsInt();
            sb.append("<range>").append(el("start", r.getAsJsonArray().get(0).getAsString()))
                    .append(el("end", end == 0 ? "" : String.valueOf(end))).append("</range>");
        }
        return sb.append("</pricerange></zjghouses>").toString();
    }

    private static String adverts(JsonArray adverts, int num) {
        StringBuilder sb = doc();
        for (int i = 0; i < adverts.size() && (num <= 0 || i < num); i++) {
            JsonObject a = adverts.get(i).getAsJsonObject();
            sb.append("<ALBUM>").append(el("ALBUMID", str(a, "id"))).append(el("ALBUMNAME", str(a, "name")))
                    .append(el("IMAGE", str(a, "image"))).append(el("URL", str(a, "url"))).append("</ALBUM>");
        }
        return end(sb);
    }

    /** sectionList (AREA, PRICE_START, PRICE_END) or likeList (NAME); both Base64 text, paged by PAGE/PRE_PAGE. */
    private static String houseList(JsonArray houses, String body, boolean byName) {
        String name = byName ? base64(tag(body, "NAME")) : "";
        String area = byName ? "" : base64(tag(body, "AREA"));
        String start = tag(body, "PRICE_START");
        String endPrice = tag(body, "PRICE_END");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : houses) {
            JsonObject h = e.getAsJsonObject();
            if (byName && !str(h, "title").contains(name)) {
                continue;
            }
            if (!area.isEmpty() && !area.equals(str(h, "area"))) {
                continue;
            }
            if (!start.isEmpty() || !endPrice.isEmpty()) {
                if (str(h, "price").isEmpty()) {
                    continue;
                }
                int price = Integer.parseInt(str(h, "price"));
                if (!start.isEmpty() && price < Integer.parseInt(start)
                        || !endPrice.isEmpty() && price >= Integer.parseInt(endPrice)) {
                    continue;
                }
            }
            found.add(h);
        }
        StringBuilder sb = doc();
        for (JsonObject h : page(found, body)) {
            String id = str(h, "id");
            sb.append("<CATEGORIE>").append(el("CATID", id)).append(el("CAT_NAME", str(h, "title")))
                    .append(el("IMG", "http://cms.tvstation.example/uploads/house/" + id + "-s.png"))
                    .append(el("BIGIMG", "http://cms.tvstation.example/uploads/house/" + id + "-b.png"))
                    .append(el("JIANJIE", str(h, "intro"))).append(el("LONGITUDEL", str(h, "lng")))
                    .append(el("LATITUDE", str(h, "lat"))).append(el("PRICE", str(h, "price")))
                    .append(el("TELEPHONE", str(h, "tel"))).append(el("STATE", str(h, "state")))
                    .append(el("ADDRESS", str(h, "address"))).append("</CATEGORIE>");
        }
        return end(sb);
    }

    private static String info(JsonObject h) {
        StringBuilder sb = doc();
        if (h == null) {
            return end(sb);
        }
        sb.append("<INFO>").append(el("CAT_NAME", str(h, "title"))).append(el("PRICE", str(h, "price")))
                .append(el("TYPE", str(h, "state"))).append(el("TELEPHONE", str(h, "tel")))
                .append(el("ADDRESS", str(h, "address")));
        // A project whose details are not yet published has no detail tags at all.
        if (h.has("info")) {
            JsonObject i = h.getAsJsonObject("info");
            sb.append(el("OPENING", str(i, "opening")))
                    .append(el("PAYROOM", str(i, "payroom"))).append(el("DEVELOPERS", str(i, "developers")))
                    .append(el("INVESTOR", str(i, "investor"))).append(el("PROPERTY", str(i, "property")))
                    .append(el("PROPERTY_TYPE", str(i, "propertyType"))).append(el("BUILDING_TYPE", str(i, "buildingType")))
                    .append(el("DECORATE_TYPE", str(i, "decorateType"))).append(el("COVER", str(i, "cover")))
                    .append(el("BUILDING", str(i, "building"))).append(el("FAMILYS", str(i, "familys")))
                    .append(el("STALL", str(i, "stall"))).append(el("VOLUME", str(i, "volume")))
                    .append(el("VII", str(i, "vii"))).append(el("TRAFFIC", str(i, "traffic")));
        }
        return end(sb.append("</INFO>"));
    }

    /** TYPE 1: the project's pictures, 2: its sample rooms (an IMAGE with URL and INTRO each). */
    private static String images(JsonObject h, String type) {
        StringBuilder sb = doc();
        String key = "2".equals(type) ? "rooms" : "images";
        if (h != null && h.has(key)) {
            for (JsonElement e : h.getAsJsonArray(key)) {
                JsonObject img = e.getAsJsonObject();
                sb.append("<IMAGE>").append(el("URL", str(img, "url"))).append(el("INTRO", str(img, "intro"))).append("</IMAGE>");
            }
        }
        return end(sb);
    }

    private static String trends(JsonObject h, String body) {
        List<JsonObject> all = new ArrayList<>();
        if (h != null && h.has("trends")) {
            for (JsonElement e : h.getAsJsonArray("trends")) {
                all.add(e.getAsJsonObject());
            }
        }
        StringBuilder sb = doc();
        for (JsonObject t : page(all, body)) {
            sb.append("<CATEGORIE>").append(el("CATID", str(t, "id"))).append(el("CAT_NAME", str(t, "title")))
                    .append(el("IMG", str(t, "img"))).append("</CATEGORIE>");
        }
        return end(sb);
    }

    /** One trend (TrendsInfoAty) as a CONTENT_INFO with its title, time and text. */
    private static String trend(JsonArray houses, String id) {
        StringBuilder sb = doc();
        for (JsonElement h : houses) {
            JsonObject o = h.getAsJsonObject();
            for (JsonElement e : o.has("trends") ? o.getAsJsonArray("trends") : new JsonArray()) {
                JsonObject t = e.getAsJsonObject();
                if (id.equals(str(t, "id"))) {
                    sb.append("<CONTENT_INFO>").append(el("CID", id)).append(el("TITLE", str(t, "title")))
                            .append(el("IMG", str(t, "img"))).append(el("CREATE_TIME", str(t, "time")))
                            .append(el("CAT_NAME", str(o, "title"))).append(el("FULLTEXT", str(t, "text")))
                            .append("</CONTENT_INFO>");
                }
            }
        }
        return end(sb);
    }

    private static String videoList(JsonArray videos, String body) {
        String house = tag(body, "CATETYPEID");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : videos) {
            if (house.equals(str(e.getAsJsonObject(), "house"))) {
                all.add(e.getAsJsonObject());
            }
        }
        StringBuilder sb = doc();
        for (JsonObject v : page(all, body)) {
            sb.append("<CONTENT>").append(el("CID", str(v, "cid"))).append(el("TITLE", str(v, "title")))
                    .append(el("IMG", str(v, "img"))).append(el("PRIIMG", str(v, "img")))
                    .append(el("CREATE_TIME", str(v, "time"))).append(el("INTRO", str(v, "intro")))
                    .append(el("PLAY_URL", str(v, "playUrl"))).append("</CONTENT>");
        }
        return end(sb);
    }

    private static String videoContent(JsonArray videos, String cid) {
        StringBuilder sb = doc();
        for (JsonElement e : videos) {
            JsonObject v = e.getAsJsonObject();
            if (cid.equals(str(v, "cid"))) {
                sb.append("<CONTENT_INFO>").append(el("CID", cid)).append(el("TITLE", str(v, "title")))
                        .append(el("IMG", str(v, "img"))).append(el("CREATE_TIME", str(v, "time")))
                        .append(el("HITS", str(v, "hits"))).append(el("CAT_NAME", str(v, "catName")))
                        .append(el("FULLTEXT", str(v, "text"))).append(el("PLAY_URL", str(v, "playUrl")))
                        .append("</CONTENT_INFO>");
            }
        }
        return end(sb);
    }

    /** One second of a mono 8 kHz 8-bit sine tone as a WAV file; the pitch follows from seed. */
    static byte[] wav(int seed) {
        int n = 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        double hz = 300 + Math.floorMod(seed, 500);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000)));
        }
        return b.array();
    }

    /** The PAGE-th slice of PRE_PAGE items (page 1 when absent). */
    private static <T> List<T> page(List<T> all, String body) {
        int page = Math.max(1, intOf(body, "PAGE", 1));
        int per = Math.max(1, intOf(body, "PRE_PAGE", 10));
        int from = Math.min(all.size(), (page - 1) * per);
        return all.subList(from, Math.min(all.size(), from + per));
    }

    private static JsonObject house(JsonArray houses, String id) {
        for (JsonElement e : houses) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static StringBuilder doc() {
        return new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><TORVEVO>");
    }

    private static String end(StringBuilder sb) {
        return sb.append("</TORVEVO>").toString();
    }

    private static String el(String tag, String text) {
        return "<" + tag + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + tag + ">";
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Text of the first &lt;tag&gt; in the request, "" when absent. */
    private static String tag(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    private static int intOf(String xml, String tag, int def) {
        try {
            return Integer.parseInt(tag(xml, tag));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String base64(String s) {
        return s.isEmpty() ? "" : new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }
}
