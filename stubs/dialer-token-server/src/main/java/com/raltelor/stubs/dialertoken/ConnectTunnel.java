// Part of the dialer token server replacement: the HTTP proxy front. It answers a client's
// CONNECT for any host with "200" and then relays the bytes (the client's TLS session) to the
// token server, so the client keeps talking to the dialer's own host names.
package com.raltelor.stubs.dialertoken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class ConnectTunnel implements AutoCloseable {
    private final ServerSocket serverSocket;
    private final InetSocketAddress target;

    ConnectTunnel(InetSocketAddress target) throws IOException {
        this.target = target;
        this.serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "dialer-token-tunnel");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    InetSocketAddress address() {
        return new InetSocketAddress(serverSocket.getInetAddress(), serverSocket.getLocalPort());
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                Thread handler = new Thread(() -> handle(client), "dialer-token-tunnel-conn");
                handler.setDaemon(true);
                handler.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String head = readHead(in);
            OutputStream out = c.getOutputStream();
            // Anything other than CONNECT is refused with 405, whereas a forward HTTP proxy would
            // also relay plain requests to the host they name.
            if (!head.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            // The host and port on the CONNECT line are never read: every tunnel goes to the
            // constructor's target, whereas an HTTP proxy connects to the destination the request
            // names.
            try (Socket upstream = new Socket(target.getAddress(), target.getPort())) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread up = new Thread(() -> pipe(in, upstream), "dialer-token-tunnel-up");
                up.setDaemon(true);
                up.start();
                pipe(upstream.getInputStream(), c);
            }
        } catch (IOException ignored) {
            // the client or the server closed the connection
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        byte[] end = {'\r', '\n', '\r', '\n'};
        while (matched < 4) {
            int b = in.read();
            if (b < 0) {
                break;
            }
            head.write(b);
            matched = b == end[matched] ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString(StandardCharsets.US_ASCII);
    }

    private static void pipe(InputStream from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = from.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // one side went away
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
