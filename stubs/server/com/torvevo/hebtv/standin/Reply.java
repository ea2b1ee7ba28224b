package com.torvevo.hebtv.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** An answer of the stand-in server: status, content type and body. */
public class Reply {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public final int status;
    public final String type;
    public final byte[] body;

    public Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** The fields of a successful JSON answer, code "000" first; the route adds the rest. */
    public static Map<String, Object> okFields() {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", "000");
        return out;
    }

    /** A JSON body made from maps, lists, Gson trees or beans. */
    public static Reply json(Object value) {
        return text(200, GSON.toJson(value), "application/json; charset=utf-8");
    }

    public static Reply xml(String xml) {
        return text(200, xml, "text/xml; charset=utf-8");
    }

    public static Reply html(String html) {
        return text(200, html, "text/html; charset=utf-8");
    }

    public static Reply text(int status, String text) {
        return text(status, text, "text/plain; charset=utf-8");
    }

    public static Reply text(int status, String text, String type) {
        return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(byte[] body, String type) {
        return new Reply(200, type, body);
    }

    public static Reply notFound() {
        return text(404, "not found");
    }
}
