/*
 * Tests for the player screen, opened from a playlist holding Vandana.mp3, Aarti.mp3 and Stuti.mp3
 * in that order. Robolectric's ShadowMediaPlayer plays without audio: the provider gives every
 * source a 3000 ms length, and MediaInfo's second argument is the preparation delay, where 0 means
 * it prepares at once. The tests cover which name plays, the loading spinner and error toast, next
 * and previous at their edges, moving on when a song completes, and release on back.
 */
package com.RALROVEX.saraswatimantra.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.MediaController;
import android.widget.TextView;

import com.RALROVEX.saraswatimantra.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class PlayerScreenTest extends AppTest {
    static final int SONG_MILLIS = 3000;

    @Before
    public void giveTheStreamMediaInfo() {
        // ShadowMediaPlayer needs media info for each data source it is given; this provider gives
        // every source the same info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(SONG_MILLIS, 0));
    }

    /** Saves three names, then taps the playlist's row at that position. */
    PlayerScreen play(int row) throws Exception {
        PlayList playList = openPlayList(startMain("Vandana.mp3", "Aarti.mp3", "Stuti.mp3"), 0, 1, 2);
        playList.play_listView.getChildAt(row).performClick();
        PlayerScreen player = Robolectric.buildActivity(PlayerScreen.class,
                shadowOf(playList).getNextStartedActivity()).setup().get();
        idle();
        return player;
    }

    static void assertPlaying(String name, PlayerScreen player) {
        assertEquals(name, ((TextView) player.findViewById(R.id.song_title)).getText().toString());
        ShadowMediaPlayer stream = shadowOf(player.mediaPlayer);
        // The data source is a fixed base path plus the playlist name, which pins down the file
        // each step streams.
        assertEquals(DataSource.toDataSource(
                "http://203.0.113.10/~appuser/iPhoneApplications/saraswathi_mantra/" + name), stream.getDataSource());
        // STARTED means the player finished preparing and start was called on it.
        assertEquals(State.STARTED, stream.getState());
        assertFalse(player.dialog.isShowing());
        assertTrue(player.mediaController.isShowing());
    }

    /** The MediaController's own buttons: android:id/next and android:id/prev. */
    static void press(PlayerScreen player, String button) {
        // The controller's buttons are framework views, so their ids are looked up in the android
        // package.
        player.mediaController.findViewById(Resources.getSystem().getIdentifier(button, "id", "android")).performClick();
        idle();
    }

    @Test
    public void playsTheTappedRow() throws Exception {
        assertPlaying("Aarti.mp3", play(1));
    }

    @Test
    public void theSpinnerShowsWhileTheSongLoadsAndALoadFailureIsTold() throws Exception {
        // A 1000 ms preparation delay keeps the player in PREPARING, because idle runs queued
        // tasks without moving the clock, so the spinner is still showing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(SONG_MILLIS, 1000));
        PlayerScreen player = play(1);

        assertEquals(State.PREPARING, shadowOf(player.mediaPlayer).getState());
        assertTrue(player.dialog.isShowing());
        // Simulates a failed stream; the error path must dismiss the spinner and show the toast.
        shadowOf(player.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(player.dialog.isShowing());
        assertEquals("Cannot play this song. Please check your internet connection and try again.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextPlaysTheFollowingNameAndWrapsFromTheLast() throws Exception {
        PlayerScreen player = play(1);

        // Starting at row 1, next goes to row 2, and next from the last row wraps to row 0.
        press(player, "next");
        assertPlaying("Stuti.mp3", player);
        press(player, "next");
        assertPlaying("Vandana.mp3", player);
    }

    @Test
    public void previousPlaysTheNameBeforeAndStopsAtTheFirst() throws Exception {
        PlayerScreen player = play(1);

        // Starting at row 1, prev reaches row 0; a second prev only shows the toast and leaves row
        // 0 playing.
        press(player, "prev");
        assertPlaying("Vandana.mp3", player);
        press(player, "prev");
        assertEquals("Cannot go back.(First song of the list)", ShadowToast.getTextOfLatestToast());
        assertPlaying("Vandana.mp3", player);
    }

    @Test
    public void completionPlaysTheNextAndWrapsFromTheLast() throws Exception {
        PlayerScreen player = play(2);

        // Moving the clock forward by the song's length lets playback complete; from row 2, the
        // last row, completion wraps to row 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MILLIS));
        assertPlaying("Vandana.mp3", player);
    }

    @Test
    public void backStopsAndReleasesThePlayerHidesItsControllersAndCloses() throws Exception {
        PlayerScreen player = play(0);
        MediaController first = player.mediaController;
        // Next creates a new MediaController, so the first and second controllers must both be
        // hidden on back.
        press(player, "next");
        MediaController second = player.mediaController;
        MediaPlayer stream = player.mediaPlayer;

        player.findViewById(R.id.back_btn_img).performClick();
        // END is the state after release, and the activity's field is cleared to null.
        assertEquals(State.END, shadowOf(stream).getState());
        assertNull(player.mediaPlayer);
        assertFalse(first.isShowing());
        assertFalse(second.isShowing());
        assertTrue(player.isFinishing());
    }
}
