/*
 * Base for fragment activities. The lifecycle, result and save callbacks are final or wrapped so
 * that each exception goes to the ErrorHandler handler for its phase, and subclasses add behaviour
 * only through the empty hook methods. At creation it records how many back stack entries already
 * exist, and it builds an Up intent to the home activity. The home button first pops back to the
 * entry stored by the visible content fragment. Only when no such entry exists does it navigate up
 * to the home activity.
 */
package com.melnofen.android.core.activity_helpers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.common.model.Model;
import com.melnofen.android.core.IdResources;
import com.melnofen.android.core.LayoutResources;
import com.melnofen.android.core.fragment.StackedContentFragment;
import com.melnofen.android.core.fragment.StackedFragment;
import com.melnofen.android.core.util.ErrorHandler;
import com.melnofen.android.core.util.NavigationHelper;
import com.melnofen.common.AppLog;

/** Base activity for common activity behavior */
public abstract class BaseActivity extends SherlockFragmentActivity implements ModelHolderAware
{

	/**
	 * Static, so the value is shared by every subclass that keeps the default initContent;
	 * assigning it changes the layout for all of them.
	 */
	protected static int fragmentContainerId = LayoutResources.standard_fragment_container;

	/** The number of items that were in the back stack when we started this activity */
	public int baseBackStackCount;

	// Used when the home button is pressed.
	protected Intent upIntent;
	/**
	 * Built together with upIntent in initUpNavigation. It holds just that one intent, so
	 * recreating the task starts only the home activity.
	 */
	protected TaskStackBuilder upTaskStack;

	/**
	 * Kept only in memory; onSaveInstanceState does not write it, so it is lost when the activity
	 * is recreated.
	 */
	private Model model;

	/** Pop the back stack to the entry recorded by the visible fragment.
	 * If successful return true. */
	protected boolean popContentFragment()
	{
		// If the fragment is both a StackedFragment and a StackedContentFragment, the second check
		// overwrites the id. A -1 result, from neither type or a negative stored id, means nothing
		// is popped.
		FragmentManager fragmentManager = getSupportFragmentManager();

		int currentFragment = -1;
		Fragment visibleFragment = fragmentManager.findFragmentById(IdResources.content_fragment);
		if (visibleFragment instanceof StackedFragment)
		{
			currentFragment = ((StackedFragment)visibleFragment).backStackId;
		}
		if (visibleFragment instanceof StackedContentFragment)
		{
			currentFragment = ((StackedContentFragment)visibleFragment).backStackId;
		}

		if (currentFragment >= 0)
		{
			// Flag 0 means not inclusive: entries added after the stored id are popped, and the
			// stored entry stays. For example, a fragment that stored id 3 is returned to the
			// state right after entry 3 was committed. The pop is queued, so true means it was
			// requested.
			fragmentManager.popBackStack(currentFragment, 0);
			return true;
		}
		return false;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		try
		{

			super.onCreate(savedInstanceState);

			if (savedInstanceState != null)
			{
				// Uses the same key that onSaveInstanceState writes. Bundle.getInt gives 0 if the
				// key is absent.
				baseBackStackCount = savedInstanceState.getInt("BASE_BACK_STACK");
			}
			else
			{
				// The count is set before initContent runs, so subclass content setup can read it.
				baseBackStackCount = getSupportFragmentManager().getBackStackEntryCount();
			}

			ErrorHandler.onActivityCreated(this);
			// Runs before initContent, so upIntent already exists when subclass setup runs.
			initUpNavigation();
			initContent(savedInstanceState);
		}
		catch (Exception e)
		{
			ErrorHandler.handleCreateError(e, this);
		}
	}

	@Override
	public final void onStart()
	{
		try
		{
			// Because super runs first inside the try, an exception from it skips the hook and
			// goes to handleStartError.
			super.onStart();
			onStartHook();
		}
		catch (Exception e)
		{
			ErrorHandler.handleStartError(e, this);
		}
	}

	@Override
	public final void onResume()
	{

		try
		{
			super.onResume();
			ErrorHandler.onActivityResumed(this);
			onResumeHook();
		}
		catch (Exception e)
		{
			ErrorHandler.handleStartError(e, this);
		}
	}

	@Override
	public final void onPause()
	{
		try
		{
			ErrorHandler.onActivityPaused(this);
			onPauseHook();
		}
		catch (Exception e)
		{
			ErrorHandler.handleStopError(e, this);
		}
		finally
		{
			// In finally, so the framework's onPause still runs when a hook throws. The framework
			// requires this super call.
			super.onPause();
		}
	}

	@Override
	public final void onStop()
	{
		try
		{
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
	public final void onDestroy()
	{
		try
		{
			onDestroyHook();
		}
		catch (Exception e)
		{
			ErrorHandler.handleStopError(e, this);
		}
		finally
		{
			super.onDestroy();
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			handleActivityResult(requestCode, resultCode, data);
		}
		catch (Exception e)
		{
			ErrorHandler.handleActivityResultError(e, this, requestCode, resultCode);
		}
		finally
		{
			// The subclass hook sees the result before the framework and fragments do. Super still
			// runs if the hook throws.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		try
		{
			// Written before saveState, so a subclass that throws still keeps the back stack
			// count. Super runs last, in finally.
			outState.putInt("BASE_BACK_STACK", baseBackStackCount);
			saveState(outState);
		}
		catch (Exception e)
		{
			ErrorHandler.handleStartError(e, this);
		}
		finally
		{
			super.onSaveInstanceState(outState);
		}
	}

	/** Dialogs are created by the shared activity helper. */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		return ErrorHandler.createDialog(id, this);
	}

	@SuppressWarnings("unchecked")
	protected void initUpNavigation()
	{
		Class to = NavigationHelper.getHomeActivityClass();
		upIntent = new Intent(this, to);
		upTaskStack = TaskStackBuilder.create(this).addNextIntent(upIntent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
			{
				if (!popContentFragment())
				{
					if (upIntent != null)
					{
						// NavUtils reports that Up must recreate the task when this activity is
						// not in the app's own task. In that case the synthetic stack is started
						// and this activity finishes. Otherwise it navigates up within the current
						// task.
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
				}

				// The home item is always reported as handled, whichever branch ran.
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	public void initContent(Bundle savedInstanceState)
	{
		setContentView(fragmentContainerId);
	}

	public void onResumeHook()
	{
		// Empty implementation
	}

	public void onPauseHook()
	{
		// Empty implementation
	}

	public void onStopHook()
	{
		// Empty implementation
	}

	public void onDestroyHook()
	{
		// Empty implementation
	}

	public void onStartHook()
	{
		// Empty implementation
	}

	protected void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Empty implementation
	}

	public void saveState(Bundle outState)
	{
		// Empty implementation
	}

	@Override
	public String getTag()
	{
		return null;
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
