/*
 * Runs a drag-and-drop matching round: four animal pictures sit in a left column and four
 * silhouettes in a 2×2 grid, and the player drags each animal onto its own silhouette. show()
 * loads the level atlas, builds the stage and gives each animal one InputListener. The listener's
 * touchDown, touchDragged and touchUp share the animal's offset and original-position fields to
 * carry a single drag. A correct drop locks the animal in place, plays its voice, shows a one-shot
 * star animation and records the animal in flaglist. update() watches flaglist and, once all four
 * animals are placed, spawns tappable balloons on a timer; dispose() detaches the actors, unloads
 * the atlas and disposes the stage.
 */
package com.welremex.puzzlesforkidsanimals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;

public class Game9 extends BaseScreen {
    /**
     * Playback volume passed to every Sound.play call in this screen; 1 is full volume.
     */
    float VOLUME = 1F;
    private Sound animalvoice1, animalvoice2, animalvoice3, animalvoice4, match, ovazii, click;
    private final PuzzleGame game;
    private KeyActor background, overbackgr, commBar;
    private Texture backgroundTexture, backTexture, nextTexture, overTexture;
    private ImageButton back, next;
    private TextureAtlas atlas, starsAtlas;
    private TextureRegion silhouetteRegion, animalRegion,  unusedRegion;
    private TextureRegion[] frames, unusedFrames;
    private Animation animation;
    private Sound drop;
    /**
     * Holds the balloons spawned after the round is complete. A tapped balloon leaves the stage
     * but stays in this array, so its size counts every balloon ever spawned, and the cap in
     * update stops spawning after 21.
     */
    private Array baloonlist;
    private String[] animalNameAll;
    private ArrayList<ForceClass> forceList;
    /**
     * flaglist collects the animals dropped on their matching silhouette. When its size reaches
     * animalNameAll.length (4), the round is complete: touchUp plays the ending sound and update
     * starts spawning balloons.
     */
    private ArrayList<AnimalClass> animalList, flaglist, soundList;
    private Array<TextureRegion> framesArray;

    private ForceClass silhouette;
    private AnimalClass song;
    private AnimatedActor star;
    private OrthographicCamera camera;
    int animalIndex;
    /**
     * Set in touchUp when the released animal overlaps any silhouette; it decides whether a wrong
     * drop sends the animal back.
     */
    boolean overForce;
    /**
     * spawnTimer accumulates frame time, and spawnInterval (0.95 s) is the gap between balloon
     * spawns; show() resets both.
     */
    private float spawnTimer,  spawnInterval;
    public ImageButton volume;
    private ArrayList<AnimatedActor> starList;

