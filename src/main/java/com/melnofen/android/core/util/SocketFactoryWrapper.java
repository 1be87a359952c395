package com.melnofen.android.core.util;

import com.melnofen.common.AppLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpParams;

/**
 * Hands the work to a socket factory and keeps track of the sockets it makes, so that
 * closeAll() can reset every connection, the ones in use included (their calls then fail as
 * cancelled or with a socket error).
 */
class SocketFactoryWrapper implements SocketFactory
{
  /** Every socket made through any wrapper that is still referenced. */
  private static final Set<Socket> sockets = Collections.newSetFromMap(new WeakHashMap<Socket, Boolean>());

  final SocketFactory factory;

  private SocketFactoryWrapper(SocketFactory factory)
  {
    this.factory = factory;
  }

  /** A layered factory (SSL) stays layered, so its Scheme can still tunnel. */
  static SocketFactoryWrapper wrap(SocketFactory factory)
  {
    return factory instanceof LayeredSocketFactory ? new Layered(factory) : new SocketFactoryWrapper(factory);
  }

  static void closeAll()
  {
    List<Socket> open;
    synchronized (sockets)
    {
      open = new ArrayList<Socket>(sockets);
      sockets.clear();
    }
    AppLog.debug("Closing " + open.size() + " sockets");
    for (Socket socket : open)
    {
      try
      {
        socket.close();
      }
      catch (IOException e)
      {
        AppLog.debug("Socket would not close", e);
      }
    }
  }

  static Socket track(Socket socket)
  {
    if (socket != null)
    {
      synchronized (sockets)
      {
        sockets.add(socket);
      }
    }
    return socket;
  }

  @Override
  public Socket createSocket() throws IOException
  {
    return track(factory.createSocket());
  }

  @Override
  public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
      HttpParams params) throws IOException
  {
    return track(factory.connectSocket(sock, host, port, localAddress, localPort, params));
  }

  @Override
  public boolean isSecure(Socket sock)
  {
    return factory.isSecure(sock);
  }

  private static final class Layered extends SocketFactoryWrapper implements LayeredSocketFactory
  {
    Layered(SocketFactory factory)
    {
      super(factory);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
    {
      return track(((LayeredSocketFactory) factory).createSocket(socket, host, port, autoClose));
    }
  }
}
