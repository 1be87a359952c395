/*
 * Hosts the course catalog screens in one content container and drives the action-bar list
 * navigation that switches among them. Category, course and schedule selections arrive through the
 * listener callbacks, and each one replaces the content fragment in a back-stacked transaction.
 * Most of them reuse a fragment the manager already holds under the same tag. Navigation indices
 * are kept in a logical form where 4 is the category entry. setupNavigation, onSaveState and
 * onNavigationItemSelected each convert between that form and the spinner position, which is one
 * lower when there is no search query. The isCourseList flag, set here and by BackStackListener,
 * tells the category entry whether to show a course list or a subcategory list.
 */
package com.melnofen.android.courses.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.app.FragmentTransaction;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.melnofen.common.AppLog;
import com.melnofen.common.analytics.tracking.Analytics;
import com.melnofen.common.util.StringUtils;
import com.melnofen.common.model.catalog.CourseCategory;
import com.melnofen.common.data.model.ScheduleNode;
import com.melnofen.common.model.catalog.course.Course;
import com.melnofen.android.core.activity_helpers.NavigationActivity;
import com.melnofen.android.core.list.BaseFragment;
import com.melnofen.android.core.util.ActivityContext;
import com.melnofen.android.core.util.CollectionUtils;
import com.melnofen.android.courses.AnimationResources;
import com.melnofen.android.courses.IdResources;
import com.melnofen.android.courses.LayoutResources;
import com.melnofen.android.courses.StringResources;
import com.melnofen.android.courses.fragments.CategoryListFragment;
import com.melnofen.android.courses.fragments.CourseDetailFragment;
import com.melnofen.android.courses.fragments.CourseFavoriteFragment;
import com.melnofen.android.courses.fragments.CourseListFragment;
import com.melnofen.android.courses.fragments.CourseScheduleFragment;
import com.melnofen.android.courses.fragments.OnCourseScheduleSelectedListener;
import com.melnofen.android.courses.fragments.OnCourseSelectedListener;
import com.melnofen.android.courses.fragments.RecentFragment;
import com.melnofen.android.courses.fragments.SearchCoursesFragment;
import com.melnofen.android.courses.uiwrapper.CoursesTCAttributeViewObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CoursesMainActivity extends NavigationActivity
		implements OnCourseSelectedListener,OnCourseScheduleSelectedListener {

	/**
	 * True when the current category drill-down shows a CourseListFragment, meaning the category
	 * has courses, and false for a CategoryListFragment; saved under "is_course_list" so it
	 * survives recreation.
	 */
	protected boolean isCourseList = false;

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);
		titleResId = StringResources.search_all_courses;
		if (savedInstanceState != null) {
			isCourseList = savedInstanceState.getBoolean("is_course_list");
		}
		// restoring is true only when there is saved state.
		this.setupNavigation(navigationIndex, savedInstanceState != null);
	}

	@Override
	public void onSaveState(Bundle outState) {
		super.onSaveState(outState);
		outState.putBoolean("is_course_list", isCourseList);
		ActionBar actionBar = getSupportActionBar();
		int navItem = actionBar.getSelectedNavigationIndex();
		// Converts the spinner position back to the logical index before saving: with no search
		// query, position 3 is the category entry and is saved as 4, the reverse of the decrement
		// in setupNavigation.
		if (navItem > 2 && StringUtils.isEmpty(searchQuery)) {
			navItem++;
		}
		outState.putInt("NAVIGATION_INDEX", navItem);
	}

	@Override
	protected OnBackStackChangedListener createBackStackListener() {
		return new BackStackListener(this);
	}

	@Override
	protected boolean setupNavigation(int navItem, boolean restoring) {
		// The spinner is built only when the superclass's setupNavigation returns false; both
		// paths report true.
		if (!super.setupNavigation(navItem, restoring)) {
			ActionBar actionBar = getSupportActionBar();

			// Entry order fixes the positions: courses 0, favorites 1, recent 2, then the search
			// entry if a query exists, then the category name if one is set.
			List items = CollectionUtils.newList();
			items.add(getString(StringResources.navigation_courses));
			items.add(getString(StringResources.navigation_favorites));
			items.add(getString(StringResources.navigation_recent));
			if (searchQuery != null && !StringUtils.isEmpty(searchQuery)) {
				String searchText = getResources().getString(
						StringResources.navigation_search, searchDisplay);
				items.add(searchText);
			}
			if (categoryName != null && !StringUtils.isEmpty(categoryName)) {
				items.add(categoryName);
			}

			// the search entry is only listed while there is a search query,
			// so the entries after it shift by one
			if (navItem > 2 && StringUtils.isEmpty(searchQuery)) {
				// Example: with no search query and a category name set there are four entries, so
				// logical index 4 becomes position 3, the category name.
				navItem--;
			}
			ArrayAdapter spinner = new ArrayAdapter(this,
					LayoutResources.standard_navigation_list_item, items);
			// The activity itself receives the selection callbacks, so picking an entry arrives in
			// onNavigationItemSelected.
			actionBar.setListNavigationCallbacks(spinner, this);
			actionBar.setSelectedNavigationItem(navItem);
			return true;
		}
		return true;
	}

	@Override
	public void showSearch() {
		// Without a query nothing is shown and the back stack is unchanged.
		if (!StringUtils.isEmpty(searchQuery)) {
			FragmentManager fragMan = getSupportFragmentManager();
			// Appending the query gives each query its own tag and back-stack name, so repeating a
			// query reuses the fragment the manager already holds instead of building a new one.
			String fragName = SearchCoursesFragment.class.getName()
					+ searchQuery;
			SearchCoursesFragment searchCourseFragment = (SearchCoursesFragment) fragMan
					.findFragmentByTag(fragName);

			// Arguments are set only on a new fragment; a reused one keeps the ones it was created
			// with.
			if (searchCourseFragment == null) {
				Bundle args = new Bundle();
				args.putString("SEARCH_QUERY", searchQuery);
				args.putString("SEARCH_DISPLAY", searchDisplay);
				searchCourseFragment = new SearchCoursesFragment();
				searchCourseFragment.setArguments(args);
			}

			FragmentTransaction trans = fragMan.beginTransaction();
			trans.setCustomAnimations(
					android.R.anim.fade_in,
					android.R.anim.fade_out,
					android.R.anim.fade_in,
					android.R.anim.fade_out);

			trans.replace(
					IdResources.content_fragment,
					searchCourseFragment, fragName);
			trans.addToBackStack(fragName);
			trans.commit();
		}
	}
	
	@Override
	public void onScheduleSelected(
			ScheduleNode node, String id,
			String description, int position) {
		// Flattens two levels: the children of each child of the schedule node are gathered into
		// one list, passed as "schedule_list". The cast expects every child of the node to be a
		// CoursesTCAttributeViewObject; any other element type throws ClassCastException in the
		// loop.
		ArrayList list = new ArrayList();
		for (CoursesTCAttributeViewObject object : (Vector<CoursesTCAttributeViewObject>) node.getChildren()) {
			list.addAll(object.getChildren());
		}
		Analytics.trackSchedule(ActivityContext.from(this), id);
		AppLog.debug("NCDA- ArrayList- " + list);

		FragmentManager fragMan = getSupportFragmentManager();
		Bundle args = new Bundle();
		args.putString("course_name", description);
		args.putString("term", id);
		args.putParcelableArrayList("schedule_list", list);
		// Records the id of the entry that was on top before this transaction as UP_TARGET_ID;
		// with an empty stack the key is absent.
		int count = fragMan.getBackStackEntryCount();
		if (count > 0) {
			BackStackEntry backStackEntryAt = fragMan
					.getBackStackEntryAt(count - 1);
			int stackId = backStackEntryAt.getId();
			args.putInt("UP_TARGET_ID", stackId);
		}

		CourseScheduleFragment scheduleFragment = new CourseScheduleFragment();
		scheduleFragment.setArguments(args);

		FragmentTransaction trans = fragMan.beginTransaction();
		trans.setCustomAnimations(
				AnimationResources.slide_in_right,
				AnimationResources.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		trans.replace(
				IdResources.content_fragment,
				scheduleFragment, CourseScheduleFragment.class.getName());
		// The schedule entry has no back-stack name, and its tag carries no suffix, so every
		// schedule fragment is added under the same tag.
		trans.addToBackStack(null);
		trans.commit();
	}

	@Override
	public void onCourseSelected(Course course, String idType) {
		// A null course is logged and ignored, so no transaction or analytics call follows.
		if (course == null) {
			AppLog.error("course is null");
			return;
		}
		FragmentManager fragMan = getSupportFragmentManager();
		// Keyed by course id, so opening the same course again reuses its detail fragment.
		String fragName = CourseDetailFragment.class.getName()
				+ course.getId();
		CourseDetailFragment courseDetailFragment = (CourseDetailFragment) fragMan
				.findFragmentByTag(fragName);

		if (courseDetailFragment == null) {
			Bundle args = new Bundle();
			args.putString("id", course.getId());
			args.putString("category_id", course.getParentId());
			args.putString("course_number", course.getNumber());
			args.putString("course_name", course.getName());
			args.putString("display_name", course.getDisplayName());
			// UP_TARGET_ID is set only when a new fragment is created; a reused fragment keeps the
			// value from its first creation.
			int count = fragMan.getBackStackEntryCount();
			if (count > 0) {
				BackStackEntry backStackEntryAt = fragMan
						.getBackStackEntryAt(count - 1);
				int stackId = backStackEntryAt.getId();
				args.putInt("UP_TARGET_ID", stackId);
			}

			courseDetailFragment = new CourseDetailFragment();
			courseDetailFragment.setArguments(args);

		}
		FragmentTransaction trans = fragMan.beginTransaction();
		trans.setCustomAnimations(
				AnimationResources.slide_in_right,
				AnimationResources.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		trans.replace(
				IdResources.content_fragment,
				courseDetailFragment, fragName);
		trans.addToBackStack(fragName);
		trans.commit();

		// Tracked after the commit, with only the parent id filled in.
		Analytics.trackCourse(ActivityContext.from(this), "", "",
				"", course.getParentId());
	}

	@Override
	public void onCategorySelected(Object o, String idType) {
		if (o == null) {
			AppLog.error("cat is null");
			return;
		}
		FragmentManager fragMan = getSupportFragmentManager();

		// Any non-null argument that is not a CourseCategory throws ClassCastException here.
		CourseCategory cat = (CourseCategory) o;
		// Stored on the activity because case 4 of onNavigationItemSelected and the category entry
		// built by setupNavigation read these fields.
		categoryId = cat.getId();
		categoryName = cat.getDisplayName();
		// Falls back to the plain name when the display name is empty.
		if (StringUtils.isEmpty(categoryName)) {
			categoryName = cat.getName();
		}

		Bundle args = new Bundle();
		args.putString("category_id", categoryId);
		args.putString("category_name", categoryName);
		int count = fragMan.getBackStackEntryCount();
		if (count > 0) {
			BackStackEntry backStackEntryAt = fragMan
					.getBackStackEntryAt(count - 1);
			int stackId = backStackEntryAt.getId();
			args.putInt("UP_TARGET_ID", stackId);
		}

		BaseFragment fragment = null;
		String fragName;
		// A category without courses opens another level of categories, and one with courses opens
		// its course list; isCourseList records which, for case 4 of onNavigationItemSelected and
		// for saved state.
		if (!cat.hasCourses()) {
			fragName = CategoryListFragment.class.getName()
					+ categoryId;
			CategoryListFragment courseFragment = (CategoryListFragment) fragMan
					.findFragmentByTag(fragName);
			if (courseFragment == null) {
				courseFragment = new CategoryListFragment();
				courseFragment.setArguments(args);
			}
			fragment = courseFragment;
			isCourseList = false;
		} else {
			// Tag prefixes differ by fragment class, so a category's course list and its
			// subcategory list never share a tag.
			fragName = CourseListFragment.class.getName()
					+ categoryId;
			CourseListFragment courseFragment = (CourseListFragment) fragMan
					.findFragmentByTag(fragName);
			if (courseFragment == null) {
				courseFragment = new CourseListFragment();
				courseFragment.setArguments(args);
			}
			fragment = courseFragment;
			isCourseList = true;
		}
		FragmentTransaction trans = fragMan.beginTransaction();
		trans.setCustomAnimations(AnimationResources.slide_in_right,
				AnimationResources.slide_out_left,
				android.R.anim.slide_in_left, android.R.anim.slide_out_right);

		trans.replace(IdResources.content_fragment,
				fragment, fragName);
		trans.addToBackStack(fragName);
		trans.commit();
		Analytics.trackCategory(ActivityContext.from(this),
				cat.getId());
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Acts only when the superclass does not handle the selection; true is returned either
		// way.
		if (!super.onNavigationItemSelected(itemPosition, itemId)) {
			FragmentManager fragMan = getSupportFragmentManager();
			FragmentTransaction trans = fragMan.beginTransaction();

			// the search entry is only listed while there is a search query,
			// so the entries after it shift by one
			if (itemPosition > 2 && StringUtils.isEmpty(searchQuery)) {
				// Example: with no query, position 3 becomes 4, the category case.
				itemPosition++;
			}

			BaseFragment fragment = null;
			// If the tag stays empty or no fragment is found, the transaction is never committed;
			// this also covers any position with no case below.
			String fragTag = "";
			switch (itemPosition) {
			case 0:
				this.isCourseList = false;
				// The root list uses the bare class name as its tag, unlike drill-down category
				// lists whose tags end with a category id, so the two never share a tag.
				fragTag = CategoryListFragment.class.getName();
				CategoryListFragment catListFragment = (CategoryListFragment) fragMan
						.findFragmentByTag(fragTag);
				if (catListFragment == null) {
					catListFragment = new CategoryListFragment();
				}
				fragment = catListFragment;
				trans.addToBackStack(fragTag);
				break;
			case 1:
				fragTag = CourseFavoriteFragment.class.getName();
				CourseFavoriteFragment favoriteFragment = (CourseFavoriteFragment) fragMan
						.findFragmentByTag(fragTag);
				if (favoriteFragment == null) {
					favoriteFragment = new CourseFavoriteFragment();
				}
				fragment = favoriteFragment;
				trans.addToBackStack(fragTag);
				break;
			case 2:
				fragTag = RecentFragment.class
						.getName();
				RecentFragment recentFragment = (RecentFragment) fragMan
						.findFragmentByTag(fragTag);
				if (recentFragment == null) {
					recentFragment = new RecentFragment();
				}
				fragment = recentFragment;
				trans.addToBackStack(fragTag);
				break;
			case SEARCH_INDEX:
				// showSearch begins and commits its own transaction; the one begun above is not
				// committed.
				this.showSearch();
				return true;
			case 4:
				// Case 4 only looks up an existing fragment for categoryId and never creates one;
				// if the manager does not hold it, fragment stays null and nothing is committed.
				if (this.isCourseList) {
					fragTag = CourseListFragment.class
							.getName() + categoryId;
					fragment = (CourseListFragment) fragMan
							.findFragmentByTag(fragTag);
					trans.addToBackStack(fragTag);
				} else {
					fragTag = CategoryListFragment.class
							.getName() + categoryId;
					fragment = (CategoryListFragment) fragMan
							.findFragmentByTag(fragTag);
					trans.addToBackStack(fragTag);
				}
				break;
			}

			if (fragment != null && !StringUtils.isEmpty(fragTag)) {
				trans.setCustomAnimations(
						android.R.anim.fade_in,
						android.R.anim.fade_out,
						android.R.anim.fade_in,
						android.R.anim.fade_out);
				trans.replace(
						IdResources.content_fragment,
						fragment, fragTag);
				trans.commit();
			}
		}
		// Every selection is reported as handled.
		return true;

	}

}