    public Game9(PuzzleGame game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        // The level atlas is loaded synchronously here and unloaded in dispose(). The other assets
        // are only fetched with get(), so the asset manager must already have loaded them, or
        // get() throws.
        game.getAssetManager().load("1slide/9atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // The viewport keeps height h and widens it by the viewWidth/viewHeight ratio; the camera
        // at the end of show() uses the same size.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps Android from closing the app, so update() can send the key to the
        // menu instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        animalvoice1 = game.getAssetManager().get("sounds/byk.ogg");
        animalvoice2 = game.getAssetManager().get("sounds/koala.ogg");
        animalvoice3 = game.getAssetManager().get("sounds/vombat.ogg");
        animalvoice4 = game.getAssetManager().get("sounds/lvenok.ogg");

        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr2.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(w, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);

        overbackgr = new KeyActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        // A 280-wide panel at 40% alpha behind the animal column; it is added before the animals,
        // so they draw on top of it.
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        overbackgr.addAction(Actions.alpha(.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/9atlas.atlas");
        starsAtlas = game.getAssetManager().get("menu/stars.atlas");

        String[] forceNameAll = {"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<>();

        // Each silhouette keeps its region's pixel size. It gets a rectangle boundary only after
        // its origin is centred, because setRectangleBoundary copies size and origin at call time.
        // The four slots form a grid with columns at x 370 and 800 and rows at y 150 and 400.
        for (int i = 0; i < forceNameAll.length; i++) {
            silhouette = new ForceClass(forceNameAll[i]);
            silhouetteRegion = atlas.findRegion(forceNameAll[i]);
            silhouetteRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            silhouette.setTexture(silhouetteRegion);
            silhouette.setSize(silhouette.getWidth(), silhouette.getHeight());
            silhouette.setOriginCenter();
            silhouette.setRectangleBoundary();
            if (i == 0) {
                silhouette.setPosition(370, 150);
            }
            if (i == 1) {
                silhouette.setPosition(800, 150);
            }
            if (i == 2) {
                silhouette.setPosition(370, 400);
            }
            if (i == 3) {
                silhouette.setPosition(800, 400);
            }

            forceList.add(silhouette);
            mainStage.addActor(silhouette);
        }
        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};

        flaglist = new ArrayList<>();
        animalList = new ArrayList<>();
        animalIndex = 0;
        // Each animal is sized to 1/1.7 of its region, and its scale actions go to 1.7 about the
        // centred origin. Once scaled, it draws at the region's size while its boundary stays the
        // unscaled rectangle. Example: a region 170 wide gives an actor 100 wide that draws 170
        // wide at scale 1.7; until the first drag, the scale is 1.
        while (animalIndex < animalNameAll.length) {
            AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
            animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            animal.setTexture(animalRegion);
            animal.setSize(animal.getWidth() / 1.7f, animal.getHeight() / 1.7f);
            animal.setOriginCenter();
            if (animalIndex == 0) {
                animal.setPosition(65, 140);
            }
            if (animalIndex == 1) {
                animal.setPosition(65, 280);
            }
            if (animalIndex == 2) {
                animal.setPosition(65, 410);
            }
            if (animalIndex == 3) {
                animal.setPosition(55, 540);
            }
            animalList.add(animal);
            animal.setRectangleBoundary();

            // The three callbacks share animal.offsetX/offsetY and originalX/originalY: touchDown
            // records them, touchDragged moves by the offset, and touchUp uses both to send a
            // wrongly dropped animal back.
            animal.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // An animal that is no longer draggable has already been placed. Tapping it
                    // only replays its voice with a short pulse to 1.8 and back to 1.7.
                    if (!animal.dragable) {
                        if (animal == animalList.get(0)) {
                            animalvoice1.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, .2f), Actions.scaleTo(1.7f, 1.7f, .2f)));
                        }

                        if (animal == animalList.get(1)) {
                            animalvoice2.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, .2f), Actions.scaleTo(1.7f, 1.7f, .2f)));
                        }

