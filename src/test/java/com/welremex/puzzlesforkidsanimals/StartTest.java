/*
 * Checks start-up. The loading screen must come first and hand over to the main menu. The
 * activity's layout must hold the game's view as its first child and the banner as its second, so
 * the banner is drawn over the game.
 */
package com.welremex.puzzlesforkidsanimals;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import device.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loadingScreenHandsOverToTheMainMenu() {
        Phone phone = Phone.start(AndroidLauncher.class);
        assertTrue(phone.screen() instanceof LoadingScreen);
        phone.waitFor(MenuMain.class);

        AndroidLauncher launcher = (AndroidLauncher) phone.activity;
        ViewGroup layout = (ViewGroup) launcher.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) layout.getChildAt(0);
        assertSame(phone.graphics.getView(), root.getChildAt(0));
        assertSame(launcher.adView, root.getChildAt(1));
    }
}
