/*
 * Tests CourseStore, the SQLite-backed singleton that keeps bookmarked and recently viewed
 * courses, under Robolectric. Before each test, resetStore closes and drops the singleton, so the
 * next getInstance opens the store for the new application. The tests add, check and remove
 * bookmarks by id, including an id that contains a quote. They also cover history order and
 * clearing, and opening a version-4 database built by hand, which must keep its rows and gain
 * display names.
 */
package com.melnofen.android.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melnofen.android.courses.data.CourseStore;
import com.melnofen.android.courses.uiwrapper.CourseViewObject;
import com.melnofen.common.model.catalog.course.Course;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The favourites and history store behind the course detail, favourites and recent lists. */
@RunWith(RobolectricTestRunner.class)
public class CourseStoreTest {
    /**
     * Five-argument Course constructor: id, parent id, number, name, and a display name, which is
     * null here.
     */
    private static final Course CS101 = new Course("cs101", "cs", "CS 101", "Introduction to Programming", null);
    /**
     * The apostrophe in the id would break an SQL string literal built by concatenation, so
     * lookups and deletes by this id test quoting.
     */
    private static final Course QUOTED = new Course("it's", "cs", "CS 999", "Quoted id", null);
    private Context context;

    @Before
    public void fresh() throws Exception {
        context = RuntimeEnvironment.getApplication();
        resetStore();
    }

    /** The store is a singleton holding the first context; each test has a new application. */
    static void resetStore() throws Exception {
        Field instance = CourseStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The old store is closed before being dropped, so its database handle is not left open
        // when the next getInstance opens the same file.
        if (instance.get(null) != null) {
            ((CourseStore) instance.get(null)).close();
        }
        instance.set(null, null);
    }

    @Test
    public void bookmarksAreAddedCheckedAndRemovedById() {
        CourseStore store = CourseStore.getInstance(context);
        for (Course course : Arrays.asList(CS101, QUOTED)) {
            assertFalse(store.isBookmarked(course.getId()));
            store.addBookmark(course);
            assertTrue(course.getId(), store.isBookmarked(course.getId()));
        }
        // Adding CS101 again stores a second row: removeBookmark then returns 2, so adding does
        // not deduplicate and removal deletes every row with that id.
        store.addBookmark(CS101);
        assertEquals(2, store.removeBookmark("cs101"));
        assertFalse(store.isBookmarked("cs101"));
        assertEquals(Arrays.asList("it's"), ids(store.getFavorites()));
        assertEquals(1, store.removeBookmark("it's"));
        assertTrue(store.getFavorites().isEmpty());
    }

    @Test
    public void historyIsNewestFirstOnceEachUntilCleared() throws Exception {
        CourseStore store = CourseStore.getInstance(context);
        for (String id : new String[] {"a", "b", "a", "c"}) {
            store.addToHistory(new Course(id, "cs", id.toUpperCase(), "Course " + id, null));
            // The sleep keeps view times distinct, so newest-first ordering is deterministic.
            Thread.sleep(5);
        }
        // "a" was viewed twice but is listed once, in the place of its later view: c, then a, then
        // b.
        assertEquals(Arrays.asList("c", "a", "b"), ids(store.getRecents()));
        // The clear count is 4, one per view, so history stored every view even though recents
        // show each course once.
        assertEquals(4, store.clearHistory());
        assertTrue(store.getRecents().isEmpty());
    }

    /** A version-4 database has no display_name; opening it adds the column and keeps the rows. */
    @Test
    public void upgradeFromVersion4KeepsRowsAndAddsDisplayName() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath(CourseStore.getDatabasePrefix() + "tccourses"), null);
        old.execSQL("CREATE TABLE coursesbookmarks (_id INTEGER PRIMARY KEY, course_name VARCHAR(256),"
                + " course_number VARCHAR(256), course_id VARCHAR(256), parent_id VARCHAR(256))");
        old.execSQL("CREATE TABLE coursesmostrecent (_id INTEGER PRIMARY KEY, course_name VARCHAR(256),"
                + " course_number VARCHAR(256), course_id VARCHAR(256), parent_id VARCHAR(256), dt_created VARCHAR(256))");
        old.execSQL("INSERT INTO coursesbookmarks (course_name, course_number, course_id, parent_id)"
                + " VALUES ('Calculus I', 'MATH 101', 'math101', 'math')");
        // User version 4 makes the store's first open run its upgrade from version 4 instead of
        // creating the tables.
        old.setVersion(4);
        old.close();

        CourseStore store = CourseStore.getInstance(context);
        List favorites = store.getFavorites();
        assertEquals(1, favorites.size());
        CourseViewObject kept = (CourseViewObject) favorites.get(0);
        assertNull(kept.getDisplayName());
        // The kept row has a null display name, and its text joins number and name with an en
        // dash.
        assertEquals("MATH 101 – Calculus I", kept.toString());

        store.addToHistory(new Course("cs305", "cs", "CS 305", "Database Systems", "Database Systems and SQL"));
        // Rows written after the upgrade store and return the display name.
        assertEquals("Database Systems and SQL", ((Course) store.getRecents().get(0)).getDisplayName());
    }

    private static List<String> ids(List courses) {
        List<String> ids = new ArrayList<>();
        for (Object course : courses) {
            ids.add(((Course) course).getId());
        }
        return ids;
    }
}
