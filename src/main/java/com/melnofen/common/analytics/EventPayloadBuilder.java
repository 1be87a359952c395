package com.melnofen.common.analytics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Turns a batch of stored events into the one text the analytics server takes: a JSON array with
 * one object per event, in the given order,
 * <pre>
 * [{"name":"category","time":1400000000000,"properties":{"screen":"CoursesMainActivity","id":"c1"}}]
 * </pre>
 */
public final class EventPayloadBuilder {
    private EventPayloadBuilder() {
    }

    public static String build(Vector events) {
        JSONArray payload = new JSONArray();
        for (Object each : events) {
            AnalyticsEvent event = (AnalyticsEvent) each;
            Map<String, Object> fields = new LinkedHashMap<String, Object>();
            fields.put("name", event.getName());
            fields.put("time", event.getTime());
            fields.put("properties", new JSONObject(event.getProperties()));
            payload.put(new JSONObject(fields));
        }
        return payload.toString();
    }
}
