package versionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's version server, downloads.example, which can't be had here: serves the
 * files of one folder by their path, such as kouvas/apk/version.json and kouvas/apk/Kouvas.apk,
 * on this machine. Runs and tests reach it as their HTTP proxy (http.proxyHost, http.proxyPort),
 * so the app's own URLs stay as they are.
 * Start: java -cp target/classes versionserver.VersionServer stubs/version-server 8089
 */
public class VersionServer {

    private final HttpServer server;

    public VersionServer(final File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath());
                if (file.isFile()) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new VersionServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Version server: " + args[0] + " on 127.0.0.1:" + args[1]);
    }
}
