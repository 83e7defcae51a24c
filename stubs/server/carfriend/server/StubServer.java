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
        public com.sun.net.httpserver.Headers headers;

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

    /** A reply written as it is: status, content type, bytes and extra headers (images, files). */
    public static class Raw {
        public final int status;
        public final String type;
        public final byte[] bytes;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static final String COOKIE = "Webapi_LoginOn_client";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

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
                    rows.add(seedDates(normalise(row)));
                }
                tables.put(e.getKey(), java.util.Collections.synchronizedList(rows));
            }
        }
        Routes.register(this);
        ForumRoutes.register(this);
        BookRoutes.register(this);
        SignRoutes.register(this);
        RecordRoutes.register(this);
        QuestionRoutes.register(this);
        VideoRoutes.register(this);
        BusRoutes.register(this);
        PushRoutes.register(this);
        HtmlRoutes.register(this);
    }

    /** Seed dates are written relative to the day the server starts: "{today}", "{today-1}", "{today+2}" (yyyy-MM-dd). */
    private static Map<String, Object> seedDates(Map<String, Object> row) {
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (e.getValue() instanceof String) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{today([+-]\\d+)?\\}").matcher((String) e.getValue());
                StringBuffer out = new StringBuffer();
                while (m.find()) {
                    int days = m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""));
                    m.appendReplacement(out, java.time.LocalDate.now().plusDays(days).toString());
                }
                m.appendTail(out);
                e.setValue(out.toString());
            }
        }
        return row;
    }

    /** Gson reads every number as a double: whole ones go back to integers. */
    private static Map<String, Object> normalise(Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            out.put(e.getKey(), normalise(e.getValue()));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Object normalise(Object v) {
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
            return ((Double) v).longValue();
        }
        if (v instanceof Map) {
            return normalise((Map<String, Object>) v);
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) v) {
                out.add(normalise(o));
            }
            return out;
        }
        return v;
    }

    /**
     * Registers a route for "backend/path" (case-insensitive), e.g. "xcb/api/jxbm/GetBXJGList";
     * a key that ends with "*" answers every path that starts with the rest of it.
     */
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

    /** A new row from names and values. */
    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A field of a row as text; "" when absent. */
    public static String s(Map<String, Object> row, String field) {
        Object v = row == null ? null : row.get(field);
        return v == null ? "" : String.valueOf(v);
    }

    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** Uploaded images by id; served at {server}/html/img/up/ID.jpg. */
    final Map<String, byte[]> images = new ConcurrentHashMap<>();

    /** Keeps a Base64 image and answers its address (written with "{server}"). */
    public String saveImage(String base64) {
        String id = newId();
        images.put(id, java.util.Base64.getMimeDecoder().decode(base64));
        return "{server}/html/img/up/" + id + ".jpg";
    }

    /** A plain one-colour PNG (placeholder art for seeded image addresses), its colour taken from the name. */
    public static byte[] png(String name) {
        int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
        return png(64, 64, (x, y) -> rgb);
    }

    /** A w by h PNG whose pixel at x, y has the colour (0xRRGGBB) that the function gives. */
    public static byte[] png(int w, int h, java.util.function.IntBinaryOperator colour) {
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int at = y * (w * 3 + 1) + 1 + x * 3;
                int rgb = colour.applyAsInt(x, y);
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        java.util.zip.Deflater d = new java.util.zip.Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] zipped = java.util.Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", zipped);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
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
        r.headers = ex.getRequestHeaders();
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
        String key = (r.backend + r.path).toLowerCase(Locale.ROOT);
        Route route = routes.get(key);
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String k = e.getKey();
            if (route == null && k.endsWith("*") && key.startsWith(k.substring(0, k.length() - 1))) {
                route = e.getValue();
            }
        }
        int status = 200;
        Object out;
        try {
            // one request at a time works on the tables, until its reply is written out as text
            synchronized (this) {
                out = route == null ? null : route.handle(r);
                out = out instanceof Raw || out instanceof String ? out : GSON.toJson(out);
            }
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
        if (out instanceof Raw) {
            Raw raw = (Raw) out;
            ex.getResponseHeaders().add("Content-Type", raw.type);
            for (Map.Entry<String, String> h : raw.headers.entrySet()) {
                ex.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.bytes);
            }
            return;
        }
        // addresses in the data are written as {server}
        byte[] bytes = (out instanceof String ? (String) out : GSON.toJson(out)).replace("{server}", url())
                .getBytes(StandardCharsets.UTF_8);
        String text = out instanceof String ? (String) out : "{";
        ex.getResponseHeaders().add("Content-Type", text.startsWith("<") ? "text/html; charset=utf-8"
                : text.startsWith("{") || text.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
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
                // names are trimmed: the app sends "pagesize " with a space
                into.put(URLDecoder.decode(kv[0], "UTF-8").trim(), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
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
