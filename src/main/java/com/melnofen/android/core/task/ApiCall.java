package com.melnofen.android.core.task;

import android.content.Context;

import com.melnofen.android.core.activity_helpers.ImageLoadCallback;
import com.melnofen.android.core.response.ImageResult;
import com.melnofen.android.core.util.CollectionUtils;
import com.melnofen.android.core.util.TargetServer;
import com.melnofen.common.data.ResponseParser;

import java.util.List;
import java.util.Map;

/*******************************************************************************
 * Describes one request: the url on its target server and the method, the parser that reads the
 * answer and the class of the result it yields, the priority in a request queue and the timeout.
 * ParseTask runs such a call; an image call (one made with an image handler) is run by
 * ImageDownloadTask, which hands the bitmap to that handler.
 */
public class ApiCall {

  private Context context;
  private String url;
  private TargetServer targetServer;
  private ResponseParser parser;
  private Class<?> resultClass;
  private ImageLoadCallback imageHandler;
  private List searchParams = CollectionUtils.newList();
  private int priority = 0;
  private Integer timeout = null;

  /** "GET", "POST", or for a form call with files "POST w/ Attachment". */
  protected String method = "GET";

  /**
   * A GET call whose answer is fed to the parser, the parser's result being of resultClass.
   */
  public ApiCall(Context context, String url, TargetServer targetServer, ResponseParser parser,
      Class<?> resultClass) {
    this.context = context;
    this.url = url;
    this.targetServer = targetServer;
    this.parser = parser;
    this.resultClass = resultClass;
  }

  /**
   * An image call: the image at url is downloaded, changed as the options say and handed to the
   * handler. The option keys are those ImageDownloadTask reads: "IMAGE_RESAMPLE" (Boolean, on
   * unless false), "IMAGE_CROP" (Boolean) with "PERCENTAGE", "HORZ_START_POS" and "VERT_START_POS"
   * (Integer), "IMAGE_SCALE" (Boolean) with "SCALE_WIDTH" and "SCALE_HEIGHT" (Integer).
   */
  public ApiCall(Context context, String url, TargetServer targetServer,
      ImageLoadCallback imageHandler, Map imageOptions) {
    this(context, url, targetServer, null, ImageResult.class);
    this.imageHandler = imageHandler;
    searchParams.add(CollectionUtils.newEntry("image_options", imageOptions));
  }

  public Context getContext() {
    return context;
  }

  public String getUrl() {
    return url;
  }

  public TargetServer getTargetServer() {
    return targetServer;
  }

  public ResponseParser getParser() {
    return parser;
  }

  public Class<?> getResultClass() {
    return resultClass;
  }

  /** The handler of an image call, null for other calls. */
  public ImageLoadCallback getImageHandler() {
    return imageHandler;
  }

  /** For an image call, one entry whose value is the map of image options; otherwise empty. */
  public List getSearchParams() {
    return searchParams;
  }

  public String getMethod() {
    return method;
  }

  /** A queue runs a call of higher priority before one of lower priority. The default is 0. */
  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  /** The timeout in milliseconds, or null for the default of the data calls. */
  public Integer getTimeout() {
    return timeout;
  }

  public void setTimeout(Integer timeout) {
    this.timeout = timeout;
  }

  @Override
  public String toString() {
    return "ApiCall[" + method + " " + url + " on " + targetServer + ", priority " + priority
        + "]";
  }
}
