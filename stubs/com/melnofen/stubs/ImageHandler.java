/*
 * Part of the stand-in for the school's server: its images under the B2 URL.
 * GET /b2/images/<name> answers the PNG file stubs/data/images/<name>; an unknown image is
 * answered with 404 and a plain-text message.
 */
package com.melnofen.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class ImageHandler implements HttpHandler {
    public static final String CONTEXT = SchoolServer.B2_PATH + "images/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        File file = SchoolServer.dataFile("images/" + name);
        if (name.isEmpty() || name.contains("/") || !file.isFile()) {
            SchoolServer.reply(exchange, 404, "text/plain", "No image named " + name);
            return;
        }
        SchoolServer.reply(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }
}
