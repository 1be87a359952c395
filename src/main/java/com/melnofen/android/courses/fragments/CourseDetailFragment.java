package com.melnofen.android.courses.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.melnofen.android.core.StringResources;
import com.melnofen.android.core.list.BaseFragment;
import com.melnofen.android.courses.IdResources;
import com.melnofen.android.courses.LayoutResources;
import com.melnofen.android.courses.data.CourseStore;
import com.melnofen.common.data.model.ScheduleNode;
import com.melnofen.common.model.catalog.course.Course;

/**
 * Shows a course: its name and number above the terms of its schedule, read from the server. A
 * tapped term goes to the activity's onScheduleSelected. Opening the course records it in the
 * history; the bookmark action adds it to the favorites or, when it is there, removes it.
 */
public class CourseDetailFragment extends BaseFragment {

	public String courseName;

	private String courseId;
	private String categoryId;
	private String courseNumber;
	private String displayName;

	private TextView nameView;
	private TextView numberView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// read here already, since the bookmark action may be built before the list
		readArguments(getArguments());
		setHasOptionsMenu(true);
		// recreating the screen (after a rotation) is no new opening
		if (savedInstanceState == null) {
			getStore().addToHistory(getCourse());
		}
	}

	@Override
	public void readArguments(Bundle extras) {
		courseId = extras.getString("id");
		categoryId = extras.getString("category_id");
		courseNumber = extras.getString("course_number");
		courseName = extras.getString("course_name");
		displayName = extras.getString("display_name");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View header = LayoutInflater.from(getActivity()).inflate(
				LayoutResources.course_detail_header, getListView(), false);
		nameView = (TextView) header.findViewById(IdResources.course_name);
		numberView = (TextView) header.findViewById(IdResources.course_number);
		showCourse(getCourse());
		getListView().addHeaderView(header, null, false);
	}

	@Override
	public void registerListeners(Bundle savedInstanceState) {
		requestManager.registerListener(this, Course.class);
	}

	@Override
	public void loadData(Bundle savedInstanceState) {
		requestManager.requestQueue.enqueue(CourseLists.courseCall(getActivity(), courseId));
	}

	@Override
	public void onDataLoaded(Object data) {
		Course course = (Course) data;
		// another course's answer, from a call still running when this screen came up
		if (!CourseLists.sameId(courseId, course.getId())) {
			return;
		}
		showCourse(course);
		CourseLists.showRows(this, course.getScheduleNodes());
	}

	private void showCourse(Course course) {
		nameView.setText(course.getTitle());
		numberView.setText(course.getNumber());
	}

	@Override
	public void onListEntryClick(ListView l, View v, int position, long id) {
		ScheduleNode term = (ScheduleNode) l.getAdapter().getItem(position);
		((OnCourseScheduleSelectedListener) getActivity()).onScheduleSelected(term,
				term.getValue(), courseName, position - l.getHeaderViewsCount());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		boolean bookmarked = getStore().isBookmarked(courseId);
		menu.add(Menu.NONE, IdResources.bookmark_course, Menu.NONE,
				bookmarked ? StringResources.remove_from_favorites : StringResources.add_to_favorites)
				.setIcon(bookmarked ? android.R.drawable.btn_star_big_on
						: android.R.drawable.btn_star_big_off)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == IdResources.bookmark_course) {
			CourseStore store = getStore();
			if (store.isBookmarked(courseId)) {
				store.removeBookmark(courseId);
			} else {
				store.addBookmark(getCourse());
			}
			// the action is built again, with the new state
			getActivity().supportInvalidateOptionsMenu();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** The course as the arguments give it. */
	private Course getCourse() {
		return new Course(courseId, categoryId, courseNumber, courseName, displayName);
	}

	private CourseStore getStore() {
		return CourseStore.getInstance(getActivity().getApplicationContext());
	}
}
