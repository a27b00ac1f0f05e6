/*
 * Static helpers: a connectivity check that returns a plain boolean, and a factory that builds a
 * wait dialog with a message.
 */
package com.RALROVEX.saraswatimantra.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helpers and song time values shared by the screens.
 */
public class GlobalClass {
    /**
     * These are public static, so the whole process shares one copy of each value.
     */
    public static int song_start_min, song_start_sec, song_end_min, song_end_sec, progress;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns false when there is no active network (the manager returns null) or when one
        // exists but is not connected.
        return info != null && info.isConnected();
    }

    /**
     * The caller shows and dismisses the dialog.
     */
    public static ProgressDialog showSpinner(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }
}
