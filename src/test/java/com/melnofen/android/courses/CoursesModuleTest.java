/*
 * Drives CoursesMainActivity through Robolectric against the SchoolServer catalogue. It launches
 * the activity by action or search intent, taps list rows, picks action-bar spinner entries,
 * recreates the activity and delivers new intents, then reads the shown fragment's adapter rows as
 * strings. Each test starts with an empty CourseStore, and start waits until the first list has
 * rows. Loading is asynchronous, so shown idles the main looper and loaded polls through waitFor
 * before any adapter is read. The tests also check analytics event names, the searchable
 * meta-data, and the empty-view text after a failed call. Each catalogue XML parser must turn an
 * error reply into a ServiceException.
 */
package com.melnofen.android.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.MenuItem;
import android.view.Window;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.melnofen.android.core.db.AnalyticsDataSource;
import com.melnofen.android.core.list.BaseFragment;
import com.melnofen.android.core.model.SignMessage;
import com.melnofen.android.core.util.DataCallUtil;
import com.melnofen.android.courses.activity.CoursesMainActivity;
import com.melnofen.android.courses.data.CourseStore;
import com.melnofen.android.courses.fragments.CategoryListFragment;
import com.melnofen.android.courses.fragments.CourseDetailFragment;
import com.melnofen.android.courses.fragments.CourseFavoriteFragment;
import com.melnofen.android.courses.fragments.CourseListFragment;
import com.melnofen.android.courses.fragments.CourseScheduleFragment;
import com.melnofen.android.courses.fragments.RecentFragment;
import com.melnofen.android.courses.fragments.SearchCoursesFragment;
import com.melnofen.android.courses.response.CategoryListXmlParser;
import com.melnofen.android.courses.response.CourseDetailXmlParser;
import com.melnofen.android.courses.response.CourseListXmlParser;
import com.melnofen.common.analytics.AnalyticsEvent;
import com.melnofen.common.data.ResponseParser;
import com.melnofen.common.exception.ServiceException;
import com.melnofen.common.model.catalog.CourseCategory;
import com.melnofen.common.model.catalog.course.Course;
import com.melnofen.stubs.SchoolServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The courses module (browse, detail, schedule, favourites, recent, search) against the stand-in
 * catalogue, and the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesModuleTest {
    /**
     * Intent action that opens the module in plain browse mode, with the category list at its
     * root.
     */
    private static final String COURSES_ACTION = "com.melnofen.android.module.courses";
    /**
     * Row text is the number, an en dash and the display name when present: CS 305 shows "Database
     * Systems and SQL" though its name is "Database Systems".
     */
    private static final List<String> CS_COURSES = Arrays.asList("CS 101 – Introduction to Programming",
            "CS 201 – Data Structures", "CS 305 – Database Systems and SQL");
    /**
     * Kept so tests can recreate the activity or hand it new intents while reading its state
     * through controller.get().
     */
    private ActivityController<CoursesMainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        SchoolServer.start();
    }

    @Before
    public void freshStore() throws Exception {
        CourseStoreTest.resetStore();
    }

    @Test
    public void browseCategoriesDownToCourses() {
        CoursesMainActivity activity = start(new Intent(COURSES_ACTION));
        BaseFragment root = shown(activity);
        assertTrue(root instanceof CategoryListFragment);
        assertEquals(Arrays.asList("College of Sciences", "College of Engineering", "College of Medicine"), rows(root));

        BaseFragment sciences = tap(activity, 0);
        assertTrue(sciences instanceof CategoryListFragment);
        assertEquals(Arrays.asList("Department of Computer Science", "Department of Mathematics"), rows(sciences));
        // Selection index 3 is the fourth entry, the category just opened, after the three fixed
        // entries.
        assertSpinner(activity, 3, "Courses", "Favorites", "Recent", "College of Sciences");

        BaseFragment cs = tap(activity, 0);
        assertTrue(cs instanceof CourseListFragment);
        assertEquals(CS_COURSES, rows(cs));
    }

    @Test
    public void detailShowsScheduleRecordsHistoryAndTogglesBookmark() {
        CoursesMainActivity activity = openCs101();
        BaseFragment detail = shown(activity);
        assertEquals(Arrays.asList("First Semester 1446", "Second Semester 1446"), rows(detail));
        assertEquals("Introduction to Programming", text(detail, IdResources.course_name));
        assertEquals("CS 101", text(detail, IdResources.course_number));
        CourseStore store = CourseStore.getInstance(activity);
        // Opening the detail screen alone records exactly one history entry.
        assertEquals(Arrays.asList("CS 101 – Introduction to Programming"), strings(store.getRecents()));

        // tapBookmark returns the title shown before the tap: "Add" while not bookmarked, then
        // "Remove" once the first tap has stored it.
        assertEquals("Add to favorites", tapBookmark(activity));
        assertTrue(store.isBookmarked("cs101"));
        assertEquals("Remove from favorites", tapBookmark(activity));
        assertFalse(store.isBookmarked("cs101"));
        // Analytics events may be written after the screens load, so the check polls instead of
        // reading once.
        waitFor(() -> eventNames(activity).containsAll(Arrays.asList("category", "course")));
    }

    @Test
    public void termOpensItsScheduleEntries() {
        CoursesMainActivity activity = openCs101();
        BaseFragment schedule = tap(activity, 0);
        assertTrue(schedule instanceof CourseScheduleFragment);
        List<String> entries = rows(schedule);
        // Ten rows in all; the first six show five lines for section 101 before section 102
        // begins.
        assertEquals(10, entries.size());
        assertEquals(Arrays.asList("Section: 101", "Instructor: Dr. Huda Al-Saleh", "Days: Sun Tue Thu",
                "Time: 08:00-08:50", "Room: Building 11, Room 105", "Section: 102"), entries.subList(0, 6));
        waitFor(() -> eventNames(activity).contains("schedule"));
    }

    @Test
    public void favoritesListBookmarksOrShowTheSign() {
        CoursesMainActivity activity = start(new Intent(COURSES_ACTION));
        // With no bookmarks, the favourites list holds one SignMessage row instead of courses.
        assertEquals("You have no favorites yet.", sign(navigate(activity, 1, CourseFavoriteFragment.class)));

        CourseStore store = CourseStore.getInstance(activity);
        store.addBookmark(new Course("cs305", "cs", "CS 305", "Database Systems", "Database Systems and SQL"));
        store.addBookmark(new Course("math101", "math", "MATH 101", "Calculus I", null));
        // The test leaves favourites and opens it again so the list reloads from the store with
        // the two new bookmarks.
        navigate(activity, 0, CategoryListFragment.class);
        BaseFragment favorites = navigate(activity, 1, CourseFavoriteFragment.class);
        // The later bookmark, MATH 101, is listed first.
        assertEquals(Arrays.asList("MATH 101 – Calculus I", "CS 305 – Database Systems and SQL"), rows(favorites));
        assertTrue(tap(activity, 0) instanceof CourseDetailFragment);
    }

    @Test
    public void recentListsViewedCoursesNewestFirstOrShowsTheSign() throws Exception {
        CoursesMainActivity activity = start(new Intent(COURSES_ACTION));
        assertEquals("You have not viewed anything yet.", sign(navigate(activity, 2, RecentFragment.class)));

        CourseStore store = CourseStore.getInstance(activity);
        store.addToHistory(new Course("cs201", "cs", "CS 201", "Data Structures", null));
        // Distinct view times make MATH 101, viewed last, come first in the list.
        Thread.sleep(5);
        store.addToHistory(new Course("math101", "math", "MATH 101", "Calculus I", null));
        navigate(activity, 0, CategoryListFragment.class);
        assertEquals(Arrays.asList("MATH 101 – Calculus I", "CS 201 – Data Structures"),
                rows(navigate(activity, 2, RecentFragment.class)));
    }

    @Test
    public void searchShowsMatchesWalksBackAndSurvivesRecreation() {
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "data");
        CoursesMainActivity activity = start(search);
        BaseFragment results = shown(activity);
        assertTrue(results instanceof SearchCoursesFragment);
        // The query "data" matches CS 201 and CS 305, entries 1 and 2 of CS_COURSES.
        assertEquals(CS_COURSES.subList(1, 3), rows(results));
        assertSpinner(activity, 3, "Courses", "Favorites", "Recent", "Search: data");

        // Recreation must keep the query and the spinner's search entry; the reloaded list is
        // awaited before it is read.
        controller.recreate();
        activity = controller.get();
        assertEquals("data", activity.searchQuery);
        assertEquals(CS_COURSES.subList(1, 3), rows(loaded(shown(activity))));
        assertSpinner(activity, 3, "Courses", "Favorites", "Recent", "Search: data");

        assertTrue(tap(activity, 0) instanceof CourseDetailFragment);
        // Selecting home from the detail returns to the search results, and Back from there
        // finishes the activity, since the search screen is its first screen.
        activity.onOptionsItemSelected(new com.actionbarsherlock.internal.view.menu.ActionMenuItem(
                activity, 0, android.R.id.home, 0, 0, "Up"));
        assertTrue(shown(activity) instanceof SearchCoursesFragment);
        activity.onBackPressed();
        shown(activity);
        assertTrue(activity.isFinishing());
    }

    /** The search box answers the running screen (singleTop) through its searchable meta-data. */
    @Test
    public void searchBoxSearchComesBackToTheRunningScreen() throws Exception {
        CoursesMainActivity activity = start(new Intent(COURSES_ACTION));
        ActivityInfo info = activity.getPackageManager().getActivityInfo(
                activity.getComponentName(), PackageManager.GET_META_DATA);
        // singleTop makes a new search intent reach the running activity, which
        // controller.newIntent simulates below.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        XmlResourceParser searchable = activity.getResources().getXml(info.metaData.getInt("android.app.searchable"));
        // Skips the document start to the root element, whose label and hint are read as string
        // resources in the android namespace.
        while (searchable.next() != XmlResourceParser.START_TAG) {
        }
        String android = "http://schemas.android.com/apk/res/android";
        assertEquals("searchable", searchable.getName());
        assertEquals("KFU", activity.getString(searchable.getAttributeResourceValue(android, "label", 0)));
        assertEquals("Search courses", activity.getString(searchable.getAttributeResourceValue(android, "hint", 0)));

        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "data"));
        assertEquals(CS_COURSES.subList(1, 3), rows(loaded(shown(activity))));
        assertSpinner(activity, 3, "Courses", "Favorites", "Recent", "Search: data");
        // A second search replaces both the results and the spinner text; nothing of the first
        // query remains.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "calculus"));
        assertEquals(Arrays.asList("MATH 101 – Calculus I"), rows(loaded(shown(activity))));
        assertSpinner(activity, 3, "Courses", "Favorites", "Recent", "Search: calculus");
    }

    @Test
    public void deepLinkSearchShowsItsDisplayText() {
        // The "query" extra drives the results, while "search_display" only sets the spinner's
        // text.
        CoursesMainActivity activity = start(new Intent(COURSES_ACTION).putExtra("query", "math")
                .putExtra("search_display", "Mathematics"));
        assertEquals(Arrays.asList("MATH 101 – Calculus I", "MATH 203 – Linear Algebra"), rows(shown(activity)));
        assertSpinner(activity, 3, "Courses", "Favorites", "Recent", "Search: Mathematics");
    }

    /** Without a query the category is spinner entry 3, though its logical index is 4. */
    @Test
    public void categoryEntryShiftsWithoutQuery() {
        CoursesMainActivity activity = start(new Intent(COURSES_ACTION));
        // Row 1 is College of Engineering; visiting Recent and then picking entry 3 must reopen
        // that category rather than another list.
        tap(activity, 1);
        navigate(activity, 2, RecentFragment.class);
        BaseFragment engineering = navigate(activity, 3, CategoryListFragment.class);
        assertEquals(Arrays.asList("Electrical Engineering", "Civil Engineering"), rows(engineering));

        controller.recreate();
        activity = controller.get();
        // The category id survives recreation and rebuilds the spinner's fourth entry.
        assertEquals("eng", activity.categoryId);
        assertSpinner(activity, 3, "Courses", "Favorites", "Recent", "College of Engineering");
    }

    @Test
    public void failedCatalogueCallShowsItsError() {
        CoursesMainActivity activity = start(new Intent(COURSES_ACTION));
        // An id the catalogue lacks makes the load fail, so the list ends with no rows and the
        // empty view shows the load error.
        activity.onCategorySelected(new CourseCategory("gone", "Gone", null, true), "category_id");
        BaseFragment list = shown(activity);
        waitFor(() -> list.getView() != null && list.getListAdapter() != null);
        assertEquals(0, list.getListAdapter().getCount());
        assertEquals("The data could not be loaded.",
                ((TextView) list.getListView().getEmptyView()).getText().toString());
    }

    @Test
    public void catalogueParsersReportServerErrors() {
        ResponseParser[] parsers = { new CategoryListXmlParser(), new CourseListXmlParser(), new CourseDetailXmlParser() };
        for (ResponseParser parser : parsers) {
            try {
                DataCallUtil.parseResponse(parser, new ByteArrayInputStream(
                        "<error code=\"NOT_FOUND\"> No course x </error>".getBytes()));
                fail(parser + " took an error reply for a result");
            } catch (ServiceException e) {
                assertEquals("NOT_FOUND", e.getErrorCode());
                assertEquals("No course x", parser.getErrorMessage());
            }
        }
    }

    // ---- helpers

    private CoursesMainActivity start(Intent intent) {
        // setup() carries the activity through create, start and resume before the first list is
        // awaited.
        controller = Robolectric.buildActivity(CoursesMainActivity.class, intent).setup();
        loaded(shown(controller.get()));
        return controller.get();
    }

    private CoursesMainActivity openCs101() {
        CoursesMainActivity activity = start(new Intent(COURSES_ACTION));
        // Row 0 at each level: College of Sciences, then Computer Science, then CS 101.
        tap(activity, 0);
        tap(activity, 0);
        assertTrue(tap(activity, 0) instanceof CourseDetailFragment);
        return activity;
    }

    private static BaseFragment shown(CoursesMainActivity activity) {
        // Idling runs pending main-thread work first, so a fragment transaction just started is
        // committed before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return (BaseFragment) activity.getSupportFragmentManager().findFragmentById(IdResources.content_fragment);
    }

    private static BaseFragment loaded(BaseFragment fragment) {
        // A non-empty adapter marks a finished load; screens that may end empty, such as the
        // failed call, poll a condition of their own.
        waitFor(() -> fragment.getView() != null && fragment.getListAdapter() != null
                && !fragment.getListAdapter().isEmpty());
        return fragment;
    }

    /** Taps a row of the shown list and returns the screen it opens, once loaded. */
    private static BaseFragment tap(CoursesMainActivity activity, int row) {
        ListView list = shown(activity).getListView();
        // Header views come first in the list, so their count is added to turn a data row into a
        // list position.
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        return loaded(shown(activity));
    }

    /** Picks a spinner entry and returns the screen it shows, once loaded. */
    private static BaseFragment navigate(CoursesMainActivity activity, int position, Class<?> expected) {
        // Selecting the entry fires the action bar's navigation listener, which swaps the content
        // fragment; its class is checked before waiting for rows.
        activity.getSupportActionBar().setSelectedNavigationItem(position);
        BaseFragment fragment = shown(activity);
        assertEquals(expected, fragment.getClass());
        return loaded(fragment);
    }

    /** Taps the bookmark action of the detail; returns its title before the tap. */
    private static String tapBookmark(CoursesMainActivity activity) {
        // A fresh menu is built for every tap, so the returned title reflects the current bookmark
        // state.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        MenuItem item = menu.findItem(IdResources.bookmark_course);
        String title = item.getTitle().toString();
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
        return title;
    }

    private static void assertSpinner(CoursesMainActivity activity, int selected, String... entries) {
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
        assertEquals(selected, bar.getSelectedNavigationIndex());
        // The spinner's adapter items are compared as strings against the expected entries, in
        // order.
        assertEquals(Arrays.asList(entries), items(spinnerIn(activity.getWindow().getDecorView()).getAdapter()));
    }

    /** The action bar's navigation spinner. */
    private static Spinner spinnerIn(View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        // Depth-first search; views that are not ViewGroups end the loop at once, and the first
        // Spinner found is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Spinner found = spinnerIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String sign(BaseFragment fragment) {
        ListAdapter adapter = fragment.getListAdapter();
        // A sign screen holds exactly one item, the SignMessage whose title is returned.
        assertEquals(1, adapter.getCount());
        return ((SignMessage) adapter.getItem(0)).getTitle();
    }

    private static String text(BaseFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static List<String> rows(BaseFragment fragment) {
        return items(fragment.getListAdapter());
    }

    private static List<String> items(android.widget.Adapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return strings(items);
    }

    private static List<String> strings(List<?> items) {
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            // String.valueOf gives each row its toString text and turns a null item into "null"
            // instead of throwing.
            texts.add(String.valueOf(item));
        }
        return texts;
    }

    private static List<String> eventNames(CoursesMainActivity activity) {
        List<String> names = new ArrayList<>();
        for (Object event : AnalyticsDataSource.getInstance(activity).getEvents()) {
            names.add(((AnalyticsEvent) event).getName());
        }
        return names;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds, then
        // a final check that fails with a clear message.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
