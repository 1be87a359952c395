package com.melnofen.android.core.util;

import android.net.Uri;

/**
 * A file the user picked to send with a call: where to read it (a content or file Uri) and the
 * name it is sent under.
 */
public class FileAttachment
{
  private final Uri uri;
  private final String fileName;

  public FileAttachment(Uri uri, String fileName)
  {
    this.uri = uri;
    this.fileName = fileName;
  }

  public Uri getUri()
  {
    return uri;
  }

  public String getFileName()
  {
    return fileName;
  }
}
