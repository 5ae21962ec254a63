/*
 * Reflection helpers shared by the tests. They read a screen's private actor fields by name, fetch
 * textures from the running game's asset manager, and map a page number to its menu class.
 */
package com.welremex.puzzlesforkidsanimals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import device.Phone;

import java.lang.reflect.Field;

/** Test helpers that read the screens' own actors and assets. */
final class Screens {
    private static final Class<?>[] PAGES = {MenuMain.class, MenuMain2.class, MenuMain3.class, MenuMain4.class, MenuMain5.class};

    private Screens() {
    }

    /** Runs frames until menu page 1..5 shows. */
    @SuppressWarnings("unchecked")
    static Screen waitForPage(Phone phone, int page) {
        // Page 1 maps to PAGES[0], which is MenuMain; a page of 0 or above 5 throws
        // ArrayIndexOutOfBoundsException.
        return phone.waitFor((Class<Screen>) PAGES[page - 1]);
    }

    /** A screen's actor field, by name. */
    static Actor actor(Object screen, String name) {
        try {
            // getDeclaredField sees only fields declared on the screen's own class, not inherited
            // ones such as mainStage. Any failure is rethrown as an AssertionError so that the
            // test fails.
            Field field = screen.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (Actor) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static PuzzleGame game() {
        return (PuzzleGame) Gdx.app.getApplicationListener();
    }

    static Texture asset(String path) {
        return game().getAssetManager().get(path, Texture.class);
    }

    static Texture textureOf(Actor imageButton) {
        return ((TextureRegionDrawable) ((ImageButton) imageButton).getImage().getDrawable()).getRegion().getTexture();
    }
}
