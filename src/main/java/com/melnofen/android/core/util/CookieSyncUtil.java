package com.melnofen.android.core.util;

import android.content.Context;
import android.webkit.CookieSyncManager;

/**
 * Access to the cookie sync manager that keeps the web views' cookies stored.
 */
public final class CookieSyncUtil {
    private CookieSyncUtil() {
    }

    /** The one CookieSyncManager of the process, created for the application on first use. */
    public static CookieSyncManager getSyncManager(Context context) {
        return CookieSyncManager.createInstance(context.getApplicationContext());
    }
}
