// Stands for the perso content-feed server (GET api/v1/content_feed) that the eed part reads its
// quizzes from, and for the Fast Five Quiz service the app's quiz screens read (GET api/quiz/home,
// GET api/quiz/condition/{id}), and for the app home's content feed on its own host names (the same
// GET api/v1/content_feed: the For You feed by content type, with its daily brief items) and the content
// recommendations a topic of the home reads (POST contentrecommendationservice/contentrecommendations: the
// items of one specialty), and for the video CDN of the home's video items (GET delivery/... and test/...: each
// video item's clip at every bit rate its path lists, as silent audio of the item's length). It serves the quizzes
// and the home's items of data files shipped with this stub (the home's quiz item gives its publishDate in the form the
// quiz card reads, yyyy-MM-dd HH:mm; the other items in the feed's yyyy-MM-ddTHH:mm:ss),
// paged as asked, over HTTPS on port 443 of a loopback address. A run reaches it under the feed's own host names through
// the JVM's -Djdk.net.hosts.file (this class writes that file) and trusts its certificate through
// javax.net.ssl.trustStore (this class writes that store too).
package com.raltelor.stubs.perso;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class PersoFeedServer implements AutoCloseable {

    /** The feed's host names, one per environment (PROD, STAGING, DEV, QA). */
    public static final List<String> HOSTS = List.of(
            "rengine.example", "rec-engine.staging.example", "rengine.devint.example", "rengine.qa.example");

    /** The Fast Five Quiz service's host names, one per environment (PROD, DEV, STAGING, QA). */
    public static final List<String> FFQ_HOSTS = List.of(
            "mobile-ffq-service.k8s.example", "mobile-ffq-service.k8s.devint.example",
            "mobile-ffq-service.k8s.staging.example", "mobile-ffq-service.k8s.qa.example");

    /** The home's content feed host names, one per environment (PROD, STAGING, QA). */
    public static final List<String> HOME_HOSTS = List.of("feed.example", "feed-staging.example", "feed-qa.example");

    /** The content recommendation service's host names, one per environment (PROD, STAGING, QA). */
    public static final List<String> RECOMMENDATION_HOSTS = List.of("api.example", "api-staging.example", "api-qa01.example");

    /** The video CDN's host name (VideoFeedUtil: delivery/ in production, test/ otherwise). */
    public static final List<String> VIDEO_HOSTS = List.of("video-cdn.example");

    private static final String PATH = "/api/v1/content_feed";
    private static final String RECOMMENDATIONS = "/contentrecommendationservice/contentrecommendations";
    private static final String FFQ_HOME = "/api/quiz/home";
    private static final String FFQ_CONDITION = "/api/quiz/condition/";
    private static final int DEFAULT_LIMIT = 10;
    private static final DateTimeFormatter FFQ_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final HttpsServer server;
    private final List<JsonObject> quizzes;
    private final List<JsonObject> homeItems;
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private volatile int failuresLeft = 0;

    private PersoFeedServer(HttpsServer server, List<JsonObject> quizzes, List<JsonObject> homeItems) {
        this.server = server;
        this.quizzes = quizzes;
        this.homeItems = homeItems;
    }

    /**
     * Starts the server on port 443 of a free loopback address, maps both services' host names to it in
     * the file named by -Djdk.net.hosts.file, and makes the JVM trust its certificate.
     */
    public static PersoFeedServer start() throws Exception {
        HeldCertificate.Builder builder = new HeldCertificate.Builder().commonName(HOSTS.get(0));
        for (String host : HOSTS) builder.addSubjectAlternativeName(host);
        for (String host : FFQ_HOSTS) builder.addSubjectAlternativeName(host);
        for (String host : HOME_HOSTS) builder.addSubjectAlternativeName(host);
        for (String host : RECOMMENDATION_HOSTS) builder.addSubjectAlternativeName(host);
        for (String host : VIDEO_HOSTS) builder.addSubjectAlternativeName(host);
        HeldCertificate certificate = builder.build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(certificate)
                .build();

        Random random = new Random();
        HttpsServer server = null;
        String address = null;
        for (int attempt = 0; server == null; attempt++) {
            address = "127.71." + (1 + random.nextInt(250)) + "." + (1 + random.nextInt(250));
            try {
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(toBytes(address)), 443), 0);
            } catch (BindException e) {
                if (attempt > 20) throw e;
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(serverCertificates.sslContext()));
        PersoFeedServer feed = new PersoFeedServer(server, load("/perso/content_feed.json"), load("/perso/home_feed.json"));
        server.createContext(PATH, feed::handle);
        server.createContext(RECOMMENDATIONS, feed::handleRecommendations);
        server.createContext("/api/quiz/", feed::handleFfq);
        server.createContext("/delivery/", feed::handleClip);
        server.createContext("/test/", feed::handleClip);
        server.start();

        writeHosts(address);
        trust(certificate);
        return feed;
    }

    /** Query parameters of every request received, oldest first. */
    public List<Map<String, String>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    /** The next {@code count} requests answer 503. */
    public void failNext(int count) {
        failuresLeft = count;
    }

    /** Number of quizzes the feed holds. */
    public int size() {
        return quizzes.size();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        requests.add(query);
        if (!"GET".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        if (failuresLeft > 0) {
            failuresLeft--;
            send(exchange, 503, "{\"error\":\"unavailable\"}");
            return;
        }
        int page = Math.max(1, intOr(query.get("page"), 1));
        int limit = Math.max(1, intOr(query.get("limit"), DEFAULT_LIMIT));
        String include = query.get("include");
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
        List<JsonObject> selected;
        if (HOME_HOSTS.contains(host)) {
            // The home's feed: the items of the content types asked for (all without "include"), its
            // daily brief items only when asked for.
            boolean dailyBrief = "true".equals(query.get("daily_brief"));
            List<String> types = include == null ? null : List.of(include.toLowerCase().split(","));
            selected = new ArrayList<>();
            for (JsonObject item : homeItems) {
                if (isDailyBrief(item) && !dailyBrief) continue;
                if (types != null && !types.contains(text(item, "contentType").toLowerCase())) continue;
                selected.add(item);
            }
        } else {
            selected = include == null || include.equals("quizzes") ? quizzes : List.of();
        }
        send(exchange, 200, gson.toJson(page(selected, page, limit)));
    }

    /** The content recommendations: the home's items (no daily brief) of the specialty the body names, paged. */
    private void handleRecommendations(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        Map<String, String> request = new LinkedHashMap<>();
        for (String key : body.keySet()) request.put(key, body.get(key).getAsString());
        request.put("path", RECOMMENDATIONS);
        requests.add(request);
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        if (failuresLeft > 0) {
            failuresLeft--;
            send(exchange, 503, "{\"error\":\"unavailable\"}");
            return;
        }
        String specialty = request.get("specialityId");
        List<JsonObject> selected = new ArrayList<>();
        for (JsonObject item : homeItems) {
            if (!isDailyBrief(item) && text(item, "specialtyId").equals(specialty)) selected.add(item);
        }
        int page = Math.max(1, intOr(request.get("page"), 1));
        int limit = Math.max(1, intOr(request.get("pageSize"), DEFAULT_LIMIT));
        send(exchange, 200, gson.toJson(page(selected, page, limit)));
    }

    private static boolean isDailyBrief(JsonObject item) {
        return "dailyBrief".equals(text(item, "mobileAppCardType"));
    }

    private static String text(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Page [page] (1-based) of [limit] items of [selected], with the paging metadata. */
    private static JsonObject page(List<JsonObject> selected, int page, int limit) {
        int from = Math.min((page - 1) * limit, selected.size());
        int to = Math.min(from + limit, selected.size());
        JsonArray data = new JsonArray();
        for (JsonObject quiz : selected.subList(from, to)) data.add(quiz);

        JsonObject metadata = new JsonObject();
        metadata.addProperty("locale", "en_US");
        metadata.addProperty("rows", selected.size());
        metadata.addProperty("page", page);
        metadata.addProperty("page_count", (selected.size() + limit - 1) / limit);

        JsonObject body = new JsonObject();
        body.add("data", data);
        body.add("metadata", metadata);
        return body;
    }

    /** The Fast Five Quiz service: the newest quiz, or the quizzes of one condition. */
    private void handleFfq(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        query.put("path", path);
        requests.add(query);
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "{\"error\":\"not found\"}");
        } else if (path.equals(FFQ_HOME)) {
            send(exchange, 200, quizzes.isEmpty() ? "null" : gson.toJson(toFfqItem(0)));
        } else if (path.startsWith(FFQ_CONDITION)) {
            String condition = path.substring(FFQ_CONDITION.length());
            JsonArray items = new JsonArray();
            for (int i = 0; i < quizzes.size(); i++) {
                if (quizzes.get(i).get("aspenNid").getAsString().equals(condition)) items.add(toFfqItem(i));
            }
            send(exchange, 200, gson.toJson(items));
        } else {
            send(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private JsonObject toFfqItem(int index) {
        JsonObject quiz = quizzes.get(index);
        JsonObject item = new JsonObject();
        item.addProperty("id", index + 1);
        item.addProperty("contentId", quiz.get("contentId").getAsInt());
        item.add("title", quiz.get("title"));
        item.add("metaDescription", quiz.get("teaser"));
        // The feed's date (2022-12-13T00:00:00) in the form the quiz card reads (2022-12-13 00:00).
        item.addProperty("publishDate", LocalDateTime.parse(quiz.get("publicationDate").getAsString()).format(FFQ_DATE));
        item.add("url", quiz.get("uri"));
        item.add("conditionId", quiz.get("aspenNid"));
        item.add("is_sponsored", quiz.get("is_sponsored"));
        return item;
    }

    /**
     * A clip of the video CDN: a home item's videoUrl ("/video/clip_,800k,2500k,.mp4") names its file root, bit rates
     * and extension; each "video/clip_<rate>.mp4" is the item's videoDuration seconds of silence (16-bit mono WAV).
     */
    private void handleClip(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> request = new LinkedHashMap<>();
        request.put("path", path);
        requests.add(request);
        String file = path.substring(path.indexOf('/', 1) + 1);
        for (JsonObject item : "GET".equals(exchange.getRequestMethod()) ? homeItems : List.<JsonObject>of()) {
            String videoUrl = text(item, "videoUrl").replaceFirst("^/", "");
            if (!videoUrl.contains(",")) continue;
            String root = videoUrl.substring(0, videoUrl.indexOf(','));
            String extension = videoUrl.substring(videoUrl.lastIndexOf('.'));
            for (String rate : videoUrl.substring(root.length(), videoUrl.lastIndexOf('.')).split(",")) {
                if (rate.isEmpty() || !file.equals(root + rate + extension)) continue;
                int bytes = 16000 * item.get("videoDuration").getAsInt();
                java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + bytes).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                        .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                        .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(bytes);
                exchange.getResponseHeaders().set("Content-Type", "audio/wav");
                exchange.sendResponseHeaders(200, wav.capacity());
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(wav.array());
                }
                return;
            }
        }
        send(exchange, 404, "{\"error\":\"not found\"}");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static List<JsonObject> load(String resource) throws IOException {
        try (InputStream in = PersoFeedServer.class.getResourceAsStream(resource)) {
            if (in == null) throw new IOException(resource + " missing");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
            return Collections.unmodifiableList(list);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.put(key, value);
        }
        return query;
    }

    private static int intOr(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static byte[] toBytes(String address) {
        String[] parts = address.split("\\.");
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) bytes[i] = (byte) Integer.parseInt(parts[i]);
        return bytes;
    }

    private static void writeHosts(String address) throws IOException {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        if (hostsFile == null) {
            throw new IllegalStateException("start the JVM with -Djdk.net.hosts.file=<file> so the feed's host names reach this server");
        }
        // Other stand-ins may share the file: keep their lines, replace this server's own line.
        File file = new File(hostsFile);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        StringBuilder hosts = new StringBuilder();
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath())) {
                if (!line.contains(" " + HOSTS.get(0))) hosts.append(line).append('\n');
            }
        }
        if (hosts.indexOf(" localhost") < 0) hosts.append("127.0.0.1 localhost\n");
        hosts.append(address);
        for (String host : HOSTS) hosts.append(' ').append(host);
        for (String host : FFQ_HOSTS) hosts.append(' ').append(host);
        for (String host : HOME_HOSTS) hosts.append(' ').append(host);
        for (String host : RECOMMENDATION_HOSTS) hosts.append(' ').append(host);
        for (String host : VIDEO_HOSTS) hosts.append(' ').append(host);
        hosts.append('\n');
        Files.writeString(file.toPath(), hosts.toString());
    }

    private static void trust(HeldCertificate certificate) throws Exception {
        // Keeps what an earlier stand-in put in the trust store and adds this certificate.
        KeyStore store = KeyStore.getInstance("PKCS12");
        String current = System.getProperty("javax.net.ssl.trustStore");
        String currentPassword = System.getProperty("javax.net.ssl.trustStorePassword", "");
        if (current != null && new File(current).exists()
                && "PKCS12".equalsIgnoreCase(System.getProperty("javax.net.ssl.trustStoreType"))) {
            try (InputStream in = Files.newInputStream(new File(current).toPath())) {
                store.load(in, currentPassword.toCharArray());
            }
        } else {
            store.load(null, null);
        }
        store.setCertificateEntry("perso-feed", certificate.certificate());
        File file = File.createTempFile("perso-feed-trust", ".p12");
        file.deleteOnExit();
        char[] password = "perso-feed".toCharArray();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }
}
