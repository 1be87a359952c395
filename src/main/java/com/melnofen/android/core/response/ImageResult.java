/*
 * Pairs an ApiCall with the Bitmap loaded for it. Both fields start null and are set through the
 * constructor or the setters.
 */
package com.melnofen.android.core.response;

import android.graphics.Bitmap;

import com.melnofen.android.core.task.ApiCall;

public class ImageResult { 
  private ApiCall call = null;  
  /**
   * Left null when decoding fails, which ImageDownloadTask reports to the call's image handler as
   * an image error.
   */
  private Bitmap bitmap = null;
  
  public ImageResult() {
  }
  
  public ImageResult( ApiCall inCall, Bitmap inBitmap ) {
    call = inCall;
    bitmap = inBitmap;
  }
  
  public void setCall ( ApiCall inCall ) {
    call = inCall;
  }
  
  public void setBitmap ( Bitmap inBitmap) {
    bitmap  = inBitmap;
  }
  
  public Bitmap getBitmap ( ) {
    return bitmap;
  }
  
  public ApiCall getCall ( ) {
    return call;             
  }
  
}
