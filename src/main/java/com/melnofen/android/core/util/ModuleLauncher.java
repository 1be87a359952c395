package com.melnofen.android.core.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's modules. A module is started by an intent whose action names it,
 * com.melnofen.android.module.&lt;module&gt;, which the module's activity answers in the manifest. A
 * search passes its query in the "query" extra and its readable form in "search_display".
 */
public final class ModuleLauncher {

    private ModuleLauncher() {
    }

    public static void launchCourses(Activity activity) {
        launch(activity, "courses", null, null, null);
    }

    public static void launchCourses(Activity activity, String query, String display) {
        launch(activity, "courses", query, display, null);
    }

    public static void launchDirectory(Activity activity) {
        launch(activity, "directory", null, null, null);
    }

    /**
     * @param source how the directory was reached, e.g. "action_launched_from_uri"
     */
    public static void launchDirectory(Activity activity, String query, String display, String source) {
        launch(activity, "directory", query, display, source);
    }

    public static void launchLibrary(Activity activity) {
        launch(activity, "library", null, null, null);
    }

    public static void launchLibrary(Activity activity, String query, String display) {
        launch(activity, "library", query, display, null);
    }

    public static void launchMaps(Activity activity) {
        launch(activity, "maps", null, null, null);
    }

    public static void launchMaps(Activity activity, String query, String display) {
        launch(activity, "maps", query, display, null);
    }

    public static void launchNews(Activity activity) {
        launch(activity, "news", null, null, null);
    }

    public static void launchNews(Activity activity, String query, String display) {
        launch(activity, "news", query, display, null);
    }

    public static void launchPhotos(Activity activity) {
        launch(activity, "photos", null, null, null);
    }

    public static void launchPhotos(Activity activity, String query, String display) {
        launch(activity, "photos", query, display, null);
    }

    public static void launchVideos(Activity activity) {
        launch(activity, "videos", null, null, null);
    }

    public static void launchVideos(Activity activity, String query, String display) {
        launch(activity, "videos", query, display, null);
    }

    public static void launchEvents(Activity activity) {
        launch(activity, "events", null, null, null);
    }

    public static void launchEvents(Activity activity, String query, String display) {
        launch(activity, "events", query, display, null);
    }

    public static void launchEmergency(Activity activity) {
        launch(activity, "emergency", null, null, null);
    }

    public static void launchAthletics(Activity activity) {
        launch(activity, "athletics", null, null, null);
    }

    /**
     * Starts a module by name; a null query opens it without a search, a null source adds no
     * "source" extra.
     */
    static void launch(Activity activity, String module, String query, String display, String source) {
        Intent intent = new Intent("com.melnofen.android.module." + module);
        if (query != null) {
            intent.putExtra("query", query);
            intent.putExtra("search_display", display);
        }
        if (source != null) {
            intent.putExtra("source", source);
        }
        LinkActions.start(activity, intent);
    }
}
