package com.melnofen.android.core.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnofen.android.core.activity_helpers.BaseWebActivity;

/**
 * The web view client of every BaseWebActivity. Pages load inside the web view; while the client
 * is attached (from the activity's onStart to its onStop) each finished page is reported to the
 * activity's onPageLoad, so a stopped activity is never called back.
 */
public class CoreWebViewClient extends WebViewClient {
    private BaseWebActivity activity;

    public void attach(BaseWebActivity activity) {
        this.activity = activity;
    }

    public void detach() {
        activity = null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity != null) {
            activity.onPageLoad(view, url);
        }
    }
}
