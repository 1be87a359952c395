package com.melnofen.android.core.util;

import android.os.AsyncTask;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ClientConnectionManager;

/**
 * Resets all connections of the shared client off the UI thread: idle ones leave the pool and
 * the sockets of the ones in use are closed, so the next calls open fresh connections.
 */
class ResetConnectionsTask extends AsyncTask<Void, Void, Void>
{
  @Override
  protected Void doInBackground(Void... none)
  {
    ClientConnectionManager connectionManager = DataCallUtil.httpClient.getConnectionManager();
    connectionManager.closeExpiredConnections();
    connectionManager.closeIdleConnections(0, TimeUnit.MILLISECONDS);
    SocketFactoryWrapper.closeAll();
    return null;
  }
}
