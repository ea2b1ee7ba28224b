package com.torvevo.hebtv.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Routes of the city services: the car-fans portal (SelectAutoNew gives its address, the page lists the seed's car models). */
final class CityRoutes {
    private CityRoutes() {
    }

    static void register(StandInServer s) {
        JsonObject carfans = Seed.json("stubs.json").getAsJsonObject().getAsJsonObject("carfans");
        String path = carfans.get("path").getAsString();
        s.action("SelectAutoNew", req -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", "000");
            answer.put("url", "http://" + (req.host.isEmpty() ? "cms.tvstation.example" : req.host) + path);
            return Reply.json(answer);
        });
        s.path(path, req -> {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(carfans.get("title").getAsString()).append("</title></head><body><h1>")
                    .append(carfans.get("title").getAsString()).append("</h1><ul>");
            for (JsonElement e : carfans.getAsJsonArray("models")) {
                JsonObject m = e.getAsJsonObject();
                html.append("<li><img src=\"").append(m.get("image").getAsString()).append("\" width=\"160\"><p>")
                        .append(m.get("name").getAsString()).append(" ").append(m.get("price").getAsString())
                        .append("</p></li>");
            }
            return Reply.html(html.append("</ul></body></html>").toString());
        });
    }
}
