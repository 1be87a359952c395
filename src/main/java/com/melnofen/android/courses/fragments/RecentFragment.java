package com.melnofen.android.courses.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melnofen.android.core.StringResources;
import com.melnofen.android.core.list.BaseFragment;
import com.melnofen.android.core.task.HistoryTask;
import com.melnofen.android.core.util.HistoryListener;
import com.melnofen.android.courses.data.CourseStore;

import java.util.List;

/**
 * Lists the courses viewed lately, newest first and each once (CourseStore.getRecents), read by a
 * HistoryTask; with none it shows the no_recents sign. A tapped course goes to the activity's
 * onCourseSelected.
 */
public class RecentFragment extends BaseFragment implements HistoryListener {

	@Override
	public void readArguments(Bundle extras) {
		// the history depends on no argument
	}

	@Override
	public void registerListeners(Bundle savedInstanceState) {
		// the list comes from the HistoryTask, not from a call
	}

	@Override
	public void loadData(Bundle savedInstanceState) {
		new HistoryTask(this, CourseStore.getInstance(getActivity().getApplicationContext()))
				.execute((Object[]) new Void[0]);
	}

	@Override
	public void setHistory(List history) {
		// the screen was left before the list was read
		if (getView() == null) {
			return;
		}
		CourseLists.showStoredCourses(this, history, StringResources.no_recents,
				android.R.drawable.ic_menu_recent_history);
	}

	@Override
	public void onDataLoaded(Object data) {
		// no call is made for this list, so no result arrives
	}

	@Override
	public void onListEntryClick(ListView l, View v, int position, long id) {
		CourseLists.selectCourse(this, l.getAdapter().getItem(position));
	}
}
