package com.melnofen.android.courses.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melnofen.android.core.StringResources;
import com.melnofen.android.core.list.BaseFragment;
import com.melnofen.android.core.task.FavoritesTask;
import com.melnofen.android.core.util.FavoritesListener;
import com.melnofen.android.courses.data.CourseStore;

import java.util.List;

/**
 * Lists the bookmarked courses, read from the CourseStore by a FavoritesTask; with none it shows
 * the no_favorites sign. A tapped course goes to the activity's onCourseSelected.
 */
public class CourseFavoriteFragment extends BaseFragment implements FavoritesListener {

	@Override
	public void readArguments(Bundle extras) {
		// the favorites depend on no argument
	}

	@Override
	public void registerListeners(Bundle savedInstanceState) {
		// the list comes from the FavoritesTask, not from a call
	}

	@Override
	public void loadData(Bundle savedInstanceState) {
		new FavoritesTask(this, CourseStore.getInstance(getActivity().getApplicationContext()))
				.execute((Object[]) new Void[0]);
	}

	@Override
	public void setFavorites(List favorites) {
		// the screen was left before the list was read
		if (getView() == null) {
			return;
		}
		CourseLists.showStoredCourses(this, favorites, StringResources.no_favorites,
				android.R.drawable.btn_star_big_off);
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
