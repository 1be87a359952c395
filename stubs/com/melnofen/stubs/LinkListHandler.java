/*
 * Part of the stand-in for the school's server: its link-list service under the B2 URL.
 * GET /b2/links/<name> answers the link list <name>, computed from stubs/data/links/<name>.txt:
 * one row per line, "group<TAB>type<TAB>label<TAB>url<TAB>value" (lines starting with # are
 * comments). Rows are grouped by their group title, groups in the order they first appear.
 * An unknown list is answered with 404 and an error element.
 */
package com.melnofen.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LinkListHandler implements HttpHandler {
    public static final String CONTEXT = SchoolServer.B2_PATH + "links/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        File file = SchoolServer.dataFile("links/" + name + ".txt");
        if (name.isEmpty() || name.contains("/") || !file.isFile()) {
            SchoolServer.reply(exchange, 404, "text/xml",
                    "<error code=\"NOT_FOUND\">No link list named " + escape(name) + "</error>");
            return;
        }
        Map<String, List<String[]>> groups = new LinkedHashMap<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] row = line.split("\t", -1);
            groups.computeIfAbsent(row[0], g -> new ArrayList<>()).add(row);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<linkList>\n");
        for (Map.Entry<String, List<String[]>> group : groups.entrySet()) {
            xml.append("  <group title=\"").append(escape(group.getKey())).append("\">\n");
            for (String[] row : group.getValue()) {
                xml.append("    <link type=\"").append(escape(row[1]))
                        .append("\" label=\"").append(escape(row[2]))
                        .append("\" url=\"").append(escape(row[3]))
                        .append("\" value=\"").append(escape(row.length > 4 ? row[4] : ""))
                        .append("\"/>\n");
            }
            xml.append("  </group>\n");
        }
        xml.append("</linkList>\n");
        SchoolServer.reply(exchange, 200, "text/xml; charset=UTF-8", xml.toString());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
