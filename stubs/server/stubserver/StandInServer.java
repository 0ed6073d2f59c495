// Part of the stand-in for the app's server (stubs/server): JDK's HttpsServer on 127.0.0.1 that
// answers every host of stubs/server/hosts. /api/... goes to the handlers of each area; other paths
// serve the files under stubs/server/files, stored uploads (/storage/), payment pages (/snap/...,
// by the token in the last segment) and class rooms (/room/).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static stubserver.Db.obj;

public final class StandInServer {
    interface Route { Object handle(Req r) throws Exception; }

    /** An answer with an HTTP error status and {"code","message"}, as the app reads it. */
    static final class ApiError extends RuntimeException {
        final int status;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    static final class Upload {
        final String name, type;
        final byte[] bytes;
        Upload(String name, String type, byte[] bytes) { this.name = name; this.type = type; this.bytes = bytes; }
    }

    /** One request: query, form or multipart fields, files and the user named by the Bearer token. */
    static final class Req {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        final String token;
        String param;

        Req(HttpExchange ex) throws IOException {
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && b.find()) parseMultipart(body, b.group(1));
            else if (type.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        }

        /** The value trimmed; empty and the text "null" (sent for a null Java value) count as absent. */
        String s(String k) {
            String v = fields.get(k);
            if (v == null) return null;
            v = v.trim();
            return v.isEmpty() || v.equals("null") ? null : v;
        }

        /** The value as sent (passwords are not trimmed). */
        String raw(String k) { return fields.getOrDefault(k, ""); }

        int i(String k) {
            try { return s(k) == null ? 0 : (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; }
        }

        int id() { try { return Integer.parseInt(param); } catch (NumberFormatException e) { return 0; } }

        JsonObject userOrNull() {
            if (token == null || !state.getAsJsonObject("sessions").has(token)) return null;
            return Db.byId("users", state.getAsJsonObject("sessions").get(token).getAsInt());
        }

        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new ApiError(401, "Unauthenticated.");
            return u;
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) fields.put(dec(kv.substring(0, e)), dec(kv.substring(e + 1)));
            }
        }

        private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;
                int next = indexOf(body, delim, start);
                int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || head < 0 || head > next) break;
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
                String name = attr(headers, "[; ]name"), file = attr(headers, "filename");
                Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
                if (file != null) files.put(name, new Upload(file, ct.find() ? ct.group(1) : "application/octet-stream", content));
                else if (name != null) fields.put(name, new String(content, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        private static String attr(String headers, String key) {
            Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    static final String BASE = "https://app-server.example/";
    private static final Path ROOT = Paths.get("stubs/server");
    private static final char[] PASS = "changeit".toCharArray();
    private static final Map<String, Route> ROUTES = new HashMap<>();
    static final Map<String, Upload> UPLOADS = new ConcurrentHashMap<>();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpsServer server;
    private static JsonObject state;

    static {
        Accounts.routes(ROUTES);
        Learning.routes(ROUTES);
        Events.routes(ROUTES);
        Tasks.routes(ROUTES);
        School.routes(ROUTES);
    }

    private StandInServer() { }

    /** Starts the server on 127.0.0.1:443 once per JVM; later calls do nothing. */
    public static void start() { start(443); }

    public static synchronized void start(int port) {
        if (server != null) return;
        try {
            if (state == null) reset();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get("target/server/keystore.p12"))) { ks.load(in, PASS); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASS);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stand-in-server"); t.setDaemon(true); return t; }));
            s.createContext("/", StandInServer::handle);
            // Started from a daemon thread so that its dispatcher thread is a daemon too and the JVM can end.
            Thread t = new Thread(s::start);
            t.setDaemon(true);
            t.start();
            t.join();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("The stand-in server did not start", e);
        }
    }

    /** Stops listening, as when the network is down; the next start() listens again on the same state. */
    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    /** Reloads stubs/server/data.json and forgets sessions, uploads and everything stored. */
    public static synchronized void reset() {
        try {
            JsonObject s = JsonParser.parseString(Files.readString(ROOT.resolve("data.json"))).getAsJsonObject();
            s.add("sessions", new JsonObject());
            UPLOADS.clear();
            state = s;
            Events.prepare();
        } catch (IOException e) {
            throw new IllegalStateException("stubs/server/data.json could not be read", e);
        }
    }

    /** The whole state (tables of data.json plus what the server stored); tests may read and change it. */
    public static JsonObject state() { return state; }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        start(port);
        System.out.println("Stand-in server listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                Req r = new Req(ex);
                String key = ex.getRequestMethod() + " " + path.substring(5).replaceAll("/+$", "");
                Route h = ROUTES.get(key);
                if (h == null && key.lastIndexOf('/') > 0) {
                    h = ROUTES.get(key.substring(0, key.lastIndexOf('/')) + "/*");
                    r.param = key.substring(key.lastIndexOf('/') + 1);
                }
                if (h == null) throw new ApiError(404, "Halaman tidak ditemukan");
                Object answer;
                synchronized (StandInServer.class) { answer = h.handle(r); }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson((com.google.gson.JsonElement) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                serve(ex, path);
            }
        } catch (ApiError e) {
            send(ex, e.status, "application/json; charset=utf-8", GSON.toJson(obj("code", e.status, "message", e.getMessage())).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(obj("code", 500, "message", "Terjadi kesalahan pada server")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void serve(HttpExchange ex, String path) throws IOException {
        String page = null;
        synchronized (StandInServer.class) {
            if (path.startsWith("/snap/")) page = Accounts.paymentPage(path.substring(path.lastIndexOf('/') + 1));
            else if (path.startsWith("/room/")) page = School.roomPage(path.substring(6));
        }
        if (page != null) {
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Upload u = path.startsWith("/storage/") ? UPLOADS.get(path.substring(9)) : null;
        Path base = ROOT.resolve("files"), f = base.resolve(path.substring(1)).normalize();
        if (u != null) send(ex, 200, u.type, u.bytes);
        else if (f.startsWith(base) && Files.isRegularFile(f)) send(ex, 200, type(f), Files.readAllBytes(f));
        else send(ex, 404, "text/plain; charset=utf-8", "Tidak ditemukan".getBytes(StandardCharsets.UTF_8));
    }

    private static String type(Path f) {
        String n = f.toString();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".mp4") ? "video/mp4"
                : n.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
