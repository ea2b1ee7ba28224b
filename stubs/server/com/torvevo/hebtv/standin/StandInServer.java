package com.torvevo.hebtv.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app talks to (the CMS appservices.php, the media, ad, activity and upload servers,
 * the house web service, ...). Tests and the start runner start it in-process on 127.0.0.1 (or -Dstandin.ip), on every port the app's
 * URLs name; stubs/hosts points the app's host names here. It routes by path (and appservices.php by its action),
 * and computes each answer from its seed data in stubs/data/ and from what the app sent.
 *
 * Each call of {@link #start()} installs fresh routes with fresh state on the running ports, so every test begins
 * from the seed data. The HttpServer objects are kept in the system properties so that a later Robolectric sandbox
 * (another class loader) reuses the ports instead of failing to bind them.
 */
public class StandInServer {
    public static final int[] PORTS = {80, 8080, 8088, 9080};
    /** The loopback address to listen on; stubs/hosts (or the file named by standin.hosts) points there. */
    public static final String IP = System.getProperty("standin.ip", "127.0.0.1");

    /** One route: computes the reply for a request. */
    public interface Route {
        Reply handle(Req req) throws Exception;
    }

    /** The member area's state (users, their coins and prizes), for the routes of areas that award coins or prizes. */
    public UserRoutes users;

    private final Map<String, Route> paths = new LinkedHashMap<>();
    private final Map<String, Route> actions = new LinkedHashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();

    /** Serves every request whose path is exactly {@code path}, on any host and port. */
    public void path(String path, Route route) {
        paths.put(path, route);
    }

    /** Serves every request whose path starts with {@code prefix} (files, images, media). */
    public void prefix(String prefix, Route route) {
        prefixes.put(prefix, route);
    }

    /**
     * Serves {@code /api/appservices.php?action=name} (GET query or POST form). Areas may share an action: the route
     * registered last answers first, and a 404 from it hands the request to the one registered before.
     */
    public void action(String name, Route route) {
        Route earlier = actions.get(name);
        actions.put(name, earlier == null ? route : req -> {
            Reply r = route.handle(req);
            return r.status == 404 ? earlier.handle(req) : r;
        });
    }

    public static synchronized StandInServer start() {
        StandInServer s = new StandInServer();
        s.path("/api/appservices.php", req -> {
            Route r = s.actions.get(req.param("action"));
            return r == null ? Reply.notFound() : r.handle(req);
        });
        CoreRoutes.register(s);
        HomeRoutes.register(s);
        VideoRoutes.register(s);
        NewsRoutes.register(s);
        UserRoutes.register(s);
        ShakeRoutes.register(s);
        HuodongRoutes.register(s);
        BaoliaoRoutes.register(s);
        HouseRoutes.register(s);
        CityRoutes.register(s);
        for (int port : PORTS) {
            s.install(port);
        }
        return s;
    }

    private void install(int port) {
        String key = "standin.server." + port;
        HttpServer http = (HttpServer) System.getProperties().get(key);
        try {
            if (http == null) {
                http = HttpServer.create(new InetSocketAddress(IP, port), 50);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in server");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
                System.getProperties().put(key, http);
            } else {
                http.removeContext("/");
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on " + IP + ":" + port, e);
        }
        http.createContext("/", this::serve);
    }

    private Route find(String path) {
        Route r = paths.get(path);
        if (r != null) {
            return r;
        }
        for (Map.Entry<String, Route> e : prefixes.entrySet()) {
            if (path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(ex);
            Route route = find(req.path);
            reply = route == null ? Reply.notFound() : route.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "stand-in error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
