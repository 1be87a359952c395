package com.melnofen.android.core.util;

import android.app.Activity;
import android.content.Intent;

import com.melnofen.android.core.activity_helpers.WebPageActivity;

/**
 * Opens a link in the app's own web page (WebPageActivity, built on BaseWebActivity), which loads
 * it from its "url" extra.
 */
public final class LinkLauncher {

    private LinkLauncher() {
    }

    public static void launch(Activity activity, String url) {
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
