/*
 * Covers two things on one PlistHost activity. For analytics, events are tracked through the
 * host's context and the test waits for the serial AsyncTask executor to drain. It then compares
 * the stored event count with the batches the server's AnalyticsHandler recorded. For plists, a
 * body is wrapped in a plist document and an AppXmlTask with a list or map parser runs over it.
 * The test then reads what the task passed to the host's setPlistResult, or looks for dialog 1970
 * when the stream cannot be used.
 */
package com.melnofen.android.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;

import com.melnofen.android.core.activity_helpers.HelperActivity;
import com.melnofen.android.core.db.AnalyticsDataSource;
import com.melnofen.android.core.util.ActivityContext;
import com.melnofen.android.core.util.PlistResultListener;
import com.melnofen.common.analytics.tracking.Analytics;
import com.melnofen.common.data.ResponseParser;
import com.melnofen.common.data.model.plist.PlistListParser;
import com.melnofen.common.data.model.plist.PlistMapParser;
import com.melnofen.stubs.AnalyticsHandler;
import com.melnofen.stubs.SchoolServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Analytics (store, send in one batch, delete on SUCCESS only) and plists. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndPlistTest {

    /** A screen that runs an AppXmlTask and keeps what it is handed. */
    public static class PlistHost extends HelperActivity implements PlistResultListener {
        /**
         * Holds the last value handed over; stays null until a task reports.
         */
        Object result;

        @Override
        public void setPlistResult(Object parsed) {
            result = parsed;
        }
    }

    private PlistHost host;
    private AnalyticsDataSource store;

    @BeforeClass
    public static void startServer() throws Exception {
        SchoolServer.start();
    }

    @Before
    public void setUp() {
        // Makes batches() start empty for each test, which the first assertions in each test rely
        // on.
        AnalyticsHandler.clear();
        host = Robolectric.buildActivity(PlistHost.class).setup().get();
        // Used only to count the events still stored.
        store = AnalyticsDataSource.getInstance(host);
    }

    @Test
    public void sixthEventSendsAllStoredEventsInOnePost() throws Exception {
        track("c1", "c2", "c3", "c4", "c5");
        // Five stored events send nothing.
        assertEquals(5, store.getEventCount());
        assertTrue(AnalyticsHandler.batches().isEmpty());

        // The sixth event triggers the send. Its id mixes scripts, so the compared ids also check
        // that the text comes back unchanged.
        track("Calculus – مقدمة");
        assertEquals(0, store.getEventCount());
        List<List<Map<String, String>>> batches = AnalyticsHandler.batches();
        assertEquals(1, batches.size());
        assertEquals(Arrays.asList("c1", "c2", "c3", "c4", "c5", "Calculus – مقدمة"), ids(batches.get(0)));
        Map<String, String> first = batches.get(0).get(0);
        assertEquals("category", first.get("name"));
        // The screen field carries the tracking activity's simple class name.
        assertEquals("PlistHost", first.get("screen"));
    }

    @Test
    public void failureReplyKeepsEventsForTheNextBatch() throws Exception {
        // While the server refuses, no batch is recorded and all six events stay stored.
        AnalyticsHandler.setRefusing(true);
        track("c1", "c2", "c3", "c4", "c5", "c6");
        assertEquals(6, store.getEventCount());
        assertTrue(AnalyticsHandler.batches().isEmpty());

        AnalyticsHandler.setRefusing(false);
        // Once the server accepts again, the next event sends all seven in one batch.
        track("c7");
        assertEquals(0, store.getEventCount());
        assertEquals(Arrays.asList("c1", "c2", "c3", "c4", "c5", "c6", "c7"),
                ids(AnalyticsHandler.batches().get(0)));
    }

    @Test
    public void appXmlTaskHandsPlistArrayAndDictToListener() throws Exception {
        Object list = parse(new PlistListParser(), "<array><string>Fall</string><integer>42</integer>"
                + "<true/><dict><key>open</key><false/><key>terms</key><array><string>T1</string></array>"
                + "</dict></array>");
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("open", false);
        inner.put("terms", Arrays.asList("T1"));
        // Plist integers come back as Long, hence 42L, and true as Boolean. Map equality ignores
        // order, so LinkedHashMap only keeps the expected value readable.
        assertEquals(Arrays.asList("Fall", 42L, true, inner), list);

        Object map = parse(new PlistMapParser(), "<dict><key>title</key><string>Courses</string>"
                + "<key>list</key><array><integer>1</integer><dict><key>a</key><string>b</string></dict>"
                + "</array></dict>");
        Map<String, Object> expected = new LinkedHashMap<>();
        expected.put("title", "Courses");
        expected.put("list", Arrays.asList(1L, Collections.singletonMap("a", "b")));
        assertEquals(expected, map);

        // A task made before another one runs still parses its own stream.
        AppXmlTask spring = task(new PlistListParser(), "<array><string>Spring</string></array>");
        assertEquals(Arrays.asList("Summer"), parse(new PlistListParser(), "<array><string>Summer</string></array>"));
        assertEquals(Arrays.asList("Spring"), run(spring));
        // None of the valid plists above shows a dialog.
        assertNull(shadowOf(host).getLastShownDialogId());
    }

    /** A stream that is not XML, a broken value, a key-less dict value and the wrong root. */
    @Test
    public void unusablePlistShowsDialog1970() throws Exception {
        Object[][] cases = {
            {new PlistListParser(), "<array><string>open"},
            {new PlistListParser(), "<array><integer>many</integer></array>"},
            {new PlistMapParser(), "<dict><string>no key</string></dict>"},
            {new PlistListParser(), "<dict><key>a</key><true/></dict>"},
        };
        for (Object[] each : cases) {
            // A fresh host per case keeps a dialog from an earlier case from satisfying the check.
            host = Robolectric.buildActivity(PlistHost.class).setup().get();
            // The body is the message, so a failing assertion names its case.
            assertNull(each[1].toString(), parse((ResponseParser) each[0], (String) each[1]));
            Dialog dialog = shadowOf(host).getDialogById(1970);
            assertTrue(each[1].toString(), dialog != null && dialog.isShowing());
        }
    }

    /** Tracks one category per id as the courses screen does, then waits for the events' runs. */
    private void track(String... ids) throws Exception {
        for (String id : ids) {
            Analytics.trackCategory(ActivityContext.from(host), id);
        }
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this empty task
        // completes only after every task queued ahead of it. get waits up to 20 seconds.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(20, TimeUnit.SECONDS);
    }

    /**
     * Returns each event's "id" in batch order.
     */
    private static List<String> ids(List<Map<String, String>> events) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> event : events) {
            ids.add(event.get("id"));
        }
        return ids;
    }

    /** Runs an AppXmlTask on the plist and returns what reached the host's listener. */
    private Object parse(ResponseParser parser, String body) throws Exception {
        return run(task(parser, body));
    }

    private AppXmlTask task(ResponseParser parser, String body) {
        // Adds the XML declaration and plist root, so cases give only the body.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\">" + body + "</plist>";
        // The stream is read from memory, so no server call is involved.
        return new AppXmlTask(host, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), parser);
    }

    private Object run(AppXmlTask task) throws Exception {
        // An empty array fills the varargs. get waits for the background work, and idling the main
        // looper then runs the part that reaches the listener.
        task.execute(new Void[0]);
        task.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return host.result;
    }
}
