/*
 * Walks the five menu pages forwards with the right arrows and back with the left ones, checking
 * each page's indicator texture. It then goes from page 5 down to page 1 with BACK, where one more
 * BACK finishes the activity.
 */
package com.welremex.puzzlesforkidsanimals;

import static com.welremex.puzzlesforkidsanimals.Screens.actor;
import static com.welremex.puzzlesforkidsanimals.Screens.asset;
import static com.welremex.puzzlesforkidsanimals.Screens.textureOf;
import static com.welremex.puzzlesforkidsanimals.Screens.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;

import device.Gpu;
import device.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Test
    public void arrowsWalkThePagesAndAButtonOpensItsLevel() {
        Phone phone = Phone.start(AndroidLauncher.class);
        for (int page = 1; page <= 5; page++) {
            Screen screen = waitForPage(phone, page);
            assertSame(asset("menu/page" + page + ".png"), textureOf(actor(screen, "page")));
            if (page < 5) {
                phone.tap(actor(screen, "next"));
            }
        }
        // A tap on the right edge at mid-height must leave page 5 on screen.
        phone.tap(1230, 360);
        assertTrue("page 5 has no right arrow", phone.screen() instanceof MenuMain5);
        for (int page = 4; page >= 1; page--) {
            phone.tap(actor(phone.screen(), "previous"));
            waitForPage(phone, page);
        }
        phone.tap(actor(phone.screen(), "button2"));
        phone.waitFor(Game2.class);
    }

    @Test
    public void backOpensThePreviousPageAndExitsOnPageOne() {
        Phone phone = Phone.start(AndroidLauncher.class);
        waitForPage(phone, 1);
        // The count is taken once page 1 is up. The four pages opened and left afterwards must
        // release every shader program their stages made, such as the one for each uiStage's own
        // batch.
        int programs = Gpu.programs();
        for (int page = 1; page < 5; page++) {
            phone.tap(actor(waitForPage(phone, page), "next"));
        }
        for (int page = 4; page >= 1; page--) {
            phone.back();
            waitForPage(phone, page);
        }
        assertEquals("each page left has released its stage", programs, Gpu.programs());
        assertFalse(phone.activity.isFinishing());
        phone.back();
        assertTrue(phone.activity.isFinishing());
    }
}
