/*
 * Platform hooks the game calls for banners, interstitials and reviews.
 */
package com.welremex.puzzlesforkidsanimals;

public interface AdsController {

    public void showAds(boolean show);

    void showInterstitial();

    void likeIt();
}
