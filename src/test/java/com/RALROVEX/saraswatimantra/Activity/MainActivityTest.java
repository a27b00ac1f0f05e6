/*
 * Tests for the main song list screen. Rows follow the served XML order, having no network gives
 * an alert and an empty list, a failed download dismisses the wait dialog and shows a failure
 * toast, and tapping a row saves its name through DataHelper.
 */
package com.RALROVEX.saraswatimantra.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.RALROVEX.saraswatimantra.Model_class.Songs_Model_Class;
import com.RALROVEX.saraswatimantra.R;
import com.RALROVEX.saraswatimantra.other.DataHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    @Test
    public void showsTheServersNamesInDocumentOrder() throws Exception {
        MainActivity activity = startMain("Vandana.mp3", "Aarti.mp3", "Stuti.mp3");

        // The server's recorded request shows the list came from the activity's own URL.
        assertEquals(MainActivity.URL, requested);
        ListAdapter rows = activity.songslist.getAdapter();
        assertEquals(3, rows.getCount());
        assertEquals("Vandana.mp3", rows.getItem(0));
        assertEquals("Aarti.mp3", rows.getItem(1));
        assertEquals("Stuti.mp3", rows.getItem(2));
        // This toast ends a successful load, and it is also the signal awaitLoadData waits for.
        assertEquals("Tap a song to add in a playlist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkShowsTheAlertAndNoRows() throws Exception {
        noNetwork();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Internet connection is not available please enable internet connection and try again.",
                ((TextView) alert.findViewById(R.id.txt_message)).getText().toString());
        // OK only dismisses the alert and leaves the activity open, unlike the PlayList dialogs,
        // which also finish their screen.
        alert.findViewById(R.id.btn_ok).performClick();
        assertFalse(alert.isShowing());
        assertFalse(activity.isFinishing());
        idle();
        // After the queued work runs, the list still has no adapter.
        assertNull(activity.songslist.getAdapter());
    }

    @Test
    public void aFailedLoadClosesTheWaitDialogTellsSoAndLeavesNoRows() throws Exception {
        // No server answers the proxy, so getXmlFromUrl throws.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // awaitLoadData stops at any toast, so it also returns once the failure toast appears.
        awaitLoadData();

        assertEquals("Songs could not be loaded. Please check your internet connection and try again.",
                ShadowToast.getTextOfLatestToast());
        // The failure path must dismiss the wait dialog as well as show the toast.
        assertFalse(activity.pDialog.isShowing());
        assertNull(activity.songslist.getAdapter());
    }

    @Test
    public void tappingARowSavesItAndATappedAgainNameMovesToTheEnd() throws Exception {
        MainActivity activity = startMain("Vandana.mp3", "Aarti.mp3");

        activity.songslist.performItemClick(null, 0, 0);
        assertEquals("Vandana.mp3 added to playlist", ShadowToast.getTextOfLatestToast());
        activity.songslist.performItemClick(null, 1, 1);
        // The expected stored order is [Aarti.mp3, Vandana.mp3]. The taps save Vandana.mp3 and
        // then Aarti.mp3; tapping Vandana.mp3 again drops its earlier entry and appends it, so no
        // duplicate remains.
        activity.songslist.performItemClick(null, 0, 0);

        List<String> saved = new ArrayList<>();
        // Reads the stored rows back through a new DataHelper, so the check covers what was saved
        // rather than the adapter.
        for (Songs_Model_Class song : new DataHelper(activity).getDataFromDB()) {
            saved.add(song.getSong_name());
        }
        assertEquals(List.of("Aarti.mp3", "Vandana.mp3"), saved);
    }
}
