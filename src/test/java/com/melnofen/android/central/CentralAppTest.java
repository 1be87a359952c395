/*
 * Robolectric tests that drive the central app's screens: the springboard built from the current
 * campus's descriptor, the campus chooser, the about screen, the deep-link handler, and the
 * descriptor parser and its lookups. The chosen campus travels through DataCallUtil's session key.
 * Tests set the key before starting a screen, or read it back after a choice or a link is handled.
 * Screens that fill in their content later are awaited through waitFor, which runs the main looper
 * until a condition holds. Before each test, reset() clears the held descriptor and the session
 * key, so the tests do not depend on each other's order.
 */
package com.melnofen.android.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnofen.android.central.activity.AboutActivity;
import com.melnofen.android.central.activity.ChooseCampusActivity;
import com.melnofen.android.central.activity.SpringboardActivity;
import com.melnofen.android.central.descriptor.AppDescriptor;
import com.melnofen.android.central.descriptor.AppDescriptorHolder;
import com.melnofen.android.central.descriptor.AppDescriptorLoader;
import com.melnofen.android.central.descriptor.GravityConfig;
import com.melnofen.android.central.parser.AppDescriptorXmlParser;
import com.melnofen.android.central.util.ExternalURIHandler;
import com.melnofen.android.core.StringResources;
import com.melnofen.android.core.db.AnalyticsDataSource;
import com.melnofen.android.core.util.DataCallUtil;
import com.melnofen.android.core.util.OrderedListMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The central app (start, tiles, about, campus choice, deep links) and its rules. */
@RunWith(RobolectricTestRunner.class)
public class CentralAppTest {
    /**
     * Action that the courses tile and courses deep links put on the intents they start; tests
     * compare it with the action of the started intent.
     */
    private static final String COURSES_ACTION = "com.melnofen.android.module.courses";
    /**
     * Robolectric's application context, used to reach strings, the package manager and the
     * package's launch intent.
     */
    private Context context;

    @Before
    public void reset() {
        context = RuntimeEnvironment.getApplication();
        // A test may install its own parsed descriptor or choose a campus, so both are cleared
        // here to keep that state from reaching later tests.
        AppDescriptorHolder.setCurrent(null);
        DataCallUtil.setSessionKey(null);
    }

    @Test
    public void startFromManifestShowsTilesOfCurrentCampus() {
        // "main" is one of the two campus ids in the shipped descriptor, as
        // parserReadsShippedDescriptor checks, so the springboard has a campus whose tiles it can
        // show.
        DataCallUtil.setSessionKey("main");
        // Starting from the package's launch intent checks that the springboard is what the
        // manifest launches, not only that it works when built directly.
        SpringboardActivity board = startSpringboard(launchIntent());

        GridView grid = board.findViewById(RId.springboard_grid);
        assertEquals(1, grid.getAdapter().getCount());
        View tile = grid.getAdapter().getView(0, null, grid);
        assertEquals("Courses", text(tile, RId.tile_label));
        assertNotNull(((ImageView) tile.findViewById(RId.tile_icon)).getDrawable());
        // The first layer of the background carries the campus colour; the east campus gives a
        // different value in campusChoiceMarksCurrentAndSwitchesSpringboard.
        LayerDrawable background = (LayerDrawable) board.findViewById(RId.springboard).getBackground();
        assertEquals(0xFF1F4E79, color(background.getDrawable(0)));
        // The change-campus label is looked up from the window's decor view rather than through
        // the activity's findViewById.
        assertEquals("Campus: Main Campus (change)", text(board.getWindow().getDecorView(), RId.change_campus));
    }

    @Test
    public void startWithoutCampusAsksForOne() {
        // No session key is set, so no campus is chosen; the springboard is built directly rather
        // than through startSpringboard, because it finishes instead of showing a grid.
        SpringboardActivity board = Robolectric.buildActivity(SpringboardActivity.class, launchIntent()).setup().get();
        // Once the springboard is finishing, it has already queued the chooser intent read on the
        // next line.
        waitFor(board::isFinishing);
        Intent ask = shadowOf(board).getNextStartedActivity();
        assertEquals(ChooseCampusActivity.class.getName(), ask.getComponent().getClassName());
        ListView list = Robolectric.buildActivity(ChooseCampusActivity.class, ask).setup().get().getListView();
        View row = list.getAdapter().getView(0, null, list);
        // With no campus chosen, the first row's current-campus indicator is INVISIBLE rather than
        // GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, row.findViewById(RId.current_campus_indicator).getVisibility());
    }

