package com.melnofen.android.core.util;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Follows redirects as the default handler does and remembers the last one, so that a call
 * redirected to the school's portal page can be told from a normal answer.
 */
@SuppressWarnings("deprecation")
class RedirectTracker extends DefaultRedirectHandler
{
  private volatile URI lastRedirect;

  @Override
  public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException
  {
    URI location = super.getLocationURI(response, context);
    lastRedirect = location;
    return location;
  }

  /** The absolute location of the last redirect followed since reset(), or null. */
  URI getLastRedirect()
  {
    return lastRedirect;
  }

  void reset()
  {
    lastRedirect = null;
  }
}
