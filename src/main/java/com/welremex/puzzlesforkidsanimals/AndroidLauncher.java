/*
 * Android activity that hosts the game view, lays a banner ad over its bottom edge and acts as the
 * game's AdsController. Banner visibility changes go through a main-looper Handler. Interstitials
 * are loaded at start and reloaded after each dismissal, and likeIt starts the Play in-app review
 * flow. Calls that arrive from the game thread are moved to the UI thread, by message for the
 * banner and by runOnUiThread for interstitials.
 */
package com.welremex.puzzlesforkidsanimals;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class AndroidLauncher extends AndroidApplication implements AdsController, ReviewManager {
    public AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * Message codes read by handler: what = 1 shows the banner and what = 0 hides it.
     */
    private final int SHOW_ADS = 1;
    private final int HIDE_ADS = 0;

    /**
     * Bound to the main looper, so setVisibility runs on the UI thread even when showAds is called
     * from the game's render thread.
     */
    protected Handler handler = new Handler (Looper.getMainLooper () ) {
        @Override
        public void handleMessage (Message msg) {
            switch (msg.what) {
                case HIDE_ADS:
                    adView.setVisibility (View.GONE);
                    break;
                case SHOW_ADS:
                    adView.setVisibility (View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The launcher passes itself to PuzzleGame, which can then call back into the ad and
        // review methods below.
        View gameView = initializeForView(new PuzzleGame(this), config);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        RelativeLayout layout = new RelativeLayout(this);

        // requestWindowFeature must run before setContentView, which is called last in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params1.bottomMargin=1;

        layout.addView(gameView, params1);

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the banner to the bottom centre of the layout. It draws over the game view because
        // it is added after it.
        params2.addRule (RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule (RelativeLayout.CENTER_HORIZONTAL);
        params2.addRule (RelativeLayout.ABOVE);
        layout.addView(adView, params2);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        loadInterstitialAd();

        setContentView(layout);
    }

    /**
     * Does nothing while an ad is already held. A loaded ad gets a callback that clears it and
     * loads the next one when it is dismissed. A failed load only clears the field, so no retry
     * happens until this method is called again.
     */
    protected void loadInterstitialAd() {
            if (mInterstitialAd == null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // Reload a fresh ad once this one has been dismissed
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                                loadInterstitialAd();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

            }
    }

    @Override
    public void showAds(boolean show) {
        // Posts a message rather than touching adView directly, so the change happens on the
        // handler's UI thread.
        handler.sendEmptyMessage(show? SHOW_ADS : HIDE_ADS);
    }

    @Override
    public void showInterstitial() {
        // Runs on the UI thread. If no ad has finished loading, the call is only logged and
        // nothing is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(AndroidLauncher.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        });
    }

    @Override
    public void likeIt() {
        // Asks Play for a ReviewInfo and launches the review flow with it only if that request
        // succeeds. A failed request and the flow's outcome are both ignored.
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // The result of the review flow is ignored.
                });
            }
        });
    }

    @Override
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return null;
    }

    @Override
    public Task<ReviewInfo> requestReviewFlow() {
        return null;
    }
}
