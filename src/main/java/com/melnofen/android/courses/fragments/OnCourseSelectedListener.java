package com.melnofen.android.courses.fragments;

import com.melnofen.common.model.catalog.course.Course;

/**
 * Implemented by the activity that hosts the course lists; a list calls it on its activity when a
 * row is tapped. The id type tells which kind of id the selected item carries.
 */
public interface OnCourseSelectedListener {

	/** The id is a course id of the catalogue. */
	String ID_TYPE_COURSE = "course_id";

	/** The id is a category id of the catalogue. */
	String ID_TYPE_CATEGORY = "category_id";

	void onCourseSelected(Course course, String idType);

	/** @param category a CourseCategory */
	void onCategorySelected(Object category, String idType);
}
