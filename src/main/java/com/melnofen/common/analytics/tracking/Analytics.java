/*
 * Builds a fresh ordered property map for each catalogue event and passes it, with the event's
 * name, to EventTracker.track. The methods share no state and may be called in any order.
 */
package com.melnofen.common.analytics.tracking;

import com.melnofen.android.core.util.ActivityContext;
import com.melnofen.common.tracking.event.EventTracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The catalogue's tracked events: opening a category, a course and a schedule. Each goes through
 * EventTracker, so nothing is recorded while tracking is disabled.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void trackSchedule(ActivityContext context, String scheduleId) {
        // A new LinkedHashMap per call matters because track adds "screen" to the map it is given.
        // Insertion order carries through to the properties object of the JSON payload.
        Map<String, String> properties = new LinkedHashMap<String, String>();
        properties.put("id", scheduleId);
        // "schedule" becomes the event's name field in the payload sent to the server.
        EventTracker.track(context, "schedule", properties);
    }

    public static void trackCourse(ActivityContext context, String courseId, String name,
            String number, String parentId) {
        // The four course values are put in this order, so a payload reads id, name, number,
        // parentId and then screen.
        Map<String, String> properties = new LinkedHashMap<String, String>();
        properties.put("id", courseId);
        properties.put("name", name);
        properties.put("number", number);
        properties.put("parentId", parentId);
        EventTracker.track(context, "course", properties);
    }

    public static void trackCategory(ActivityContext context, String categoryId) {
        Map<String, String> properties = new LinkedHashMap<String, String>();
        properties.put("id", categoryId);
        EventTracker.track(context, "category", properties);
    }
}
