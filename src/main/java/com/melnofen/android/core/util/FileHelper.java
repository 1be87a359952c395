package com.melnofen.android.core.util;

import com.melnofen.common.AppLog;

import java.io.File;

/**
 * File helpers.
 */
public final class FileHelper
{
  private FileHelper()
  {
  }

  /** Deletes a file, or a folder with everything in it. A missing file is left as it is. */
  public static void delete(File file)
  {
    File[] children = file.listFiles();
    if (children != null)
    {
      for (File child : children)
      {
        delete(child);
      }
    }
    if (file.exists() && !file.delete())
    {
      AppLog.warn("Could not delete <" + file + ">");
    }
  }
}
