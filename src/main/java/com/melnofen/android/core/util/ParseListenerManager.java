package com.melnofen.android.core.util;

import com.melnofen.android.core.activity_helpers.LoadingCallback;
import com.melnofen.common.AppLog;

/**
 * Hands the outcome of a ParseTask to the listeners registered in the ListenerRegistry for the
 * class of its result: the result itself to onDataLoaded, or a failure to onError.
 */
public class ParseListenerManager {

  private static final ParseListenerManager instance = new ParseListenerManager();

  public static ParseListenerManager getInstance() {
    return instance;
  }

  /** Passes the result to every listener of its class. */
  public void notifyListeners(Object result) {
    for (LoadingCallback listener : ListenerRegistry.getInstance().getListeners(result.getClass())) {
      listener.onDataLoaded(result);
    }
  }

  /**
   * Tells every listener of the result class that the call failed. The error is null when the call
   * gave no result without throwing; the call itself is not known here, so the listeners get null
   * for it.
   */
  public void notifyFailure(Throwable error, Class<?> resultClass) {
    for (LoadingCallback listener : ListenerRegistry.getInstance().getListeners(resultClass)) {
      listener.onError(error, resultClass, null);
    }
  }

  /**
   * Called from the background thread when a call ran out of memory: asks the runtime to reclaim
   * what the failed call left behind before the next call runs.
   */
  public void onOutOfMemory() {
    AppLog.warn("A call ran out of memory; reclaiming memory");
    System.gc();
  }
}
