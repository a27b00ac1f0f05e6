// Stand-in for the ad service's full-screen ad (the real package is not served here): no ad ever
// loads, so every load reports a failure and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /** The ad service's code for "no ad to show". */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            // Fails at once, unlike the real ad, which loads asynchronously.
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
