package com.melnofen.android.core.util;

import java.io.InputStream;
import java.net.URLConnection;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.InputStreamBody;

/**
 * An attachment's part of a POST: its content read from the stream, sent under its file name,
 * with the content type its name suggests (application/octet-stream when it suggests none).
 */
class AttachmentStreamBody extends InputStreamBody
{
  AttachmentStreamBody(InputStream in, String fileName)
  {
    super(in, contentTypeOf(fileName), fileName);
  }

  private static ContentType contentTypeOf(String fileName)
  {
    String mimeType = fileName == null ? null : URLConnection.guessContentTypeFromName(fileName);
    return mimeType == null ? ContentType.DEFAULT_BINARY : ContentType.create(mimeType);
  }

  @Override
  public String toString()
  {
    return "AttachmentStreamBody[" + getFilename() + ", " + getMimeType() + "]";
  }
}
