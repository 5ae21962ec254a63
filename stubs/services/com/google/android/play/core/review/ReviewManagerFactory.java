package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

/**
 * Stand-in for Play's review manager factory. Its manager completes every request with a
 * ReviewInfo and every launch at once, without showing anything; it keeps the last ReviewInfo it
 * handed out and the activity and ReviewInfo of the last launch.
 */
public class ReviewManagerFactory {
    public static ReviewInfo requested;
    public static Activity launchedWith;
    public static ReviewInfo launchedInfo;

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                requested = new ReviewInfo();
                return new Task<>(requested);
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                launchedWith = activity;
                launchedInfo = reviewInfo;
                return new Task<>(null);
            }
        };
    }
}
