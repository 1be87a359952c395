/*
 * Keeps the courses activity in step with its fragment back stack: on each back-stack change it
 * either hands a return to the root depth to the activity's onBackPressed, or copies the visible
 * content fragment's search, category or course fields back into the activity and reselects the
 * matching navigation entry. It writes the activity's fields directly, so
 * CoursesMainActivity.setupNavigation and onNavigationItemSelected later read the values set here.
 */
package com.melnofen.android.courses.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;

import com.melnofen.common.util.StringUtils;
import com.melnofen.android.core.activity_helpers.NavigationActivity;
import com.melnofen.android.core.list.BaseFragment;
import com.melnofen.android.courses.IdResources;
import com.melnofen.android.courses.fragments.CategoryListFragment;
import com.melnofen.android.courses.fragments.CourseDetailFragment;
import com.melnofen.android.courses.fragments.CourseFavoriteFragment;
import com.melnofen.android.courses.fragments.CourseListFragment;
import com.melnofen.android.courses.fragments.CourseScheduleFragment;
import com.melnofen.android.courses.fragments.RecentFragment;
import com.melnofen.android.courses.fragments.SearchCoursesFragment;

class BackStackListener implements
		OnBackStackChangedListener {

	final CoursesMainActivity activity;

	BackStackListener(
			CoursesMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBackStackChanged() {
		FragmentManager fragMan = activity
				.getSupportFragmentManager();
		if (fragMan != null) {
			// A depth equal to the activity's rootBackStackCount means the stack has been popped
			// back to where it started, so the event goes to onBackPressed and no fragment state
			// is restored.
			if (activity.rootBackStackCount == fragMan
					.getBackStackEntryCount()) {
				activity.onBackPressed();
			} else {
				// Cleared first so that only the detail and schedule branches leave a course name
				// set.
				activity.courseName = null;
				// No fragment in the container gives null, which fails every instanceof test
				// below, so no entry is reselected but the menu is still invalidated.
				BaseFragment frag = (BaseFragment) fragMan
						.findFragmentById(IdResources.content_fragment);

				if (frag instanceof SearchCoursesFragment) {
					activity.searchQuery = ((SearchCoursesFragment) frag).searchQuery;
					activity.setupNavigation(NavigationActivity.SEARCH_INDEX, true);
				} else if (frag instanceof CategoryListFragment) {
					activity.categoryId = ((CategoryListFragment) frag).categoryId;
					activity.categoryName = ((CategoryListFragment) frag).categoryName;
					activity.isCourseList = false;
					// if empty string then the root should be selected when the
					// fragment is shown again
					if (StringUtils
							.isEmpty(activity.categoryId)) {
						activity.setupNavigation(0, true);
					} else {
						// Index 4 is the category entry in the logical numbering; setupNavigation
						// lowers it to spinner position 3 when there is no search query.
						activity.setupNavigation(4, true);
					}
				} else if (frag instanceof CourseListFragment) {
					activity.categoryId = ((CourseListFragment) frag).categoryId;
					activity.categoryName = ((CourseListFragment) frag).categoryName;
					activity.isCourseList = true;
					activity.setupNavigation(4, true);
				} else if (frag instanceof CourseFavoriteFragment) {
					activity.setupNavigation(1, true);
				} else if (frag instanceof RecentFragment) {
					activity.setupNavigation(2, true);
				}  else if (frag instanceof CourseDetailFragment) {
					activity.courseName = ((CourseDetailFragment) frag).courseName;
					activity.setupNavigation(-1, true);
				} else if(frag instanceof CourseScheduleFragment) {
					activity.courseName = ((CourseScheduleFragment) frag).courseName;
					activity
							.setupNavigation(-1,
									true);
				}

				// Asks for the options menu to be rebuilt once the fields above have been updated.
				activity.supportInvalidateOptionsMenu();
			}
		}
	}
}
