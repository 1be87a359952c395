package com.melnofen.android.core.activity_helpers;

import android.graphics.Bitmap;

public interface ImageDownloadListener {

    /**
     * Called when a bitmap has been loaded
     *
     * @param bitmap
     *     The bitmap that was loaded
     */
    void onImageLoaded(Bitmap bitmap, final String url);

    /**
     * Receives the raw read and total counts; no ratio is computed here.
     */
    void onProgress(int read, int total);
}
