/*
 * Creates and upgrades the SQLite database, named with CourseStore's prefix plus "tccourses" at
 * schema version 5, that holds the favorites table coursesbookmarks and the history table
 * coursesmostrecent that CourseStore reads and writes.
 */
package com.melnofen.android.courses.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnofen.common.AppLog;

class CourseDbHelper extends SQLiteOpenHelper {
	CourseDbHelper(Context context) {
		super(context, CourseStore.getDatabasePrefix() + "tccourses", null,
				5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A new database gets display_name in both tables here, and SQLiteOpenHelper does not call
		// onUpgrade for it.
		String sql = "CREATE TABLE coursesbookmarks ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "course_name VARCHAR(256),"
				+ "course_number VARCHAR(256),"
				+ "course_id VARCHAR(256)," 
				+ "display_name VARCHAR(256)," 
				+ "parent_id VARCHAR(256)"
				+ ");";
		AppLog.debug("Creating favorites table: " + sql);
		db.execSQL(sql);

		// dt_created holds the insertion time in milliseconds written by CourseStore.addToHistory,
		// and the recents query sorts on it.
		sql = "CREATE TABLE coursesmostrecent ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "course_name VARCHAR(256),"
				+ "course_number VARCHAR(256),"
				+ "course_id VARCHAR(256)," 
				+ "parent_id VARCHAR(256),"
				+ "display_name VARCHAR(256),"
				+ "dt_created VARCHAR(256)"
				+ ");";
		AppLog.debug("Creating history table: " + sql);
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Databases older than version 5 lack display_name in both tables; each ALTER adds the
		// column and leaves existing rows with null in it.
		if( oldVersion < 5 ){
			String sql = "ALTER TABLE coursesbookmarks ADD COLUMN "
					+ "display_name VARCHAR(256);";
			AppLog.debug("Adding display_name to favorites table: " + sql);
			db.execSQL(sql);
			sql = "ALTER TABLE coursesmostrecent ADD COLUMN "
					+ "display_name VARCHAR(256);";
			AppLog.debug("Adding display_name to history table: " + sql);
			db.execSQL(sql);
		}
	}
}
