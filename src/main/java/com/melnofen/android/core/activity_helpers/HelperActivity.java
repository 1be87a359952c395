package com.melnofen.android.core.activity_helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.melnofen.common.AppLog;
import com.melnofen.android.core.util.ErrorHandler;
import com.common.model.Model;

/**
 * Class to provide a convenience layer around the Activity lifecycle method calls
 *
 */
public abstract class HelperActivity extends Activity implements ModelHolderAware {

    /**
     * Held only in memory; onSaveInstanceState is not overridden here, so the model is not saved.
     */
    private Model model;
    /**
     * This class never attaches or detaches these listeners itself; subclasses must do both.
     */
    protected ListViewHelper listeners;

    public HelperActivity() {
        super();
        listeners = new ListViewHelper();
    }

    /**
     * Called when the activity is first created. This is where you should do all of your normal static
     * set up - create views, bind data to lists, and so on. This method is passed a Bundle object
     * containing the activity's previous state, if that state was captured (see
     * {@link com.melnofen.android.core.activity_helpers.HelperActivity#onSaveInstanceState(android.os.Bundle) HelperActivity.onSaveInstanceState}).
     * <p/>
     * This method is final to ensure that no Exceptions thrown by Android propagate but instead can be
     * caught and handled properly.
     * </p>
     * Always followed by {@code onStart()}.
     *
     * @see com.melnofen.android.core.activity_helpers.HelperActivity#onSaveInstanceState(android.os.Bundle)
     * HelperActivity.onSaveInstanceState
     */
    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        // No content view is set here; onCreateContent must set it. It runs after super.onCreate
        // and ErrorHandler registration, and is skipped if either throws.
        try {
            AppLog.debug("onCreate for <" + getClass().getName() + ">");
            super.onCreate(savedInstanceState);
            ErrorHandler.onActivityCreated(this);
            onCreateContent(savedInstanceState);
        } catch (Exception error) {
            // Create errors go to ErrorHandler instead of propagating to the framework.
            ErrorHandler.handleCreateError(error, this);
        }
    }

    /**
     * Called after {@code onCreate(Bundle)} or after {@code onRestart()} when the activity had been
     * stopped, but is now again being displayed to the user.
     * <p/>
     * This method is final to ensure that no Exceptions thrown by Android propagate but instead can be
     * caught and handled properly.
     * <p/>
     * Followed by {@code onResume()}.
     */
    @Override
    protected final void onStart() {
        try {
            AppLog.debug("onStart for <" + getClass().getName() + ">");
            // A throwing super.onStart() also skips onStarted.
            super.onStart();
            onStarted();
        } catch (Exception error) {
            ErrorHandler.handleStartError(error, this);
        }
    }

    /**
     * Called when the system is about to start resuming a previous activity. This method is not
     * guaranteed to be called in all situations so do not use this method as a means to persist data
     * that must be saved before the activity can be killed. Rather use {@code onSaveInstanceState(Bundle)}.
     * <p/>
     * This method is final to ensure that no Exceptions thrown by Android propagate but instead can be
     * caught and handled properly.
     * <p/>
     * Preceded by {@code onResume()}.
     */
    @Override
    protected final void onPause() {
        try {
            AppLog.debug("onPause for <" + getClass().getName() + ">");
            // ErrorHandler is told about the pause before the subclass hook.
            ErrorHandler.onActivityPaused(this);
            onPaused();
        } catch (Exception error) {
            // Only logged; ErrorHandler does not receive pause failures.
            AppLog.error("Exception thrown by onPause!!", error);
        } finally {
            // In finally, so the framework's required super.onPause() call happens even when
            // onPaused throws.
            super.onPause();
        }
    }

    /**
     * Protected callback for onPause
     */
    protected void onPaused() {

    }

    /**
     * Called after {@code onRestart()}, or {@code onPause()}, for your activity to start interacting with
     * the user. This is a good place to begin animations, open exclusive-access devices, such as the
     * camera, etc.
     * <p/>
     * This method is final to ensure that no Exceptions thrown by Android propagate but instead can be
     * caught and handled properly.
     * <p/>
     * Followed by {@code onPause()}.
     */
    @Override
    protected final void onResume() {
        try {
            AppLog.debug("onResume for <" + getClass().getName() + ">");
            // ErrorHandler is told about the resume before onResumed runs.
            ErrorHandler.onActivityResumed(this);
            onResumed();
        } catch (Exception error) {
            AppLog.error("Error in onResume", error);
        } finally {
            // super.onResume() runs last, after the subclass hook, and even if that hook throws.
            super.onResume();
        }
    }

    /**
     * Protected callback for onResume
     */
    protected void onResumed() {

    }

    /**
     * Called when you are no longer visible to the user. You will next receive either {@code onRestart()},
     * {@code onDestroy()}, or nothing, depending on later user activity.
     * <p/>
     * This method is final to ensure that no Exceptions thrown by Android propagate but instead can be
     * caught and handled properly.
     * <p/>
     * Preceded by {@code onPause()}.
     */
    @Override
    protected final void onStop() {
        try {
            AppLog.debug("onStop for <" + getClass().getName() + ">");
            // No listener detach here, unlike the list activities; this class attaches nothing.
            onStopped();
        } catch (Exception error) {
            ErrorHandler.handleStopError(error, this);
        } finally {
            super.onStop();
        }
    }

    protected void onStopped() {
        // Do nothing
    }

    /**
     * Perform any final cleanup before an activity is destroyed.
     * <p/>
     * NOTE: The application does not always call this method.
     * Preceded by {@code onStop()}.
     */
    @Override
    protected final void onDestroy() {
        // Unlike the other lifecycle methods here, nothing is caught, so super.onDestroy() runs
        // only if onDestroyed returns normally. No tasks or registries are cleared here either.
        AppLog.debug("onDestroy for <" + getClass().getName() + ">");
        onDestroyed();
        super.onDestroy();
    }

    /**
     * Called from onCreate; this is where setContentView belongs.
     */
    public void onCreateContent(Bundle savedInstanceState) {

    }

    public void onDestroyed() {

    }

    public void onStarted() {

    }

    /**
     * Prepare to create a new dialog.
     *
     * @param id The id of the dialog to create
     *
     * @return a {@link android.app.Dialog Dialog} which should be shown
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        // Subclasses that override this must pass the ids they do not handle on to ErrorHandler.
        return ErrorHandler.createDialog(id, this);
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode you started it with, the
     * resultCode it returned, and any additional data from it.
     * <p/>
     * This method is final to ensure that no Exceptions thrown by Android propagate but instead can be
     * caught and handled properly.
     *
     * @param requestCode The integer request code originally supplied to startActivityForResult(), allowing you to
     *                    identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity.
     * @param data        An Intent containing any returned data.
     */
    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Final here, unlike in LifecycleListActivity; subclasses handle results in onResult.
        try {
            onResult(requestCode, resultCode, data);
        } catch (Exception error) {
            ErrorHandler.handleActivityResultError(error, this, requestCode, resultCode);
        }
    }

    /**
     * Protected callback for onActivityResult
     *
     * @param requestCode The integer request code originally supplied to startActivityForResult(), allowing you to
     *                    identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity.
     * @param data        An Intent containing any returned data.
     */
    protected void onResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Initialize the contents of the Activity's standard options menu.
     * <p/>
     * This method is final to ensure that no Exceptions thrown by Android propagate but instead can be
     * caught and handled properly.
     *
     * @param menu The ContextMenu being populated
     *
     * @return True if the menu is to be displayed, false if not.
     */
    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // True only if onCreateMenuItems completes; a throw hides the menu.
        boolean result = false;

        try {
            onCreateMenuItems(menu);
            result = true;
        } catch (Exception error) {
            ErrorHandler.handleOptionsMenuError(error, this);
        }
        return result;
    }

    /**
     * Protected callback for onCreateOptionsMenu
     *
     * @param menu The ContextMenu being populated
     */
    protected void onCreateMenuItems(Menu menu) {

    }

    /**
     * Prepare the Screen's standard options menu to be displayed. This is called right before the menu
     * is shown, every time it is shown. You can use this method to efficiently enable/disable items
     * or otherwise dynamically modify the contents.
     * <p/>
     * This method is final to ensure that no Exceptions thrown by Android propagate but instead can be
     * caught and handled properly.
     *
     * @param menu The ContextMenu being populated
     *
     * @return True if the menu is to be displayed, false if not.
     */
    @Override
    public final boolean onPrepareOptionsMenu(final Menu menu) {
        // A throwing onPrepareMenuItems hides the menu for this showing.
        boolean result = false;

        try {
            onPrepareMenuItems(menu);
            result = true;
        } catch (Exception error) {
            ErrorHandler.handleOptionsMenuError(error, this);
        }
        return result;
    }

    /**
     * Protected callback for onPrepareOptionsMenu
     *
     * @param menu The ContextMenu being populated
     */
    protected void onPrepareMenuItems(Menu menu) {

    }

    /**
     * This method is called whenever a menu option has been selected.
     * <p/>
     * This method is final to ensure that no Exceptions thrown by Android propagate but instead can be
     * caught and handled properly.
     *
     * @param item The menu item that was selected. This value cannot be null.
     *
     * @return true if the item selection was consumed by this method.
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Returns false, treated as not consumed, when onOptionItem throws.
        boolean result = false;

        try {
            result = onOptionItem(item);
        } catch (Exception error) {
            ErrorHandler.handleOptionsItemError(item, error, this);
        }
        return result;
    }

    /**
     * Protected callback for onOptionsItemSelected
     *
     * @param item The menu item that was selected. This value cannot be null.
     *
     * @return true if the item selection was consumed by this method.
     */
    protected boolean onOptionItem(MenuItem item) {
        return false;
    }

    @Override
    public String getTag() {
        // Always null for this class.
        return null;
    }

    @Override
    public void setModel(Model model) {
        this.model = model;
    }

    @Override
    public Model getModel() {
        return model;
    }
}
