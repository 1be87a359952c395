/*
 * Reads an InputStream to its end in 4096-byte chunks and decodes the bytes as UTF-8. The stream
 * is closed whether or not reading succeeds, and any IOException becomes a CoreException.
 */
package com.melnofen.android.core.util;

import com.melnofen.android.core.exception.CoreException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public final class StreamUtil
{
  private StreamUtil()
  {
  }

  /** Reads the stream to its end as UTF-8 text, and closes it. */
  public static String readFully(InputStream in)
  {
    try
    {
      try
      {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // read returns -1 only at the end of the stream, so streams of any length are copied
        // whole.
        while ((count = in.read(buffer)) != -1)
        {
          out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      throw new CoreException("Could not read stream", e);
    }
  }
}
