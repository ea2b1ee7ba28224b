package com.torvevo.hebtv.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * The disclose (news tip) service under /mms4.4.2/disclose/ on every host the app names for it (api.example,
 * media.example, mm.tvstation.example, media.tvstation.example): categories, keywords, tips per category, recommended
 * tips, a user's tips, one tip, submitting a tip, and its two upload servers (raw TCP: pictures on
 * {@link #PICTURE_PORT}, video and voice on {@link #VIDEO_PORT}) with the protocol of the app's UploadFile:
 * header line {"type","fileName","fileSize"}, reply {"result":0,"received":n} (bytes already held for that name and
 * size), then the rest of the bytes, reply {"result":0,"fileId":"id","received":size}. Uploads are served back under
 * /mms4.4.2/disclose/file/. Seed: stubs/data/baoliao.json.
 */
final class BaoliaoRoutes {
    static final int VIDEO_PORT = 9101;
    static final int PICTURE_PORT = 9102;
    private static final String BASE = "/mms4.4.2/disclose/";
    /** The short video that the seed's playable tip videos name. */
    private static final String SEED_VIDEO = "http://mm.tvstation.example:8080" + BASE + "file/video.mp4";

    private final JsonObject seed = Seed.json("baoliao.json").getAsJsonObject();
    private final List<JsonObject> programs = new CopyOnWriteArrayList<>();
    private final Map<String, ByteArrayOutputStream> partials = new ConcurrentHashMap<>();
    private final Map<Integer, Upload> files = new ConcurrentHashMap<>();
    private final AtomicInteger nextFileId = new AtomicInteger(1);
    private final AtomicInteger nextProgramId = new AtomicInteger(1000);

    private BaoliaoRoutes() {
        for (JsonElement e : seed.getAsJsonArray("programs")) {
            programs.add(fromSeed(e.getAsJsonObject().deepCopy()));
        }
    }

    /**
     * A seed tip as the service holds it: "pics" (names) become picUrlList, "video"/"audio" (0 none, 1 playable,
     * 2 still transcoding) become videos/audios, stream and file ids follow from the tip id; absent texts are "".
     */
    private static JsonObject fromSeed(JsonObject p) {
        int id = p.get("id").getAsInt();
        JsonArray pics = new JsonArray();
        if (p.has("pics")) {
            for (JsonElement n : p.remove("pics").getAsJsonArray()) {
                pics.add(obj("picUrl", "http://cms.tvstation.example/uploads/baoliao/" + n.getAsString() + ".png"));
            }
        }
        p.add("picUrlList", pics);
        p.add("videos", seedMedia(p.remove("video"), "videoUrl", SEED_VIDEO));
        p.add("audios", seedMedia(p.remove("audio"), "audioUrl", "http://mm.tvstation.example:8080" + BASE + "file/voice-" + id + ".wav"));
        p.addProperty("picFileId", pics.size() > 0 ? String.valueOf(id * 10 + 1) : "0");
        p.addProperty("videoStreamId", p.getAsJsonArray("videos").size() > 0 ? String.valueOf(id * 10 + 3) : "0");
        p.addProperty("audioStreamId", p.getAsJsonArray("audios").size() > 0 ? String.valueOf(id * 10 + 2) : "0");
        if (!p.has("status")) {
            p.addProperty("status", 1);
        }
        for (String k : new String[] {"keyWord", "site", "identity", "longitude", "latitude", "replyContent", "videoScreenshot"}) {
            if (!p.has(k)) {
                p.addProperty(k, "");
            }
        }
        return p;
    }

    private static JsonArray seedMedia(JsonElement state, String key, String url) {
        JsonArray list = new JsonArray();
        if (state != null && state.getAsInt() > 0) {
            JsonObject m = obj(key, url);
            m.addProperty("isTranscoding", state.getAsInt() == 1 ? 1 : 0);
            list.add(m);
        }
        return list;
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /** One received file: name, bytes and kind (1 picture, 2 voice, 3 video). */
    private static final class Upload {
        final String name;
        final byte[] bytes;
        final int kind;

        Upload(String name, byte[] bytes, int kind) {
            this.name = name;
            this.bytes = bytes;
            this.kind = kind;
        }
    }

    static void register(StandInServer s) {
        BaoliaoRoutes r = new BaoliaoRoutes();
        s.path(BASE + "listCategoryByParentId.jspa", req -> Reply.json(r.seed.get("categories")));
        s.path(BASE + "listKeyword.jspa", req -> Reply.json(r.seed.get("keywords")));
        s.path(BASE + "listRecommendProgramByCategoryId.jspa", r::recommended);
        s.path(BASE + "listApprovedProgramByCategoryId.jspa", req -> r.page(req, r.select(req.param("categoryId", "0"), null)));
        s.path(BASE + "listProgramByUser.jspa", req -> r.page(req, r.select("0", req.param("userName", ""))));
        s.path(BASE + "getProgram.jspa", r::detail);
        s.path(BASE + "getFileUploadInfo.jspa", req -> Reply.json(r.uploadInfo()));
        s.path(BASE + "addProgram.jspa", r::add);
        s.prefix(BASE + "file/", r::file);
        listen(VIDEO_PORT, socket -> r.receive(socket, 2));
        listen(PICTURE_PORT, socket -> r.receive(socket, 1));
    }

    /** Approved tips of a category ("0": all), or every tip of one user (any status), newest first. */
    private List<JsonObject> select(String categoryId, String userName) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : programs) {
            boolean match = userName != null ? userName.equals(str(p, "discloseMember"))
                    : p.get("status").getAsInt() == 1 && ("0".equals(categoryId) || categoryId.equals(str(p, "categoryId")));
            if (match) {
                list.add(p);
            }
        }
        list.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return list;
    }

    /** Home block: the first contentCount recommended tips; with page/perPage (the "more" list) paged. */
    private Reply recommended(Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : select(req.param("categoryId", "0"), null)) {
            if (p.has("recommend") && p.get("recommend").getAsBoolean()) {
                list.add(p);
            }
        }
        if (req.param("page") != null) {
            return page(req, list);
        }
        return page(1, req.intParam("contentCount", 4), list);
    }

    private Reply page(Req req, List<JsonObject> list) {
        return page(Math.max(1, req.intParam("page", 1)), Math.max(1, req.intParam("perPage", 10)), list);
    }

    /** Echoes the page asked for; past the end it answers the last page number with an empty list. */
    private Reply page(int page, int perPage, List<JsonObject> list) {
        int pages = Math.max(1, (list.size() + perPage - 1) / perPage);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) {
            items.add(item(list.get(i)));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("page", Math.min(page, pages));
        pageInfo.addProperty("perPage", perPage);
        pageInfo.addProperty("total", list.size());
        JsonObject reply = ok();
        reply.add("pageInfo", pageInfo);
        reply.add("programList", items);
        return Reply.json(reply);
    }

    private static JsonObject item(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "title", "description", "keyWord", "site", "discloseMember", "identity",
                "createTime", "status", "videoStreamId", "audioStreamId", "picFileId"}) {
            o.add(k, p.get(k));
        }
        JsonArray pics = p.getAsJsonArray("picUrlList");
        o.addProperty("picUrl", pics.size() > 0 ? str(pics.get(0).getAsJsonObject(), "picUrl") : "");
        o.addProperty("videoPicUrl", str(p, "videoScreenshot"));
        o.add("picUrlList", pics);
        return o;
    }

    private Reply detail(Req req) {
        for (JsonObject p : programs) {
            if (String.valueOf(p.get("id").getAsInt()).equals(req.param("programId"))) {
                JsonObject o = ok();
                for (String k : new String[] {"id", "title", "description", "keyWord", "site", "discloseMember",
                        "createTime", "longitude", "latitude", "replyContent", "videoScreenshot", "videos", "audios",
                        "picUrlList"}) {
                    o.add(k, p.get(k));
                }
                o.addProperty("shareUrl", "http://mm.tvstation.example:8080" + BASE + "file/share-" + p.get("id") + ".html");
                return Reply.json(o);
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("code", "404");
        return Reply.json(none);
    }

    private JsonObject uploadInfo() {
        JsonObject reply = ok();
        reply.add("videoFileUploadInfo", server(VIDEO_PORT));
        reply.add("picFileUploadInfo", server(PICTURE_PORT));
        return reply;
    }

    private static JsonObject server(int port) {
        JsonObject o = new JsonObject();
        o.addProperty("serverIp", StandInServer.IP);
        o.addProperty("port", port);
        return o;
    }

    /** Stores a submitted tip (status 0, awaiting review) with the uploaded files its ids name. */
    private Reply add(Req req) {
        JsonObject reply = new JsonObject();
        String title = req.param("title", "");
        String userName = req.param("userName", "");
        if (title.isEmpty() || userName.isEmpty() || req.param("categoryId", "").isEmpty()) {
            reply.addProperty("code", "001");
            reply.addProperty("message", "title, userName and categoryId are required");
            return Reply.json(reply);
        }
        String base = "http://" + req.host + ":" + req.port + BASE + "file/";
        JsonObject p = new JsonObject();
        p.addProperty("id", nextProgramId.getAndIncrement());
        p.addProperty("categoryId", req.param("categoryId"));
        p.addProperty("status", 0);
        p.addProperty("title", title);
        p.addProperty("description", req.param("description", ""));
        p.addProperty("keyWord", req.param("keyWord", ""));
        p.addProperty("site", req.param("site", ""));
        p.addProperty("discloseMember", userName);
        p.addProperty("identity", "网友");
        p.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        p.addProperty("longitude", req.param("longitude", ""));
        p.addProperty("latitude", req.param("latitude", ""));
        p.addProperty("replyContent", "");
        p.addProperty("videoScreenshot", "");
        JsonArray pics = new JsonArray();
        JsonArray videos = new JsonArray();
        JsonArray audios = new JsonArray();
        p.addProperty("picFileId", attach(req.param("picFileId", ""), 1, base, pics, "picUrl"));
        p.addProperty("videoStreamId", attach(req.param("videoStreamId", ""), 3, base, videos, "videoUrl"));
        p.addProperty("audioStreamId", attach(req.param("audioStreamId", ""), 2, base, audios, "audioUrl"));
        p.add("picUrlList", pics);
        p.add("videos", videos);
        p.add("audios", audios);
        programs.add(p);
        reply = ok();
        reply.addProperty("programId", p.get("id").getAsInt());
        return Reply.json(reply);
    }

    /** Adds {key: url} for each uploaded file of this kind named in ids; answers the first id, or "0". */
    private String attach(String ids, int kind, String base, JsonArray into, String key) {
        String first = "0";
        for (String id : ids.split(",")) {
            Upload u = id.trim().matches("\\d+") ? files.get(Integer.parseInt(id.trim())) : null;
            if (u != null && u.kind == kind) {
                JsonObject o = new JsonObject();
                o.addProperty(key, base + id.trim() + "/" + u.name);
                if (kind != 1) {
                    o.addProperty("isTranscoding", 1);
                }
                into.add(o);
                first = "0".equals(first) ? id.trim() : first;
            }
        }
        return first;
    }

    /**
     * file/<id>/<name>: an upload; file/share-<id>.html: the tip's share page; file/<name>.wav: a short voice note;
     * file/video.mp4: the seed's short video (stubs/data/baoliao-video.mp4: 1 s, 64x36 H.264, made with ffmpeg's
     * colour source).
     */
    private Reply file(Req req) throws IOException {
        String rest = req.path.substring((BASE + "file/").length());
        if (rest.startsWith("share-")) {
            String id = rest.replaceAll("\\D", "");
            for (JsonObject p : programs) {
                if (String.valueOf(p.get("id").getAsInt()).equals(id)) {
                    return Reply.html("<html><head><title>" + str(p, "title") + "</title></head><body><h1>"
                            + str(p, "title") + "</h1><p>" + str(p, "description") + "</p></body></html>");
                }
            }
            return Reply.notFound();
        }
        if (rest.endsWith(".wav")) {
            return Reply.bytes(wav(), "audio/wav");
        }
        if (rest.equals("video.mp4")) {
            return Reply.bytes(java.nio.file.Files.readAllBytes(Seed.dir().resolve("baoliao-video.mp4")), "video/mp4");
        }
        String id = rest.replaceAll("/.*", "");
        Upload u = id.matches("\\d+") ? files.get(Integer.parseInt(id)) : null;
        if (u == null) {
            return Reply.notFound();
        }
        String type = u.kind == 1 ? "image/jpeg" : u.name.endsWith(".amr") ? "audio/amr" : u.kind == 2 ? "audio/wav" : "video/mp4";
        return Reply.bytes(u.bytes, type);
    }

    /** Half a second of silence, 8 kHz mono 16-bit PCM. */
    private static byte[] wav() {
        int data = 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return b.array();
    }

    /** One upload connection (see the class comment); a connection broken off keeps its bytes for the next try. */
    private void receive(Socket socket, int serverType) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            JsonObject head = JsonParser.parseString(readLine(in)).getAsJsonObject();
            if (!head.has("type") || head.get("type").getAsInt() != serverType) {
                send(out, "{\"result\":1,\"message\":\"this server takes type " + serverType + "\"}");
                return;
            }
            String name = head.get("fileName").getAsString();
            long size = head.get("fileSize").getAsLong();
            String key = name + ":" + size;
            ByteArrayOutputStream part = partials.computeIfAbsent(key, k -> new ByteArrayOutputStream());
            synchronized (part) {
                send(out, "{\"result\":0,\"received\":" + part.size() + "}");
                byte[] buf = new byte[8192];
                int n;
                while (part.size() < size && (n = in.read(buf, 0, (int) Math.min(buf.length, size - part.size()))) > 0) {
                    part.write(buf, 0, n);
                }
                if (part.size() < size) {
                    return;
                }
                partials.remove(key);
                int id = nextFileId.getAndIncrement();
                int kind = serverType == 1 ? 1 : name.matches("(?i).*\\.(amr|wav|mp3|aac)$") ? 2 : 3;
                files.put(id, new Upload(name, part.toByteArray(), kind));
                send(out, "{\"result\":0,\"fileId\":\"" + id + "\",\"received\":" + size + "}");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            line.write(b);
        }
        return line.toString("UTF-8");
    }

    private static void send(OutputStream out, String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /**
     * Opens a TCP upload port once per JVM (kept in the system properties, like the HTTP ports) and hands each
     * connection to the handler of the latest start(), so every start begins with fresh upload state.
     */
    @SuppressWarnings("unchecked")
    private static synchronized void listen(int port, Consumer<Socket> handler) {
        String key = "standin.baoliao.upload." + port;
        System.getProperties().put(key + ".handler", handler);
        if (System.getProperties().get(key) != null) {
            return;
        }
        ServerSocket server;
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(StandInServer.IP, port));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in upload server cannot listen on " + StandInServer.IP + ":" + port, e);
        }
        System.getProperties().put(key, server);
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Consumer<Socket> h = (Consumer<Socket>) System.getProperties().get(key + ".handler");
                    Thread t = new Thread(() -> h.accept(socket), "stand-in upload");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in upload " + port);
        accept.setDaemon(true);
        accept.start();
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", "000");
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
