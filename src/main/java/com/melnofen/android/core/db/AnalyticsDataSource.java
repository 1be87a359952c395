package com.melnofen.android.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnofen.common.AppLog;
import com.melnofen.common.analytics.AnalyticsEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The analytics events waiting to be sent, kept in their own SQLite database so they survive until
 * the server has taken them. One instance per application; it may be used from any thread. Each
 * event is a row of the events table, its properties held as a JSON object.
 */
public class AnalyticsDataSource {
    private static AnalyticsDataSource instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private AnalyticsDataSource(Context context) {
        this.context = context;
        this.helper = new SQLiteOpenHelper(context, "analytics", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                String sql = "CREATE TABLE events ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "name VARCHAR(256),"
                        + "time INTEGER,"
                        + "properties TEXT"
                        + ");";
                AppLog.debug("Creating analytics events table: " + sql);
                db.execSQL(sql);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Version 1 is the only schema so far.
            }
        };
    }

    /**
     * The store of the application the context belongs to.
     */
    public static synchronized AnalyticsDataSource getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new AnalyticsDataSource(application);
        }
        return instance;
    }

    public void addEvent(AnalyticsEvent event) {
        ContentValues values = new ContentValues();
        values.put("name", event.getName());
        values.put("time", event.getTime());
        values.put("properties", new JSONObject(event.getProperties()).toString());
        helper.getWritableDatabase().insert("events", null, values);
    }

    public int getEventCount() {
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "events");
    }

    /**
     * Every stored event, oldest first, each with its row id.
     */
    public List getEvents() {
        List<AnalyticsEvent> events = new ArrayList<AnalyticsEvent>();
        Cursor cursor = helper.getReadableDatabase().query("events",
                new String[] {"_id", "name", "time", "properties"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                events.add(new AnalyticsEvent(cursor.getLong(0), cursor.getString(1),
                        cursor.getLong(2), readProperties(cursor.getString(3))));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /**
     * Deletes the rows of the given events (as getEvents returned them); events stored since are
     * kept.
     */
    public void removeEvents(List events) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object event : events) {
                db.delete("events", "_id = ?", new String[] {String.valueOf(((AnalyticsEvent) event).getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static Map<String, String> readProperties(String json) {
        Map<String, String> properties = new LinkedHashMap<String, String>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext();) {
                String key = keys.next();
                properties.put(key, object.isNull(key) ? null : object.getString(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Unreadable properties of a stored event: " + json, e);
        }
        return properties;
    }
}
