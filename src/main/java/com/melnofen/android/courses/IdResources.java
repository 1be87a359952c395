package com.melnofen.android.courses;

import com.melnofen.android.central.kfu_sa.R;

/**
 * View and item ids of the courses screens, taken from the app's generated resource table.
 */
public final class IdResources {
	/** The container of the visible course screen, in core's standard_fragment_container. */
	public static final int content_fragment = R.id.content_fragment;

	public static final int course_name = R.id.course_name;

	public static final int course_number = R.id.course_number;

	/** The action that bookmarks the shown course or removes its bookmark. */
	public static final int bookmark_course = R.id.bookmark_course;
}
