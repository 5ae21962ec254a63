package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for the AdMob SDK's interstitial ad. load hands a new ad to the callback at once; show
 * puts it on screen (kept in {@link #showing}) until {@link #close} dismisses it. It shows no ad
 * content. {@link #loads} counts the loads asked for.
 */
public class InterstitialAd {
    public static int loads;
    public static InterstitialAd showing;

    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        loads++;
        // Succeeds before returning; the SDK loads asynchronously and can fail.
        loadCallback.onAdLoaded(new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        showing = this;
    }

    /** The user closes the ad. */
    public void close() {
        showing = null;
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
