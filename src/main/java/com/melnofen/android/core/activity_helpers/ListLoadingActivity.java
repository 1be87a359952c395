package com.melnofen.android.core.activity_helpers;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.melnofen.common.AppLog;
import com.melnofen.android.core.IdResources;
import com.melnofen.android.core.LayoutResources;
import com.melnofen.android.core.task.ApiCall;
import com.melnofen.android.core.util.ErrorHandler;

/**
 * A list activity that shows a progress bar until its data has been loaded. Its
 * {@link com.melnofen.android.core.activity_helpers.LoadingCallback} listeners are registered and
 * unregistered for data updates.
 */
public abstract class ListLoadingActivity extends BaseListActivity implements ActivityCallbacks {

    /**
     * Static, so assigning it from one subclass changes the layout for all list-loading
     * activities.
     */
    protected static int dataListViewId = LayoutResources.data_list_view;
    protected int progressBarId = IdResources.progress_bar;
    protected ListViewHelper listeners;
    protected boolean loading;

    /**
     * Initializes members...
     */
    public ListLoadingActivity() {
        super();
        listeners = new ListViewHelper();
        loading = true;
    }

    /**
     * Called when data has been loaded.
     *
     * @param data
     */
    @Override
    public void onDataLoaded(final Object data) {
        // Cleared before handleData runs; isLoading returns this flag.
        loading = false;
        setProgressVisible(false);
        handleData(data);
    }

    /**
     * Set to true to show data loading progress bar...
     *
     * @param visible
     */
    protected void setProgressVisible(final boolean visible) {
        // Does nothing when the current layout has no progress view. The view must be a
        // FrameLayout.
        FrameLayout layout = (FrameLayout) findViewById(progressBarId);

        if (layout != null) {
            if (visible) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handle the data passed back after loading it...
     *
     * @param data
     */
    protected abstract void handleData(Object data);

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onError(final Throwable error, final Class listener, final ApiCall task) {
        ErrorHandler.handleTaskError(error, this, task);
    }

    @Override
    public void initContent(final Bundle savedInstanceState) {
        // Unlike FragmentLoadingActivity, the progress bar is shown unconditionally. Content must
        // be set first so the lookup finds it.
        setContentView(dataListViewId);
        setProgressVisible(true);
    }

    @Override
    protected void onPauseHook() {
        // Pairs with onResumeHook; both use the types last set on the helper.
        AppLog.debug("unregistering listeners");
        listeners.detachListener(this);
    }

    @Override
    protected void onResumeHook() {
        AppLog.debug("registering listeners");
        listeners.attachListener(this);
    }

    @Override
    public void onDestroyHook() {
        // Only this activity's entries leave the shared registry; other activities keep theirs.
        listeners.detachListener(this);
    }
}
