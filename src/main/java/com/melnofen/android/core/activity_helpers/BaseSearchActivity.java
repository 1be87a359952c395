package com.melnofen.android.core.activity_helpers;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melnofen.android.core.DrawableResources;
import com.melnofen.android.core.LayoutResources;
import com.melnofen.android.core.StringResources;
import com.melnofen.common.util.StringUtils;

/** Base class for search activities */
public abstract class BaseSearchActivity extends BaseActivity implements
		ActionBar.OnNavigationListener
{
	/** The current search query in its raw form */
	public String searchQuery;

	/** The current search query in its more readable or user-friendly form */
	public String searchDisplay;

	/**
	 * Label for the search menu item. Subclasses can replace it before the options menu is
	 * created.
	 */
	protected int searchLabelId = StringResources.search_all_items;

	/** The index of the currently selected navigation item */
	protected int navigationIndex = 0;

	/** The title reflecting the navigation index */
	public String navigationTitle = null;

	/** Number of pending navigation selections that onNavigationItemSelected consumes */
	private int navigationDepth = 0;

	@Override
	public void initContent(Bundle savedInstanceState)
	{
		setContentView(LayoutResources.standard_fragment_container);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The listener is registered before any search runs, so back stack changes made by the
		// first performSearch are seen.
		getSupportFragmentManager().addOnBackStackChangedListener(createBackStackListener());

		// On recreation, the saved query and navigation state are restored without searching
		// again. Only a fresh start handles the launching intent.
		if (savedInstanceState != null)
		{
			searchQuery = savedInstanceState.getString("SEARCH_QUERY");
			searchDisplay = savedInstanceState.getString("SEARCH_DISPLAY");
			navigationIndex = savedInstanceState.getInt("NAVIGATION_INDEX");
			navigationTitle = savedInstanceState.getString("NAVIGATION_TITLE");
		}
		else
		{
			handleSearchIntent(getIntent());
		}
	}

	/** Allows sub-classes to inject their own Navigation back stack behavior */
	abstract protected FragmentManager.OnBackStackChangedListener createBackStackListener();

	/** Do the actual search operation */
	public abstract void performSearch();

	@Override
	public void saveState(Bundle outState)
	{
		super.saveState(outState);

		outState.putString("SEARCH_QUERY", searchQuery);
		outState.putString("SEARCH_DISPLAY", searchDisplay);
		outState.putInt("NAVIGATION_INDEX", navigationIndex);
		outState.putString("NAVIGATION_TITLE", navigationTitle);
	}

	/** Select a navigation item
	 * 
	 * @param increaseDepth if true we increase the depth
	 * @return True if the position is negative and standard navigation was restored */
	public boolean selectNavigationItem(int position, boolean increaseDepth)
	{
		navigationIndex = position;

		ActionBar bar = getSupportActionBar();
		// A negative position returns to standard mode with the saved title and leaves
		// navigationDepth unchanged.
		if (position < 0)
		{
			bar.setDisplayShowTitleEnabled(true);
			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			bar.setTitle(navigationTitle);

			return true;
		}
		else
		{
			bar.setDisplayShowTitleEnabled(false);
			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		}

		if (increaseDepth)
		{
			// Each increment makes onNavigationItemSelected consume one later callback and return
			// true. For example, two increments swallow the next two selections.
			navigationDepth++;
		}

		return false;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// Stores the new intent so that later getIntent calls see this search rather than the
		// original one.
		setIntent(intent);
		handleSearchIntent(intent);
	}

	protected boolean handleSearchIntent(Intent intent)
	{
		// A platform search shows the raw query. For other intents, an empty "search_display"
		// falls back to the query, and an empty "query" runs no search and returns false.
		if (Intent.ACTION_SEARCH.equals(intent.getAction()))
		{
			searchQuery = intent.getStringExtra(SearchManager.QUERY);
			searchDisplay = searchQuery;
			performSearch();
			return true;
		}
		else
		{
			searchQuery = intent.getStringExtra("query");
			if (!StringUtils.isEmpty(searchQuery))
			{
				searchDisplay = intent.getStringExtra("search_display");
				if (StringUtils.isEmpty(searchDisplay))
				{
					searchDisplay = searchQuery;
				}

				performSearch();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId)
	{
		// Consumes one pending selection recorded by selectNavigationItem. When none are pending,
		// it returns false.
		if (navigationDepth > 0)
		{
			navigationDepth--;
			return true;
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The same item id is matched in onOptionsItemSelected, so both places must change
		// together.
		menu.add(Menu.NONE, 9958608, Menu.NONE, getString(searchLabelId))
				.setIcon(DrawableResources.menu_search)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case 9958608:
			{
				onSearchRequested();
				return true;
			}
			default:
			{
				return super.onOptionsItemSelected(item);
			}
		}
	}
}
