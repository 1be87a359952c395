package com.melnofen.android.core.util;

import android.app.Activity;

/**
 * Where a tracked event happens: the screen (the activity's class name) and whether the app
 * records tracking at all, which the bool resource tracking_enabled says (absent means off).
 */
public class ActivityContext {
    private final String screen;
    private final boolean trackingEnabled;

    private ActivityContext(String screen, boolean trackingEnabled) {
        this.screen = screen;
        this.trackingEnabled = trackingEnabled;
    }

    public static ActivityContext from(Activity activity) {
        int trackingId = ResourceUtil.findIdentifier(activity, 0, "bool", new String[] {"tracking_enabled"});
        return new ActivityContext(activity.getClass().getSimpleName(),
                trackingId > 0 && activity.getResources().getBoolean(trackingId));
    }

    public String getScreen() {
        return screen;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }
}
