// Stands for the content server the app installs its content from (http://content.example/pi/android/app/):
// version.xml (the content's version), updates.plist (the files of the install, then the end of the list,
// "purgeSystem"), the content database itself, which this server builds from content.sql, drugs.sql and calcs.sql
// at its start, the drug monographs (<ContentID>.json) installed beside it, and the calculators' content
// (content.json: each calculator's questions and result formulas, read by the calculator SDK's content store). It
// answers over HTTP on port 80 of a loopback address; a run reaches it under the app's host name through the
// JVM's -Djdk.net.hosts.file (this class adds its line to that file).
// It also serves the clinical reference's article files (reference/<id>.xml, from its resources, and their figures'
// images, reference/<id>-<figure>.gif), the legal
// documents (version.xml's data section names their versions, and legal-<version>.zip holds them: legal/*.html),
// the old home's carousel feed and the news and CME lists' feeds (feeds/*.json, which tblFeedDetails names), the news widget's
// RSS feed (feeds/news.xml, which tblNewsSpecialtiesInternal names), and the demos the demo chooser
// offers (demo/<name>.plist: the demo's files to download and its feeds and profile, served from demo/).
// Over HTTPS on port 443 of the same address, under the portal's host name (content.portal.example, whose certificate
// this class makes the JVM trust through javax.net.ssl.trustStore), it serves the clinical reference's update list
// (/pi/android/mobileapp/reference.plist: the reference's article files, then the list's end, "purgeSystem").
// There it also stands in for the click-metrics server (ibclick.stream, the app's fixed address, on the same
// certificate): it keeps each event posted to /event (its address and JSON body, among the requests) and answers OK.
package com.raltelor.stubs.content;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class ContentServer implements AutoCloseable {

    public static final String HOST = "content.example";
    private static final String DIR = "/pi/android/app/";
    /** The host and folder of the clinical reference's update list. */
    public static final String REFERENCE_HOST = "content.portal.example";
    public static final String CLICK_HOST = "ibclick.stream";
    private static final String REFERENCE_DIR = "/pi/android/mobileapp/";
    /** The clinical reference's articles (content/reference/<id>.xml) that its update list installs. */
    public static final int[] REFERENCE_ARTICLES = {1001, 1002, 1003, 1101};
    /** The file name the app opens the content database under. */
    public static final String DATABASE = "Raltelor.sql";
    private static final String VERSION = "950";
    /** The legal documents' version, which a user must view (mandatory) before going on. */
    public static final int LEGAL_VERSION = 2;
    /** The drugs whose monograph files (content/<id>.json) are installed with the database. */
    private static final int[] MONOGRAPHS = {1001, 1002, 1003, 1004};
    /** The calculators' content, installed beside the database. */
    public static final String CALCULATORS = "content.json";

    private final HttpServer server;
    private HttpsServer referenceServer;
    private final byte[] database;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile int failuresLeft = 0;

    private ContentServer(HttpServer server, byte[] database) {
        this.server = server;
        this.database = database;
    }

    /** Starts the server on port 80 of a free loopback address and maps the content host name to it. */
    public static ContentServer start() throws Exception {
        Random random = new Random();
        HttpServer server = null;
        String address = null;
        for (int attempt = 0; server == null; attempt++) {
            address = "127.72." + (1 + random.nextInt(250)) + "." + (1 + random.nextInt(250));
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address), 80), 0);
            } catch (BindException e) {
                if (attempt > 20) throw e;
            }
        }
        ContentServer content = new ContentServer(server, buildDatabase());
        server.createContext(DIR, content::handle);
        server.start();
        HeldCertificate certificate = new HeldCertificate.Builder().commonName(REFERENCE_HOST)
                .addSubjectAlternativeName(REFERENCE_HOST).addSubjectAlternativeName(CLICK_HOST).build();
        content.referenceServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(address), 443), 0);
        content.referenceServer.setHttpsConfigurator(new HttpsConfigurator(
                new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext()));
        content.referenceServer.createContext(REFERENCE_DIR, content::handleReference);
        content.referenceServer.createContext("/event", content::handleClick);
        content.referenceServer.start();
        writeHosts(address);
        trust(certificate);
        return content;
    }

    /** The paths asked for, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The next {@code count} requests answer 503. */
    public void failNext(int count) {
        failuresLeft = count;
    }

    @Override
    public void close() {
        server.stop(0);
        referenceServer.stop(0);
    }

    /** The clinical reference's update list: its article files on the content host, then the list's end. */
    private void handleReference(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().getPath());
        if (!exchange.getRequestURI().getPath().equals(REFERENCE_DIR + "reference.plist")) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder plist = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><array>");
        for (int id : REFERENCE_ARTICLES) {
            plist.append("<dict><key>type</key><string>Article</string><key>url</key><string>http://").append(HOST).append(DIR)
                    .append("reference/").append(id).append(".xml</string></dict>");
        }
        plist.append("<dict><key>type</key><string>purgeSystem</string></dict></array></plist>");
        send(exchange, 200, "text/xml", plist.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handleClick(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring(DIR.length());
        requests.add(exchange.getRequestURI().getPath());
        if (failuresLeft > 0) {
            failuresLeft--;
            send(exchange, 503, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String base = "http://" + HOST + DIR;
        switch (file) {
            case "version.xml":
                send(exchange, 200, "text/xml", ("<?xml version=\"1.0\"?><content><data><legal><version>" + LEGAL_VERSION
                        + "</version><mandatoryversion>" + LEGAL_VERSION + "</mandatoryversion><optionalversion>" + LEGAL_VERSION
                        + "</optionalversion></legal></data><version>" + VERSION + "</version></content>").getBytes(StandardCharsets.UTF_8));
                break;
            case "updates.plist":
                StringBuilder plist = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><array>"
                        + "<dict><key>type</key><string>Database</string><key>url</key><string>" + base + DATABASE + "</string></dict>");
                for (int id : MONOGRAPHS) {
                    plist.append("<dict><key>type</key><string>Monograph</string><key>url</key><string>").append(base).append(id)
                            .append(".json</string></dict>");
                }
                plist.append("<dict><key>type</key><string>Calculators</string><key>url</key><string>").append(base)
                        .append(CALCULATORS).append("</string></dict>");
                plist.append("<dict><key>type</key><string>purgeSystem</string></dict></array></plist>");
                send(exchange, 200, "text/xml", plist.toString().getBytes(StandardCharsets.UTF_8));
                break;
            case "legal-" + LEGAL_VERSION + ".zip":
                send(exchange, 200, "application/zip", legalZip());
                break;
            case DATABASE:
                send(exchange, 200, "application/octet-stream", database);
                break;
            default:
                // The drug monographs (<ContentID>.json), the calculators' content, the clinical reference's article
                // files (reference/<id>.xml) and figure images (reference/<id>-<figure>.gif), the feeds (feeds/<name>.json, the widget's feeds/<name>.xml) and the demos' files (demo/)
                boolean monograph = file.matches("\\d+\\.json") || file.equals(CALCULATORS) || file.matches("feeds/\\w+\\.(json|xml)");
                try (InputStream in = monograph || (file.startsWith("reference/") || file.startsWith("demo/")) && !file.contains("..")
                        ? ContentServer.class.getResourceAsStream("/content/" + file) : null) {
                    if (in != null) {
                        send(exchange, 200, monograph && !file.endsWith(".xml") ? "application/json"
                                : file.endsWith(".gif") ? "image/gif" : "text/xml", in.readAllBytes());
                        break;
                    }
                }
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The legal documents of the resources (legal/Privacy.html, legal/Terms.html) in one archive. */
    private static byte[] legalZip() throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (String name : new String[] {"Privacy.html", "Terms.html"}) {
                try (InputStream in = ContentServer.class.getResourceAsStream("/content/legal/" + name)) {
                    zip.putNextEntry(new java.util.zip.ZipEntry(name));
                    zip.write(in.readAllBytes());
                }
            }
        }
        return bytes.toByteArray();
    }

    /** The content database: content.sql, drugs.sql and calcs.sql run into a new SQLite file. */
    private static byte[] buildDatabase() throws Exception {
        File file = File.createTempFile("content", ".db");
        file.delete();
        file.deleteOnExit();
        String sql = "";
        for (String name : new String[] {"content.sql", "drugs.sql", "calcs.sql"}) {
            try (InputStream in = ContentServer.class.getResourceAsStream("/content/" + name)) {
                if (in == null) throw new IOException("content/" + name + " missing");
                sql += new String(in.readAllBytes(), StandardCharsets.UTF_8) + "\n";
            }
        }
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
             Statement statement = connection.createStatement()) {
            for (String line : sql.split(";\\s*\\n")) {
                String command = line.replaceAll("(?m)^--.*$", "").trim();
                if (!command.isEmpty()) statement.execute(command);
            }
        }
        return Files.readAllBytes(file.toPath());
    }

    private static void writeHosts(String address) throws IOException {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        if (hostsFile == null) {
            throw new IllegalStateException("start the JVM with -Djdk.net.hosts.file=<file> so the content host reaches this server");
        }
        // Other stand-ins may share the file: keep their lines, replace this server's own line.
        File hosts = new File(hostsFile);
        StringBuilder text = new StringBuilder();
        if (hosts.exists()) {
            for (String line : Files.readAllLines(hosts.toPath())) {
                if (!line.contains(" " + HOST)) text.append(line).append('\n');
            }
        }
        text.append(address).append(' ').append(HOST).append(' ').append(REFERENCE_HOST).append(' ').append(CLICK_HOST).append('\n');
        Files.writeString(hosts.toPath(), text.toString());
    }

    /** Makes the JVM trust the reference host's certificate, keeping what an earlier stand-in put in the trust store. */
    private static void trust(HeldCertificate certificate) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        String current = System.getProperty("javax.net.ssl.trustStore");
        if (current != null && new File(current).exists()
                && "PKCS12".equalsIgnoreCase(System.getProperty("javax.net.ssl.trustStoreType"))) {
            try (InputStream in = Files.newInputStream(new File(current).toPath())) {
                store.load(in, System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray());
            }
        } else {
            store.load(null, null);
        }
        store.setCertificateEntry("content-server", certificate.certificate());
        File file = File.createTempFile("content-server-trust", ".p12");
        file.deleteOnExit();
        char[] password = "content-server".toCharArray();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }
}
