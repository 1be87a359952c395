/*
 * Reports how an image load ended: a bitmap on success, otherwise just the URL.
 */
package com.melnofen.android.core.activity_helpers;

import android.graphics.Bitmap;

public interface ImageLoadCallback {

    void onImageLoaded(final Bitmap image, final String url);

    void onImageError(final String url);
}