                        if (animal == animalList.get(2)) {
                            animalvoice3.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, .2f), Actions.scaleTo(1.7f, 1.7f, .2f)));
                        }

                        if (animal == animalList.get(3)) {
                            animalvoice4.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, .2f), Actions.scaleTo(1.7f, 1.7f, .2f)));
                        }

                    }
                    // Returning false means this listener gets no touchDragged or touchUp for the
                    // touch, so a placed animal can't be moved again.
                    if (!animal.dragable) {
                        return false;
                    }

                    // offsetX/offsetY hold the touch point inside the animal in local coordinates;
                    // originalX/originalY hold the same point in stage coordinates.
                    animal.offsetY = y;
                    animal.offsetX = x;
                    animal.originalX = event.getStageX();
                    animal.originalY = event.getStageY();

                    // Keeps x between 0 and w minus the width, and y between 140 and h minus the
                    // height, using the unscaled size. The same clamp repeats in touchDragged and
                    // touchUp. Example: an animal 100 wide at x = w - 50 is pulled back to x = w -
                    // 100.
                    if (animal.getX() < 0) {
                        animal.setX(0);
                    }
                    if (animal.getX() + animal.getWidth() > w) {
                        animal.setX(w - animal.getWidth());
                    }

                    if (animal.getY() < 140) {
                        animal.setY(140);
                    }
                    if (animal.getY() + animal.getHeight() > h) {
                        animal.setY(h - animal.getHeight());
                    }
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!animal.dragable) {
                        return;
                    }
                    // Moving by the current local touch point minus the grab offset keeps the
                    // grabbed spot under the finger. The 1.7 scale brings an animal that hasn't
                    // been dragged yet up to full size.
                    animal.moveBy(x - animal.offsetX, y - animal.offsetY);
                    animal.addAction(Actions.scaleTo(1.7f, 1.7f));
                    animal.toFront();

                    if (animal.getX() < 0) {
                        animal.setX(0);
                    }

                    if (animal.getX() + animal.getWidth() > w) {
                        animal.setX(w - animal.getWidth());
                    }

                    if (animal.getY() < 140) {
                        animal.setY(140);
                    }

                    if (animal.getY() + animal.getHeight() > h) {
                        animal.setY(h - animal.getHeight());
                    }

                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // The search ends only at the first silhouette that the animal both overlaps
                    // and matches, by returning. An overlap with a silhouette that doesn't match
                    // just sets overForce, and the loop goes on.
                    overForce = false;

                    for (ForceClass force : forceList) {
                        if (animal.overlaps(force, false)) {
                            overForce = true;
                            animal.toFront();
                            animal.addAction(Actions.scaleTo(1.7f, 1.7f));
                            // The index the animal reports is compared with the silhouette's
                            // index. On a match, the animal's origin is moved onto the
                            // silhouette's origin. Example: a silhouette at (370, 150) with origin
                            // (100, 100) and an animal with origin (50, 50) give a target of (420,
                            // 200).
                            if (animal.getAnimalIndex() == force.getForceIndex()) {
                                float dx = force.getOriginX() - animal.getOriginX() + force.getX();
                                float dy = force.getOriginY() - animal.getOriginY() + force.getY();
                                // Clearing dragable before the snap sends every later touch on
                                // this animal through the tap-only path in touchDown.
                                animal.dragable = false;
                                animal.addAction(Actions.moveTo(dx, dy, .2f));
                                if (animal == animalList.get(0)) {
                                    animalvoice1.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, .2f), Actions.scaleTo(1.7f, 1.7f, .2f)));
                                }

                                if (animal == animalList.get(1)) {
                                    animalvoice2.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, .2f), Actions.scaleTo(1.7f, 1.7f, .2f)));

                                }

                                if (animal == animalList.get(2)) {
                                    animalvoice3.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, .2f), Actions.scaleTo(1.7f, 1.7f, .2f)));

                                }

                                if (animal == animalList.get(3)) {
                                    animalvoice4.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, .2f), Actions.scaleTo(1.7f, 1.7f, .2f)));

                                }
                                force.addAnimal(animal);
                                flaglist.add(animal);
                                // Each correct drop builds a new star animation from the 12
                                // numbered frames of the stars atlas. The positions below put the
                                // star over the matched animal's silhouette slot.
                                star = new AnimatedActor();

                                String[] starNameAll = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[starNameAll.length];
                                for (int i = 0; i < starNameAll.length; i++) {
                                    frames[i] = starsAtlas.findRegion(starNameAll[i]);
                                }
                                framesArray = new Array<>(frames);
                                animation = new Animation<>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);
                                if (animal == animalList.get(0)) {
                                    star.setPosition(460, 210);
                                }
                                if (animal == animalList.get(1)) {
                                    star.setPosition(815, 210);
                                }
                                if (animal == animalList.get(2)) {
                                    star.setPosition(460, 450);
                                }
                                if (animal == animalList.get(3)) {
                                    star.setPosition(815, 450);
                                }
                                star.setSize(star.getWidth() * .9f, star.getHeight() * .9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The star is removed once its animation has played through: 12
                                // frames at 0.15 s, 1.8 s.
                                star.addAction(Actions.sequence(Actions.delay(animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, .2f),
                                              Actions.scaleTo(1.7f, 1.7f, .2f)));

                                // The ending sound plays once: a placed animal can't be dropped
                                // again, and flaglist grows only here.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }
                                return;
                            }
                        }
                    }
                    // A drop on a wrong silhouette glides the animal back to the touch-down stage
                    // point minus its grab offset and resets its scale to 1. A drop on empty space
                    // leaves the animal where it was released, only clamped.
                    if (overForce) {
                        animal.addAction(Actions.moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, .2f));
                        animal.addAction(Actions.scaleTo(1f, 1f));
                    }

                    if (animal.getX() < 0) {
                        animal.setX(0);
                    }

                    if (animal.getX() + animal.getWidth() > w) {
                        animal.setX(w - animal.getWidth());
                    }

                    if (animal.getY() < 140) {
                        animal.setY(140);
                    }

                    if (animal.getY() + animal.getHeight() > h) {
                        animal.setY(h - animal.getHeight());
                    }

                }
            });
            mainStage.addActor(animal);
            animalIndex++;

        }

        drop = game.getAssetManager().get("sounds/balloon1.ogg");

        baloonlist = new Array();

        commBar = new KeyActor();
        commBar.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        commBar.setSize(w, 80);
        commBar.setPosition(0, 0);
        mainStage.addActor(commBar);

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                                int button) {
                // The ending sound and all four voices are stopped before the screen changes, so
                // none keeps playing over the menu.
                ovazii.stop();
                animalvoice1.stop();
                animalvoice2.stop();
                animalvoice3.stop();
                animalvoice4.stop();
                game.setScreen(new MenuMain2(game));
            }
        });
        mainStage.addActor(back);

        nextTexture = game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Switches to Game10 only while the button reports itself checked; otherwise
                // releasing it does nothing beyond the click sound.
                if  (next.isChecked()) {
                    ovazii.stop();
                    animalvoice1.stop();
                    animalvoice2.stop();
                    animalvoice3.stop();
                    animalvoice4.stop();
                    game.setScreen(new Game10(game));
                }

            }
        });
        mainStage.addActor(next);

        game.adsController.showAds(true);
        camera = new OrthographicCamera();
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);
        spawnTimer = 0f;
        spawnInterval = 0.95f;
    }

    @Override
    public void update(float delta) {
        // The Android BACK key does the same as the back button: stop the sounds, then open
        // MenuMain2.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            animalvoice1.stop();
            animalvoice2.stop();
            animalvoice3.stop();
            animalvoice4.stop();
            game.setScreen(new MenuMain2(game));
        }

        // Balloons spawn only after all animals are placed, and only while fewer than 21 have been
        // spawned in total.
        if (flaglist.size() == animalNameAll.length && baloonlist.size < 21) {
            spawnTimer = spawnTimer + delta;
            if (spawnTimer > spawnInterval) {
                // Subtracting the interval instead of zeroing the timer keeps the leftover time.
                // Example: with 0.5 s frames the timer reads 0.5, then 1.0, a balloon spawns, and
                // 0.05 carries over.
                spawnTimer = spawnTimer - spawnInterval;
                Bubble b = new Bubble(game);
                b.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // A tap takes the balloon off the stage and plays the pop sound, but the
                        // balloon stays in baloonlist.
                        b.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });

                baloonlist.add(b);
                mainStage.addActor(b);
            }

            // Removes from the stage any actor whose x passes w or whose y passes h; this sweep
            // runs only while balloons are still being spawned.
            for (Actor actor : mainStage.getActors()) {

                if (actor.getX() > w || actor.getY() > h) {
                    actor.remove();
                }
            }
        }
    }

    @Override
    public void dispose() {


        // Actors are detached first. After that the atlas is unloaded and the stage disposed.
        background.destroy();
        back.remove();
        // removes itself from scene graph
        for (AnimalClass animal : animalList) {
            animal.destroy();
        }
        animalList.clear();
        for (ForceClass force : forceList) {
            force.destroy();
        }
        forceList.clear();
        // Placed animals are also in animalList, so the loop above has already detached them.
        // destroy() only calls remove(), which does nothing for an actor that has no parent.
        for (AnimalClass animal : flaglist) {
            animal.destroy();
        }
        flaglist.clear();

        // Balances the atlas load at the start of show() in the asset manager's reference count.
        game.getAssetManager().unload("1slide/9atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();

    }

}
