package com.melnofen.common.analytics;

import java.util.Map;

/**
 * One tracked user action: its name, when it happened (milliseconds since the epoch) and its
 * properties, such as the screen it came from and the ids it concerns. The id is the event's row
 * in AnalyticsDataSource once it has been stored, and 0 before.
 */
public class AnalyticsEvent {
    private final long id;
    private final String name;
    private final long time;
    private final Map<String, String> properties;

    public AnalyticsEvent(String name, long time, Map<String, String> properties) {
        this(0, name, time, properties);
    }

    public AnalyticsEvent(long id, String name, long time, Map<String, String> properties) {
        this.id = id;
        this.name = name;
        this.time = time;
        this.properties = properties;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
