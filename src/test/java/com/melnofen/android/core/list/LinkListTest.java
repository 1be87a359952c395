/*
 * Opens LinkListActivity the way a nested-list row does, with "url_for_api_call" and "header"
 * extras; its LinkListFragment fetches the list from the local server in the background. The shown
 * helper polls the main looper until the fragment's adapter is set. Tests read rows back from the
 * adapter, with disabled rows taken as section headers. They click rows and compare the next
 * started intent in the text form built by describe. They also check that a list left behind keeps
 * its adapter while nested screens load or fail, and that an empty answer shows the no-results
 * view.
 */
package com.melnofen.android.core.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melnofen.android.core.IdResources;
import com.melnofen.android.core.StringResources;
import com.melnofen.stubs.SchoolServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Link lists from the stand-in server, shown in their host activity. */
@RunWith(RobolectricTestRunner.class)
public class LinkListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; every list path below is answered by this server.
        SchoolServer.start();
    }

    /** Starts the host as a nested-list row does and waits until the list shows its answer. */
    private static LinkListFragment open(String url, String header) throws InterruptedException {
        // Builds the host with its extras, runs setup() and waits for the list to show.
        return shown(Robolectric.buildActivity(LinkListActivity.class, intent(url, header)).setup().get());
    }

    private static Intent intent(String url, String header) {
        return new Intent(RuntimeEnvironment.getApplication(), LinkListActivity.class)
                .putExtra("url_for_api_call", url).putExtra("header", header);
    }

    /**
     * The fragment is looked up in the content_fragment container. The loop idles the main looper
     * and sleeps 10 ms until the adapter is set or 10 seconds pass, and the assertNotNull then
     * fails the test on timeout.
     */
    private static LinkListFragment shown(LinkListActivity activity) throws InterruptedException {
        LinkListFragment fragment = (LinkListFragment) activity.getSupportFragmentManager()
                .findFragmentById(IdResources.content_fragment);
        for (long end = System.currentTimeMillis() + 10000;
                fragment.getListAdapter() == null && System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(fragment.getListAdapter());
        return fragment;
    }

    @Test
    public void hostShowsOneTitledSectionPerGroup() throws Exception {
        LinkListFragment fragment = open("links/main", "Campus links");
        assertEquals("Campus links", fragment.getActivity().getTitle().toString());
        ListAdapter adapter = fragment.getListAdapter();
        List<String> rows = new ArrayList<>();
        // Builds one string per adapter position, in adapter order, to compare with the expected
        // list below.
        for (int i = 0; i < adapter.getCount(); i++) {
            // Headers are the rows that cannot be clicked; they show the group's title.
            rows.add(adapter.isEnabled(i) ? adapter.getItem(i).toString()
                    : "# " + ((TextView) adapter.getView(i, null, fragment.getListView())).getText());
        }
        // Each group's header comes before its rows, and the groups keep the order of the server's
        // answer.
        assertEquals(Arrays.asList("# University", "University home", "Academic calendar",
                "News (in the browser)", "Course catalogue", "# Contact us", "E-mail the registrar",
                "University on Twitter", "Departments", "# Campus", "Main gate",
                "Find the central library", "Campus alerts"), rows);
    }

    @Test
    public void rowActsByItsLinkType() throws Exception {
        String web = "com.melnofen.android.core.activity_helpers.WebPageActivity";
        // Each row pairs a row title with the describe text of the intent that clicking it must
        // start.
        String[][] table = {
            { "University home", web + " url=http://www.kfu.edu.sa/" },                   // 1
            { "Academic calendar", web + " url=http://www.kfu.edu.sa/en/calendar" },      // 2
            { "E-mail the registrar", "android.intent.action.SENDTO mailto:registrar@kfu.edu.sa" },
            { "Main gate", "android.intent.action.VIEW geo:25.3463,49.5937" },            // 4
            { "University on Twitter", "android.intent.action.VIEW https://twitter.com/KFUniversity" },
            { "Find the central library", "android.intent.action.VIEW geo:0,0?q=Central%20Library" },
            { "Campus alerts", web + " url=http://www.kfu.edu.sa/en/alerts" },            // 10
            { "Departments", LinkListActivity.class.getName()
                    + " header=Departments url_for_api_call=links/contacts" },            // 11
            { "News (in the browser)", "android.intent.action.VIEW http://www.kfu.edu.sa/en/news" },
            { "Course catalogue", "com.melnofen.android.module.courses"
                    + " source=action_launched_from_other_module" },                      // 14
        };
        LinkListFragment fragment = open("links/main", "Campus links");
        ListAdapter adapter = fragment.getListAdapter();
        for (String[] row : table) {
            int position = 0;
            // Rows are found by title, because headers shift every row's position.
            while (!row[0].equals(adapter.getItem(position).toString())) {
                position++;
            }
            // A null view is enough to fire the list's item click listener with this position and
            // id.
            fragment.getListView().performItemClick(null, position, adapter.getItemId(position));
            // The row title is the assertion message, so a failure names the row.
            assertEquals(row[0], row[1], describe(shadowOf(fragment.getActivity()).getNextStartedActivity()));
        }
    }

    /** The started component (or action and data) followed by the extras. */
    private static String describe(Intent intent) {
        // The text starts with the component's class name when the intent is explicit, otherwise
        // with the action followed by the data if any. Extras follow in key order from the
        // TreeSet, so the text is stable; for example, the Departments row gives the class name,
        // then " header=Departments url_for_api_call=links/contacts".
        StringBuilder text = new StringBuilder(intent.getComponent() != null
                ? intent.getComponent().getClassName()
                : intent.getAction() + (intent.getData() != null ? " " + intent.getData() : ""));
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                text.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return text.toString();
    }

    @Test
    public void listLeftBehindKeepsItsOwnRows() throws Exception {
        ActivityController<LinkListActivity> main =
                Robolectric.buildActivity(LinkListActivity.class, intent("links/main", "Campus links"));
        // setup() is run on the kept controller so the first screen can later be paused, stopped
        // and brought back.
        LinkListFragment first = shown(main.setup().get());
        ListAdapter rows = first.getListAdapter();
        // Position 8 is "Departments" in the expected rows above, counting headers at 0 and 5.
        first.getListView().performItemClick(null, 8, rows.getItemId(8));
        Intent nested = shadowOf(main.get()).getNextStartedActivity();
        // Pauses and stops the first screen as happens when a nested screen covers it.
        main.pause().stop();
        LinkListFragment departments = shown(Robolectric.buildActivity(LinkListActivity.class, nested).setup().get());
        // Position 0 is the header, so 1 is the first link row of the nested list.
        assertEquals("College of Science", departments.getListAdapter().getItem(1).toString());
        // A nested list whose call fails shows its error in its own screen alone.
        shown(Robolectric.buildActivity(LinkListActivity.class, intent("links/nope", "Nope")).setup().get());
        // The adapter must be the same object after coming back, so the first list was neither
        // reloaded nor replaced by the nested screens' answers.
        main.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(rows, first.getListAdapter());
    }

    @Test
    public void emptyListShowsNoResults() throws Exception {
        LinkListFragment fragment = open("links/empty", "Nothing");
        // An empty answer still sets an adapter, which is what lets shown() return.
        assertEquals(0, fragment.getListAdapter().getCount());
        TextView empty = (TextView) fragment.getListView().getEmptyView();
        assertEquals(fragment.getString(StringResources.no_results), empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
