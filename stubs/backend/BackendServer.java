// Stand-in for the app's backend server (the taitan/... and njia/... HTTP API that the app calls), on 127.0.0.1 only.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * In tests: {@code BackendServer s = new BackendServer(); s.start(0); System.setProperty("handbag.server", s.baseUrl());}
 * then {@code s.stop()}. Each start loads a fresh copy of catalog.json (class path /backend/catalog.json).
 * Besides the API it serves {@code img/<name>.png?w=&h=} (a generated solid-colour PNG), {@code download/<name>.apk}
 * and {@code h5/<page>} (a plain page), so pictures, downloads and web pages work offline. The two paths of WeChat's
 * OAuth API the app calls ({@code sns/...}, -Dhandbag.wxapi) are answered here too, as WeChat answers, without {code, message, data}.
 */
public class BackendServer {
    /** Last sms code per phone, shared by every server in this JVM. */
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService pool;
    private Routes routes;

    /** The code sendPhoneCode made last for this phone, or null (a successful login uses it up). */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        routes = new Routes(Store.load());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.start();
        return port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for -Dhandbag.server, e.g. http://127.0.0.1:8090/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("backend stand-in on " + s.baseUrl() + "  (app: -Dhandbag.server=" + s.baseUrl() + ")");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // getPath() would read "//njia/hint" as host "njia" + "/hint", so the raw string is split here
            String uri = ex.getRequestURI().toString();
            int qi = uri.indexOf('?');
            String path = (qi < 0 ? uri : uri.substring(0, qi)).replaceAll("/+", "/").replaceFirst("^/", "");
            Map<String, String> q = new HashMap<>();
            if (qi >= 0) {
                for (String kv : uri.substring(qi + 1).split("&")) {
                    int e = kv.indexOf('=');
                    if (kv.isEmpty()) continue;
                    // the first value wins: OkGo appends Map params after the ones already in the URL
                    q.putIfAbsent(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
                }
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", image(path, q));
            } else if (path.startsWith("download/")) {
                send(ex, 200, "application/vnd.android.package-archive", apk(path));
            } else if (path.startsWith("h5/")) {
                send(ex, 200, "text/html; charset=utf-8", routes.h5Page(path.substring(3)).getBytes(StandardCharsets.UTF_8));
            } else {
                String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                JsonObject body = raw.startsWith("{") ? JsonParser.parseString(raw).getAsJsonObject() : new JsonObject();
                Req req = new Req(q, body, ex.getRequestHeaders());
                Map<String, Object> out = path.startsWith("sns/") ? routes.wx(path, req) : routes.call(path, req);
                String json = Store.GSON.toJson(out).replace("{base}", base);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
        ex.close();
    }

    /** A PNG of w×h (default 400) in a colour taken from the name. */
    private byte[] image(String path, Map<String, String> q) {
        int w = clamp(q.get("w")), h = clamp(q.get("h"));
        return images.computeIfAbsent(path + "|" + w + "x" + h, k -> {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            float hue = (path.hashCode() & 0xffff) / 65535f;
            int rgb = Color.HSBtoRGB(hue, 0.45f, 0.95f);
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    private static int clamp(String v) {
        try {
            return v == null ? 400 : Math.max(1, Math.min(2000, Integer.parseInt(v)));
        } catch (NumberFormatException e) {
            return 400;
        }
    }

    /** A small zip with an apk's layout; enough for the update download, not installable. */
    private static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nCreated-By: backend stand-in (" + path + ")\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[4096]);
        }
        return out.toByteArray();
    }

    /** One request: query (first value wins), JSON body, and the token/userId headers. */
    static final class Req {
        final Map<String, String> q;
        final JsonObject body;
        final String token, userId;

        Req(Map<String, String> q, JsonObject body, Headers h) {
            this.q = q;
            this.body = body;
            token = h.getFirst("token");
            userId = h.getFirst("userId");
        }

        /** A parameter from the query, else from the JSON body; empty counts as absent. */
        String p(String k) {
            String v = q.get(k);
            if (v == null && body.has(k) && !body.get(k).isJsonNull()) {
                v = body.get(k).isJsonPrimitive() ? body.get(k).getAsString() : body.get(k).toString();
            }
            return v == null || v.isEmpty() ? null : v;
        }

        int i(String k, int def) {
            try {
                return p(k) == null ? def : (int) Double.parseDouble(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An answer with a code other than 200. */
    static final class Api extends RuntimeException {
        final int code;

        Api(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
