package com.melnofen.android.courses;

import com.melnofen.android.central.kfu_sa.R;

/**
 * String ids of the courses screens, taken from the app's generated resource table. The
 * navigation_favorites, navigation_recent and navigation_search strings are core's.
 */
public final class StringResources {
	public static final int search_all_courses = R.string.search_all_courses;

	public static final int navigation_courses = R.string.navigation_courses;

	public static final int navigation_favorites = R.string.navigation_favorites;

	public static final int navigation_recent = R.string.navigation_recent;

	/** Takes the search's display text. */
	public static final int navigation_search = R.string.navigation_search;

	/** A course row: its number, then its title. */
	public static final int course_list_item = R.string.course_list_item;
}
