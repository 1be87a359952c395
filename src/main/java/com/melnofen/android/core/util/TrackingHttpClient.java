package com.melnofen.android.core.util;

import org.apache.http.client.RedirectHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * A DefaultHttpClient whose getRedirectHandler() gives back the handler set on it. httpclient 4.5
 * answers a new default handler there instead, which DataCallUtil could not cast back to its
 * RedirectTracker.
 */
@SuppressWarnings("deprecation")
class TrackingHttpClient extends DefaultHttpClient
{
  private RedirectHandler redirectHandler;

  TrackingHttpClient(ClientConnectionManager connectionManager, HttpParams params)
  {
    super(connectionManager, params);
  }

  @Override
  public synchronized void setRedirectHandler(RedirectHandler handler)
  {
    redirectHandler = handler;
    super.setRedirectHandler(handler);
  }

  @Override
  protected RedirectHandler createRedirectHandler()
  {
    return redirectHandler != null ? redirectHandler : super.createRedirectHandler();
  }
}
