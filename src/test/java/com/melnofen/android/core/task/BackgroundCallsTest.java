/*
 * Adds Probe fragments to a LinkListActivity. Each Probe registers with the fragment's request
 * manager for chosen result classes and records the data and errors delivered to it. ApiCalls go
 * straight onto the request queue, and await idles the main looper until they answer. Tests cover
 * delivery by result class, failures as ServiceException, priority order, a session answer
 * clearing the download folder, and image cropping and scaling options. Native graphics mode makes
 * decoded bitmaps hold real pixels, so sizes and a pixel colour can be checked.
 */
package com.melnofen.android.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnofen.android.core.IdResources;
import com.melnofen.android.core.activity_helpers.ImageLoadCallback;
import com.melnofen.android.core.list.BaseFragment;
import com.melnofen.android.core.list.LinkListActivity;
import com.melnofen.android.core.response.LinkListXmlParser;
import com.melnofen.android.core.util.ApiCallBuilder;
import com.melnofen.android.core.util.StorageUtil;
import com.melnofen.android.core.util.TargetServer;
import com.melnofen.common.data.ResponseParser;
import com.melnofen.common.data.model.LinkListResponse;
import com.melnofen.common.data.response.session.SessionResponse;
import com.melnofen.common.exception.ServiceException;
import com.melnofen.stubs.SchoolServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.xml.sax.helpers.DefaultHandler;

