package com.melnofen.android.core.activity_helpers;

import android.os.Bundle;

import com.melnofen.common.util.StringUtils;

/**
 * A search activity whose action bar offers list navigation among a module's screens. Navigation
 * indexes are logical: 0 the root list, 1 favorites, 2 recent, 3 search (listed only while there
 * is a query), 4 the current category; a negative index shows the plain title instead, the name of
 * the course on screen.
 * <p/>
 * Subclasses set up in {@link #onCreateActivity(Bundle)} and save in {@link #onSaveState(Bundle)},
 * calling super first in both; they build the navigation list in
 * {@link #setupNavigation(int, boolean)} when super returns false.
 */
public abstract class NavigationActivity extends BaseSearchActivity
{
	public static final int SEARCH_INDEX = 3;
	private static final int NOTHING = Integer.MIN_VALUE;

	public String categoryId;
	public String categoryName;
	public String courseName;

	/**
	 * The back stack depth at which the module's first screen has been popped, so back leaves the
	 * activity. It is the base class's baseBackStackCount.
	 */
	public int rootBackStackCount;

	/** Label of the search menu item; 0 keeps searchLabelId. */
	protected int titleResId;

	/** False until onCreateActivity has run and the navigation list exists */
	private boolean navigationReady = false;

	/** The logical navigation item whose screen is shown or being shown; NOTHING while none is */
	private int shownItem = NOTHING;

	@Override
	public void initContent(Bundle savedInstanceState)
	{
		super.initContent(savedInstanceState);
		rootBackStackCount = baseBackStackCount;

		onCreateActivity(savedInstanceState);
		if (titleResId != 0)
		{
			searchLabelId = titleResId;
		}
		navigationReady = true;
	}

	/** Restores the navigation state saved by onSaveState. */
	public void onCreateActivity(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			categoryId = savedInstanceState.getString("CATEGORY_ID");
			categoryName = savedInstanceState.getString("CATEGORY_NAME");
			courseName = savedInstanceState.getString("COURSE_NAME");
		}
	}

	@Override
	public void saveState(Bundle outState)
	{
		super.saveState(outState);
		// Runs after the base class, so a subclass's own "NAVIGATION_INDEX" is the one kept.
		onSaveState(outState);
	}

	/** Saves the navigation state that onCreateActivity restores. */
	public void onSaveState(Bundle outState)
	{
		outState.putString("CATEGORY_ID", categoryId);
		outState.putString("CATEGORY_NAME", categoryName);
		outState.putString("COURSE_NAME", courseName);
	}

	/**
	 * Selects a navigation item.
	 *
	 * @param restoring true when the list is rebuilt for the screen already shown (restored or come
	 *            back to), so selecting that item loads nothing; false when its screen is still to
	 *            be loaded
	 * @return true if the item is negative and the plain title is shown; false if the subclass
	 *         must build the navigation list
	 */
	protected boolean setupNavigation(int navItem, boolean restoring)
	{
		shownItem = restoring ? navItem : NOTHING;
		if (navItem < 0 && courseName != null)
		{
			navigationTitle = courseName;
		}
		return selectNavigationItem(navItem, false);
	}

	/**
	 * Returns true, so the subclass loads nothing, when the item selected is the screen already
	 * shown. Rebuilding the list selects its item again (more than once), and so does the user
	 * picking the entry on screen.
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId)
	{
		// The search entry is listed only while there is a query, so the entries after it shift
		int item = (itemPosition >= SEARCH_INDEX && StringUtils.isEmpty(searchQuery)) ? itemPosition + 1 : itemPosition;
		if (item == shownItem)
		{
			return true;
		}
		shownItem = item;
		return super.onNavigationItemSelected(itemPosition, itemId);
	}

	/** Shows the results of searchQuery */
	public abstract void showSearch();

	/**
	 * While the activity is created, the search is only marked as the navigation item, and
	 * selecting it once the navigation list is built shows it. Later (a new search intent) it is
	 * shown at once; the back stack listener then rebuilds the list with the search entry.
	 */
	@Override
	public void performSearch()
	{
		navigationIndex = SEARCH_INDEX;
		if (navigationReady)
		{
			showSearch();
		}
	}
}
