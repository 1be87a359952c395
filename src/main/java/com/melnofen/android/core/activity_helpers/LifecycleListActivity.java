package com.melnofen.android.core.activity_helpers;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.melnofen.common.AppLog;
import com.melnofen.android.core.DrawableResources;
import com.melnofen.android.core.LayoutResources;
import com.melnofen.android.core.task.ApiCall;
import com.melnofen.android.core.util.ErrorHandler;
import com.common.model.Model;

/**
 * Activities that implement the {@link com.melnofen.android.core.activity_helpers.ActivityCallbacks} interface automatically
 * have their {@link com.melnofen.android.core.activity_helpers.LoadingCallback} listeners registered and unregistered
 * properly for data updates. When a data update occurs, the call will be made to the proper interface
 * method.
 * <p/>
 * Most other methods are fairly typical for a {@link android.app.ListActivity} but have been made final.
 * By default all overridden methods have all possible thrown exceptions caught. Any registered error
 * handlers will be called to handle the exception.
 */
public abstract class LifecycleListActivity extends ListActivity implements ActivityCallbacks {

    /**
     * Reset to false in onCreate and set true by onDataLoaded. isLoading reports its inverse.
     */
    protected boolean dataLoaded;
    /**
     * Held only in memory; nothing here writes it to the saved-state Bundle.
     */
    private Model model;
    /**
     * Each instance gets its own helper, but the helper registers into the shared
     * ListenerRegistry.
     */
    protected ListViewHelper listeners;

    /**
     * Initializes members
     */
    public LifecycleListActivity() {
        listeners = new ListViewHelper();
    }

    /*
     *
     * ActivityCallbacks functionality
     *
     */

    /**
     * Called when data is loaded via the {@link com.melnofen.android.core.activity_helpers.ActivityCallbacks} interface.
     *
     * @param data
     */
    @Override
    public void onDataLoaded(Object data) {
        // Restores the divider that showSign sets to null while a sign is on screen.
        getListView().setDivider(getResources().getDrawable(DrawableResources.chalk_list_separator));
        dataLoaded = true;
        // Removes any loading or sign header before the subclass receives the data, so handleData
        // sees the bare list.
        listeners.removeHeader();
        handleData(data);
    }

    /**
     * Handle the data passed back after loading it...
     *
     * @param data
     */
    protected abstract void handleData(Object data);

    @Override
    public boolean isLoading() {
        return !dataLoaded;
    }

    protected boolean hasParent() {
        // True when this activity is embedded in another activity. This decides which lifecycle
        // pair registers the listeners.
        return getParent() != null;
    }

    @Override
    public void onError(Throwable error, Class listener, ApiCall task) {
        ErrorHandler.handleTaskError(error, this, task);
    }

    /*
     *
     * Activity Lifecycle methods...
     *
     */

