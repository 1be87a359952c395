/*
 * Drives the stream player activity against a local server that is started once for the class.
 * Each test opens the activity with an intent naming a stream and its address. It then steps
 * Robolectric's main looper until the background download and player preparation have posted their
 * results. The tests check the title, status text, button states, the temporary file and the
 * player's data source. They also check that clicks do nothing outside the right state, that stop
 * releases the player, and that a failed download shows a toast.
 */
package com.melnofen.android.core.activity_helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.melnofen.android.core.IdResources;
import com.melnofen.android.core.StringResources;
import com.melnofen.stubs.AudioHandler;
import com.melnofen.stubs.SchoolServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The audio stream player against the stand-in server's audio file. */
@RunWith(RobolectricTestRunner.class)
public class StreamAudioPlayerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Every stream address in these tests is built from this server's PORT, so it must be
        // running before any activity is opened.
        SchoolServer.start();
    }

    /**
     * Runs before every test, so the one-second preparation delay that the buffering test sets
     * does not carry into later tests. MediaInfo(60000, 0) is a 60000 ms duration with no
     * preparation delay.
     */
    @Before
    public void playableFiles() {
        // The shadow player plays whatever it is given for a minute; the tests check what that is.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * setup() takes the activity through create, start and resume. The address ends in
     * AudioHandler.CONTEXT plus the stream name, so a name the server lacks produces a failing
     * download.
     */
    private static StreamAudioPlayerActivity open(String stream) {
        Intent intent = new Intent().putExtra("stream_name", "Campus Radio")
                .putExtra("stream_url", "http://127.0.0.1:" + SchoolServer.PORT + AudioHandler.CONTEXT + stream);
        return Robolectric.buildActivity(StreamAudioPlayerActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 200 times with a 20 ms sleep, about four seconds. Each pass idles the main
     * looper so callbacks posted by the background work can run. The assert fails the test on
     * timeout, and the last idle flushes anything posted just as the condition became true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String status(StreamAudioPlayerActivity player) {
        return player.statusText.getText().toString();
    }

    private static void click(StreamAudioPlayerActivity player, int button) {
        player.findViewById(button).performClick();
    }

    @Test
    public void buffersThenPlaysTheStreamFromTheServer() throws Exception {
        // Preparing takes a second here, so the buffering state can be seen.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 1000));
        StreamAudioPlayerActivity player = open("campus_radio.wav");
        assertEquals("Campus Radio", player.getTitle().toString());
        // The player exists once the download is done, but with the 1000 ms delay it is still
        // preparing, so pause must be disabled.
        waitFor(() -> player.mediaPlayer != null);
        assertEquals(player.getString(StringResources.buffering), status(player));
        assertFalse(player.findViewById(IdResources.stream_pause).isEnabled());

        // Advances Robolectric's clock by exactly the preparation delay, which lets the shadow
        // player report that it is prepared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.isPrepared);
        assertEquals(player.getString(StringResources.playing), status(player));
        assertTrue(player.mediaPlayer.isPlaying());
        assertTrue(player.findViewById(IdResources.stream_pause).isEnabled());
        // The player is given the downloaded copy's path, not the stream address.
        assertEquals(DataSource.toDataSource(player.tempFile.getAbsolutePath()), shadowOf(player.mediaPlayer).getDataSource());
        assertArrayEquals(Files.readAllBytes(SchoolServer.dataFile("audio/campus_radio.wav").toPath()),
                Files.readAllBytes(player.tempFile.toPath()));
    }

    @Test
    public void pauseAndPlayActOnlyInTheirStatesAndStopReleases() throws Exception {
        StreamAudioPlayerActivity player = open("campus_radio.wav");
        // Not prepared yet: neither button does anything.
        click(player, IdResources.stream_pause);
        click(player, IdResources.stream_play);
        assertFalse(player.isPaused);
        waitFor(() -> player.isPrepared);

        click(player, IdResources.stream_play);
        assertEquals(player.getString(StringResources.playing), status(player));
        click(player, IdResources.stream_pause);
        assertEquals(player.getString(StringResources.paused), status(player));
        assertFalse(player.mediaPlayer.isPlaying());
        // A second pause while already paused changes nothing.
        click(player, IdResources.stream_pause);
        assertTrue(player.isPaused);
        click(player, IdResources.stream_play);
        assertEquals(player.getString(StringResources.playing), status(player));
        assertTrue(player.mediaPlayer.isPlaying());

        // Both are kept here because stop clears the activity's player field, and the file is
        // checked afterwards.
        MediaPlayer released = player.mediaPlayer;
        File file = player.tempFile;
        click(player, IdResources.stream_stop);
        assertEquals(player.getString(StringResources.stopped), status(player));
        // END is the shadow player's state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(released).getState());
        assertNull(player.mediaPlayer);
        assertFalse(file.exists());
        // With no player left, play leaves the status at stopped.
        click(player, IdResources.stream_play);
        assertEquals(player.getString(StringResources.stopped), status(player));
    }

    @Test
    public void failingStreamToastsItsName() throws Exception {
        StreamAudioPlayerActivity player = open("no_such_stream.wav");
        // An address the server cannot serve ends in this toast, with no temporary file and no
        // player left behind.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(player.getString(StringResources.stream_unavailable, "Campus Radio"), ShadowToast.getTextOfLatestToast());
        assertEquals(player.getString(StringResources.stopped), status(player));
        assertNull(player.tempFile);
        assertNull(player.mediaPlayer);
    }
}
