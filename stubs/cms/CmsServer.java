/*
 * Stand-in for the CMS, which cannot be reached from here: keeps the body posted to a path and serves
 * it back on GET (404 until something was posted), printing each request that it takes.
 * Runs on its own with `java stubs/cms/CmsServer.java PORT`.
 */
package cms;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CmsServer {

    public static HttpServer start(int port) throws IOException {
        Map<String, byte[]> bodies = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            System.out.println(exchange.getRequestMethod() + " " + path + " " + new String(body, StandardCharsets.UTF_8));
            if (exchange.getRequestMethod().equals("POST")) {
                bodies.put(path, body);
            } else {
                body = bodies.get(path);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("CMS stand-in on port " + args[0]);
    }
}
