package com.melnofen.android.core.util;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * How long an idle connection is kept for reuse. Connections to the school's host are kept for
 * the seconds its settings give; any other connection for the time-out its server announces in a
 * Keep-Alive header, or as long as the server keeps it open when none is announced.
 */
class KeepAliveStrategy implements ConnectionKeepAliveStrategy
{
  private final String host;
  private final long keepAliveMillis;

  /** Only the servers' own Keep-Alive headers count. */
  KeepAliveStrategy()
  {
    this(null, -1);
  }

  KeepAliveStrategy(String host, int keepAliveSeconds)
  {
    this.host = host;
    this.keepAliveMillis = keepAliveSeconds * 1000L;
  }

  @Override
  public long getKeepAliveDuration(HttpResponse response, HttpContext context)
  {
    HttpHost target = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
    if (host != null && target != null && host.equalsIgnoreCase(target.getHostName()))
    {
      return keepAliveMillis;
    }

    HeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator(HTTP.CONN_KEEP_ALIVE));
    while (it.hasNext())
    {
      HeaderElement element = it.nextElement();
      if ("timeout".equalsIgnoreCase(element.getName()) && element.getValue() != null)
      {
        try
        {
          return Long.parseLong(element.getValue()) * 1000L;
        }
        catch (NumberFormatException ignored)
        {
          // an unreadable time-out counts as none
        }
      }
    }
    return -1;
  }
}
