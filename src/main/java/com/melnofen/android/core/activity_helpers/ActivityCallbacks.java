package com.melnofen.android.core.activity_helpers;

/**
 * An activity that loads data through registered listeners ({@link LoadingCallback}) and holds a
 * model ({@link ModelHolder}).
 */
public interface ActivityCallbacks extends LoadingCallback, ModelHolder {

    /**
     * Called by {@link ListViewHelper#registerListener} once the activity's listeners are
     * registered, so it can start loading the data they will receive.
     */
    void onRegistered();
}
