/*
 * Reads and writes the favorites and recent-courses tables through one shared instance that wraps
 * CourseDbHelper. The query methods run a SQLiteQueryBuilder over a fixed projection map and pass
 * the cursor to toCourseList, which turns each row into a CourseViewObject. The write methods
 * build ContentValues from a Course and go through DataManager's insert and delete helpers.
 */
package com.melnofen.android.courses.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;

import com.melnofen.common.AppLog;
import com.melnofen.common.model.catalog.course.Course;
import com.melnofen.android.core.data.DataManager;
import com.melnofen.android.core.util.CollectionUtils;
import com.melnofen.android.core.util.ListSorter;
import com.melnofen.android.core.util.MapEntry;
import com.melnofen.android.courses.uiwrapper.CourseViewObject;

import java.util.List;
import java.util.Map;

public class CourseStore extends DataManager {

	/**
	 * Created on the first getInstance call; later calls return it whatever context they pass.
	 */
	private static CourseStore instance = null;
	
	private Context context;
	
	/**
	 * Maps each column to itself. Because the queries pass a null projection, SQLiteQueryBuilder
	 * selects only these columns, so dt_created is never read back, though getRecents still sorts
	 * on it.
	 */
	private static Map projectionMap = CollectionUtils
			.newMap(new MapEntry[0]);

	static {
		projectionMap.put("_id", "_id");
		projectionMap.put("course_name",
				"course_name");
		projectionMap.put("course_number",
				"course_number");
		projectionMap.put("course_id", "course_id");
		projectionMap.put("display_name", "display_name");
		projectionMap.put("parent_id", "parent_id");
	}

	public static CourseStore getInstance(Context context) {
		if (instance == null) {
			instance = new CourseStore(context);
		}

		return instance;
	}

	private CourseStore(Context context) {
		this.context = context;
		dbHelper = new CourseDbHelper(getContext());
	}

	@Override
	public void close() {
		dbHelper.close();
	}
	
	@Override
	public List getFavorites(){
		return this.queryBookmarks(null);
	}
	
	private List queryBookmarks(String courseId) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("coursesbookmarks");
		queryBuilder.setProjectionMap(projectionMap);

		// A null id returns every bookmark; otherwise the id is escaped as a string literal in the
		// WHERE clause.
		if (courseId != null) {
			queryBuilder.appendWhere("course_id = ");
			queryBuilder.appendWhereEscapeString(courseId);
		}
		Cursor cur = queryBuilder.query(getDatabase(), null, null, null,
				null, null, "course_name"
						+ " asc");
		
		return toCourseList(cur);
	}
	
	@Override
	public List getRecents() {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("coursesmostrecent");
		queryBuilder.setProjectionMap(projectionMap);

		Cursor cur = queryBuilder.query(getDatabase(), null, null, null,
				null, null, "dt_created"
						+ " desc");
		
		List list = toCourseList(cur);
		
		// Rows arrive newest first by dt_created; the list then goes through ListSorter, and what
		// that returns is what callers get.
		return new ListSorter().sort(list);
	}
	
	private List toCourseList(Cursor cur) {
		List courseList = CollectionUtils.newList();
		AppLog.debug("Got cur <" + cur + ">");
		// A null cursor yields an empty list; a non-null cursor is always closed here.
		if (cur != null) {
			if (cur.moveToFirst()) {
				// Column indices are looked up once before the loop; when moveToFirst is false
				// there are no rows and the list stays empty.
				int courseNameIndex = cur
						.getColumnIndex("course_name");
				int courseNumberIndex = cur
						.getColumnIndex("course_number");
				int courseIdIndex = cur.getColumnIndex("course_id");
				int parentIdIndex = cur.getColumnIndex("parent_id");
				int displayNameIndex = cur.getColumnIndex("display_name");
				do {
					CourseViewObject course = new CourseViewObject( getContext());
					course.setValues(
							cur.getString(courseNameIndex), cur.getString(courseNumberIndex),
							cur.getString(courseIdIndex),  cur.getString(parentIdIndex), cur.getString(displayNameIndex),
							null);
					courseList.add(course);
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return courseList;
	}

	public boolean isBookmarked(String courseId) {
		return !queryBookmarks(courseId).isEmpty();
	}

	public void addToHistory(Course course) {
		// Each call inserts a new row with the current time in milliseconds, so a course viewed
		// twice appears twice in the table.
		Long createdDate = Long.valueOf(System.currentTimeMillis());

		ContentValues values = new ContentValues();
		values.put("course_name", course.getName());
		values.put("course_number", course.getNumber());
		values.put("course_id", course.getId());
		values.put("parent_id", course.getParentId());
		values.put("display_name", course.getDisplayName());
		values.put("dt_created", createdDate);
		long id = insert("coursesmostrecent",
				"course_id", values);
		// An id of 0 is raised as SQLException.
		if (id == 0L) {
			throw new SQLException("Failed to insert history row");
		}
	}

	/**
	 * Nothing checks for an existing bookmark, so adding the same course twice stores two rows,
	 * and the WHERE clause in removeBookmark matches both.
	 */
	public void addBookmark(Course course) {
		ContentValues values = new ContentValues();
		values.put("course_name", course.getName());
		values.put("course_number", course.getNumber());
		values.put("course_id", course.getId());
		values.put("parent_id", course.getParentId());
		values.put("display_name", course.getDisplayName());
		long id = insert("coursesbookmarks",
				"course_id", values);
		if (id == 0L) {
			throw new SQLException("Failed to insert favorite");
		}
	}

	public int removeBookmark(String courseId) {
		return delete("coursesbookmarks",
				"course_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(courseId)),
				(String[]) null);
	}

	public int clearHistory() {
		return delete("coursesmostrecent", "",
				(String[]) null);
	}

	
	public Context getContext() {
		return context;
	}
}
