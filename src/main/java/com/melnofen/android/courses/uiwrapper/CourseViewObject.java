package com.melnofen.android.courses.uiwrapper;

import android.content.Context;

import com.melnofen.android.courses.StringResources;
import com.melnofen.common.model.catalog.course.Course;
import com.melnofen.common.util.StringUtils;

import java.util.Vector;

/**
 * A course as a row of the course lists (catalogue, search, favorites, recent): its text is the
 * course number followed by its title.
 */
public class CourseViewObject extends Course {

	private final Context context;

	public CourseViewObject(Context context) {
		this.context = context;
	}

	/** The row for a course read from the catalogue. */
	public static CourseViewObject from(Context context, Course course) {
		CourseViewObject row = new CourseViewObject(context);
		row.setValues(course.getName(), course.getNumber(), course.getId(),
				course.getParentId(), course.getDisplayName(), course.getScheduleNodes());
		return row;
	}

	/**
	 * @param scheduleNodes the schedule, or null when it is not known (as for stored courses)
	 */
	public void setValues(String courseName, String courseNumber, String courseId,
			String parentId, String displayName, Vector scheduleNodes) {
		this.name = courseName;
		this.number = courseNumber;
		this.id = courseId;
		this.parentId = parentId;
		this.displayName = displayName;
		this.scheduleNodes = scheduleNodes;
	}

	@Override
	public String toString() {
		if (StringUtils.isEmpty(number)) {
			return getTitle();
		}
		return context.getString(StringResources.course_list_item, number, getTitle());
	}
}
