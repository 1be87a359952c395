/*
 * Part of the stand-in for the school's server: its analytics service under the server URL.
 * The app POSTs a multipart form to /mobile/ whose field "data" is a JSON array of events, each
 * {"name": ..., "time": ..., "properties": {...}}. A batch of well-formed events is kept in memory
 * and answered SUCCESS. A request without "data", a payload that is not such an array, or any
 * request while refusing is set is answered FAILURE and nothing is kept.
 */
package com.melnofen.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class AnalyticsHandler implements HttpHandler {
    public static final String CONTEXT = SchoolServer.SERVER_PATH;

    /** Each accepted POST: its events in order, each its name and time (keys "name", "time") and properties. */
    private static final List<List<Map<String, String>>> batches = new ArrayList<>();
    private static boolean refusing;

    /** The batches accepted so far. */
    public static synchronized List<List<Map<String, String>>> batches() {
        return new ArrayList<>(batches);
    }

    /** While set, every batch is answered FAILURE. */
    public static synchronized void setRefusing(boolean refuse) {
        refusing = refuse;
    }

    public static synchronized void clear() {
        batches.clear();
        refusing = false;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals(CONTEXT) || !exchange.getRequestMethod().equals("POST")) {
            SchoolServer.reply(exchange, 404, "text/plain", "No such service");
            return;
        }
        String data = formField(exchange, "data");
        List<Map<String, String>> events = data == null ? null : parse(data);
        boolean accepted;
        synchronized (AnalyticsHandler.class) {
            accepted = events != null && !refusing;
            if (accepted) {
                batches.add(events);
            }
        }
        SchoolServer.reply(exchange, 200, "text/plain", accepted ? "SUCCESS" : "FAILURE");
    }

    /** The events of a payload, or null when it is not an array of named, timed events. */
    private static List<Map<String, String>> parse(String data) {
        try {
            JSONArray array = new JSONArray(data);
            List<Map<String, String>> events = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject event = array.getJSONObject(i);
                Map<String, String> fields = new LinkedHashMap<>();
                fields.put("name", event.getString("name"));
                fields.put("time", String.valueOf(event.getLong("time")));
                JSONObject properties = event.getJSONObject("properties");
                for (Iterator<String> keys = properties.keys(); keys.hasNext();) {
                    String key = keys.next();
                    fields.put(key, properties.isNull(key) ? null : properties.getString(key));
                }
                events.add(fields);
            }
            return events;
        } catch (JSONException e) {
            return null;
        }
    }

    /** A field of a multipart/form-data body, or null. */
    private static String formField(HttpExchange exchange, String name) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0].replace("\"", "");
        String body = new String(SchoolServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String part : body.split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd >= 0 && part.substring(0, headersEnd).contains("name=\"" + name + "\"")) {
                String value = part.substring(headersEnd + 4);
                return value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            }
        }
        return null;
    }
}
