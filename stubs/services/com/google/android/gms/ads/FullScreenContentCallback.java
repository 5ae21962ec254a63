package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's full-screen ad callback. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
