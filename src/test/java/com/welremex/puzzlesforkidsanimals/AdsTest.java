/*
 * Starts the whole app under Robolectric through Phone to check how ads follow the screens. It
 * covers the banner's visibility during loading and on the menu, the interstitial shown by a
 * page's sixth level button, and the review flow started by the second page's fifth button.
 */
package com.welremex.puzzlesforkidsanimals;

import static com.welremex.puzzlesforkidsanimals.Screens.actor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.play.core.review.ReviewManagerFactory;

import device.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void theBannerIsHiddenWhileLoadingAndShownOnTheMenu() {
        Phone phone = Phone.start(AndroidLauncher.class);
        View banner = ((AndroidLauncher) phone.activity).adView;
        phone.frame();
        assertTrue(phone.screen() instanceof LoadingScreen);
        assertEquals(View.GONE, banner.getVisibility());
        phone.waitFor(MenuMain.class);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void theSixthLevelOfAPageShowsAnInterstitialThatIsReloadedWhenClosed() {
        // The interstitial fields are static and outlive a single test. The test therefore clears
        // showing first and counts loads relative to their value before start.
        InterstitialAd.showing = null;
        int loads = InterstitialAd.loads;
        Phone phone = Phone.start(AndroidLauncher.class);
        assertEquals("one is loaded at start", loads + 1, InterstitialAd.loads);
        phone.tap(actor(phone.waitFor(MenuMain.class), "button6"));
        phone.waitFor(Game6.class);
        InterstitialAd shown = InterstitialAd.showing;
        assertNotNull(shown);

        // Closing the shown ad must clear it and load the next one, giving two loads in total
        // since start.
        shown.close();
        assertNull(InterstitialAd.showing);
        assertEquals(loads + 2, InterstitialAd.loads);
    }

    @Test
    public void pageTwosFifthButtonRunsTheReviewFlow() {
        Phone phone = Phone.start(AndroidLauncher.class);
        phone.tap(actor(phone.waitFor(MenuMain.class), "next"));
        phone.tap(actor(phone.waitFor(MenuMain2.class), "button5"));
        phone.waitFor(Game11.class);
        // The review must be launched with the game's activity and with the exact info object that
        // the request returned.
        assertSame(phone.activity, ReviewManagerFactory.launchedWith);
        assertNotNull(ReviewManagerFactory.requested);
        assertSame(ReviewManagerFactory.requested, ReviewManagerFactory.launchedInfo);
    }
}
