package com.melnofen.android.core.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps files.
 */
public final class StorageUtil
{
  private StorageUtil()
  {
  }

  /**
   * The folder for downloaded attachments, under the app's cache so the system may reclaim it;
   * it is emptied when a new session starts.
   */
  public static String getDownloadDir(Context context)
  {
    return new File(context.getCacheDir(), "downloads").getAbsolutePath();
  }
}
