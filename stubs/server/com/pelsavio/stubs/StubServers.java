// Stands in for the servers the app and the referral SDK reach over https: the news API host
// (api.newsportal.example, www.newsportal.example -> NewsServer) and the referral hosts (www.ref-r.com,
// www.campaign-host.example, www.campaign-service.example, www.sharing-api.example -> ReferralServer).
// One in-process HttpsServer on port 443 of the address stubs/server/hosts maps the names to, key pair
// target/tls/keystore.p12. Also serves generated PNGs under /images/... and uploaded files under /media/....
package com.pelsavio.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** One received request, as tests read it from {@link #requests()}. */
    public static final class Request {
        public final String method, host, path, query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String host, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Query parameters (decoded; last value wins). */
        public Map<String, String> params() {
            return parseForm(query);
        }

        @Override
        public String toString() {
            return method + " https://" + host + path + (query == null ? "" : "?" + query)
                    + (body.length == 0 ? "" : " " + (body.length > 300 ? body.length + " bytes" : bodyText()));
        }
    }

    /** A reply of a handler. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object o) {
            return new Reply(200, "application/json; charset=utf-8",
                    (o instanceof JsonElement ? o.toString() : GSON.toJson(o)).getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound() {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final String RUNNING = "com.pelsavio.stubs.server";
    private static StubServers instance;

    public final NewsServer news;
    public final ReferralServer referral;
    private final HttpsServer server;
    private final List<Request> log = Collections.synchronizedList(new ArrayList<Request>());

    private StubServers() throws Exception {
        Path dir = Paths.get(System.getProperty("user.dir"));
        news = new NewsServer(dir.resolve("stubs/server/news-data.json"));
        referral = new ReferralServer();
        // A copy of this class in another class loader of the same JVM (e.g. a second Robolectric
        // sandbox) may already hold the port: take its server over instead of binding again.
        Object running = System.getProperties().get(RUNNING);
        if (running instanceof HttpsServer) {
            server = (HttpsServer) running;
            server.removeContext("/");
            server.createContext("/", this::handle);
            return;
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir.resolve("target/tls/keystore.p12").toFile())) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(hostsAddress(), 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        System.getProperties().put(RUNNING, server);
    }

    /** Starts the servers once (later calls return the running instance). */
    public static synchronized StubServers start() {
        if (instance == null) {
            try {
                instance = new StubServers();
            } catch (Exception e) {
                throw new IllegalStateException("stub servers could not start", e);
            }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            System.getProperties().remove(RUNNING);
            instance = null;
        }
    }

    /** Every request received so far, oldest first. */
    public static List<Request> requests() {
        StubServers s = instance;
        if (s == null) return new ArrayList<>();
        synchronized (s.log) {
            return new ArrayList<>(s.log);
        }
    }

    /** The requests whose path contains the given text. */
    public static List<Request> requests(String pathPart) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests()) if (r.path.contains(pathPart)) out.add(r);
        return out;
    }

    public static void clearRequests() {
        if (instance != null) instance.log.clear();
    }

    private void handle(HttpExchange ex) {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            headers.putAll(ex.getRequestHeaders());
            Request req = new Request(ex.getRequestMethod(), host, ex.getRequestURI().getRawPath(),
                    ex.getRequestURI().getRawQuery(), headers, buf.toByteArray());
            log.add(req);
            Reply reply;
            try {
                if (req.path.startsWith("/images/")) {
                    reply = new Reply(200, "image/png", png(req.path));
                } else if (req.path.startsWith("/media/")) {
                    reply = news.media(req.path.substring(7));
                } else if (host.endsWith("newsportal.example")) {
                    reply = news.handle(req);
                } else {
                    reply = referral.handle(req);
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            if (reply == null) reply = Reply.notFound();
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** application/x-www-form-urlencoded or a raw query, decoded. */
    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) {
            }
        }
        return m;
    }

    /**
     * A small valid PNG of one colour (from the name's hash); size from a "-WxH" in the name (default 64x48).
     */
    static byte[] png(String name) throws Exception {
        int w = 64, h = 48;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-(\\d{1,4})x(\\d{1,4})").matcher(name);
        if (m.find()) {
            w = Math.max(1, Math.min(2000, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(2000, Integer.parseInt(m.group(2))));
        }
        int c = name.hashCode();
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (c >> 16);
                raw[p++] = (byte) (c >> 8);
                raw[p++] = (byte) c;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        while (!d.finished()) z.write(b, 0, d.deflate(b));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The address the hosts file (-Djdk.net.hosts.file) gives the API host; 127.0.0.1 without one. */
    static String hostsAddress() {
        String file = System.getProperty("jdk.net.hosts.file");
        try {
            if (file != null) {
                for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(file))) {
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length > 1 && !parts[0].startsWith("#") && line.contains("api.newsportal.example")) {
                        return parts[0];
                    }
                }
            }
        } catch (java.io.IOException e) {
            // fall back to loopback
        }
        return "127.0.0.1";
    }
}
