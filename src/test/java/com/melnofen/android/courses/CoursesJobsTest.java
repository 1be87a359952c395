package com.melnofen.android.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melnofen.android.core.list.BaseFragment;
import com.melnofen.android.courses.activity.CoursesMainActivity;
import com.melnofen.android.courses.data.CourseStore;
import com.melnofen.android.courses.fragments.CategoryListFragment;
import com.melnofen.android.courses.fragments.CourseListFragment;
import com.melnofen.stubs.SchoolServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs 6-11 of the courses module against the stand-in catalogue, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoursesJobsTest {
    private static final String COURSES_ACTION = "com.melnofen.android.module.courses";

    @BeforeClass
    public static void startServer() throws Exception {
        SchoolServer.start();
    }

    @Before
    public void freshStore() throws Exception {
        java.lang.reflect.Field instance = CourseStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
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
        assertEquals(3, activity.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals(4, activity.getSupportActionBar().getNavigationItemCount());

        BaseFragment cs = tap(activity, 0);
        assertTrue(cs instanceof CourseListFragment);
        assertEquals(Arrays.asList("CS 101  Introduction to Programming", "CS 201  Data Structures",
                "CS 305  Database Systems and SQL"), rows(cs));
    }

    private static CoursesMainActivity start(Intent intent) {
        CoursesMainActivity activity = Robolectric.buildActivity(CoursesMainActivity.class, intent).setup().get();
        loaded(shown(activity));
        return activity;
    }

    private static BaseFragment shown(CoursesMainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        return (BaseFragment) activity.getSupportFragmentManager().findFragmentById(IdResources.content_fragment);
    }

    private static BaseFragment loaded(BaseFragment fragment) {
        waitFor(() -> fragment.getView() != null && fragment.getListAdapter() != null);
        return fragment;
    }

    /** Taps a row of the shown list and returns the screen it opens, once loaded. */
    private static BaseFragment tap(CoursesMainActivity activity, int row) {
        ListView list = shown(activity).getListView();
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        return loaded(shown(activity));
    }

    private static List<String> rows(Fragment fragment) {
        ListAdapter adapter = ((android.support.v4.app.ListFragment) fragment).getListAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(String.valueOf(adapter.getItem(i)));
        }
        return rows;
    }

    private static void waitFor(BooleanSupplier condition) {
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
