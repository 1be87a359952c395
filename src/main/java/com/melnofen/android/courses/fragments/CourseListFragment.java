/*
 * Lists the courses of one category. readArguments takes the category id, registerListeners
 * subscribes to CourseListResponse, and loadData queues CourseLists.coursesCall. onDataLoaded then
 * shows either the no_courses message or the course rows, but only for an answer whose category id
 * matches this screen's. Tapped rows open their course through CourseLists.selectCourse.
 */
package com.melnofen.android.courses.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melnofen.android.core.ColorResources;
import com.melnofen.android.core.StringResources;
import com.melnofen.android.core.list.BaseFragment;
import com.melnofen.common.model.catalog.CourseListResponse;

/**
 * Lists the courses of the category in the "category_id" argument. A tapped course goes to the
 * activity's onCourseSelected.
 */
public class CourseListFragment extends BaseFragment {

	public String categoryId;

	public String categoryName;

	@Override
	public void readArguments(Bundle extras) {
		categoryId = extras.getString("category_id");
		categoryName = extras.getString("category_name");
	}

	@Override
	public void registerListeners(Bundle savedInstanceState) {
		requestManager.registerListener(this, CourseListResponse.class);
	}

	@Override
	public void loadData(Bundle savedInstanceState) {
		requestManager.requestQueue.enqueue(CourseLists.coursesCall(getActivity(), categoryId));
	}

	@Override
	public void onDataLoaded(Object data) {
		// Search answers are CourseListResponse too, and they have no category attribute. For a
		// screen on "cs", sameId("cs", null) is false, so such an answer is dropped.
		CourseListResponse response = (CourseListResponse) data;
		// a search's answer or another category's
		if (!CourseLists.sameId(categoryId, response.getCategoryId())) {
			return;
		}
		if (response.getCourses().isEmpty()) {
			showEmptyMessage(StringResources.no_courses, ColorResources.white);
		} else {
			CourseLists.showCourses(this, response.getCourses());
		}
	}

	@Override
	public void onListEntryClick(ListView l, View v, int position, long id) {
		CourseLists.selectCourse(this, l.getAdapter().getItem(position));
	}
}
