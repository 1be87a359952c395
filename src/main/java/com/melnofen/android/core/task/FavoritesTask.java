package com.melnofen.android.core.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.melnofen.android.core.data.DataManager;
import com.melnofen.android.core.util.ErrorHandler;
import com.melnofen.android.core.util.FavoritesListener;
import com.melnofen.common.AppLog;

import java.util.List;

/**
 * Loads favorites off the UI thread. It passes them to the fragment, or to the activity when there
 * is no fragment, and that receiver must implement FavoritesListener.
 */
public class FavoritesTask extends AsyncTask {
  
  private Fragment fragment;
  private Activity activity;
  private DataManager database;

  protected Exception error;

  /**
   * Loads the favorites from the database. 
   */
  protected Object doInBackground(Object[] params) {
    return loadFavorites((Void[]) params);
  }

  protected void onPostExecute(Object result) {
    onFavoritesLoaded((List) result);     
  }

  public FavoritesTask(Fragment inFragment, DataManager inDataManager) {
    this.fragment = inFragment;
    // The activity is read at construction, so the fragment must be attached by then.
    this.activity = this.fragment.getActivity();
    this.database = inDataManager;
  }

  /**
   * Loads the favorites from the database.
   * 
   * @param inParams  No parameters are needed for loading the favorites.
   * 
   * @return List of favorites or null if loading failed
   */
  protected List loadFavorites(Void ... inParams) {
    List created = null;

    try {
      // grab data from database
      created = database.getFavorites();
    } catch (Exception e) {
      AppLog.error("Failed to load favorites from database: ", e);
      this.error = e;
      // Null tells onFavoritesLoaded that loading failed, and it then shows dialog 1970 instead of
      // calling the listener.
      created = null;
    } finally {
      // The data manager is closed after every load, whether it succeeded or failed.
      database.close();
    }
    return created;
  }

  /**
   * Passes the loaded favorites to the listener.
   * 
   * @param inResult The result to set.
   */
  protected void onFavoritesLoaded(List inResult) {
    // If the list is null, something bad happened
    if (inResult == null) {
      // TODO need a meaningful error message
      this.activity.showDialog(ErrorHandler.ERROR_DIALOG);
    } else {
      // Call back to the listener and pass in the list
      if (this.fragment != null) {
        ((FavoritesListener) this.fragment).setFavorites( inResult );
      } else {
        ((FavoritesListener) this.activity).setFavorites( inResult );
      }
    }
  }
}
