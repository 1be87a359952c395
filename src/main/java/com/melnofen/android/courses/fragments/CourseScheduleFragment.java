package com.melnofen.android.courses.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melnofen.android.core.ColorResources;
import com.melnofen.android.core.StringResources;
import com.melnofen.android.core.list.BaseFragment;

import java.util.List;

/**
 * Shows the schedule of a course in one term: the entries of its sections (section, instructor,
 * days, time, room), given in the "schedule_list" argument.
 */
public class CourseScheduleFragment extends BaseFragment {

	public String courseName;

	private List scheduleList;

	@Override
	public void readArguments(Bundle extras) {
		courseName = extras.getString("course_name");
		scheduleList = extras.getParcelableArrayList("schedule_list");
	}

	@Override
	public void registerListeners(Bundle savedInstanceState) {
		// the entries come with the arguments, no call is made
	}

	@Override
	public void loadData(Bundle savedInstanceState) {
		if (scheduleList == null || scheduleList.isEmpty()) {
			showEmptyMessage(StringResources.no_results, ColorResources.white);
		} else {
			CourseLists.showRows(this, scheduleList);
		}
	}

	@Override
	public void onDataLoaded(Object data) {
		// no call is made, so no result arrives
	}

	@Override
	public void onListEntryClick(ListView l, View v, int position, long id) {
		// an entry only tells; there is nothing to open
	}
}
