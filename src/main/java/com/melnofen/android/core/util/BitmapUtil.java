package com.melnofen.android.core.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers for downloaded images.
 */
public final class BitmapUtil
{
  private BitmapUtil()
  {
  }

  /**
   * The inSampleSize (a power of two) to decode an image with: the image is halved as long as
   * the halved image still covers the larger side of the screen. Reads only the image's bounds,
   * and closes the stream.
   */
  public static int getSampleSize(InputStream in)
  {
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    try
    {
      BitmapFactory.decodeStream(in, null, bounds);
    }
    finally
    {
      try
      {
        in.close();
      }
      catch (IOException e)
      {
        // only the bounds were needed
      }
    }

    DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
    int screenSide = Math.max(screen.widthPixels, screen.heightPixels);
    int imageSide = Math.max(bounds.outWidth, bounds.outHeight);
    int sampleSize = 1;
    while (imageSide / (sampleSize * 2) >= screenSide)
    {
      sampleSize *= 2;
    }
    return sampleSize;
  }

  /**
   * Crops to a region of percentage percent of the bitmap's width and height, whose top-left
   * corner is at (horzStartPos, vertStartPos) in pixels, moved in as far as needed to keep the
   * region inside the bitmap. A region that covers the whole bitmap gives the bitmap itself.
   */
  public static Bitmap cropBitmap(Bitmap b, int horzStartPos, int vertStartPos, int percentage)
  {
    int percent = Math.min(percentage, 100);
    int width = Math.max(1, b.getWidth() * percent / 100);
    int height = Math.max(1, b.getHeight() * percent / 100);
    int x = Math.max(0, Math.min(horzStartPos, b.getWidth() - width));
    int y = Math.max(0, Math.min(vertStartPos, b.getHeight() - height));
    if (width == b.getWidth() && height == b.getHeight())
    {
      return b;
    }
    return Bitmap.createBitmap(b, x, y, width, height);
  }

  /**
   * Shrinks the bitmap to the width and height given; a side whose target is 0 or not smaller
   * than the bitmap's keeps its size. Always a new bitmap, since callers recycle the one given.
   */
  public static Bitmap scaleBitmap(Bitmap b, int width, int height)
  {
    int newWidth = width > 0 && width < b.getWidth() ? width : b.getWidth();
    int newHeight = height > 0 && height < b.getHeight() ? height : b.getHeight();
    if (newWidth == b.getWidth() && newHeight == b.getHeight())
    {
      return b.copy(b.getConfig(), false);
    }
    return Bitmap.createScaledBitmap(b, newWidth, newHeight, true);
  }
}
