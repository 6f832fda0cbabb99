package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the logging server, on loopback: it answers each POST under
 * /rest/remote/packet/ with the path and, on the next line, the form it received. Other paths
 * get 404.
 */
public class LogServer implements Closeable {
    private final HttpServer server;
    private volatile String lastRequest;

    /** Starts the server on the given loopback port; 0 takes a free one. */
    public LogServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/rest/remote/packet/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            lastRequest = exchange.getRequestURI().getPath() + "\n" + form;
            byte[] answer = lastRequest.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 200 : 405, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        server.start();
    }

    /** The host name (address and port) that a MessageInfo gives to reach this server. */
    public String getHostName() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The path and form of the last request under /rest/remote/packet/, as it was answered. */
    public String getLastRequest() {
        return lastRequest;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
