// Stand-in for the app's own sync server (the address IToDoServerService and ServerServiceConfig
// name): a small HTTP server on this machine answering the IToDoServerServiceApi endpoints in the
// JSON shape the Retrofit/Gson client reads, keeping per user what it is sent while it runs. It
// also serves a plain page at "/" for AboutRewardListActivity. Start it with main([port]) or
// start(port) and point the app at it with -Ditodo.server=127.0.0.1:<port>.
package com.obreno.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SyncServer {
    private static final String[] PLATFORMS = {"Windows", "Android", "Mac", "Ios"};

    private final Map<String, Map<String, Object>> syncData = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> syncDeleteData = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> loopCheckData = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 9019);
        System.out.println("sync server on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port, see getAddress().getPort()). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        SyncServer state = new SyncServer();
        server.createContext("/", exchange -> {
            try {
                state.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // getPath() is already percent-decoded: user names are e-mail addresses.
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String method = exchange.getRequestMethod();
        Object answer;
        if (method.equals("GET") && path.length == 2 && path[0].equals("getSyncData")) {
            answer = syncData(path[1]);
        } else if (method.equals("GET") && path.length == 3 && path[0].equals("clearSyncData")
                && path[1].equals("android")) {
            answer = syncData(path[2]);
            syncData(path[2]).put("lastSyncTimeAndroid", 0L);
        } else if (method.equals("GET") && path.length == 2 && path[0].equals("getSyncDeleteData")) {
            answer = syncDeleteData(path[1]);
        } else if (method.equals("POST") && path.length == 2 && path[0].equals("clearSyncDeleteData")
                && path[1].equals("android")) {
            Map<String, List<String>> form = form(exchange);
            String user = form.containsKey("userId") ? form.get("userId").get(0) : "";
            List<String> ids = form.containsKey("lastSyncDeleteList") ? form.get("lastSyncDeleteList") : new ArrayList<>();
            answer = syncDeleteData(user);
            ((List<?>) syncDeleteData(user).get("lastSyncDeleteListAndroid")).removeAll(ids);
        } else if (method.equals("GET") && path.length == 2 && path[0].equals("getLoopCheckData")) {
            answer = loopCheckData(path[1]);
        } else if (method.equals("POST") && path.length == 4 && path[0].equals("loopCheck")
                && path[1].equals("update")) {
            try {
                loopCheckData(path[2]).put("lastLoopCheckTime", Long.parseLong(path[3]));
            } catch (NumberFormatException e) {
                send(exchange, 400, "text/plain", "bad time");
                return;
            }
            answer = loopCheckData(path[2]);
        } else if (method.equals("GET") && (path.length == 0 || path[0].isEmpty())) {
            send(exchange, 200, "text/html; charset=utf-8",
                    "<html><body><h3>Reward list</h3><p>Local stand-in page.</p></body></html>");
            return;
        } else {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer));
    }

    private Map<String, Object> syncData(String user) {
        return syncData.computeIfAbsent(user, u -> {
            Map<String, Object> data = userRecord(u);
            for (String platform : PLATFORMS) {
                data.put("lastSyncTime" + platform, 0L);
            }
            return data;
        });
    }

    private Map<String, Object> syncDeleteData(String user) {
        return syncDeleteData.computeIfAbsent(user, u -> {
            Map<String, Object> data = userRecord(u);
            for (String platform : PLATFORMS) {
                data.put("lastSyncDeleteList" + platform, new ArrayList<String>());
            }
            return data;
        });
    }

    private Map<String, Object> loopCheckData(String user) {
        return loopCheckData.computeIfAbsent(user, u -> {
            Map<String, Object> data = userRecord(u);
            data.put("lastLoopCheckTime", 0L);
            return data;
        });
    }

    private static Map<String, Object> userRecord(String user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", user);
        return data;
    }

    private static Map<String, List<String>> form(HttpExchange exchange) throws IOException {
        Map<String, List<String>> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.computeIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), k -> new ArrayList<>())
                        .add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
