package com.google.android.gms.ads.initialization;

/** Stand-in for the AdMob SDK's initialisation status. */
public interface InitializationStatus {
}
