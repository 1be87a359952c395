package com.melnofen.android.core.activity_helpers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.common.model.Model;
import com.melnofen.android.core.LayoutResources;
import com.melnofen.android.core.util.ErrorHandler;
import com.melnofen.android.core.util.NavigationHelper;
import com.melnofen.common.AppLog;

/** Base class for list activities for more control over life cycle and consistent
 * behavior with the rest of the UI */
public abstract class BaseListActivity extends SherlockListActivity implements ModelHolderAware
{
	/** Stores the id of the default layout for this list */
	protected static int listLayoutId = LayoutResources.standard_list_view;

	// Used when the home button is pressed.
	protected Intent upIntent;
	/**
	 * Built by initUpNavigation after initContent. Up falls back to NavigationHelper.navigateHome
	 * while it is null.
	 */
	protected TaskStackBuilder upTaskStack;

	private Model model;

	/**
	 * Lifecycle methods are final, so subclasses customise behaviour only through the hooks. Each
	 * failure goes to the ErrorHandler handler for its phase.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		try
		{
			AppLog.debug("onCreate for <" + getClass().getName() + ">");

			super.onCreate(savedInstanceState);

			ErrorHandler.onActivityCreated(this);
			initContent(savedInstanceState);
			// Unlike BaseActivity, content is set up before up navigation, so upIntent is still
			// null during initContent.
			initUpNavigation();
		}
		catch (Exception e)
		{
			ErrorHandler.handleCreateError(e, this);
		}
	}

	@Override
	protected final void onStart()
	{
		try
		{
			AppLog.debug("onStart for <" + getClass().getName() + ">");
			super.onStart();
			onStartHook();
		}
		catch (Exception e)
		{
			ErrorHandler.handleStartError(e, this);
		}
	}

	@Override
	protected final void onStop()
	{
		try
		{
			AppLog.debug("onStop for <" + getClass().getName() + ">");
			onStopHook();
		}
		catch (Exception e)
		{
			ErrorHandler.handleStopError(e, this);
		}
		finally
		{
			super.onStop();
		}
	}

	@Override
	protected final void onPause()
	{
		try
		{
			AppLog.debug("onPause for <" + getClass().getName() + ">");
			// The helper is told of the pause before the subclass hook runs. A hook exception is
			// reported and does not stop the framework pause.
			ErrorHandler.onActivityPaused(this);
			onPauseHook();
		}
		catch (Exception e)
		{
			AppLog.error("Exception thrown by onPause!!", e);
			ErrorHandler.handleStopError(e, this);
		}
		finally
		{
			super.onPause();
		}
	}

	@Override
	protected final void onResume()
	{
		try
		{
			AppLog.debug("onResume for <" + getClass().getName() + ">");

			// The helper is notified before the subclass hook. Exceptions here are only logged and
			// not passed to ErrorHandler.
			ErrorHandler.onActivityResumed(this);
			onResumeHook();
		}
		catch (Exception e)
		{
			AppLog.error("Error in onResume", e);
		}
		finally
		{
			// The framework's onResume runs after the hooks, in finally, so it still runs when a
			// hook throws.
			super.onResume();

		}
	}

	@Override
	protected final void onListItemClick(ListView l, View v, int position, long id)
	{
		try
		{
			AppLog.debug("onListItemClick for <" + getClass().getName() + ">");
			// Framework handling runs first, then the subclass hook. A failure is reported with
			// the clicked position.
			super.onListItemClick(l, v, position, id);
			onItemClicked(l, v, position, id);
		}
		catch (Exception e)
		{
			ErrorHandler.handleListItemClickError(position, e, this);
		}
	}

	/** Dialogs are created by the shared activity helper. */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		return ErrorHandler.createDialog(id, this);
	}

	/** Initialize components that live for the duration of the activity. */
	public void initContent(Bundle savedInstanceState)
	{
		setContentView(listLayoutId);
	}

	/** Clean up before finished */
	@Override
	protected final void onDestroy()
	{
		try
		{
			AppLog.debug("onDestroy for <" + getClass().getName() + ">");
			onDestroyHook();
		}
		catch (Exception e)
		{
			AppLog.error("Error in onDestroy", e);
			ErrorHandler.handleStopError(e, this);
		}
		finally
		{
			super.onDestroy();
		}
	}

	/** Hook called from <code>onCreateContextMenu</code> allowing you to
	 * populate the menu. */
	protected void populateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
	{
		// Default implementation does nothing
	}

	/** Hook called when an item in the context menu is selected. */
	protected boolean onContextItemChosen(MenuItem item)
	{
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
	{
		try
		{
			super.onCreateContextMenu(menu, v, menuInfo);
			// The framework entries are added before the subclass populates the menu.
			populateContextMenu(menu, v, menuInfo);
		}
		catch (Exception e)
		{
			ErrorHandler.handleContextMenuError(e, this);
		}
	}

	/** Calls the context item hook and reports any exception it throws */
	@Override
	public final boolean onContextItemSelected(MenuItem item)
	{
		// Stays false when the hook throws, so the item is treated as unhandled.
		boolean returnValue = false;
		try
		{
			returnValue = onContextItemChosen(item);
		}
		catch (Exception e)
		{
			ErrorHandler.handleContextItemError(item, e, this);
		}
		return returnValue;
	}

	/** Hook for sub-classes to handle activity results. */
	protected void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Default implementation does nothing
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			// Only the hook is called; the framework's onActivityResult is not invoked here.
			handleActivityResult(requestCode, resultCode, data);
		}
		catch (Exception e)
		{
			ErrorHandler.handleActivityResultError(e, this, requestCode, resultCode);
		}
	}

	/** Hook allowing sub-classes to save state before it gets destroyed. */
	public void saveState(Bundle outState)
	{
		// Default implementation does nothing
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		try
		{
			// The framework saves view state before subclass entries are added. Exceptions are
			// only logged.
			super.onSaveInstanceState(outState);
			saveState(outState);
		}
		catch (Exception e)
		{
			AppLog.error("Error in onSaveInstanceState", e);
		}
	}

	/** Hook allowing sub-classes to restore state after it just got recreated. */
	public void restoreState(Bundle savedInstanceState)
	{
		// Default implementation does nothing
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState)
	{
		try
		{
			// Framework view state is restored before the restoreState hook runs. Exceptions are
			// only logged.
			super.onRestoreInstanceState(savedInstanceState);
			restoreState(savedInstanceState);
		}
		catch (Exception e)
		{
			AppLog.error("Error in onRestoreInstanceState", e);
		}
	}

	@Override
	public String getTag()
	{
		return null;
	}

	@SuppressWarnings("unchecked")
	protected void initUpNavigation()
	{
		Class to = NavigationHelper.getHomeActivityClass();
		upIntent = new Intent(this, to);
		upTaskStack = TaskStackBuilder.create(this).addNextIntent(upIntent);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
			{
				// There is no fragment stack here, so Up always leaves the activity.
				if (upIntent != null)
				{
					if (upTaskStack != null && NavUtils.shouldUpRecreateTask(this, upIntent))
					{
						upTaskStack.startActivities();
						finish();
					}
					else
					{
						NavUtils.navigateUpTo(this, upIntent);
					}
				}
				else
				{
					AppLog.warn("_upIntent was never created but we are trying to use it, what's going on?");
					NavigationHelper.navigateHome(this);
				}

				return true;
			}
			default:
			{
				return super.onOptionsItemSelected(item);
			}
		}
	}

	public void onStartHook()
	{
	}

	protected void onStopHook()
	{
	}

	protected void onPauseHook()
	{
	}

	protected void onResumeHook()
	{
	}

	public void onItemClicked(ListView l, View v, int position, long id)
	{
	}

	public void onDestroyHook()
	{
	}

	@Override
	public void setModel(Model model)
	{
		this.model = model;
	}

	@Override
	public Model getModel()
	{
		return model;
	}
}
