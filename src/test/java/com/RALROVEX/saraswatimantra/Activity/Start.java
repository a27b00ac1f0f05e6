package com.RALROVEX.saraswatimantra.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.RALROVEX.saraswatimantra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: Robolectric as the device launches the manifest's launcher activity against
 * the song server stand-in, and this prints the song list's rows and the toast. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Has no assertions and passes unless starting the app throws.
     */
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Follows whatever the manifest launches instead of naming MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Waits up to about 5 seconds for the load's toast.
        AppTest.awaitLoadData();
        ListAdapter rows = ((ListView) activity.findViewById(R.id.listView_songslist)).getAdapter();
        // A failed load leaves no adapter, so null prints no rows.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            System.out.println("row " + i + ": " + rows.getItem(i));
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
