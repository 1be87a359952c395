package com.melnofen.android.core.util;

import com.melnofen.common.AppLog;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A stream to decode images from. When memory runs out during a read it asks for a garbage
 * collection and tries that read once more; a second failure is passed on to the caller.
 */
public class OOMAwareStream extends FilterInputStream
{
  public OOMAwareStream(InputStream in)
  {
    super(in);
  }

  @Override
  public int read() throws IOException
  {
    try
    {
      return super.read();
    }
    catch (OutOfMemoryError e)
    {
      freeMemory(e);
      return super.read();
    }
  }

  @Override
  public int read(byte[] buffer, int offset, int count) throws IOException
  {
    try
    {
      return super.read(buffer, offset, count);
    }
    catch (OutOfMemoryError e)
    {
      freeMemory(e);
      return super.read(buffer, offset, count);
    }
  }

  private static void freeMemory(OutOfMemoryError e)
  {
    AppLog.warn("Out of memory while reading an image, retrying once", e);
    System.gc();
  }
}
