package com.melnofen.android.core.task;

import android.content.Context;
import android.os.AsyncTask;

import com.melnofen.android.core.error.TaskException;
import com.melnofen.android.core.util.AbstractBbApplication;
import com.melnofen.android.core.util.CollectionUtils;
import com.melnofen.android.core.util.DataCallUtil;
import com.melnofen.android.core.util.ParseListenerManager;
import com.melnofen.android.core.util.StorageUtil;
import com.melnofen.android.core.util.TargetServer;
import com.melnofen.common.AppLog;
import com.melnofen.common.data.ResponseParser;
import com.melnofen.common.data.response.session.SessionResponse;
import com.melnofen.common.exception.ServiceException;

import java.util.List;

/*******************************************************************************
 * ParseTask is used when data needs to pulled from the network or from some
 * other source and that we want to do this operation in a background thread.
 */

public class ParseTask extends AsyncTask {

  protected Throwable error = null;

  protected Object doInBackground(Object[] objectArr) {
    ApiCall[] apiCalls = (ApiCall[]) objectArr;
    return runParse(apiCalls);
  }

  /**
   * Runs one call on the calling thread. Any method other than GET or POST must be a FormApiCall.
   * A POST or other method that is not a FormApiCall returns null.
   */
  public static Object executeCall(ApiCall call)
      throws ServiceException {
    Object result = null;

    Context context = call.getContext();
    ResponseParser parser = call.getParser();
    String urlValue = call.getUrl();
    TargetServer target = call.getTargetServer();
    String meth = call.getMethod();
    Integer timeout = call.getTimeout();

    if (meth.equals("GET")) {
      result = DataCallUtil.getAndParse(context, parser, urlValue, target,
          timeout);
    } else if (meth.equals("POST")) {
      // Form calls need a non-null timeout, because it is unboxed below.
      if (call instanceof FormApiCall) {
        FormApiCall formcall = (FormApiCall) call;

        result = DataCallUtil.postAndParse(context, parser, urlValue,
            formcall.getFormData(), target, timeout.intValue(), null);
      }
    } else {
      if (call instanceof FormApiCall) {
        FormApiCall formcall = (FormApiCall) call;
        List attachs = formcall.getAttachments();

        // When there are attachments, the call's tokens are not sent.
        if (CollectionUtils.isNotEmpty(attachs)) {
          result = DataCallUtil.postAndParseWithAttachments(context, parser, urlValue,
              formcall.getFormData(), target, timeout.intValue(), attachs, new String[0]);
        } else {
          result = DataCallUtil.postAndParse(context, parser, urlValue,
              formcall.getFormData(), target, timeout.intValue(), formcall.getTokens());
        }
      }
    }

    // Log the result
    AppLog.debug("Got result <" + result + ">");
    return result;
  }

  /**
   * Inner helper method for doInBackground
   * 
   * @param calls the calls to do in the background
   * @return the result of the first call, or null on failure
   * 
   */
  protected final Object runParse(ApiCall... calls) {
    ApiCall currCall = null;
    // Result to return
    Object listResult = null;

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

      // Stored before the call runs, so a failure can still be reported to listeners of this
      // result class.
      resultClass = currCall.getResultClass();

      listResult = executeCall(currCall);
    } catch (Throwable e) {
      // Out-of-memory errors also go to ParseListenerManager, besides being stored in error.
      if (e instanceof OutOfMemoryError) {
        AppLog.error("ParseHandlerTask doInBackground() error", e);
        ParseListenerManager.getInstance().onOutOfMemory();
      }
      this.error = e;
      listResult = null;
    }
    // Return the list
    return listResult;
  }

  private Class<?> resultClass = null;

  /**
   * Notifies the listeners of the result.
   * 
   * @param listResult The result to pass on.
   */
  protected final void onPostExecute(Object listResult) {
    // If there were results, notify listers
    if (listResult != null) {
      try {
        // A session response clears the download directory in the background before listeners are
        // notified. Only the first path in the array is used.
        if (listResult instanceof SessionResponse) {
          String downloadDir = StorageUtil
              .getDownloadDir(AbstractBbApplication.getBbApplicationContext());
          new FileDeleteTask().execute(new String[] { downloadDir, null, null });
        }
        // Notify the listeners as required
        ParseListenerManager.getInstance().notifyListeners(listResult);
      } catch (Throwable e) {
        // A listener exception is stored but sends no failure notice, because the result is
        // non-null.
        this.error = e;
      }
    }
    // Check the list result
    if (listResult == null) {
      // Send the notifications out as progress events
      if (resultClass != null) {
        // A call that returned null without throwing is also reported as a failure, with a null
        // error.
        ParseListenerManager.getInstance().notifyFailure(error, resultClass);
      } else {
        AppLog
            .error(
                "No expectedResultClass, so no way to notify listeners",
                error);
      }
    }
  }
}
