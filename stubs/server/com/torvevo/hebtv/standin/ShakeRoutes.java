package com.torvevo.hebtv.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shake and ticket server (yaoyaole, port 9080) and the CIS action selGrabTicketLists. Seed:
 * stubs/data/shake.json. A channel's "plan" gives the outcome of a member's 1st, 2nd, ... draw on it ("none",
 * "coins:N", "prize:name"); its length is the member's number of draws. A prize ends the member's draws on that
 * channel; a user the user routes do not hold has no draws. Coins and prizes won are added to the member the user routes keep ({@link UserRoutes#addCoins},
 * {@link UserRoutes#addPrize}); this server remembers only which channel each prize came from. Ticket activities are not started, running or ended by
 * their times against the clock; grabs take tickets from the stock and are listed back in "my tickets".
 */
final class ShakeRoutes {
    private static final int PER_PERSON = 2;

    private final Map<Integer, JsonObject> channels = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> tickets = new LinkedHashMap<>();
    private final List<JsonObject> grabbed = new ArrayList<>();
    /** Draws made, by "userId:channelId". */
    private final Map<String, Integer> draws = new HashMap<>();
    /** Prizes won, by user id, as "channelName:prize". */
    private final Map<Integer, List<String>> prizes = new HashMap<>();
    private final UserRoutes users;

    private ShakeRoutes(UserRoutes users) {
        this.users = users;
        JsonObject seed = Seed.json("shake.json").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            channels.put(e.getAsJsonObject().get("channelId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("robTickets")) {
            tickets.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("grabbed")) {
            grabbed.add(e.getAsJsonObject());
        }
    }

    static void register(StandInServer s) {
        ShakeRoutes r = new ShakeRoutes(s.users);
        s.path("/yaoyaole/protal/getChannels", r::channels);
        s.path("/yaoyaole/protal/getDrawingNumber", r::drawingNumber);
        s.path("/yaoyaole/protal/getTVLotteryResults", r::lottery);
        s.path("/yaoyaole/robTicket/getRobTicketActivitiesList", r::ticketList);
        s.path("/yaoyaole/robTicket/getOneRobTicketActivity", r::ticket);
        s.path("/yaoyaole/robTicket/getRobTicketResult", r::grab);
        s.action("selGrabTicketLists", r::myTickets);
    }

    // ---------- shake ----------

    private synchronized Reply channels(Req req) {
        List<Object> list = new ArrayList<>();
        for (JsonObject c : channels.values()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("channelId", c.get("channelId"));
            item.put("channelName", c.get("channelName"));
            item.put("imgUrl", "http://cms.tvstation.example/uploads/shake/c" + c.get("channelId") + ".png");
            list.add(item);
        }
        Map<String, Object> out = Reply.okFields();
        out.put("channels", list);
        return Reply.json(out);
    }

    /** drwingNumber: draws left; remainTimes: 1 while the member has not won a prize on the channel, else 0. */
    private synchronized Reply drawingNumber(Req req) {
        JsonObject c = channels.get(req.intParam("channelId", 0));
        int user = req.intParam("userId", 0);
        Map<String, Object> out = Reply.okFields();
        out.put("drwingNumber", c == null ? 0 : left(c, user));
        out.put("remainTimes", c == null || wonPrize(c, user) ? 0 : 1);
        return Reply.json(out);
    }

    /** result: 0 nothing, 1 coins (award = amount), 2 prize (award = name), 3 not draw time, 4 no draws left, 5 won. */
    private synchronized Reply lottery(Req req) {
        JsonObject c = channels.get(req.intParam("channelId", 0));
        int user = req.intParam("userId", 0);
        Map<String, Object> out = Reply.okFields();
        int result;
        String award = "";
        if (c == null || !c.get("open").getAsBoolean()) {
            result = 3;
        } else if (wonPrize(c, user)) {
            result = 5;
        } else if (left(c, user) <= 0) {
            result = 4;
        } else {
            int n = draws.merge(user + ":" + c.get("channelId").getAsInt(), 1, Integer::sum);
            String outcome = c.getAsJsonArray("plan").get(n - 1).getAsString();
            award = outcome.contains(":") ? outcome.substring(outcome.indexOf(':') + 1) : "";
            if (outcome.startsWith("coins:")) {
                result = 1;
                users.addCoins(user, Integer.parseInt(award), c.get("channelName").getAsString() + "摇一摇");
            } else if (outcome.startsWith("prize:")) {
                result = 2;
                prizes.computeIfAbsent(user, k -> new ArrayList<>()).add(c.get("channelName").getAsString() + ":" + award);
                users.addPrize(user, "", award, c.get("channelName").getAsString() + "摇一摇",
                        "http://cms.tvstation.example/uploads/shake/prize" + n + ".png");
            } else {
                result = 0;
            }
        }
        out.put("result", result);
        out.put("drwingNumber", c == null ? 0 : left(c, user));
        out.put("award", award);
        return Reply.json(out);
    }

    /** Draws left; none for a user the user routes do not hold (a visitor is user 0). */
    private int left(JsonObject channel, int user) {
        return !users.holds(user) ? 0 : channel.getAsJsonArray("plan").size() - draws.getOrDefault(user + ":" + channel.get("channelId").getAsInt(), 0);
    }

    private boolean wonPrize(JsonObject channel, int user) {
        for (String p : prizes.getOrDefault(user, new ArrayList<>())) {
            if (p.startsWith(channel.get("channelName").getAsString() + ":")) {
                return true;
            }
        }
        return false;
    }

    // ---------- rob tickets ----------

    private synchronized Reply ticketList(Req req) {
        List<Object> list = new ArrayList<>();
        for (JsonObject t : tickets.values()) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String k : new String[] {"id", "ActivityName", "startTime", "endTime"}) {
                item.put(k, t.get(k));
            }
            item.put("imgUrl", img(t));
            item.put("status", String.valueOf(status(t)));
            list.add(item);
        }
        Map<String, Object> out = Reply.okFields();
        out.put("robTicketActivities", list);
        return Reply.json(out);
    }

    private synchronized Reply ticket(Req req) {
        JsonObject t = tickets.get(req.intParam("activityId", 0));
        Map<String, Object> out = Reply.okFields();
        if (t != null) {
            Map<String, Object> a = new LinkedHashMap<>();
            for (String k : new String[] {"id", "ActivityName", "instructions", "startTime", "endTime", "exchangeTicketEndTime",
                    "winnerNames"}) {
                a.put(k, t.get(k));
            }
            a.put("imgUrl", img(t));
            a.put("status", status(t));
            a.put("shareAddress", "http://cms.tvstation.example/robvotes/" + t.get("id") + ".html");
            a.put("surplusNumb", t.get("tickets"));
            out.put("activity", a);
        }
        return Reply.json(out);
    }

    /** result: 0 none left (or not running), 1 won numb tickets, 2 already took part, 3 busy (bad request). */
    private synchronized Reply grab(Req req) {
        JsonObject t = tickets.get(req.intParam("activityId", 0));
        int user = req.intParam("userId", 0);
        Map<String, Object> out = Reply.okFields();
        int result;
        int numb = 0;
        if (t == null || user <= 0 || req.param("phoneNumber", "").isEmpty()) {
            result = 3;
        } else if (grab(t, user) != null) {
            result = 2;
        } else if (status(t) != 1 || t.get("tickets").getAsInt() <= 0) {
            result = 0;
        } else {
            numb = Math.min(PER_PERSON, t.get("tickets").getAsInt());
            t.addProperty("tickets", t.get("tickets").getAsInt() - numb);
            String names = t.get("winnerNames").getAsString();
            t.addProperty("winnerNames", (names.isEmpty() ? "" : names + ",") + req.param("username", "会员" + user));
            result = 1;
        }
        if (result <= 1 && t != null) {
            JsonObject g = new JsonObject();
            g.addProperty("userId", user);
            g.addProperty("activityId", t.get("id").getAsInt());
            g.addProperty("num", numb);
            g.addProperty("exchanged", false);
            grabbed.add(g);
        }
        out.put("result", result);
        out.put("numb", numb);
        return Reply.json(out);
    }

    /** flag 1 exchanged, 2 not exchanged yet, 3 not exchanged and past the exchange deadline. */
    private synchronized Reply myTickets(Req req) {
        int user = req.intParam("uid", 0);
        int flag = req.intParam("flag", 0);
        List<Object> list = new ArrayList<>();
        for (JsonObject g : grabbed) {
            JsonObject t = tickets.get(g.get("activityId").getAsInt());
            if (g.get("userId").getAsInt() != user || g.get("num").getAsInt() == 0) {
                continue;
            }
            boolean expired = time(t, "exchangeTicketEndTime") < System.currentTimeMillis();
            int f = g.get("exchanged").getAsBoolean() ? 1 : expired ? 3 : 2;
            if (f == flag) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", t.get("id"));
                item.put("title", t.get("ActivityName"));
                item.put("time", "兑换截止 " + t.get("exchangeTicketEndTime").getAsString());
                item.put("num", g.get("num"));
                list.add(item);
            }
        }
        Map<String, Object> out = Reply.okFields();
        out.put("content_list", list);
        return Reply.json(out);
    }

    private JsonObject grab(JsonObject ticket, int user) {
        for (JsonObject g : grabbed) {
            if (g.get("userId").getAsInt() == user && g.get("activityId").getAsInt() == ticket.get("id").getAsInt()) {
                return g;
            }
        }
        return null;
    }

    /** 0 not started, 1 running, 2 ended. */
    private static int status(JsonObject t) {
        long now = System.currentTimeMillis();
        return now < time(t, "startTime") ? 0 : now < time(t, "endTime") ? 1 : 2;
    }

    private static long time(JsonObject t, String key) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t.get(key).getAsString()).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String img(JsonObject t) {
        return "http://cms.tvstation.example/uploads/robvotes/t" + t.get("id") + ".png";
    }
}
