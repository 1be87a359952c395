package com.melnofen.android.core.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.melnofen.android.core.error.TaskException;
import com.melnofen.android.core.response.ImageResult;
import com.melnofen.android.core.util.BitmapUtil;
import com.melnofen.android.core.util.DataCallUtil;
import com.melnofen.android.core.util.ImageListenerManager;
import com.melnofen.android.core.util.MapEntry;
import com.melnofen.android.core.util.OOMAwareStream;
import com.melnofen.android.core.util.TargetServer;
import com.melnofen.common.AppLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/*******************************************************************************
 * ImageDownloadTask is used when an image needs to be pulled from the network
 * or from some other source and that we want to do this operation in a
 * background thread.
 * 
 */

public class ImageDownloadTask extends AsyncTask {

  protected Throwable error = null;

  protected Object doInBackground(Object[] objectArr) {
    ApiCall[] apiCalls = (ApiCall[]) objectArr;
    return loadImage(apiCalls);
  }

  private String url = null;

  private Class<?> resultClass = null;

  /**
   * Handles only the first call. Failures are logged and kept in error, and an ImageResult is
   * still returned with a null bitmap.
   */
  protected Object loadImage(ApiCall... calls) {
    // We have a collection of calls
    ImageResult imageRes = new ImageResult();
    ApiCall currCall = null;

    // Done on a call by call basis
    InputStream istream = null;
    BufferedInputStream bistream = null;
    try {
      int numCalls = calls.length;
      // Log the number of calls on the queue
      AppLog.debug("Got numcalls <" + numCalls + ">");

      if (numCalls <= 0) {
        throw new TaskException(
            "No calls specified");
      }
      // Only the first call of parses would be handled
      currCall = calls[0];
      url = currCall.getUrl();
      // Set first, so that a load that fails below still tells the call's image handler.
      imageRes.setCall(currCall);

      List mSearchParams = currCall.getSearchParams();
      // Image options come from the value of the first search parameter, which must be a Map.
      // Without one this throws and the load fails.
      Map params = (Map) ((MapEntry) mSearchParams.get(0)).getValue();

      resultClass = currCall.getResultClass();
      Context context = currCall.getContext();
      TargetServer target = currCall.getTargetServer();
      Integer timeout = currCall.getTimeout();

      int sampleSize = 0;
      // Resample picture to get better memory management  
      boolean resample = true;

      if (params.containsKey("IMAGE_RESAMPLE")) {
        resample = (Boolean) params.get("IMAGE_RESAMPLE");
      }

      // Resampling fetches the URL twice. The first stream only gives the sample size, and a
      // second one is opened for decoding.
      if (resample) {
        istream = DataCallUtil.getStream(context, url, target, timeout);
        sampleSize = BitmapUtil.getSampleSize(istream);
      }

      istream = DataCallUtil.getStream(context, url, target, timeout);
      bistream = new BufferedInputStream(istream, 4096);

      BitmapFactory.Options opts = new BitmapFactory.Options();
      if (resample) {
        opts.inSampleSize = sampleSize;
      }
      opts.inDither = false;
      // Purgeable bitmaps let the platform reclaim pixel memory under pressure.
      opts.inPurgeable = true;
      OOMAwareStream oomaware = new OOMAwareStream(bistream);
      Bitmap b = BitmapFactory.decodeStream(oomaware, null, opts);

      if (b != null) {
        // The size before cropping is what the scale targets are compared against.
        int originalHeight = b.getHeight();
        int originalWidth = b.getWidth();

        boolean crop = false;
        if (params.get("IMAGE_CROP") != null) {
          crop = (Boolean) params.get("IMAGE_CROP");
        }

        int percentage = 0;
        int vertStartPos = 0;
        int horzStartPos = 0;
        if (crop) {
          percentage = (Integer) params.get("PERCENTAGE");
          horzStartPos = (Integer) params.get("HORZ_START_POS");
          vertStartPos = (Integer) params.get("VERT_START_POS");
        }

        Bitmap croppedBitmap = b;

        // Cropping needs all three values nonzero, so a start position of 0 turns cropping off.
        if ((crop) && (percentage != 0) && (horzStartPos != 0)
            && (vertStartPos != 0)) {
          croppedBitmap = BitmapUtil.cropBitmap(b, horzStartPos, vertStartPos,
              percentage);
          // The source is recycled only when a new bitmap was returned, so the bitmap that is kept
          // stays usable.
          if (croppedBitmap != b) {
            b.recycle();
          }
        }

        boolean scale = false;
        if (params.get("IMAGE_SCALE") != null) {
          scale = (Boolean) params.get("IMAGE_SCALE");
        }

        Bitmap scaledBitmap = croppedBitmap;
        int scaleHeight = 0;
        int scaleWidth = 0;
        if (scale) {
          scaleHeight = (Integer) params.get("SCALE_HEIGHT");
          scaleWidth = (Integer) params.get("SCALE_WIDTH");
        }

        // Only shrinking is done: a target of 0, or one not smaller than the original, leaves that
        // side as it is. When scale is off both targets stay 0, so neither branch applies.
        if (((scale) && (scaleHeight < originalHeight) && (scaleHeight > 0))
            || ((scaleWidth < originalWidth) && (scaleWidth > 0))) {
          scaledBitmap = BitmapUtil.scaleBitmap(croppedBitmap, scaleWidth, scaleHeight);
          if (croppedBitmap != null) {
            croppedBitmap.recycle();
          }
        }

        imageRes.setBitmap(scaledBitmap);
      }
      // Log the result
      AppLog.debug("Got result <" + imageRes + ">");
    } catch (Throwable e) {
      // Log the exception
      AppLog.error("Failed to load data for call <" + currCall + ">", e);

      // Out-of-memory errors are also reported to ImageListenerManager so listeners can react, not
      // just stored in error.
      if (e instanceof OutOfMemoryError) {
        AppLog.error("ImageDownloadTask doInBackground() error", e);
        ImageListenerManager.getInstance().onOutOfMemory();
      }
      this.error = e;
    } finally {
      // Close the stream down
      try {
        // Both streams are closed whether decoding succeeded or not.
        if (istream != null) {
          istream.close();
        }
        if (bistream != null) {
          bistream.close();
        }
      } catch (IOException ioe) {
        AppLog.warn("Unable to close input streams", ioe);
      }
    }
    // Return the image Result as it contains the bitmap.
    return imageRes;
  }

  /**
   * Runs on the UI thread. It gives the bitmap to the call's image handler, or tells the handler
   * the image failed when there is no bitmap, and then notifies listeners with the whole
   * ImageResult.
   */
  protected void onPostExecute(Object object) {
    ImageResult imageRes = (ImageResult) object;

    try {
      // Get the call and set the results.
      ApiCall call = imageRes.getCall();
      if (imageRes.getBitmap() != null) {
        call.getImageHandler().onImageLoaded(imageRes.getBitmap(), url);
      } else {
        call.getImageHandler().onImageError(url);
      }
      // Notify the listeners as required
      ImageListenerManager.getInstance().notifyListeners(object);
    } catch (Exception e) {
      AppLog.error("Unable to populate image", e);

      // If populating throws, the handler is told the image failed for the URL recorded during
      // loading.
      if ((imageRes != null) && (imageRes.getCall() != null)) {
        ApiCall call = imageRes.getCall();
        call.getImageHandler().onImageError(url);
      }
      this.error = e;
    }
  }
}
