/*
 * Stand-in for the school's server (its mobile web services under the B2 URL, and the analytics
 * server under the server URL), which cannot be had here. A small JDK HTTP server on 127.0.0.1
 * that computes each answer from the data files under stubs/data. Started by the tests and by
 * the start command; the app finds it through its school settings (res/values/school_settings.xml).
 */
package com.melnofen.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SchoolServer {
    public static final int PORT = 18765;
    /** What the B2 URL of the school settings points at. */
    public static final String B2_PATH = "/b2/";
    /** What the server URL of the school settings points at. */
    public static final String SERVER_PATH = "/mobile/";

    private static final String RUNNING = "com.melnofen.stubs.SchoolServer.running";

    private static HttpServer server;

    private SchoolServer() {
    }

    /**
     * Starts the server; later calls do nothing. Robolectric loads this class once per sandbox, so
     * a server that another sandbox of this JVM started is stopped first: the handlers (and their
     * state) of the sandbox now running answer.
     */
    public static synchronized void start() throws IOException {
        Object running = System.getProperties().get(RUNNING);
        if (server != null && running == server) {
            return;
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        // Each area of the app registers the calls it makes here.
        server.createContext(AnalyticsHandler.CONTEXT, new AnalyticsHandler());
        server.createContext(LinkListHandler.CONTEXT, new LinkListHandler());
        server.createContext(ImageHandler.CONTEXT, new ImageHandler());
        server.createContext(DataCallHandler.CONTEXT, new DataCallHandler());
        server.createContext(AudioHandler.CONTEXT, new AudioHandler());
        server.createContext(CatalogHandler.CONTEXT, new CatalogHandler());
        server.start();
        System.getProperties().put(RUNNING, server);
    }

    /** The data files the answers are computed from. */
    public static File dataFile(String name) {
        return new File("stubs/data", name);
    }

    /** The query parameters, and for a form POST its fields too. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        reply(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }
}
