package com.melnofen.android.core.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnofen.android.core.util.AbstractBbApplication;
import com.melnofen.android.core.util.DataCallUtil;

import org.apache.http.HttpHost;

import java.util.List;

/**
 * Base of the stores that keep a module's favorites and recently used entries in an SQLite
 * database. A subclass sets dbHelper in its constructor; the database is opened when first used
 * and closed by close().
 */
public abstract class DataManager {

	protected SQLiteOpenHelper dbHelper;

	/**
	 * Put in front of the database names, so that each school server has its own databases: the
	 * host of the school's server and "_", or "" while no school is configured.
	 */
	public static String getDatabasePrefix() {
		HttpHost host = DataCallUtil.resolveHost(AbstractBbApplication.getBbApplicationContext());
		if (host == null) {
			return "";
		}
		return host.getHostName() + "_";
	}

	protected SQLiteDatabase getDatabase() {
		return dbHelper.getWritableDatabase();
	}

	/** Forwards SQLiteDatabase.insert: the new row id, or -1 when the insert failed. */
	protected long insert(String table, String nullColumnHack, ContentValues values) {
		return getDatabase().insert(table, nullColumnHack, values);
	}

	/** Forwards SQLiteDatabase.delete: the number of rows deleted. */
	protected int delete(String table, String whereClause, String[] whereArgs) {
		return getDatabase().delete(table, whereClause, whereArgs);
	}

	public void close() {
		dbHelper.close();
	}

	public abstract List getFavorites();

	/** The recently used entries, newest first. */
	public abstract List getRecents();
}
