package com.melnofen.android.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.melnofen.common.AppLog;
import com.melnofen.common.util.StringUtils;

/**
 * Acts on the links of a link list that leave the list: e-mail, maps, notifications and the
 * browser. Each hands the link to the app on the device that handles it.
 */
public final class LinkActions {

    private LinkActions() {
    }

    /**
     * Writes an e-mail to the address of a mailto: link (or a bare address).
     */
    public static void openEmailLink(Activity activity, String url) {
        String address = url.startsWith("mailto:") ? url : "mailto:" + url;
        start(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse(address)));
    }

    /**
     * Shows a place (a geo: link or a map URL) in a map app.
     *
     * @param mapPackage the map app to use, or null for whichever handles the link
     */
    public static void openMapLink(Activity activity, String url, String mapPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (mapPackage != null) {
            intent.setPackage(mapPackage);
        }
        start(activity, intent);
    }

    /**
     * Searches a map for a place by name.
     *
     * @param query what to look for, e.g. a building's name
     * @param near where to look, or empty for anywhere
     * @param zoom the map's zoom level, or 0 for the map app's own choice
     */
    public static void openMapSearchLink(Activity activity, String query, String near, int zoom) {
        String search = StringUtils.isEmpty(near) ? query : query + " near " + near;
        String geo = "geo:0,0?" + (zoom > 0 ? "z=" + zoom + "&" : "") + "q=" + Uri.encode(search);
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(geo)));
    }

    /**
     * A notification (such as a campus alert) is a page of the school, shown in the app.
     */
    public static void openNotificationLink(Activity activity, String url) {
        LinkLauncher.launch(activity, url);
    }

    /**
     * Opens a link in the device's browser.
     */
    public static void openExternalLink(Activity activity, String url) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Starts the intent; a device without an app for it only logs the link. */
    static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.warn("No activity for <" + intent + ">", e);
        }
    }
}
