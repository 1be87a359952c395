package com.melnofen.android.courses;

import com.melnofen.android.central.kfu_sa.R;

/**
 * Layout ids of the courses screens, taken from the app's generated resource table.
 */
public final class LayoutResources {
	/** A row of the action-bar spinner; its root is the TextView. */
	public static final int standard_navigation_list_item = R.layout.standard_navigation_list_item;

	/** The name and number above the schedule of a course. */
	public static final int course_detail_header = R.layout.course_detail_header;
}