    @Test
    public void tileStartsCoursesAndTracksTheTap() {
        DataCallUtil.setSessionKey("main");
        SpringboardActivity board = startSpringboard(launchIntent());
        AnalyticsDataSource events = AnalyticsDataSource.getInstance(context);
        // The count is taken before the tap so that the wait below can require exactly one new
        // event.
        int before = events.getEventCount();

        GridView grid = board.findViewById(RId.springboard_grid);
        // Position 0 is the only tile; no view and id 0 are passed, and the click still reaches
        // the grid's item listener.
        grid.performItemClick(null, 0, 0);

        Intent started = shadowOf(board).getNextStartedActivity();
        assertEquals(COURSES_ACTION, started.getAction());
        // The started intent is implicit, so resolving it through the package manager shows which
        // activity in the manifest handles the courses action.
        assertEquals("com.melnofen.android.courses.activity.CoursesMainActivity",
                context.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        // The tap is recorded while the looper runs, so the count is polled until it is exactly
        // one higher than before.
        waitFor(() -> events.getEventCount() == before + 1);
    }

    @Test
    public void aboutLinkOpensAboutScreen() {
        DataCallUtil.setSessionKey("main");
        SpringboardActivity board = startSpringboard(launchIntent());
        board.findViewById(RId.about_link).performClick();
        Intent aboutIntent = shadowOf(board).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), aboutIntent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        View root = about.getWindow().getDecorView();
        assertEquals("http://www.kfu.edu.sa/", text(root, RId.about_link_text));
        assertEquals("Questions about the app", text(root, RId.about_email_label));
        assertEquals("mobile@kfu.edu.sa", text(root, RId.about_email));
        String timestamp = text(root, RId.about_timestamp);
        // The timestamp must carry the "Updated " prefix and must not fall back to the Unix epoch
        // year, which a zero time would give; the text itself is the failure message.
        assertTrue(timestamp, timestamp.startsWith("Updated ") && !timestamp.contains("1970"));
        assertEquals(0xFFF2F2F2, color(about.findViewById(RId.about_layout).getBackground()));

        // Tapping the address opens a chooser; the mail intent it wraps is read from EXTRA_INTENT
        // and must use the mailto scheme with the address as its scheme-specific part.
        about.findViewById(RId.about_email).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getScheme());
        assertEquals("mobile@kfu.edu.sa", mail.getData().getSchemeSpecificPart());

