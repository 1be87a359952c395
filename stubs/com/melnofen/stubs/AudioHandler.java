/*
 * Part of the stand-in for the school's server: its audio streams under the B2 URL.
 * GET /b2/audio/<name> answers the audio file stubs/data/audio/<name>; an unknown stream is
 * answered with 404 and a plain-text message.
 */
package com.melnofen.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class AudioHandler implements HttpHandler {
    public static final String CONTEXT = SchoolServer.B2_PATH + "audio/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        File file = SchoolServer.dataFile("audio/" + name);
        if (name.isEmpty() || name.contains("/") || !file.isFile()) {
            SchoolServer.reply(exchange, 404, "text/plain", "No stream named " + name);
            return;
        }
        SchoolServer.reply(exchange, 200, "audio/wav", Files.readAllBytes(file.toPath()));
    }
}
