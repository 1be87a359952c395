/*
 * Part of the stand-in for the school's server: the B2 data calls under /b2/data/ that core's
 * DataCallUtil is tried with. Every call needs a session, the "session_key" query parameter (the
 * current campus): a call without one is redirected to the portal page (/b2/portal/), a call whose
 * campus is not in stubs/data/core/campuses.txt is answered 401.
 *   GET  announcements.xml | announcements.json [?q=text | ?id=n]: the campus's announcements from
 *        stubs/data/core/announcements.txt ("campus<TAB>id<TAB>title"), only those whose title
 *        holds q (in any case) or the one with id n; an unknown id is answered 404 with an error
 *        whose code is ANNOUNCEMENT_NOT_FOUND.
 *   POST echo (multipart/form-data): answers the fields and the files (name, file name, type,
 *        size, text) it received.
 * Each answer names the campus and the meduid the call came with.
 */
package com.melnofen.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DataCallHandler implements HttpHandler {
    public static final String CONTEXT = SchoolServer.B2_PATH + "data/";
    private static final String PORTAL = SchoolServer.B2_PATH + "portal/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        Map<String, String> params = SchoolServer.params(exchange);
        String campus = params.get("session_key");
        if (campus == null) {
            exchange.getResponseHeaders().set("Location", PORTAL + "?return=" + CONTEXT + call);
            SchoolServer.reply(exchange, 302, "text/plain", "");
            return;
        }
        if (!lines("campuses.txt").contains(campus)) {
            SchoolServer.reply(exchange, 401, "text/plain", "Campus " + campus + " is not served here");
            return;
        }
        String root = " campus=\"" + escape(campus) + "\" meduid=\"" + escape(params.getOrDefault("meduid", "")) + "\"";
        if (call.equals("echo") && exchange.getRequestMethod().equals("POST")) {
            SchoolServer.reply(exchange, 200, "text/xml; charset=UTF-8", echo(exchange, root));
        } else if (call.equals("announcements.xml") || call.equals("announcements.json")) {
            announcements(exchange, call.endsWith(".json"), campus, params, root);
        } else {
            SchoolServer.reply(exchange, 404, "text/plain", "No data call " + call);
        }
    }

    private static void announcements(HttpExchange exchange, boolean json, String campus, Map<String, String> params,
            String root) throws IOException {
        String id = params.get("id");
        String q = params.getOrDefault("q", "").toLowerCase();
        List<String[]> found = new ArrayList<>();
        for (String line : lines("announcements.txt")) {
            String[] row = line.split("\t");
            if (row[0].equals(campus) && (id != null ? row[1].equals(id) : row[2].toLowerCase().contains(q))) {
                found.add(row);
            }
        }
        if (id != null && found.isEmpty()) {
            String message = "No announcement " + id + " for campus " + campus;
            SchoolServer.reply(exchange, 404, json ? "application/json" : "text/xml", json
                    ? "{\"error\":{\"code\":\"ANNOUNCEMENT_NOT_FOUND\",\"message\":\"" + message + "\"}}"
                    : "<response" + root + "><error code=\"ANNOUNCEMENT_NOT_FOUND\">" + escape(message) + "</error></response>");
            return;
        }
        StringBuilder body = new StringBuilder();
        if (json) {
            body.append("{\"campus\":\"").append(jsonEscape(campus)).append("\",\"meduid\":\"")
                    .append(jsonEscape(params.getOrDefault("meduid", ""))).append("\",\"announcements\":[");
            for (int i = 0; i < found.size(); i++) {
                body.append(i > 0 ? "," : "").append("{\"id\":").append(found.get(i)[1])
                        .append(",\"title\":\"").append(jsonEscape(found.get(i)[2])).append("\"}");
            }
            body.append("]}");
        } else {
            body.append("<response").append(root).append(">");
            for (String[] row : found) {
                body.append("<announcement id=\"").append(row[1]).append("\">").append(escape(row[2])).append("</announcement>");
            }
            body.append("</response>");
        }
        SchoolServer.reply(exchange, 200, json ? "application/json; charset=UTF-8" : "text/xml; charset=UTF-8", body.toString());
    }

    /** The parts of a multipart/form-data body, as fields and files. */
    private static String echo(HttpExchange exchange, String root) throws IOException {
        StringBuilder xml = new StringBuilder("<response").append(root).append(">");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (boundary.find()) {
            // ISO-8859-1 keeps one char per byte, so the parts can be cut on the text
            String body = new String(SchoolServer.readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
            String[] parts = body.split(Pattern.quote("--" + boundary.group(1)));
            for (int i = 1; i < parts.length; i++) {
                int headersEnd = parts[i].indexOf("\r\n\r\n");
                if (headersEnd < 0) {
                    continue; // the closing "--"
                }
                String headers = parts[i].substring(0, headersEnd);
                String content = parts[i].substring(headersEnd + 4, parts[i].length() - 2);
                String text = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String name = header(headers, "name=\"([^\"]*)\"");
                String fileName = header(headers, "filename=\"([^\"]*)\"");
                if (fileName == null) {
                    xml.append("<field name=\"").append(escape(name)).append("\">").append(escape(text)).append("</field>");
                } else {
                    xml.append("<file name=\"").append(escape(name)).append("\" filename=\"").append(escape(fileName))
                            .append("\" type=\"").append(escape(String.valueOf(header(headers, "Content-Type: ([^\r\n;]+)"))))
                            .append("\" size=\"").append(content.length()).append("\">").append(escape(text)).append("</file>");
                }
            }
        }
        return xml.append("</response>").toString();
    }

    private static String header(String headers, String regex) {
        Matcher m = Pattern.compile("(?i)(?:^|[; \n])" + regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static List<String> lines(String name) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(SchoolServer.dataFile("core/" + name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String jsonEscape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