        // The same intent with hide_timestamp set builds a fresh about screen, and its timestamp
        // row becomes GONE rather than empty.
        aboutIntent.putExtra("hide_timestamp", true);
        about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        assertEquals(View.GONE, about.findViewById(RId.about_timestamp).getVisibility());
    }

    @Test
    public void campusChoiceMarksCurrentAndSwitchesSpringboard() {
        DataCallUtil.setSessionKey("main");
        // No intent is passed, and the session key "main" makes the first row the current one.
        ChooseCampusActivity chooser = Robolectric.buildActivity(ChooseCampusActivity.class).setup().get();
        ListView list = chooser.getListView();
        assertEquals(2, list.getAdapter().getCount());
        View main = list.getAdapter().getView(0, null, list);
        View east = list.getAdapter().getView(1, null, list);
        assertEquals("Main Campus", text(main, RId.campus_name_text_view));
        assertEquals("East Campus", text(east, RId.campus_name_text_view));
        assertEquals(View.VISIBLE, main.findViewById(RId.current_campus_indicator).getVisibility());
        assertEquals(View.INVISIBLE, east.findViewById(RId.current_campus_indicator).getVisibility());

        // Tapping row 1 stores "east" as the session key, finishes the chooser and starts the
        // springboard with the intent that is read next.
        shadowOf(list).performItemClick(1);
        assertEquals("east", DataCallUtil.fetchSessionKey());
        assertTrue(chooser.isFinishing());
        SpringboardActivity board = startSpringboard(shadowOf(chooser).getNextStartedActivity());
        GridView grid = board.findViewById(RId.springboard_grid);
        // The east campus has its own tile label and colour, so the springboard that starts next
        // shows that campus and not main.
        assertEquals("Course Catalog", text(grid.getAdapter().getView(0, null, grid), RId.tile_label));
        LayerDrawable background = (LayerDrawable) board.findViewById(RId.springboard).getBackground();
        assertEquals(0xFF1E5E3A, color(background.getDrawable(0)));
    }

    @Test
    public void deepLinkOpensCoursesSearchOnGivenCampus() {
        // The link names the campus, the module, the query and its display text; the handler
        // forwards the last two as the extras "query" and "search_display" and switches the
        // session to "east".
        ExternalURIHandler handler = runLink("bbkfusa://openModule?campusId=east&bbmobilemodule=courses&query=calc&display=Calculus");
        Intent started = shadowOf(handler).getNextStartedActivity();
        assertEquals(COURSES_ACTION, started.getAction());
        assertEquals("calc", started.getStringExtra("query"));
        assertEquals("Calculus", started.getStringExtra("search_display"));
        assertEquals("east", DataCallUtil.fetchSessionKey());
    }

    /** Every result of UriLaunchTask: 0 opens the screen, any other code toasts and opens the springboard. */
    @Test
    public void deepLinkResultCodes() {
        // Each row holds a link, the expected toast string id (0 means no toast) and the expected
        // action of the started intent (null means the springboard). "Courses" with a capital
        // still opens courses. A missing campusId fails because the shipped descriptor has two
        // campuses. "news" is a module the main campus lacks, and a null link gives the
        // unexpected-error toast.
        Object[][] rows = {
                {"bbkfusa://openSpringboard?campusId=main", 0, null},
                {"bbkfusa://openFromLearn?campusId=east", 0, null},
                {"bbkfusa://openModule?campusId=main&bbmobilemodule=Courses", 0, COURSES_ACTION},
                {"bbkfusa://openModule?bbmobilemodule=courses", RString.uri_missing_campusid_from_multicampus, null},
                {"bbkfusa://openModule?campusId=north&bbmobilemodule=courses", RString.uri_invalid_campusid, null},
                {"bbkfusa:///x?campusId=main", RString.uri_missing_verb, null},
                {"bbkfusa://closeModule?campusId=main", RString.uri_unknown_verb, null},
                {"bbkfusa://openModule?campusId=main", RString.uri_missing_module, null},
                {"bbkfusa://openModule?campusId=main&bbmobilemodule=courses&display=x", RString.uri_display_with_no_query, null},
                {"bbkfusa://openModule?campusId=main&bbmobilemodule=games", RString.uri_unknown_module, null},
                {"bbkfusa://openModule?campusId=main&bbmobilemodule=news", RString.uri_campus_does_not_have_module, null},
                {null, RString.uri_unexpected_error, null},
        };
        for (Object[] row : rows) {
            // The toast count is taken before each link so that a row with code 0 can prove that
            // no new toast appeared.
            int toasts = ShadowToast.shownToastCount();
            ExternalURIHandler handler = runLink((String) row[0]);
            int code = (Integer) row[1];
            // The link text labels every assertion of the row, so a failure names the link that
            // broke.
            String where = String.valueOf(row[0]);
            if (code == 0) {
                assertEquals(where, toasts, ShadowToast.shownToastCount());
            } else {
                assertEquals(where, context.getString(code), ShadowToast.getTextOfLatestToast());
            }
            Intent started = shadowOf(handler).getNextStartedActivity();
            if (row[2] == null) {
                assertEquals(where, SpringboardActivity.class.getName(), started.getComponent().getClassName());
            } else {
                assertEquals(where, row[2], started.getAction());
            }
        }
    }

    @Test
    public void campusWithoutLabelGetsNoRowAndTheOthersKeepTheirIds() {
        // The descriptor is built from three campuses that carry only an id; the chooser shows two
        // rows, so north is left out while main and east still find their names.
        AppDescriptorXmlParser parser = new AppDescriptorXmlParser(context);
        DataCallUtil.feedParser(parser, new ByteArrayInputStream(
                "<school><campus id=\"north\"/><campus id=\"main\"/><campus id=\"east\"/></school>".getBytes()));
        AppDescriptorHolder.setCurrent((AppDescriptor) parser.getResult());
        // Choosing "east" checks that the indicator follows the campus id even though east sits at
        // a different index in the parsed list than in its row.
        DataCallUtil.setSessionKey("east");
        ListView list = Robolectric.buildActivity(ChooseCampusActivity.class).setup().get().getListView();
        assertEquals(2, list.getAdapter().getCount());
        View east = list.getAdapter().getView(1, null, list);
        assertEquals("East Campus", text(east, RId.campus_name_text_view));
        assertEquals(View.VISIBLE, east.findViewById(RId.current_campus_indicator).getVisibility());

        // Row 0 is main, the second campus in the parsed list, so the tap must store the row's own
        // id rather than the id at that index of the parsed list.
        shadowOf(list).performItemClick(0);
        assertEquals("main", DataCallUtil.fetchSessionKey());
    }

    @Test
    public void parserReadsShippedDescriptor() {
        // loadDescriptor reads the descriptor shipped with the app, the same one that the
        // springboard tests show.
        AppDescriptor descriptor = AppDescriptorLoader.loadDescriptor(context);
        assertEquals(Arrays.asList("main", "east"), Arrays.asList(descriptor.getCampusNames()));
        assertTrue(descriptor.hasMultipleCampuses());
        assertFalse(descriptor.isAutoSelect());
        assertEquals("kfu_sa-4b7e21", descriptor.getMeduid());
        assertEquals("Asia/Riyadh", descriptor.getTimezone());
        assertEquals("mobile@kfu.edu.sa", descriptor.getAboutEmail());
        assertFalse(descriptor.isHideTimestamp());
        // The shipped gravity spec combines two gravity flags and sets a margin of 40.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, descriptor.getGravityConfig().getGravity());
        assertEquals(40, descriptor.getGravityConfig().getMargin());
    }

    @Test
    public void brokenDescriptorShowsDialog1970() {
        // This springboard reads a truncated descriptor, so its load fails and it shows the error
        // dialog instead of tiles.
        BrokenDescriptorSpringboard board =
                Robolectric.buildActivity(BrokenDescriptorSpringboard.class).setup().get();
        // The dialog appears only after the failed load, so the test waits for it to exist.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(StringResources.data_load_error),
                shadowOf(dialog).getMessage().toString());
        // After the failed load no grid is created, so the content view is never filled.
        assertNull(board.findViewById(RId.springboard_grid));
    }

    /** A springboard whose res/raw/school holds a cut-off document. */
    public static class BrokenDescriptorSpringboard extends SpringboardActivity {
        /**
         * The wrapped resources are created on first use and kept, so each later call returns the
         * same object.
         */
        private Resources broken;

        @Override
        public Resources getResources() {
            final Resources real = super.getResources();
            if (broken == null) {
                // The wrapper reuses the real assets, display metrics and configuration, so other
                // resource lookups go on working; only openRawResource is replaced, and it returns
                // the cut-off document whatever id is asked for.
                broken = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        return new ByteArrayInputStream("<school><campus id=\"main\"><action".getBytes());
                    }
                };
            }
            return broken;
        }
    }

    @Test
    public void gravitySpecParts() {
        // Each row holds a spec, the expected gravity and the expected margin. "TOP" gets the
        // default margin of 30. " 40", with its leading space, is not taken as a margin. In
        // "LEFT,10,20,NOWHERE" the later number, 20, wins and NOWHERE adds no flag. An empty or
        // null spec gives no config.
        Object[][] rows = {
                {"BOTTOM,CENTER_HORIZONTAL,40", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 40},
                {"TOP", Gravity.TOP, 30},
                {"BOTTOM, 40", Gravity.BOTTOM, 30},
                {"LEFT,10,20,NOWHERE", Gravity.LEFT, 20},
                {"", null, null},
                {null, null, null},
        };
        for (Object[] row : rows) {
            // Only the ninth constructor argument, the gravity spec, varies; the other arguments
            // are empty, null or false.
            GravityConfig config = new AppDescriptor(new OrderedListMap(), null, null, null, null, false, false, null,
                    (String) row[0], false, false, false).getGravityConfig();
            if (row[1] == null) {
                assertNull(config);
            } else {
                assertEquals(String.valueOf(row[0]), row[1], config.getGravity());
                assertEquals(String.valueOf(row[0]), row[2], config.getMargin());
            }
        }
    }

    @Test
    public void campusLookups() {
        AppDescriptor descriptor = AppDescriptorLoader.loadDescriptor(context);
        assertTrue(descriptor.hasCampus("east"));
        // Campus ids are matched case-sensitively, so "East" is not found.
        assertFalse(descriptor.hasCampus("East"));
        DataCallUtil.setSessionKey("east");
        // findAction looks in the campus named by the session key, so the same call depends on
        // which campus is current.
        assertEquals("Course Catalog", descriptor.findAction("courses").getLabel());
        assertFalse(descriptor.hasAction("news"));
        // For an unknown campus, lookups give null rather than an empty list.
        DataCallUtil.setSessionKey("north");
        assertNull(descriptor.findAction("courses"));
        assertNull(descriptor.getActions());
    }

    private Intent launchIntent() {
        // The package's launcher intent, which starts the springboard as a user would.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * The grid exists only after the descriptor has been applied, so the springboard is returned
     * once that view can be found.
     */
    private SpringboardActivity startSpringboard(Intent intent) {
        SpringboardActivity board = Robolectric.buildActivity(SpringboardActivity.class, intent).setup().get();
        waitFor(() -> board.findViewById(RId.springboard_grid) != null);
        return board;
    }

    private ExternalURIHandler runLink(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A null link leaves the intent without data, which the handler reports as an unexpected
        // error.
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        ExternalURIHandler handler = Robolectric.buildActivity(ExternalURIHandler.class, intent).setup().get();
        // The handler finishes once it has dispatched the link, so waiting for that ensures that
        // its toast and started intent are in place.
        waitFor(handler::isFinishing);
        return handler;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Backgrounds are either a plain ColorDrawable or a GradientDrawable; for the latter, the
     * default colour of its colour state list is used.
     */
    private static int color(Drawable drawable) {
        return drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor()
                : ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    /**
     * Runs up to 300 rounds; each round idles the main looper and sleeps 10 ms, giving about 3
     * seconds in all. The final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep becomes a test failure rather than a checked exception.
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
