package com.melnofen.android.core.util;

import com.melnofen.android.core.activity_helpers.LoadingCallback;
import com.melnofen.common.AppLog;

/**
 * Hands each finished image download (an ImageResult, whose bitmap is null when the download
 * failed) to the listeners registered in the ListenerRegistry for ImageResult, after the call's
 * own image handler has had it.
 */
public class ImageListenerManager {

  private static final ImageListenerManager instance = new ImageListenerManager();

  public static ImageListenerManager getInstance() {
    return instance;
  }

  public void notifyListeners(Object imageResult) {
    for (LoadingCallback listener : ListenerRegistry.getInstance().getListeners(
        imageResult.getClass())) {
      listener.onDataLoaded(imageResult);
    }
  }

  /**
   * Called from the background thread when decoding an image ran out of memory: asks the runtime
   * to reclaim what the failed download left behind before the next one runs.
   */
  public void onOutOfMemory() {
    AppLog.warn("An image download ran out of memory; reclaiming memory");
    System.gc();
  }
}
