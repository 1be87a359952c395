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
 * An abstract activity that shows a progress bar in its data container until its data has been
 * loaded, and registers its loading listeners while it is active.
 */
public abstract class FragmentLoadingActivity extends BaseActivity implements ActivityCallbacks {

    /**
     * Static, so assigning a new layout id from any subclass changes it for every
     * FragmentLoadingActivity created afterwards.
     */
    protected static int dataContainerId = LayoutResources.data_fragment_container;
    protected int progressBarId = IdResources.progress_bar;
    protected ListViewHelper listeners;
    protected boolean loading;

    /**
     * Initializes members...
     */
    public FragmentLoadingActivity() {
        super();
        listeners = new ListViewHelper();
        loading = true;
    }

    @Override
    public void onDataLoaded(final Object data) {
        // Cleared before handleData runs, so initContent will not show the progress bar again for
        // this instance once data has arrived.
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
        // The cast assumes the progress view is a FrameLayout. When the current layout has no such
        // view, this call does nothing.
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
        // The content view must be in place before the progress bar is looked up.
        setContentView(dataContainerId);

        if (loading) {
            setProgressVisible(true);
        }
    }

    @Override
    public void onResumeHook() {
        AppLog.debug("registering listeners for <" + getClass().getName() + ">");
        listeners.attachListener(this);
    }

    @Override
    public void onPauseHook() {
        AppLog.debug("unregistering listeners for <" + getClass().getName() + ">");
        listeners.detachListener(this);
    }

    @Override
    public void onDestroyHook() {
        // Only this activity's entries leave the shared registry; other activities keep theirs.
        listeners.detachListener(this);
    }

    @Override
    public final void onRestoreInstanceState(Bundle state) {
        // onRestoreState runs only if the superclass restore succeeds. Any exception is logged and
        // not rethrown.
        try {
            super.onRestoreInstanceState(state);
            onRestoreState(state);
        } catch (Exception error) {
            AppLog.error("Error in onRestoreInstanceState", error);
        }
    }

    public void onRestoreState(Bundle state) {
        // Do nothing
    }
}
