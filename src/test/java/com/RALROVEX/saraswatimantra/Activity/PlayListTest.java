/*
 * Tests for the saved playlist screen. Each one reaches it through startMain and openPlayList, so
 * its rows are the names tapped on the main list. They cover row order, the empty-playlist dialog,
 * deleting rows, opening the player at a position, the offline alert and the more button. The
 * dialog helper checks that OK both dismisses the dialog and finishes the screen.
 */
package com.RALROVEX.saraswatimantra.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.RALROVEX.saraswatimantra.R;
import com.RALROVEX.saraswatimantra.other.DataHelper;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PlayListTest extends AppTest {
    /**
     * Shown when no name is saved, both when the screen opens and after the last delete.
     */
    static final String EMPTY = "Playlist is Empty. Click ok and select some songs to be played.";

    static String rowText(PlayList playList, int row) {
        // getChildAt indexes the rows the ListView has laid out, which the idle call in
        // openPlayList makes available.
        return ((TextView) playList.play_listView.getChildAt(row).findViewById(R.id.song_name)).getText().toString();
    }

    static void assertDialogOkCloses(String message, PlayList playList) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(playList.isFinishing());
    }

    @Test
    public void opensWithTheSavedNamesInSavedOrderAndBackCloses() throws Exception {
        // Rows are tapped as 2 then 0, so the saved order is Stuti.mp3, Vandana.mp3 and not the
        // main list's order.
        PlayList playList = openPlayList(startMain("Vandana.mp3", "Aarti.mp3", "Stuti.mp3"), 2, 0);

        assertEquals("Playlist", ((TextView) playList.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(2, playList.play_listView.getChildCount());
        assertEquals("Stuti.mp3", rowText(playList, 0));
        assertEquals("Vandana.mp3", rowText(playList, 1));
        playList.findViewById(R.id.back_btn_img).performClick();
        assertTrue(playList.isFinishing());
    }

    @Test
    public void emptyPlaylistShowsTheDialogWhoseOkCloses() throws Exception {
        // No row is tapped, so nothing is saved and the dialog appears as soon as the screen
        // opens.
        PlayList playList = openPlayList(startMain("Vandana.mp3"));

        assertDialogOkCloses(EMPTY, playList);
    }

    @Test
    public void deleteRemovesTheRowAndTheLastOneLeavesAnEmptyPlaylist() throws Exception {
        PlayList playList = openPlayList(startMain("Vandana.mp3", "Aarti.mp3"), 0, 1);

        // Deleting Vandana.mp3 at row 0 leaves one stored entry, and after idle the list redraws
        // with Aarti.mp3 at row 0.
        playList.play_listView.getChildAt(0).findViewById(R.id.delete_from_playlist).performClick();
        idle();
        assertEquals(1, new DataHelper(playList).getDataFromDB().size());
        assertEquals(1, playList.play_listView.getChildCount());
        assertEquals("Aarti.mp3", rowText(playList, 0));

        // Removing the last entry must both empty the store and bring up the empty dialog.
        playList.play_listView.getChildAt(0).findViewById(R.id.delete_from_playlist).performClick();
        idle();
        assertEquals(0, new DataHelper(playList).getDataFromDB().size());
        assertEquals(0, playList.play_listView.getChildCount());
        assertDialogOkCloses(EMPTY, playList);
    }

    @Test
    public void tappingARowOpensThePlayerAtThatPosition() throws Exception {
        PlayList playList = openPlayList(startMain("Vandana.mp3", "Aarti.mp3"), 0, 1);

        // Tapping the name view of row 1 sends 1, the row's position in the saved order, as the
        // "index" extra.
        playList.play_listView.getChildAt(1).findViewById(R.id.song_name).performClick();
        Intent intent = shadowOf(playList).getNextStartedActivity();
        assertEquals(PlayerScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index", -1));
    }

    @Test
    public void tappingARowWithoutNetworkShowsTheAlertWhoseOkCloses() throws Exception {
        PlayList playList = openPlayList(startMain("Vandana.mp3"), 0);
        // The network goes away only after the screen is open, so the check must happen when the
        // row is tapped.
        noNetwork();

        playList.play_listView.getChildAt(0).performClick();
        // While offline, no player intent is sent.
        assertNull(shadowOf(playList).getNextStartedActivity());
        assertDialogOkCloses("Internet connection is not available please enable internet connection and try again.", playList);
    }

    @Test
    public void moreLoadsANewInterstitialAndOpensTheStorePage() throws Exception {
        PlayList playList = openPlayList(startMain("Vandana.mp3"), 0);
        // Kept so the test can show that the more button puts a new InterstitialAd instance in the
        // field instead of reusing the old one.
        InterstitialAd first = playList.mInterstitialAd;

        playList.findViewById(R.id.more).performClick();
        assertNotSame(first, playList.mInterstitialAd);
        Intent intent = shadowOf(playList).getNextStartedActivity();
        // The store page is opened through an ACTION_VIEW intent whose data is the page's URL.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developers", intent.getDataString());
    }
}