/** Background calls through a fragment's request queue, and images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundCallsTest {

    /** A screen that records what its listener registrations bring. */
    public static class Probe extends BaseFragment {
        /**
         * Set by probe() before the fragment is added, because registerListeners reads it during
         * attach; the default registers nothing.
         */
        Class[] types = {};
        final List<Object> loaded = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();

        @Override public void readArguments(Bundle extras) { }
        /**
         * Registers this fragment for every class in types.
         */
        @Override public void registerListeners(Bundle state) { requestManager.registerListener(this, types); }
        @Override public void loadData(Bundle state) { }
        @Override public void onListEntryClick(ListView l, View v, int position, long id) { }
        @Override public void onDataLoaded(Object data) { loaded.add(data); }

        /**
         * Records the failure and then lets the base fragment handle it, which the failure test
         * checks in the list's empty view.
         */
        @Override public void onError(Throwable error, Class listener, ApiCall task) {
            errors.add(error);
            super.onError(error, listener, task);
        }

        /**
         * Puts calls on the queue directly, in the order given.
         */
        void enqueue(ApiCall... calls) {
            for (ApiCall call : calls) {
                requestManager.requestQueue.enqueue(call);
            }
        }
    }

    /** Records the order in which the calls' answers are parsed. */
    static class Named extends LinkListXmlParser {
        /**
         * Synchronized because parsing ends on background threads while the test thread reads the
         * list.
         */
        static final List<String> ran = Collections.synchronizedList(new ArrayList<>());
        final String name;
        Named(String name) { this.name = name; }
        /**
         * Records the parser's name when its document ends, which gives the order the calls ran
         * in.
         */
        @Override public void endDocument() { ran.add(name); }
    }

    /** Reads any answer as the start of a new session. */
    static class SessionParser extends DefaultHandler implements ResponseParser {
        /**
         * Never reports an error and returns a new SessionResponse whatever the body, so any
         * answer counts as a new session.
         */
        @Override public boolean hasError() { return false; }
        @Override public String getErrorCode() { return null; }
        @Override public String getErrorMessage() { return null; }
        @Override public Object getResult() { return new SessionResponse(); }
    }

    /**
     * Keeps the decoded bitmap or the URL that failed; await stops once either is set.
     */
    static class Images implements ImageLoadCallback {
        Bitmap image;
        String failed;
        @Override public void onImageLoaded(Bitmap image, String url) { this.image = image; }
        @Override public void onImageError(String url) { failed = url; }
    }

    private FragmentActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        SchoolServer.start();
    }

    @Before
    public void openScreen() {
        // An intent without extras only provides a host with the content_fragment container.
        activity = Robolectric.buildActivity(LinkListActivity.class, new Intent()).setup().get();
    }

    /**
     * The tag differs per set of types, and executePendingTransactions attaches the fragment, so
     * it is registered before anything is enqueued.
     */
    private Probe probe(Class... types) {
        Probe probe = new Probe();
        probe.types = types;
        activity.getSupportFragmentManager().beginTransaction()
                .add(IdResources.content_fragment, probe, Arrays.toString(types)).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return probe;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Same polling as elsewhere: idle, sleep 10 ms, give up after 10 seconds and fail on the
        // assert.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void queuedCallReachesTheListenersOfItsResultClass() throws Exception {
        Probe links = probe(LinkListResponse.class);
        // Registers Object twice; the assertion below shows it still hears of the list once.
        Probe all = probe(Object.class, Object.class);
        Probe sessions = probe(SessionResponse.class);
        links.enqueue(ApiCallBuilder.build(activity, "links/contacts"));
        // Loading is already true right after enqueue, before any answer arrives.
        assertTrue(links.isLoading());
        await(() -> !links.loaded.isEmpty() && !links.isLoading());

        LinkListResponse list = (LinkListResponse) links.loaded.get(0);
        assertFalse(list.getGroups().isEmpty());
        // A listener of a superclass hears of it once; one of another class does not.
        assertEquals(Collections.singletonList(list), all.loaded);
        assertTrue(sessions.loaded.isEmpty());
        assertTrue(links.errors.isEmpty());
    }

    @Test
    public void failedCallReachesTheListenersAsAFailure() throws Exception {
        Probe links = probe(LinkListResponse.class);
        Probe sessions = probe(SessionResponse.class);
        links.enqueue(ApiCallBuilder.build(activity, "links/no-such-list"));
        await(() -> !links.errors.isEmpty());

        // The server's missing-list answer arrives as a ServiceException with code NOT_FOUND.
        assertEquals("NOT_FOUND", ((ServiceException) links.errors.get(0)).getErrorCode());
        assertTrue(links.loaded.isEmpty());
        assertTrue(sessions.errors.isEmpty());
        // The fragment shows the failure in place of its list.
        TextView empty = (TextView) links.getListView().getEmptyView();
        assertEquals(activity.getString(com.melnofen.android.core.StringResources.data_load_error), empty.getText().toString());
    }

    @Test
    public void queuedCallsRunHighestPriorityFirst() throws Exception {
        Probe links = probe(LinkListResponse.class);
        Named.ran.clear();
        // Expected run order is 9, 5, 5, -2 reversed by priority: high, middle, middle again, low,
        // lowest, with the two priority-5 calls keeping their enqueue order.
        String[][] calls = { { "low", "1" }, { "high", "9" }, { "middle", "5" }, { "middle again", "5" }, { "lowest", "-2" } };
        for (String[] call : calls) {
            ApiCall apiCall = new ApiCall(activity, "links/main", TargetServer.LEARN, new Named(call[0]), LinkListResponse.class);
            apiCall.setPriority(Integer.parseInt(call[1]));
            links.enqueue(apiCall);
        }
        await(() -> links.loaded.size() == calls.length);
        assertEquals(Arrays.asList("high", "middle", "middle again", "low", "lowest"), Named.ran);
    }

    @Test
    public void sessionResponseClearsTheDownloadFolder() throws Exception {
        File folder = new File(StorageUtil.getDownloadDir(activity));
        File earlier = new File(folder, "earlier/notes.pdf");
        earlier.getParentFile().mkdirs();
        assertTrue(earlier.createNewFile());
        Probe probe = probe(LinkListResponse.class, SessionResponse.class);

        probe.enqueue(ApiCallBuilder.build(activity, "links/main"));
        await(() -> probe.loaded.size() == 1);
        // Gives any folder clearing time to run, so the file still existing proves it was left
        // alone.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("another result leaves the downloads", earlier.exists());

        probe.enqueue(new ApiCall(activity, "links/main", TargetServer.LEARN, new SessionParser(), SessionResponse.class));
        // The whole folder goes, not only its contents.
        await(() -> probe.loaded.size() == 2 && !folder.exists());
        assertTrue(probe.loaded.get(1) instanceof SessionResponse);
    }

    /** Loads images/campus.png (960x720: red, green / blue, yellow quarters) with the options. */
    private Images image(Probe probe, String name, Object... options) throws Exception {
        // Options come as key and value pairs, so an odd count throws on options[i + 1].
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < options.length; i += 2) {
            map.put((String) options[i], options[i + 1]);
        }
        Images images = new Images();
        // An image call takes the callback and the option map instead of a parser and result
        // class.
        probe.enqueue(new ApiCall(activity, "images/" + name, TargetServer.LEARN, images, map));
        await(() -> images.image != null || images.failed != null);
        return images;
    }

    @Test
    public void imageCallHandsTheChangedBitmapToItsHandler() throws Exception {
        Probe probe = probe();
        // The screen's larger side is under 960 / 2, so the image is decoded at half size.
        Bitmap image = image(probe, "campus.png", "IMAGE_CROP", true, "PERCENTAGE", 50,
                "HORZ_START_POS", 200, "VERT_START_POS", 150, "IMAGE_SCALE", true,
                "SCALE_WIDTH", 120, "SCALE_HEIGHT", 400).image;
        // 960x720 is decoded at 480x360, and the 50 percent crop gives 240x180. Scaling takes the
        // width to 120, but 400 exceeds 180 and scaling only shrinks, so the height stays 180.
        assertEquals(120, image.getWidth());
        assertEquals(180, image.getHeight());
        // The crop started in the yellow quarter.
        assertEquals(0xFFE6C828, image.getPixel(119, 179));

        // A missing image reaches onImageError with its URL and leaves image null.
        Images missing = image(probe, "no-such.png");
        assertNull(missing.image);
        assertTrue(missing.failed.endsWith("images/no-such.png"));
    }

    @Test
    public void imageOptionBounds() throws Exception {
        Probe probe = probe();
        Object[][] cases = {
            // options, then the expected width and height
            { new Object[] { "IMAGE_RESAMPLE", false }, 960, 720 },
            { new Object[] { }, 480, 360 },
            // cropping needs a percentage and two start positions that are not 0
            { new Object[] { "IMAGE_RESAMPLE", false, "IMAGE_CROP", true, "PERCENTAGE", 25, "HORZ_START_POS", 0, "VERT_START_POS", 5 }, 960, 720 },
            { new Object[] { "IMAGE_RESAMPLE", false, "IMAGE_CROP", true, "PERCENTAGE", 25, "HORZ_START_POS", 900, "VERT_START_POS", 5 }, 240, 180 },
            { new Object[] { "IMAGE_RESAMPLE", false, "IMAGE_CROP", true, "PERCENTAGE", 150, "HORZ_START_POS", 9, "VERT_START_POS", 5 }, 960, 720 },
            // scaling only shrinks, and a target of 0 keeps that side
            { new Object[] { "IMAGE_RESAMPLE", false, "IMAGE_SCALE", true, "SCALE_WIDTH", 300, "SCALE_HEIGHT", 0 }, 300, 720 },
            { new Object[] { "IMAGE_RESAMPLE", false, "IMAGE_SCALE", true, "SCALE_WIDTH", 2000, "SCALE_HEIGHT", 800 }, 960, 720 },
            { new Object[] { "IMAGE_RESAMPLE", false, "IMAGE_SCALE", false, "SCALE_WIDTH", 30, "SCALE_HEIGHT", 30 }, 960, 720 },
        };
        // The options list is the assertion message; the expected Integer and the boxed width or
        // height compare by value.
        for (Object[] c : cases) {
            Bitmap image = image(probe, "campus.png", (Object[]) c[0]).image;
            String name = Arrays.toString((Object[]) c[0]);
            assertEquals(name, c[1], image.getWidth());
            assertEquals(name, c[2], image.getHeight());
        }
    }
}
