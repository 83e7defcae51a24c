package carfriend.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend servers, which can't be had: one small HTTP server on this
 * machine that answers the endpoints the app calls, on in-memory tables seeded from
 * stubs/server/data.json. Every reply is computed from the request and the state.
 * Each backend of GlobalParameter is a path prefix: /base, /xcb, /car, /xuexi, /html, /push,
 * /book (booking server) and /school (driving-school server).
 */
public class StubServer {

    /** One request: its path below the backend prefix, its parameters and its session. */
    public static class Req {
        public String method;
        public String backend;
        public String path;
        public final Map<String, String> params = new HashMap<>();
        public String body = "";
        public String token;
        public Map<String, Object> user;

        /** a parameter whatever the case of its name; "" when absent */
        public String p(String name) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return "";
        }

        public int intP(String name, int dflt) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    /** A route answers a request with the reply object (an envelope map or raw text). */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    public static final String COOKIE = "Webapi_LoginOn_client";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    private HttpServer http;
    private int nextId = 1000;

    public StubServer(String dataFile) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            Map<String, List<Map<String, Object>>> seed = GSON.fromJson(in,
                    new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
            for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> row : e.getValue()) {
                    rows.add(normalise(row));
                }
                tables.put(e.getKey(), java.util.Collections.synchronizedList(rows));
            }
        }
        Routes.register(this);
    }

    /** Gson reads every number as a double: whole ones go back to integers. */
    private static Map<String, Object> normalise(Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
                v = ((Double) v).longValue();
            }
            out.put(e.getKey(), v);
        }
        return out;
    }

    /** Registers a route for "backend/path" (case-insensitive), e.g. "xcb/api/jxbm/GetBXJGList". */
    public void on(String backendAndPath, Route route) {
        routes.put(backendAndPath.toLowerCase(Locale.ROOT), route);
    }

    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = java.util.Collections.synchronizedList(new ArrayList<Map<String, Object>>());
            tables.put(name, t);
        }
        return t;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Rows of a table whose fields equal each given value (compared as text). */
    public List<Map<String, Object>> where(String table, Object... fieldsAndValues) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (table(table)) {
            for (Map<String, Object> row : table(table)) {
                boolean ok = true;
                for (int i = 0; i < fieldsAndValues.length; i += 2) {
                    Object v = row.get((String) fieldsAndValues[i]);
                    if (!String.valueOf(v).equals(String.valueOf(fieldsAndValues[i + 1]))) {
                        ok = false;
                        break;
                    }
                }
                if (ok) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    public Map<String, Object> first(String table, Object... fieldsAndValues) {
        List<Map<String, Object>> rows = where(table, fieldsAndValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The usual reply: {code, message, data}. */
    public static Map<String, Object> reply(Object code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> ok(Object data) {
        return reply("0", "成功", data);
    }

    public static Map<String, Object> fail(String message) {
        return reply("1", message, null);
    }

    /** A page of rows in the {Count, Total (pages), Result} form that the lists read. */
    public static Map<String, Object> page(List<?> rows, int pageIndex, int pageSize) {
        Map<String, Object> m = new LinkedHashMap<>();
        int size = Math.max(pageSize, 1);
        int from = Math.max(pageIndex - 1, 0) * size;
        m.put("Count", rows.size());
        m.put("Total", (rows.size() + size - 1) / size);
        m.put("Result", new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        return m;
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String full = ex.getRequestURI().getRawPath();
        String[] parts = full.replaceFirst("^/+", "").split("/", 2);
        r.backend = parts[0];
        r.path = parts.length > 1 ? "/" + parts[1] : "/";
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        r.body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && r.body.trim().startsWith("{")) {
            Map<String, Object> json = GSON.fromJson(r.body, new TypeToken<Map<String, Object>>() { }.getType());
            for (Map.Entry<String, Object> e : json.entrySet()) {
                r.params.put(e.getKey(), String.valueOf(normalise(json).get(e.getKey())));
            }
        } else if (!r.body.isEmpty()) {
            parseForm(r.body, r.params);
        }
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) {
                    r.token = kv[1];
                    r.user = sessions.get(kv[1]);
                }
            }
        }
        Route route = routes.get((r.backend + r.path).toLowerCase(Locale.ROOT));
        int status = 200;
        Object out;
        try {
            out = route == null ? null : route.handle(r);
            if (route == null) {
                status = 404;
                out = reply("404", "no such endpoint: " + full, null);
            }
        } catch (Exception e) {
            status = 500;
            out = reply("500", String.valueOf(e), null);
        }
        if (r.token != null && r.user != null) {
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + r.token + "; Path=/");
        }
        // addresses in the data are written as {server}
        byte[] bytes = (out instanceof String ? (String) out : GSON.toJson(out)).replace("{server}", url())
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", out instanceof String && !((String) out).startsWith("{")
                ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Starts a session for a user; the reply carries its cookie. */
    public void login(Req r, Map<String, Object> user) {
        r.token = "t" + newId();
        r.user = user;
        sessions.put(r.token, user);
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            try {
                into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Starts the server for a run of the app: port from the first argument (0 = any free one). */
    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer("stubs/server/data.json").start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server at " + s.url());
    }
}
