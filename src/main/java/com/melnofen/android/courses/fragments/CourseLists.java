package com.melnofen.android.courses.fragments;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import com.melnofen.android.core.LayoutResources;
import com.melnofen.android.core.model.SignMessage;
import com.melnofen.android.core.task.ApiCall;
import com.melnofen.android.core.util.CollectionUtils;
import com.melnofen.android.core.util.SignAdapter;
import com.melnofen.android.core.util.TargetServer;
import com.melnofen.android.courses.response.CategoryListXmlParser;
import com.melnofen.android.courses.response.CourseDetailXmlParser;
import com.melnofen.android.courses.response.CourseListXmlParser;
import com.melnofen.android.courses.uiwrapper.CourseViewObject;
import com.melnofen.common.model.catalog.CategoryListResponse;
import com.melnofen.common.model.catalog.CourseListResponse;
import com.melnofen.common.model.catalog.course.Course;
import com.melnofen.common.util.StringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * What the course screens share: the catalogue calls (relative to the school's B2 url) and the
 * filling of their lists.
 */
final class CourseLists {

	private CourseLists() {
	}

	/** The categories under parentId; the root categories when it is empty. */
	static ApiCall categoriesCall(Context context, String parentId) {
		String url = "courses/categories";
		if (StringUtils.isNotEmpty(parentId)) {
			url += "?parent=" + Uri.encode(parentId);
		}
		return new ApiCall(context, url, TargetServer.LEARN, new CategoryListXmlParser(),
				CategoryListResponse.class);
	}

	/** The courses of a category. */
	static ApiCall coursesCall(Context context, String categoryId) {
		return new ApiCall(context, "courses/courses?category=" + Uri.encode(categoryId),
				TargetServer.LEARN, new CourseListXmlParser(), CourseListResponse.class);
	}

	/** A course with its schedule. */
	static ApiCall courseCall(Context context, String courseId) {
		return new ApiCall(context, "courses/course?id=" + Uri.encode(courseId),
				TargetServer.LEARN, new CourseDetailXmlParser(), Course.class);
	}

	/** The courses matching a query. */
	static ApiCall searchCall(Context context, String query) {
		return new ApiCall(context, "courses/search?q=" + Uri.encode(query),
				TargetServer.LEARN, new CourseListXmlParser(), CourseListResponse.class);
	}

	/**
	 * Whether an answer is for what a screen asked: equal ids, an empty id (the root) matching
	 * only an empty one.
	 */
	static boolean sameId(String asked, String answered) {
		if (StringUtils.isEmpty(asked)) {
			return StringUtils.isEmpty(answered);
		}
		return asked.equals(answered);
	}

	/** Shows the items as rows, each row the item's text. */
	static void showRows(ListFragment fragment, List items) {
		fragment.setListAdapter(new ArrayAdapter(fragment.getActivity(),
				LayoutResources.tcattribute_list_item, items));
	}

	/** Shows the courses of the catalogue as course rows. */
	static void showCourses(ListFragment fragment, List courses) {
		List rows = CollectionUtils.newList();
		Iterator it = courses.iterator();
		while (it.hasNext()) {
			rows.add(CourseViewObject.from(fragment.getActivity(), (Course) it.next()));
		}
		showRows(fragment, rows);
	}

	/** Shows a sign, the icon with the message, in place of the list. */
	static void showSign(ListFragment fragment, int messageResId, int iconResId) {
		List signs = CollectionUtils.newList();
		signs.add(new SignMessage(fragment.getActivity(), fragment.getString(messageResId),
				iconResId));
		fragment.getListView().setDivider(null);
		fragment.setListAdapter(new SignAdapter(fragment.getActivity(), signs,
				LayoutResources.put_up_sign, false));
	}

	/** The stored courses (CourseViewObject), or a sign when there are none. */
	static void showStoredCourses(ListFragment fragment, List courses, int emptyMessageResId,
			int emptyIconResId) {
		if (courses.isEmpty()) {
			showSign(fragment, emptyMessageResId, emptyIconResId);
		} else {
			showRows(fragment, courses);
		}
	}

	/** Opens the course of a tapped row; rows that are no course (a sign) do nothing. */
	static void selectCourse(ListFragment fragment, Object row) {
		if (row instanceof Course) {
			((OnCourseSelectedListener) fragment.getActivity()).onCourseSelected((Course) row,
					OnCourseSelectedListener.ID_TYPE_COURSE);
		}
	}
}
