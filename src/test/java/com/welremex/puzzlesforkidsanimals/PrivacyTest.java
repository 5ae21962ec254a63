/*
 * Tests the gate in front of the privacy policy, which is opened from the main menu's privacy
 * button. Only the key for the number shown opens the policy and returns to the menu, while a
 * wrong key shows its digit. Close and BACK must return to the menu without starting anything.
 */
package com.welremex.puzzlesforkidsanimals;

import static com.welremex.puzzlesforkidsanimals.Screens.actor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import device.Phone;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    private static AcceptPrivacy openGate(Phone phone) {
        phone.tap(actor(phone.waitFor(MenuMain.class), "privacy"));
        return phone.waitFor(AcceptPrivacy.class);
    }

    @SuppressWarnings("unchecked")
    private static List<KeyActor> list(AcceptPrivacy gate, String name) throws ReflectiveOperationException {
        Field field = AcceptPrivacy.class.getDeclaredField(name);
        field.setAccessible(true);
        return (List<KeyActor>) field.get(gate);
    }

    @Test
    public void onlyTheKeyOfTheShownNumberOpensThePolicy() throws Exception {
        Phone phone = Phone.start(AndroidLauncher.class);
        AcceptPrivacy gate = openGate(phone);
        assertEquals(View.GONE, ((AndroidLauncher) phone.activity).adView.getVisibility());
        List<KeyActor> keys = list(gate, "buttonsList");

        phone.tap(keys.get(0));
        assertTrue("a wrong key shows its digit", list(gate, "numbersList").get(0).isVisible());
        assertTrue(phone.screen() instanceof AcceptPrivacy);

        // Keys 4..8 are the digits 5..9; the word shown is one of five..nine.
        for (int key = 4; key <= 8 && phone.screen() == gate; key++) {
            // The loop stops as soon as a key changes the screen, so the wrong keys tapped before
            // the right one must not close the gate.
            phone.tap(keys.get(key));
        }
        phone.waitFor(MenuMain.class);
        // The policy must open as an ACTION_VIEW intent for the policy address.
        Intent intent = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://kids-games.example/privacy-policy-2/", intent.getDataString());
    }

    @Test
    public void closeAndBackReturnToTheMenuWithoutOpeningAnything() {
        Phone phone = Phone.start(AndroidLauncher.class);
        phone.tap(actor(openGate(phone), "closeButton"));
        phone.waitFor(MenuMain.class);

        openGate(phone);
        phone.back();
        phone.waitFor(MenuMain.class);
        // Neither close nor BACK may start an activity.
        assertNull(shadowOf(phone.activity).getNextStartedActivity());
    }
}
