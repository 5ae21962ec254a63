package com.welremex.puzzlesforkidsanimals;

import static com.welremex.puzzlesforkidsanimals.Screens.actor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import device.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    private static final Class<?>[] PAGES = {MenuMain.class, MenuMain2.class, MenuMain3.class, MenuMain4.class, MenuMain5.class};

    private static AnimalClass animal(BaseScreen level, int index) {
        for (Actor actor : level.mainStage.getActors()) {
            if (actor instanceof AnimalClass && ((AnimalClass) actor).getAnimalIndex() == index) {
                return (AnimalClass) actor;
            }
        }
        throw new AssertionError("no animal " + index + " on " + level);
    }

    private static ForceClass silhouette(BaseScreen level, int index) {
        for (Actor actor : level.mainStage.getActors()) {
            if (actor instanceof ForceClass && ((ForceClass) actor).getForceIndex() == index) {
                return (ForceClass) actor;
            }
        }
        throw new AssertionError("no silhouette " + index + " on " + level);
    }

    private static float centreX(Actor actor) {
        return actor.getX() + actor.getWidth() / 2;
    }

    private static float centreY(Actor actor) {
        return actor.getY() + actor.getHeight() / 2;
    }

    private static void drop(Phone phone, Actor animal, float x, float y) {
        phone.drag(centreX(animal), centreY(animal), x, y);
        phone.frames(20);
    }

    /** Drops each animal on its own silhouette and checks that it is placed there. */
    private static void placeAll(Phone phone, BaseScreen level) {
        for (int i = 0; i < 4; i++) {
            AnimalClass animal = animal(level, i);
            ForceClass silhouette = silhouette(level, i);
            drop(phone, animal, centreX(silhouette), centreY(silhouette));
            assertFalse(level + " animal " + i, animal.dragable);
            assertEquals(centreX(silhouette), centreX(animal), 0.5f);
            assertEquals(centreY(silhouette), centreY(animal), 0.5f);
        }
    }

    private static Class<?> level(int number) throws ClassNotFoundException {
        return Class.forName("com.welremex.puzzlesforkidsanimals.Game" + number);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Screen> T waitFor(Phone phone, Class<?> screen) {
        return phone.waitFor((Class<T>) screen);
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
        drop(phone, first, centreX(other), centreY(other));
        assertTrue(first.dragable);
        assertEquals(startX, first.getX(), 0.5f);
        assertEquals(startY, first.getY(), 0.5f);

        placeAll(phone, level);
        assertTrue(phone.until(() -> bubbles(level.mainStage) > 0, 100));
        Bubble bubble = null;
        while (bubble == null) {
            phone.frame();
            for (Actor actor : level.mainStage.getActors()) {
                if (actor instanceof Bubble && centreX(actor) > 20 && centreX(actor) < 1260 && centreY(actor) < 600) {
                    bubble = (Bubble) actor;
                }
            }
        }
        phone.tap(centreX(bubble), centreY(bubble));
        assertNull(bubble.getStage());

        phone.tap(actor(level, "next"));
        phone.waitFor(Game2.class);
    }

    private static int bubbles(Stage stage) {
        int count = 0;
        for (Actor actor : stage.getActors()) {
            count += actor instanceof Bubble ? 1 : 0;
        }
        return count;
    }

    @Test
    public void everyLevelOpensFromItsButtonTakesItsAnimalsAndLeadsOn() throws Exception {
        Phone phone = Phone.start(AndroidLauncher.class);
        phone.waitFor(MenuMain.class);
        for (int number = 1; number <= 30; number++) {
            Class<?> page = PAGES[(number - 1) / 6];
            String button = "button" + ((number - 1) % 6 + 1);
            phone.tap(actor(waitFor(phone, page), button));
            phone.tap(actor(waitFor(phone, level(number)), "back"));

            phone.tap(actor(waitFor(phone, page), button));
            BaseScreen level = waitFor(phone, level(number));
            placeAll(phone, level);
            phone.tap(actor(level, "next"));
            int following = number % 30 + 1;
            waitFor(phone, level(following));
            phone.back();
            waitFor(phone, PAGES[(following - 1) / 6]);
        }
    }

    @Test
    public void anAnimalDroppedOnEmptySpaceStaysInsideTheScreenAndAboveTheBar() {
        Phone phone = Phone.start(AndroidLauncher.class);
        phone.tap(actor(phone.waitFor(MenuMain.class), "button1"));
        Game1 level = phone.waitFor(Game1.class);
        AnimalClass animal = animal(level, 0);

        drop(phone, animal, 1275, 715);
        assertTrue(animal.dragable);
        assertEquals(1280, animal.getX() + animal.getWidth(), 0.5f);
        assertEquals(720, animal.getY() + animal.getHeight(), 0.5f);

        drop(phone, animal, 685, 10);
        assertTrue(animal.dragable);
        assertEquals(140, animal.getY(), 0.5f);
    }
}
