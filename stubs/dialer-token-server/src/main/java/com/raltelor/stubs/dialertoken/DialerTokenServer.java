// Replacement for the dialer's token service (POST /servicegateway/getdialertoken on the dialer API
// hosts): issues one access token per request and keeps what it issued. It listens on this machine
// as an HTTPS proxy: a run points the JVM's proxy setting (ProxySelector / https.proxyHost and
// https.proxyPort) at it and trusts its certificate (javax.net.ssl.trustStore = trustStorePath()).
// The dialer's own host names and environment setting stay as they are.
package com.raltelor.stubs.dialertoken;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class DialerTokenServer implements AutoCloseable {
    public static final String PATH = "/servicegateway/getdialertoken";
    private static final String[] HOSTS = {
        "api.dialerhost.example", "api.staging.dialerhost.example", "api.qa01.dialerhost.example"
    };

    /** One issued token: who asked, for which caller id, and the cookie header it came with. */
    public static final class Grant {
        public final String deviceId;
        public final String callerId;
        public final String accessToken;
        public final String host;
        public final String cookie;

        Grant(String deviceId, String callerId, String accessToken, String host, String cookie) {
            this.deviceId = deviceId;
            this.callerId = callerId;
            this.accessToken = accessToken;
            this.host = host;
            this.cookie = cookie;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final List<Grant> grants = Collections.synchronizedList(new ArrayList<>());
    private final File trustStore;
    private volatile boolean refusing;
    private ConnectTunnel tunnel;

    public DialerTokenServer() throws Exception {
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).build();
        HeldCertificate.Builder leaf = new HeldCertificate.Builder().signedBy(root);
        for (String host : HOSTS) {
            leaf.addSubjectAlternativeName(host);
        }
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder()
            .heldCertificate(leaf.build(), root.certificate())
            .build();
        server.useHttps(serverCerts.sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });

        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("dialer-token-server", root.certificate());
        trustStore = File.createTempFile("dialer-token-server", ".p12");
        trustStore.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustStore)) {
            store.store(out, "changeit".toCharArray());
        }
    }

    public void start() throws IOException {
        server.start();
        tunnel = new ConnectTunnel(new InetSocketAddress(server.getHostName(), server.getPort()));
    }

    /** The proxy address a client uses to reach the dialer hosts through this server. */
    public Proxy proxy() {
        return new Proxy(Proxy.Type.HTTP, tunnel.address());
    }

    public String trustStorePath() {
        return trustStore.getAbsolutePath();
    }

    /** From now on, answer token requests with a server error (the service being down). */
    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    public List<Grant> grants() {
        synchronized (grants) {
            return new ArrayList<>(grants);
        }
    }

    private MockResponse answer(RecordedRequest request) {
        if (!PATH.equals(request.getPath())) {
            return json(404, "{\"error\":\"not found\"}");
        }
        if (!"POST".equals(request.getMethod())) {
            return json(405, "{\"error\":\"method not allowed\"}");
        }
        if (refusing) {
            return json(503, "{\"error\":\"service unavailable\"}");
        }
        JsonObject body;
        try {
            body = gson.fromJson(request.getBody().readUtf8(), JsonObject.class);
        } catch (JsonParseException e) {
            body = null;
        }
        String deviceId = field(body, "deviceId");
        String callerId = field(body, "callerId");
        if (deviceId.isEmpty() || callerId.isEmpty()) {
            return json(400, "{\"error\":\"deviceId and callerId are required\"}");
        }
        String token = "token-" + UUID.randomUUID();
        String cookie = request.getHeader("cookie");
        String host = request.getHeader("Host");
        grants.add(new Grant(deviceId, callerId, token, host == null ? "" : host, cookie == null ? "" : cookie));
        JsonObject reply = new JsonObject();
        reply.addProperty("accessToken", token);
        return json(200, gson.toJson(reply));
    }

    private static String field(JsonObject body, String name) {
        if (body == null || !body.has(name) || body.get(name).isJsonNull()) {
            return "";
        }
        return body.get(name).getAsString();
    }

    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
    }

    @Override
    public void close() throws IOException {
        if (tunnel != null) {
            tunnel.close();
        }
        server.shutdown();
    }
}
