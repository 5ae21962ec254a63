/*
 * Plays levels through the real touch path. The helpers find a level's animals and silhouettes on
 * its base stage by index, drag an animal's centre to a point and let frames run. Placement is
 * checked by comparing centres. The tests cover one level played to the end, the back and next
 * links of every level, and where an animal lands when dropped on empty space.
 */
package com.welremex.puzzlesforkidsanimals;

import static com.welremex.puzzlesforkidsanimals.Screens.actor;
import static com.welremex.puzzlesforkidsanimals.Screens.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import device.Phone;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    /**
     * Returns the first top-level actor of the base stage that has the given type and passes the
     * predicate, or null if none does. Actors nested inside groups are not searched.
     */
    private static <T extends Actor> T onStage(BaseScreen level, Class<T> type, Predicate<T> which) {
        for (Actor actor : level.mainStage.getActors()) {
            if (type.isInstance(actor) && which.test(type.cast(actor))) {
                return type.cast(actor);
            }
        }
        return null;
    }

    private static AnimalClass animal(BaseScreen level, int index) {
        return onStage(level, AnimalClass.class, animal -> animal.getAnimalIndex() == index);
    }

    private static ForceClass silhouette(BaseScreen level, int index) {
        return onStage(level, ForceClass.class, silhouette -> silhouette.getForceIndex() == index);
    }

    private static float centreX(Actor actor) {
        return actor.getX() + actor.getWidth() / 2;
    }

    private static float centreY(Actor actor) {
        return actor.getY() + actor.getHeight() / 2;
    }

    /**
     * Twenty frames after the drag give the level time to move the animal before the caller reads
     * its position.
     */
    private static void drop(Phone phone, Actor animal, float x, float y) {
        phone.drag(centreX(animal), centreY(animal), x, y);
        phone.frames(20);
    }

    /** Drops each animal on its own silhouette and checks that it is placed there. */
    private static void placeAll(Phone phone, BaseScreen level) {
        // Each level is expected to have four animals, indexed 0 to 3, each matched to the
        // silhouette with the same index. A placed animal stops being draggable, and its centre
        // lies within 0.5 of its silhouette's centre.
        for (int i = 0; i < 4; i++) {
            AnimalClass animal = animal(level, i);
            ForceClass silhouette = silhouette(level, i);
            drop(phone, animal, centreX(silhouette), centreY(silhouette));
            assertFalse(level + " animal " + i, animal.dragable);
            assertEquals(centreX(silhouette), centreX(animal), 0.5f);
            assertEquals(centreY(silhouette), centreY(animal), 0.5f);
        }
    }

    /**
     * Looks up level n by class name, from Game1 to Game30. A missing class fails with
     * ClassNotFoundException.
     */
    private static Class<? extends BaseScreen> level(int number) throws ClassNotFoundException {
        return Class.forName("com.welremex.puzzlesforkidsanimals.Game" + number).asSubclass(BaseScreen.class);
    }

    @Test
    public void aChildPlaysALevelThrough() {
        Phone phone = Phone.start(AndroidLauncher.class);
        phone.tap(actor(phone.waitFor(MenuMain.class), "button1"));
        Game1 level = phone.waitFor(Game1.class);

        AnimalClass first = animal(level, 0);
        float startX = first.getX();
        float startY = first.getY();
        ForceClass other = silhouette(level, 1);
        // Dropping the animal on another animal's silhouette must leave it draggable and back at
        // its starting point.
        drop(phone, first, centreX(other), centreY(other));
        assertTrue(first.dragable);
        assertEquals(startX, first.getX(), 0.5f);
        assertEquals(startY, first.getY(), 0.5f);

        phone.frames(300); // the child takes a few seconds over the puzzle
        long placing = System.nanoTime();
        placeAll(phone, level);
        float seconds = (System.nanoTime() - placing) / 1e9f;
        int balloons = 0;
        for (Actor actor : level.mainStage.getActors()) {
            balloons += actor instanceof Bubble ? 1 : 0;
        }
        // Balloons start only after the last animal is placed. For example, if placing took 1.9 s,
        // at most 1 + 1.9 / 0.95 = 3 balloons may exist.
        assertTrue("balloons rise one per 0.95 s from the last placed animal", balloons <= 1 + seconds / 0.95f);
        assertTrue(phone.until(() -> onStage(level, Bubble.class, bubble -> true) != null, 100));
        // A balloon counts as tappable once its centre is clear of both screen sides and below
        // 600.
        Predicate<Bubble> onScreen = bubble -> centreX(bubble) > 20 && centreX(bubble) < 1260 && centreY(bubble) < 600;
        assertTrue(phone.until(() -> onStage(level, Bubble.class, onScreen) != null, 300));
        Bubble bubble = onStage(level, Bubble.class, onScreen);
        phone.tap(centreX(bubble), centreY(bubble));
        assertNull(bubble.getStage());

        phone.tap(actor(level, "next"));
        phone.waitFor(Game2.class);
    }

    @Test
    public void everyLevelOpensFromItsButtonTakesItsAnimalsAndLeadsOn() throws Exception {
        Phone phone = Phone.start(AndroidLauncher.class);
        phone.waitFor(MenuMain.class);
        for (int number = 1; number <= 30; number++) {
            // Level n is found on page (n - 1) / 6 + 1 under button (n - 1) % 6 + 1. For example,
            // level 13 is button1 of page 3.
            int page = (number - 1) / 6 + 1;
            String button = "button" + ((number - 1) % 6 + 1);
            phone.tap(actor(waitForPage(phone, page), button));
            phone.tap(actor(phone.waitFor(level(number)), "back"));

            phone.tap(actor(waitForPage(phone, page), button));
            BaseScreen level = phone.waitFor(level(number));
            placeAll(phone, level);
            phone.tap(actor(level, "next"));
            // Next from level 30 wraps round to level 1. After that, BACK must show the page that
            // holds the following level.
            int following = number % 30 + 1;
            phone.waitFor(level(following));
            phone.back();
            waitForPage(phone, (following - 1) / 6 + 1);
        }
    }

    @Test
    public void anAnimalDroppedOnEmptySpaceStaysInsideTheScreenAndAboveTheBar() {
        Phone phone = Phone.start(AndroidLauncher.class);
        phone.tap(actor(phone.waitFor(MenuMain.class), "button1"));
        Game1 level = phone.waitFor(Game1.class);
        AnimalClass animal = animal(level, 0);

        // A drop near the top-right corner is clamped so that the animal's right edge sits at 1280
        // and its top at 720.
        drop(phone, animal, 1275, 715);
        assertTrue(animal.dragable);
        assertEquals(1280, animal.getX() + animal.getWidth(), 0.5f);
        assertEquals(720, animal.getY() + animal.getHeight(), 0.5f);

        // A drop near the bottom must leave the animal's bottom at 140, above the bar.
        drop(phone, animal, 685, 10);
        assertTrue(animal.dragable);
        assertEquals(140, animal.getY(), 0.5f);
    }
}
