package com.melnofen.android.core.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.melnofen.android.core.data.DataManager;
import com.melnofen.android.core.util.ErrorHandler;
import com.melnofen.android.core.util.HistoryListener;
import com.melnofen.common.AppLog;

import java.util.List;

/**
 * Loads history off the UI thread. It passes it to the fragment, or to the activity when there is
 * no fragment, and that receiver must implement HistoryListener.
 */
public class HistoryTask extends AsyncTask {
  
  private Fragment fragment;
  private Activity activity;
  private DataManager database;

  protected Exception error;

  /**
   * Loads the history from the database. 
   */
  protected Object doInBackground(Object[] params) {
    return loadHistory((Void[]) params);
  }

  protected void onPostExecute(Object result) {
    onHistoryLoaded((List) result);     
  }

  public HistoryTask(Fragment inFragment, DataManager inDBHelper) {
    this.fragment = inFragment;
    // The activity is read at construction, so the fragment must be attached by then.
    this.activity = inFragment.getActivity();
    this.database = inDBHelper;
  }

  /**
   * Loads the history from the database.
   * 
   * @param inParams  No parameters are needed for loading the history.
   * 
   * @return List of history entries or null if loading failed
   */
  protected List loadHistory(Void ... inParams) {
    List created = null;

    try {
      // grab data from database
      created = database.getRecents();
    } catch (Exception e) {
      AppLog.error("Failed to load history from database: ", e);
      this.error = e;
      // Null tells onHistoryLoaded that loading failed, and it then shows dialog 1970 instead of
      // calling the listener.
      created = null;
    } finally {
      // The data manager is closed after every load, whether it succeeded or failed.
      database.close();
    }
    return created;
  }

  /**
   * Passes the loaded history to the listener.
   * 
   * @param inResult The result to set.
   */
  protected void onHistoryLoaded(List inResult) {
    // If the list is null, something bad happened
    if (inResult == null ) {
      // TODO need a meaningful error message
      this.activity.showDialog(ErrorHandler.ERROR_DIALOG);
    } else {
      // Call back to the listener
      if (this.fragment != null) {
        ((HistoryListener) this.fragment).setHistory( inResult );
      } else {
        ((HistoryListener) this.activity).setHistory( inResult );
      }
    }
  }
}
