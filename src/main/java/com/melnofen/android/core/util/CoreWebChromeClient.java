package com.melnofen.android.core.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melnofen.android.core.StringResources;
import com.melnofen.android.core.activity_helpers.BaseWebActivity;

/**
 * The chrome client of every BaseWebActivity. When a page asks for a file (an input of type
 * file), it starts a chooser for result with request code 25; BaseWebActivity hands that result
 * to FileChooserHelper, which passes the chosen file back to the page through this client.
 */
public class CoreWebChromeClient extends WebChromeClient {
    /** The request code BaseWebActivity.onActivityResult routes to FileChooserHelper. */
    public static final int FILE_CHOOSER_REQUEST = 25;

    private final BaseWebActivity activity;
    private ValueCallback<Uri[]> filePathCallback;

    public CoreWebChromeClient(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
            FileChooserParams params) {
        // The page waits for an answer to each request, so one still open is answered as cancelled.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent chooser = Intent.createChooser(params.createIntent(),
                activity.getString(StringResources.file_chooser));
        activity.startActivityForResult(chooser, FILE_CHOOSER_REQUEST);
        return true;
    }

    /**
     * Answers the page's open file request with the chosen files, or null when the choice was
     * cancelled. Returns false when no request is open.
     */
    boolean deliverFiles(Uri[] files) {
        if (filePathCallback == null) {
            return false;
        }
        ValueCallback<Uri[]> callback = filePathCallback;
        filePathCallback = null;
        callback.onReceiveValue(files);
        return true;
    }
}