    /**
     * Called when the activity is first created. This is where you should do all of your normal static
     * set up - create views, bind data to lists, and so on. This method is passed a Bundle object
     * containing the activity's previous state, if that state was captured (see
     * com.melnofen.android.core.activity_helpers.LifecycleListActivity#onSaveState(android.os.Bundle) ).
     * <p/>
     * This method is final to ensure that no Exceptions thrown by Android propagate but instead can be
     * caught and handled properly.
     * </p>
     * Always followed by {@code onStart()}.
     *
     * @see #onSaveState(Bundle) onSaveState(Bundle)
     */
    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        // Order matters: super.onCreate first, then the list layout, then the subclass hook, so
        // onInitialize can rely on getListView(). If any step throws, the remaining steps are
        // skipped and the error goes to ErrorHandler.
        try {
            AppLog.debug("onCreate for <" + getClass().getName() + ">");
            super.onCreate(savedInstanceState);
            // ListActivity expects this layout to contain a ListView with id android.R.id.list;
            // otherwise setting it throws.
            setContentView(LayoutResources.list_view);
            // Cleared on every creation, including re-creation from saved state.
            dataLoaded = false;
            ErrorHandler.onActivityCreated(this);
            onInitialize(savedInstanceState);
        } catch (Exception error) {
            ErrorHandler.handleCreateError(error, this);
        }
    }

    /**
     * Protected callback for onCreate
     *
     * @param savedInstanceState
     */
    public void onInitialize(Bundle savedInstanceState) {
        // Do nothing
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
            // super.onStart() runs first; if it throws, neither registration nor onStarted
            // happens.
            super.onStart();

            // Standalone activities register in onStart and unregister in onStop; embedded ones
            // use onResume and onPause. Both pairs must test hasParent() the same way, otherwise a
            // listener stays registered after the activity stops.
            if (!hasParent()) {
                AppLog.debug("registering listeners");
                listeners.attachListener(this);
            }

            onStarted();
        } catch (Exception error) {
            ErrorHandler.handleStartError(error, this);
        }
    }

    /**
     * Protected callback for onStart
     */
    public void onStarted() {
        // Do nothing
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

            // Mirrors the registration in onStart, so a stopped standalone activity no longer
            // receives data callbacks.
            if (!hasParent()) {
                AppLog.debug("unregistering listeners");
                listeners.detachListener(this);
            }

            onStopped();
        } catch (Exception error) {
            ErrorHandler.handleStopError(error, this);
        } finally {
            // Called in finally so the framework's requirement that super.onStop() be called holds
            // even when the subclass hook throws.
            super.onStop();
        }
    }

    /**
     * Protected callback for onStop
     */
    protected void onStopped() {
        // Do nothing
    }

    /**
     * Called when the system is about to start resuming a previous activity.
     * This method is not guaranteed to be called in all situations so do not use this method as a
     * means to persist data that must be saved before the activity can be killed. Rather use {@code onSaveState(Bundle)}.
     * <p/>
     * This method is final to ensure that no Exceptions thrown by Android propagate but instead can be
     * caught and handled properly.
     * <p/>
     * Followed by either {@code onStop()} or {@code onResume()}.
     */
    @Override
    protected final void onPause() {
        try {
            AppLog.debug("onPause for <" + getClass().getName() + ">");
            // ErrorHandler is told about the pause before listeners detach and before the subclass
            // hook runs.
            ErrorHandler.onActivityPaused(this);

            if (hasParent()) {
                AppLog.debug("unregistering listeners");
                listeners.detachListener(this);
            }

            onPaused();
        } catch (Exception error) {
            // Exceptions here are only logged; ErrorHandler receives none.
            AppLog.error("Exception thrown by onPause!!", error);
        } finally {
            // In finally, so the superclass always sees the pause even after a failure above.
            super.onPause();
        }
    }

    /**
     * Protected callback for onPause
     */
    protected void onPaused() {
        // Do nothing
    }

    /**
     * Called when the activity starts interacting with the user.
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
            // ErrorHandler is told about the resume before listeners attach and before onResumed.
            ErrorHandler.onActivityResumed(this);

            if (hasParent()) {
                AppLog.debug("registering listeners");
                listeners.attachListener(this);
            }

            onResumed();
        } catch (Exception error) {
            AppLog.error("Error in onResume", error);
        } finally {
            // super.onResume() runs after the subclass hook here, the reverse of onStart's order.
            super.onResume();
        }
    }

    /**
     * Protected callback for onResume
     */
    protected void onResumed() {
        // Do nothing
    }

    /**
     * Called when a list item is selected.
     * <p/>
     * This method is final to ensure that no Exceptions thrown by Android propagate but instead can be
     * caught and handled properly.
     *
     * @param l        The ListView where the click happened
     * @param v        The view that was clicked within the ListView
     * @param position The position of the view in the list
     * @param id       The row id of the item that was clicked
     */
    @Override
    protected final void onListItemClick(ListView l, View v, int position, long id) {
        try {
            AppLog.debug("onListItemClick for <" + getClass().getName() + ">");
            // The default ListActivity handling runs before the subclass callback.
            super.onListItemClick(l, v, position, id);
            onItemClicked(l, v, position, id);
        } catch (Exception error) {
            ErrorHandler.handleListItemClickError(position, error, this);
        }
    }

    /**
     * Protected callback for onListItemClick
     *
     * @param l        The ListView where the click happened
     * @param v        The view that was clicked within the ListView
     * @param position The position of the view in the list
     * @param id       The row id of the item that was clicked
     */
    public void onItemClicked(ListView l, View v, int position, long id) {
        // Do nothing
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
        // A subclass that overrides this must pass the ids it does not handle on, or
        // ErrorHandler's dialogs will not be created.
        return ErrorHandler.createDialog(id, this);
    }

    /**
     * Perform any final cleanup before an activity is destroyed.
     * <p/>
     * This method is final to ensure that no Exceptions thrown by Android propagate but instead can be
     * caught and handled properly.
     * <p/>
     * NOTE: The application does not always call this method.
     * Preceded by {@code onStop()}.
     */
    @Override
    protected final void onDestroy() {
        try {
            AppLog.debug("onDestroy for <" + getClass().getName() + ">");
            // Only this activity's entries leave the registry shared with every ListViewHelper;
            // other activities keep theirs.
            listeners.detachListener(this);
            onDestroyed();
        } catch (Exception error) {
            AppLog.error("Error in onDestroy", error);
        } finally {
            // super.onDestroy() runs even if clearing or onDestroyed throws.
            super.onDestroy();
        }
    }

    /**
     * Protected callback for onDestroy
     */
    public void onDestroyed() {
        // Do nothing
    }

    /**
     * Anytime the context menu is being populated this method is called. Exceptions thrown while
     * populating the menu are caught and handled.
     *
     * @param menu The ContextMenu being populated
     * @param v    The View for which the context menu is being built
     * @param menuInfo extra information about the item for which the context menu should be shown
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        try {
            // Not final, unlike most overrides here. A subclass overriding it directly loses the
            // exception handling.
            super.onCreateContextMenu(menu, v, menuInfo);
            onCreateContextMenuItems(menu, v, menuInfo);
        } catch (Exception error) {
            ErrorHandler.handleContextMenuError(error, this);
        }
    }

    /**
     * Protected callback for onCreateContextMenu.
     *
     * @param menu The ContextMenu being populated
     * @param v    The View for which the context menu is being built
     * @param menuInfo extra information about the item for which the context menu should be shown
     */
    protected void onCreateContextMenuItems(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Do nothing
    }

    /**
     * This method is called whenever a context menu item has been selected.
     * <p/>
     * This method is final to ensure that no Exceptions thrown by Android propagate but instead can be
     * caught and handled properly.
     *
     * @param item The menu item that was selected. This value cannot be null.
     *
     * @return true if the item selection was consumed by this method.
     */
    @Override
    public final boolean onContextItemSelected(final MenuItem item) {
        // Starts false, so a throwing callback leaves the item reported as not consumed.
        boolean result = false;

        try {
            result = onContextItem(item);
        } catch (Exception error) {
            ErrorHandler.handleContextItemError(item, error, this);
        }
        return result;
    }

    /**
     * Protected callback for onContextItemSelected
     *
     * @param item The menu item that was selected. This value cannot be null.
     *
     * @return true if the item selection was consumed by this method.
     */
    protected boolean onContextItem(MenuItem item) {
        return false;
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
        // True only when onCreateMenuItems completes; if it throws, the menu is not displayed.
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
        // Do nothing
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
        // As with creation, a throwing onPrepareMenuItems hides the menu for this showing.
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
        // Do nothing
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
        // false is returned when onOptionItem throws, so the selection counts as not consumed.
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

    /**
     * Called when an activity you launched exits, giving you the requestCode you started it with, the
     * resultCode it returned, and any additional data from it. Exceptions thrown while handling the
     * result are caught and handled.
     *
     * @param requestCode The integer request code originally supplied to startActivityForResult(), allowing you to
     *                    identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity.
     * @param data        An Intent containing any returned data.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Not final here, so a subclass may override it and bypass the exception handling.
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
        // Do nothing
    }

    /**
     * Save any dynamic information associated with the state of this activity. When child activities
     * later try to come back into the foreground, this Bundle object will be passed to
     * {@code onRestoreState(Bundle)} call, which will recreate the state of the activity.
     * <p/>
     * This method is final to ensure that no Exceptions thrown by Android propagate but instead can be
     * caught and handled properly.
     *
     * @param outState a Bundle to save the current state of this activity.
     */
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        try {
            // The superclass saves the view state first. Subclass entries go into the same Bundle,
            // so their keys must not collide with the framework's.
            super.onSaveInstanceState(outState);
            onSaveState(outState);
        } catch (Exception error) {
            AppLog.error("Error in onSaveInstanceState", error);
        }
    }

    /**
     * Protected callback for onSaveInstanceState
     *
     * @param outState a Bundle to save the current state of this activity.
     */
    public void onSaveState(Bundle outState) {
        // Do nothing
    }

    /**
     * Restore the state saved by {@code onSaveState(Bundle)}.
     * <p/>
     * This method is final to ensure that no Exceptions thrown by Android propagate but instead can be
     * caught and handled properly.
     *
     * @param state the Bundle holding the saved state of this activity.
     */
    @Override
    public final void onRestoreInstanceState(final Bundle state) {
        try {
            // onRestoreState runs only after the superclass restore succeeds; failures are logged,
            // not rethrown.
            super.onRestoreInstanceState(state);
            onRestoreState(state);
        } catch (Exception error) {
            AppLog.error("Error in onRestoreInstanceState", error);
        }
    }

    /**
     * Protected callback for onRestoreInstanceState
     *
     * @param state the Bundle holding the saved state of this activity.
     */
    public void onRestoreState(Bundle state) {
        // Do nothing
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
