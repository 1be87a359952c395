package com.melnofen.android.courses.fragments;

import com.melnofen.common.data.model.ScheduleNode;

/**
 * Implemented by the activity that hosts the course detail; the detail calls it on its activity
 * when a term of the schedule is tapped.
 */
public interface OnCourseScheduleSelectedListener {

	/**
	 * @param node the term, whose children are its sections
	 * @param id the term id
	 * @param description the name of the course
	 * @param position the row of the term in the detail
	 */
	void onScheduleSelected(ScheduleNode node, String id, String description, int position);
}
