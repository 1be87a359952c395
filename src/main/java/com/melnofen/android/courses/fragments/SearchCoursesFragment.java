/*
 * Lists the courses matching a query. readArguments takes the query, registerListeners subscribes
 * to CourseListResponse, and loadData queues CourseLists.searchCall. onDataLoaded shows either
 * no_results or the course rows, but only for an answer carrying this same query. Tapped rows open
 * their course through CourseLists.selectCourse.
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
 * Lists the courses of the catalogue that match the "SEARCH_QUERY" argument. A tapped course goes
 * to the activity's onCourseSelected.
 */
public class SearchCoursesFragment extends BaseFragment {

	public String searchQuery;

	@Override
	public void readArguments(Bundle extras) {
		searchQuery = extras.getString("SEARCH_QUERY");
	}

	@Override
	public void registerListeners(Bundle savedInstanceState) {
		requestManager.registerListener(this, CourseListResponse.class);
	}

	@Override
	public void loadData(Bundle savedInstanceState) {
		requestManager.requestQueue.enqueue(CourseLists.searchCall(getActivity(), searchQuery));
	}

	@Override
	public void onDataLoaded(Object data) {
		// A category answer has no query attribute, so its query is null. sameId("intro", null) is
		// false and that answer is dropped. An empty query matches only an answer with an empty
		// query.
		CourseListResponse response = (CourseListResponse) data;
		// the courses of a category, or another query's answer
		if (!CourseLists.sameId(searchQuery, response.getQuery())) {
			return;
		}
		if (response.getCourses().isEmpty()) {
			showEmptyMessage(StringResources.no_results, ColorResources.white);
		} else {
			CourseLists.showCourses(this, response.getCourses());
		}
	}

	@Override
	public void onListEntryClick(ListView l, View v, int position, long id) {
		CourseLists.selectCourse(this, l.getAdapter().getItem(position));
	}
}
