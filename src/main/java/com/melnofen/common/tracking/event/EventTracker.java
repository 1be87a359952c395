package com.melnofen.common.tracking.event;

import android.os.AsyncTask;

import com.melnofen.android.core.task.AnalyticsRunnable;
import com.melnofen.android.core.util.ActivityContext;
import com.melnofen.common.analytics.AnalyticsEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records tracked events when the app has tracking enabled. Each event gets the time and the
 * screen of its context, and is stored (and, once enough wait, sent) by an AnalyticsRunnable on
 * AsyncTask's serial executor, so events are handled one after another off the main thread.
 */
public final class EventTracker {
    private EventTracker() {
    }

    /**
     * Records an "action" event: the user acted on the context's screen.
     */
    public static void track(ActivityContext context) {
        track(context, "action", new LinkedHashMap<String, String>());
    }

    /**
     * Records an event of the given name with the given properties, to which the context's screen
     * is added.
     */
    public static void track(ActivityContext context, String name, Map<String, String> properties) {
        if (!context.isTrackingEnabled()) {
            return;
        }
        properties.put("screen", context.getScreen());
        AnalyticsEvent event = new AnalyticsEvent(name, System.currentTimeMillis(), properties);
        AsyncTask.SERIAL_EXECUTOR.execute(new AnalyticsRunnable(event));
    }
}
