package com.melnofen.android.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Turns the result of the file chooser (request code 25) into the answer to the page's open file
 * request.
 */
public final class FileChooserHelper {
    private FileChooserHelper() {
    }

    /**
     * Hands the chosen file (the data URI of an OK result) to the page; a cancelled choice or an
     * OK result without data answers with no file. Returns false when the client has no open
     * request, so the result is the activity's own.
     */
    public static boolean handleChooserResult(int resultCode, Intent data, CoreWebChromeClient client) {
        Uri[] files = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            files = new Uri[] { data.getData() };
        }
        return client.deliverFiles(files);
    }
}
