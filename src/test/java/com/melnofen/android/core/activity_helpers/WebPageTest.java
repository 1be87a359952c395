/*
 * Tests WebPageActivity opened with a "url" extra, through an ActivityController kept so each test
 * can step the lifecycle itself. A CookieSyncManager shadow registered in @Config records
 * startSync and stopSync into a static list, which is cleared before each test. The tests check
 * the loaded address, the JavaScript setting and the installed clients. They also check that page
 * titles reach the activity only while it is started, the order of cookie sync calls across pause
 * and resume, and how each file-chooser result reaches the page's callback.
 */
package com.melnofen.android.core.activity_helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melnofen.android.core.IdResources;
import com.melnofen.android.core.StringResources;
import com.melnofen.android.core.util.CoreWebChromeClient;
import com.melnofen.android.core.util.CoreWebViewClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCookieSyncManager;
import org.robolectric.shadows.ShadowWebView;

/** The in-app web page on BaseWebActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPageTest.RecordingSyncManager.class)
public class WebPageTest {

    /** Records the cookie sync calls, which are no-ops on this SDK. */
    @Implements(CookieSyncManager.class)
    public static class RecordingSyncManager extends ShadowCookieSyncManager {
        /**
         * Static, so it outlives each activity and each test; open() clears it first so each test
         * sees only its own calls.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void startSync() {
            calls.add("start");
        }

        @Implementation
        protected void stopSync() {
            calls.add("stop");
        }
    }

    /**
     * ShadowWebView records the URLs it is asked to load rather than fetching them, so nothing
     * needs to answer at this address.
     */
    private static final String URL = "http://127.0.0.1:18765/b2/pages/home";

    private ActivityController<WebPageActivity> controller;
    private WebPageActivity activity;
    private WebView webView;

    @Before
    public void open() {
        RecordingSyncManager.calls.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class).putExtra("url", URL);
        // setup() leaves the activity resumed, which already produces the first "start" in the
        // recorded calls.
        controller = Robolectric.buildActivity(WebPageActivity.class, intent).setup();
        activity = controller.get();
        webView = (WebView) activity.findViewById(IdResources.webview);
    }

    @Test
    public void pageLoadsTheUrlWithItsClientsAttachedFromStartToStop() {
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(URL, shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadow.getWebChromeClient() instanceof CoreWebChromeClient);
        assertTrue(shadow.getWebViewClient() instanceof CoreWebViewClient);

        // A finished page gives the activity its title while started, and nothing once stopped.
        shadow.getWebViewClient().onPageFinished(webView, URL);
        assertEquals(webView.getTitle(), activity.getTitle().toString());
        controller.pause().stop();
        // A title set by hand after stop shows that a later onPageFinished no longer overwrites
        // it.
        activity.setTitle("stopped");
        shadow.getWebViewClient().onPageFinished(webView, URL);
        assertEquals("stopped", activity.getTitle().toString());
    }

    @Test
    public void cookieSyncStopsOnPauseAndStartsOnResume() {
        // The expected "start", "stop", "start" is resume during setup, then this pause, then this
        // resume.
        controller.pause().resume();
        assertEquals(Arrays.asList("start", "stop", "start"), RecordingSyncManager.calls);
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        assertTrue(shadowOf(webView).wasOnResumeCalled());
    }

    @Test
    public void fileChooserResultReachesThePage() {
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] { "image/*" }; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        Object[][] results = {
            { Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")), "[content://media/1]" },
            { Activity.RESULT_OK, null, "null" },
            { Activity.RESULT_CANCELED, null, "null" },
        };
        for (Object[] result : results) {
            // A fresh list per round makes each round check exactly one callback call.
            List<String> answers = new ArrayList<>();
            // The callback lambda records what the activity hands back to the page.
            shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, files -> answers.add(Arrays.toString(files)), params);
            IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
            // The chooser must be started for result with request code 25 and wrapped in
            // ACTION_CHOOSER titled from the file_chooser string.
            assertEquals(25, chooser.requestCode);
            assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
            assertEquals(activity.getString(StringResources.file_chooser), chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
            // Delivers the result to the activity as if the chooser had returned, which must call
            // back the page's callback.
            shadowOf(activity).receiveResult(chooser.intent, (Integer) result[0], (Intent) result[1]);
            assertEquals(Arrays.asList(result[2]), answers);
        }
    }
}
