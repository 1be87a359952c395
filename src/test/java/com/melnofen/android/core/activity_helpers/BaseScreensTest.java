/*
 * Robolectric tests of the core base activities. They cover how a failing hook is shown (a dialog
 * while the screen is in front, otherwise a toast), how a failed call's error code picks its
 * message, how Up goes to the springboard, and how list screens load through ListenerRegistry and
 * ParseListenerManager. They also cover signs and headers. Each small screen subclass throws from
 * one of its hooks while the static flag fail is true. tearDown resets the flag and clears the
 * registry, so no screen's registrations outlive its test.
 */
package com.melnofen.android.core.activity_helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.melnofen.android.central.activity.SpringboardActivity;
import com.melnofen.android.core.IdResources;
import com.melnofen.android.core.StringResources;
import com.melnofen.android.core.exception.CoreException;
import com.melnofen.android.core.util.ListenerRegistry;
import com.melnofen.android.core.util.ParseListenerManager;
import com.melnofen.android.core.util.SignAdapter;
import com.melnofen.common.exception.ServiceException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

/** The base screens' error handling, Up navigation, loading lists, signs and headers. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /** When set, each screen below throws from one of its hooks. */
    static boolean fail;

    /**
     * Fails in initContent after the base class has done its work, and in onStopHook; the latter
     * serves errorOfAScreenNoLongerInFrontIsToasted.
     */
    public static class FragmentScreen extends BaseActivity {
        @Override
        public void initContent(Bundle state) {
            super.initContent(state);
            if (fail) throw new IllegalStateException("initContent");
        }

        @Override
        public void onStopHook() {
            if (fail) throw new IllegalStateException("onStopHook");
        }
    }

    /**
     * List screen that throws in initContent once the base set-up has run.
     */
    public static class ListScreen extends BaseListActivity {
        @Override
        public void initContent(Bundle state) {
            super.initContent(state);
            if (fail) throw new IllegalStateException("initContent");
        }
    }

    /**
     * Fails in onStartHook, so its expected message is the start error rather than the create
     * error; onPageLoad does nothing.
     */
    public static class WebScreen extends BaseWebActivity {
        @Override
        public void onStartHook() {
            if (fail) throw new IllegalStateException("onStartHook");
        }

        @Override
        public void onPageLoad(WebView webView, String url) {
        }
    }

    /**
     * Fails in onCreateContent, the content hook that HelperActivity calls.
     */
    public static class HelperScreen extends HelperActivity {
        @Override
        public void onCreateContent(Bundle state) {
            if (fail) throw new IllegalStateException("onCreateContent");
        }
    }

    public static class LifecycleScreen extends LifecycleListActivity {
        @Override
        public void onInitialize(Bundle state) {
            if (fail) throw new IllegalStateException("onInitialize");
        }

        @Override
        protected void handleData(Object data) {
            // The data is taken to be an ArrayList and shown one row per element.
            setListAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, (ArrayList) data));
        }

        @Override
        public void onRegistered() {
        }
    }

    /** A list loaded through the listeners for ArrayList results. */
    public static class LoadingScreen extends ListLoadingActivity {
        @Override
        public void initContent(Bundle state) {
            super.initContent(state);
            // Registering for ArrayList results is what lets notifyListeners and notifyFailure
            // with ArrayList reach this screen.
            listeners.setListenerTypes(ArrayList.class);
        }

        @Override
        protected void handleData(Object data) {
            setListAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, (ArrayList) data));
        }

        @Override
        public void onRegistered() {
        }
    }

    /** The same on the fragment activities' base. */
    public static class FragmentLoadingScreen extends FragmentLoadingActivity {
        @Override
        public void initContent(Bundle state) {
            super.initContent(state);
            listeners.setListenerTypes(ArrayList.class);
        }

        @Override
        protected void handleData(Object data) {
        }

        @Override
        public void onRegistered() {
        }
    }

    @After
    public void tearDown() {
        // fail is static and shared by every screen class, so it is cleared here to let the next
        // test's screens build normally.
        fail = false;
        ListenerRegistry.getInstance().clear();
    }

    private static String latestDialogMessage() {
        // Asserts that the latest alert dialog is still showing and returns its message text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void hookErrorInEveryFamilyShowsItsMessageInDialog1970() {
        // Each row pairs a screen class with the message its failing hook must show; only
        // WebScreen fails while starting and so uses the start error.
        Object[][] cases = {
                {FragmentScreen.class, StringResources.create_view_error},
                {ListScreen.class, StringResources.create_view_error},
                {WebScreen.class, StringResources.start_view_error},
                {HelperScreen.class, StringResources.create_view_error},
                {LifecycleScreen.class, StringResources.create_view_error}};
        // fail is set before each build, so the hook throws during setup.
        fail = true;
        for (Object[] c : cases) {
            ShadowDialog.reset();
            Activity screen = Robolectric.buildActivity((Class<Activity>) c[0]).setup().get();
            assertEquals(c[0].toString(), screen.getString((Integer) c[1]), latestDialogMessage());

            // The tasks' own showDialog(1970) reaches the same dialog, with the default message.
            screen.removeDialog(1970);
            // The dialog is removed first so that showDialog builds it again rather than
            // redisplaying the one that holds the hook's message.
            assertTrue(c[0].toString(), screen.showDialog(1970, null));
            assertEquals(screen.getString(StringResources.data_load_error), latestDialogMessage());
        }
    }

    @Test
    public void errorOfAScreenNoLongerInFrontIsToasted() {
        // The screen is set up before fail is set, so only onStopHook throws, and that happens as
        // the screen stops.
        ActivityController<FragmentScreen> controller = Robolectric.buildActivity(FragmentScreen.class).setup();
        fail = true;
        ShadowDialog.reset();
        controller.pause().stop();
        // A screen that is stopping shows the generic error as a toast and opens no dialog.
        assertEquals(controller.get().getString(StringResources.error), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedCallShowsTheMessageOfItsCode() {
        LoadingScreen screen = Robolectric.buildActivity(LoadingScreen.class).setup().get();
        // Known codes map to their own strings, even when the ServiceException is the cause of a
        // CoreException. An unknown code shows the service's message. An empty message and a
        // non-service exception both fall back to data_load_error.
        Object[][] cases = {
                {new ServiceException("NO_CONNECTION", "No Connection"), screen.getString(StringResources.no_connection_error)},
                {new ServiceException("CONNECTION_TIMEOUT_ERROR", "timed out"), screen.getString(StringResources.connection_get_timeout)},
                {new CoreException("Call failed", new ServiceException("NOT_LOGGED_IN", "portal")), screen.getString(StringResources.please_login)},
                {new ServiceException("COURSE_CLOSED", "The catalogue is closed today."), "The catalogue is closed today."},
                {new ServiceException("COURSE_CLOSED", ""), screen.getString(StringResources.data_load_error)},
                {new IllegalStateException("parser"), screen.getString(StringResources.data_load_error)}};
        for (Object[] c : cases) {
            // The failure is sent for ArrayList results, which the running LoadingScreen is
            // registered for.
            ParseListenerManager.getInstance().notifyFailure((Throwable) c[0], ArrayList.class);
            assertEquals(c[1], latestDialogMessage());
        }
    }

    @Test
    public void upGoesToTheLauncher() {
        // A proxy MenuItem that answers getItemId with the home id and returns null for every
        // other method.
        MenuItem home = (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class[] {MenuItem.class},
                (proxy, method, args) -> method.getName().equals("getItemId") ? android.R.id.home : null);
        BaseActivity fragments = Robolectric.buildActivity(FragmentScreen.class).setup().get();
        BaseListActivity list = Robolectric.buildActivity(ListScreen.class).setup().get();
        // Both base families default their up intent to the springboard.
        assertEquals(SpringboardActivity.class.getName(), fragments.upIntent.getComponent().getClassName());
        assertEquals(SpringboardActivity.class.getName(), list.upIntent.getComponent().getClassName());

        // Without an up intent, Up opens the launcher over the task's screens.
        fragments.upIntent = null;
        list.upIntent = null;
        // onOptionsItemSelected reports the home item as handled for both families.
        assertTrue(fragments.onOptionsItemSelected(home));
        assertTrue(list.onOptionsItemSelected(home));
        for (Activity screen : new Activity[] {fragments, list}) {
            Intent up = shadowOf(screen).getNextStartedActivity();
            assertEquals(SpringboardActivity.class.getName(), up.getComponent().getClassName());
            // The up intent carries FLAG_ACTIVITY_CLEAR_TOP, so the springboard comes forward over
            // the screens above it in the task.
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    @Test
    public void loadingListShowsProgressThenRowsAndListensOnlyWhileActive() {
        ActivityController<LoadingScreen> controller = Robolectric.buildActivity(LoadingScreen.class).setup();
        LoadingScreen screen = controller.get();
        // The progress bar shows from setup until data arrives.
        assertEquals(View.VISIBLE, screen.findViewById(IdResources.progress_bar).getVisibility());
        // After setup, the registry holds exactly this screen for ArrayList results.
        assertEquals(Arrays.asList(screen), ListenerRegistry.getInstance().getListeners(ArrayList.class));

        // Two rows arrive, so the progress bar goes away, the adapter holds 2 items and loading
        // ends.
        ParseListenerManager.getInstance().notifyListeners(new ArrayList(Arrays.asList("Biology", "Chemistry")));
        assertEquals(View.GONE, screen.findViewById(IdResources.progress_bar).getVisibility());
        assertEquals(2, screen.getListView().getAdapter().getCount());
        assertFalse(screen.isLoading());

        // Pausing removes the registration, and resuming adds it back once, not twice.
        controller.pause();
        assertTrue(ListenerRegistry.getInstance().getListeners(ArrayList.class).isEmpty());
        controller.resume();
        assertEquals(1, ListenerRegistry.getInstance().getListeners(ArrayList.class).size());
    }

    @Test
    public void eachLoadingScreenLoadsUntilItsDataArrivesAndGoesAwayAlone() {
        // This screen stays running throughout, and its registration must survive every destroy
        // below.
        ActivityController<LoadingScreen> other = Robolectric.buildActivity(LoadingScreen.class).setup();
        for (Class<? extends Activity> type : Arrays.asList(LifecycleScreen.class, LoadingScreen.class, FragmentLoadingScreen.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            LoadingCallback screen = (LoadingCallback) controller.get();
            assertTrue(type.toString(), screen.isLoading());
            // onDataLoaded, called directly, ends the loading state in each of the three families.
            screen.onDataLoaded(new ArrayList());
            assertFalse(type.toString(), screen.isLoading());

            // Destroying it leaves the registrations of a screen still running.
            controller.pause().stop().destroy();
            // After the destroy only the other screen is still listed, so each screen removes only
            // its own registration.
            assertEquals(type.toString(), Arrays.asList(other.get()), ListenerRegistry.getInstance().getListeners(ArrayList.class));
        }
    }

    @Test
    public void signGoesAboveTheListOrInItsPlaceAndHeaderIsSet() {
        LifecycleScreen screen = Robolectric.buildActivity(LifecycleScreen.class).setup().get();
        ListView list = screen.getListView();
        LinearLayout parent = (LinearLayout) list.getParent();
        String message = screen.getString(StringResources.no_results);

        // Without the last flag the sign is inserted as a separate view just above the list, and
        // the list gets no adapter.
        screen.listeners.showSign(screen, android.R.drawable.ic_dialog_info, StringResources.no_results);
        View sign = parent.getChildAt(parent.indexOfChild(list) - 1);
        assertEquals(message, ((TextView) sign.findViewById(IdResources.list_item_title)).getText().toString());
        assertNull(list.getAdapter());
        // Data arriving takes the sign down.
        screen.onDataLoaded(new ArrayList(Arrays.asList("Physics")));
        // Data arriving removes the sign view from the parent.
        assertEquals(-1, parent.indexOfChild(sign));

        // With the flag set, the sign becomes the list's only row through a SignAdapter, and that
        // row cannot be clicked.
        screen.listeners.showSign(screen, android.R.drawable.ic_dialog_info, StringResources.no_results, true);
        assertTrue(list.getAdapter() instanceof SignAdapter);
        assertFalse(list.getAdapter().isEnabled(0));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(message, ((TextView) row.findViewById(IdResources.list_item_title)).getText().toString());

        // A null subtitle hides the subtitle view while the title is shown.
        screen.listeners.setHeader(screen, "Departments", null);
        View header = screen.findViewById(IdResources.activity_header);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("Departments", ((TextView) header.findViewById(IdResources.list_header_title)).getText().toString());
        assertEquals(View.GONE, header.findViewById(IdResources.list_header_subtitle).getVisibility());
    }
}
