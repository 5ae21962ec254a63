/*
 * A drag-and-drop matching puzzle screen: four animal pictures in a left column are dragged onto
 * four silhouettes laid out in a 2×2 grid. A drop onto the silhouette with the same index snaps
 * the animal into place, locks it, plays its voice and shows a one-shot star animation. show
 * builds every actor and wires the touch listeners, which share animalList, forceList and
 * flaglist. When flaglist reaches four, the ending sound plays and update starts spawning poppable
 * bubbles. The back and next buttons and the system BACK key stop all sounds and switch screens;
 * dispose destroys the actors and unloads the atlas that show loaded.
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
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class Game6 extends BaseScreen {
    private final PuzzleGame game;
    private String[] animalNameAll;
    private ForceClass syluet;
    /**
     * Animals dropped on their matching silhouette, in placement order; its size compared with
     * animalNameAll.length (4) marks the puzzle as solved.
     */
    private ArrayList<AnimalClass> flaglist;
    private ArrayList<AnimalClass> animalList;
    private ArrayList<ForceClass> forceList;
    private Texture backgroundTexture;
    private Sound drop;
    private Sound click;
    private Sound match;
    private Sound ovazii;
    private Sound animalvoice1;
    private Sound animalvoice2;
    private Sound animalvoice3;
    private Sound animalvoice4;
    private KeyActor overbackgr;
    private KeyActor background;
    private KeyActor comm;
    private Texture overTexture;
    /**
     * Every bubble ever spawned; popping a bubble only removes it from the stage, not from this
     * list, so its size counts spawns and caps them at 21.
     */
    private Array baloonlist;
    private Texture backTexture;
    private Texture nextTexture;
    private TextureRegion[] frames;
    private TextureRegion[] frames0;
    /**
     * Used only as the loop counter in show and equals 4 once that loop ends, so the listeners
     * identify their animal by comparing it with animalList entries instead of reading this.
     */
    int animalIndex;
    /**
     * Seconds accumulated toward the next bubble spawn; reset to 0 in show.
     */
    private float spawnTimer;
    private float spawnInterval;
    private Animation animation;
    private Array<TextureRegion> framesArray;
    private AnimatedActor star;
    private TextureAtlas stars;
    private TextureAtlas atlas;
    private ImageButton back;
    private ImageButton next;
    private OrthographicCamera camera;
    private AnimalClass song;
    private TextureRegion silhouetteRegion, animalRegion, extraRegion;
    public ImageButton volume;
    /**
     * Passed to every play call in this screen.
     */
    float VOLUME = 1.0f;


    /**
     * Set by touchUp when the released animal overlaps any silhouette, matching or not; the
     * non-matching case uses it to send the animal back.
     */
    boolean overForce;

    public Game6(final PuzzleGame game) {
        super(game);
        this.game = game;
        create();
    }


    @Override
    public void show() {
        // finishLoading blocks until the atlas is ready, so the get on that path below succeeds;
        // the other assets are read with get, which in libGDX throws unless they were loaded
        // earlier.
        game.getAssetManager().load("1slide/6atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // World height is h and width keeps the viewWidth:viewHeight ratio, so the layout
        // coordinates below scale uniformly to any window.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catches the Android back key so update can handle it instead of the system closing the
        // app.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        animalvoice1 = game.getAssetManager().get("sounds/korova.ogg");
        animalvoice2 = game.getAssetManager().get("sounds/kurica.ogg");
        animalvoice3 = game.getAssetManager().get("sounds/byk.ogg");
        animalvoice4 = game.getAssetManager().get("sounds/sobaka.ogg");

        //fonbackground
        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr3.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // Starts at y 80 so it sits above the 80-pixel bar added at the bottom.
        background.setSize(w, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);
        //fon1
        overbackgr = new KeyActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // Translucent panel over x 0–280 behind the animal column.
        overbackgr.addAction(alpha(0.4f));
        mainStage.addActor(overbackgr);


        atlas = game.getAssetManager().get("1slide/6atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");
        //silhuet position

        final String[] forceNameAll = new String[4];
        forceNameAll[0] = "b11";
        forceNameAll[1] = "b12";
        forceNameAll[2] = "b13";
        forceNameAll[3] = "b14";

        forceList = new ArrayList<>();
        // The silhouette index i lines up with forceNameAll[i] and with the animal at the same index. This
        // pairing decides which drop counts as a match.
        for (int i = 0; i < forceNameAll.length; i++) {
            syluet = new ForceClass(forceNameAll[i]);
            silhouetteRegion = atlas.findRegion(forceNameAll[i]);
            silhouetteRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            syluet.setTexture(silhouetteRegion);

            syluet.setSize(syluet.getWidth(), syluet.getHeight());
            syluet.setOriginCenter();
            syluet.setRectangleBoundary();

            // Grid: index 0 bottom-left (370,150), 1 bottom-right (800,150), 2 top-left (370,400),
            // 3 top-right (800,400); the star positions in touchUp follow the same order.
            if (i == 0) {
                syluet.setPosition(370, 150);
            }
            if (i == 1) {
                syluet.setPosition(800, 150);
            }
            if (i == 2) {
                syluet.setPosition(370, 400);
            }
            if (i == 3) {
                syluet.setPosition(800, 400);
            }
            forceList.add(syluet);
            mainStage.addActor(syluet);

        }


        animalNameAll = new String[4];
        animalNameAll[0] = "a11";
        animalNameAll[1] = "a12";
        animalNameAll[2] = "a13";
        animalNameAll[3] = "a14";


        flaglist = new ArrayList<>();
        animalList = new ArrayList<>();

        for (animalIndex = 0; animalIndex < animalNameAll.length; animalIndex++)
        {
            final AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
            animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            animal.setTexture(animalRegion);
            // Shrinks the animal to 1/1.7 of its region size at scale 1; scaleTo(1.7) later
            // restores the full size, e.g. a 170-pixel region gets width 100 and is drawn 170 wide
            // at scale 1.7.
            animal.setSize(animal.getWidth() / 1.7f, animal.getHeight() / 1.7f);
            animal.setOriginCenter();
            // Left column, bottom to top, at y 140, 280, 410 and 550.
            if (animalIndex == 0) {
                animal.setPosition(35, 140);
            }
            if (animalIndex == 1) {
                animal.setPosition(55, 280);
            }
            if (animalIndex == 2) {
                animal.setPosition(45, 410);
            }
            if (animalIndex == 3) {
                animal.setPosition(35, 550);
            }


            animalList.add(animal);
            animal.setRectangleBoundary();
            // The listener captures the final local animal, so each handler acts on its own actor
            // regardless of animalIndex.
            animal.addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {


                    // A placed, locked animal answers a tap with its voice and a pulse to 1.8 and
                    // back to 1.7 over 0.4 s.
                    if (!animal.dragable) {
                        if (animal == animalList.get(0)) {
                            animalvoice1.play(VOLUME);
                            animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),
                                    scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if (animal == animalList.get(1)) {
                            animalvoice2.play(VOLUME);
                            animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),
                                    scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if (animal == animalList.get(2)) {
                            animalvoice3.play(VOLUME);
                            animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),
                                    scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if (animal == animalList.get(3)) {
                            animalvoice4.play(VOLUME);
                            animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),
                                    scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                    }

                    // Returning false tells scene2d this listener did not handle the touch, so no
                    // drag or up events follow and a placed animal cannot be moved.
                    if (!animal.dragable) return false;

                    // The grab point in the animal's local coordinates; touchDragged moves by the
                    // difference from it so the same point stays under the finger.
                    animal.offsetY = y;
                    animal.offsetX = x;

                    // Stage position of the touch, kept so a wrong drop can animate back toward
                    // the starting point.
                    animal.originalX = event.getStageX();
                    animal.originalY = event.getStageY();

                    // Keeps x within [0, w − width] and y within [140, h − height], so the animal
                    // never slides down into the bottom bar.
                    if (animal.getX() < 0) animal.setX(0);
                    if (animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());
                    if (animal.getY() < 140) animal.setY(140);
                    if (animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!animal.dragable) return;
                    // Example: grabbed at local x 30, the next event at local x 42 moves the
                    // animal 12 to the right.
                    animal.moveBy(x - animal.offsetX, y - animal.offsetY);
                    // Without a duration the scale is applied at once, showing the full-size
                    // picture while dragging; toFront draws it above the silhouettes and the other
                    // animals.
                    animal.addAction(scaleTo(1.7f,1.7f));
                    animal.toFront();
                    if (animal.getX() < 0) animal.setX(0);
                    if (animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());
                    if (animal.getY() < 140) animal.setY(140);
                    if (animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    // Reset on every release so a previous drop does not leak into this one.
                    overForce = false;
                    for (ForceClass sy : forceList) {
                        // Overlapping a non-matching silhouette only sets overForce and the loop
                        // continues; the first matching silhouette ends the handler through the
                        // return below.
                        if (animal.overlaps(sy,false)) {
                            overForce = true;
                            animal.toFront();
                            animal.addAction(scaleTo(1.7f,1.7f));
                            // A match needs the animal's index to equal the silhouette's index,
                            // following the shared index order of the name arrays.
                            if (animal.getAnimalIndex() == sy.getForceIndex()) {
                                // Places the animal so that its origin lands on the silhouette's
                                // origin in stage space; both origins are centered, so the centers
                                // coincide. Example: silhouette at (370,150) with origin (100,80)
                                // and animal origin (60,50) gives (410,180).
                                float tempX = sy.getOriginX() - animal.getOriginX() + sy.getX();
                                float tempY = sy.getOriginY() - animal.getOriginY() + sy.getY();
                                // Locked before the move starts so any touch during the 0.2 s snap
                                // goes to the tap branch in touchDown.
                                animal.dragable = false;
                                animal.addAction(moveTo(tempX, tempY, 0.2f));
                                if (animal == animalList.get(0)) {
                                    animalvoice1.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),
                                            scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                if (animal == animalList.get(1)) {
                                    animalvoice2.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),
                                            scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                if (animal == animalList.get(2)) {
                                    animalvoice3.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),
                                            scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                if (animal == animalList.get(3)) {
                                    animalvoice4.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),
                                            scaleTo(1.7f, 1.7f, 0.2f)));
                                }

                                sy.addAnimal(animal);

                                // Each animal is added at most once, because once locked its
                                // touchDown returns false and this touchUp is not reached again.
                                flaglist.add(animal);

                                star = new AnimatedActor();

                                // Region names in the stars atlas; their order here is the
                                // playback order.
                                final String[] starNameAll = new String[12];
                                starNameAll[0] = "0";
                                starNameAll[1] = "1";
                                starNameAll[2] = "2";
                                starNameAll[3] = "3";
                                starNameAll[4] = "4";
                                starNameAll[5] = "5";
                                starNameAll[6] = "6";
                                starNameAll[7] = "7";
                                starNameAll[8] = "8";
                                starNameAll[9] = "9";
                                starNameAll[10] = "10";
                                starNameAll[11] = "11";

                                frames = new TextureRegion[starNameAll.length];
                                for (int i = 0; i < starNameAll.length; i++) {
                                    frames[i] = stars.findRegion(starNameAll[i]);
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                // 0.15 s per frame; PlayMode.NORMAL plays once and stops on the
                                // last frame.
                                animation = new Animation(.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);

                                // Each star sits over the silhouette the animal was just placed
                                // on, in the same grid order as the silhouettes.
                                if (animal == animalList.get(0)) {
                                    star.setPosition(460f, 210f);
                                }
                                if (animal == animalList.get(1)) {
                                    star.setPosition(815f, 210f);
                                }
                                if (animal == animalList.get(2)) {
                                    star.setPosition(460f, 450f);
                                }
                                if (animal == animalList.get(3)) {
                                    star.setPosition(815f, 450f);
                                }
                                star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The star is removed once its animation has played through: 12
                                // frames at 0.15 s, 1.8 s.
                                float duration = animation.getAnimationDuration();
                                star.addAction(sequence(delay(duration), removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();

                                animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f),
                                        scaleTo(1.7f, 1.7f, 0.2f)));

                                // Fires only on the fourth placement; the same condition in update
                                // starts the bubbles.
                                if (flaglist.size() == animalNameAll.length) ovazii.play(VOLUME);
                                // Stops scanning the remaining silhouettes and skips the
                                // return-and-clamp steps below.
                                return;
                            }
                        }
                    }
                    // A drop on a wrong silhouette sends the animal back and returns it to the
                    // reduced scale of 1; a drop on empty space leaves it where it was released,
                    // still at scale 1.7.
                    if (overForce) {
                        // Target is the touch-down stage point minus the local grab offset, i.e.
                        // near where the drag started.
                        animal.addAction(moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, .2f));
                        animal.addAction(scaleTo(1f, 1f));
                    }
                    // Clamps the current position immediately; the moveTo above then runs over the
                    // next 0.2 s.
                    if (animal.getX() < 0) animal.setX(0);
                    if (animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());
                    if (animal.getY() < 140) animal.setY(140);
                    if (animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());

                }
            });

            mainStage.addActor(animal);
        }


//bubble

        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array<Bubble>();

        comm = new KeyActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        // Bottom bar across the full width, y 0–80.
        comm.setSize(w, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        // Back and next sit side by side at the top right, 80×80 each.
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {
            public boolean touchDown(final InputEvent event, float x, float y, int pointer, int button) {
                // Sound on press; the screen change waits for release in touchUp.
                click.play(VOLUME);

                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Stops every sound that may still be playing so it does not carry into the menu.
                ovazii.stop();
                animalvoice1.stop();
                animalvoice2.stop();
                animalvoice3.stop();
                animalvoice4.stop();
                game.setScreen(new MenuMain(game));
            }
        });
        mainStage.addActor(back);
        nextTexture = game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener() {
            public boolean touchDown(final InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);

                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Switches to Game7 only when the button reports itself checked at release.
                if (next.isChecked()) {
                    ovazii.stop();
                    animalvoice1.stop();
                    animalvoice2.stop();
                    animalvoice3.stop();
                    animalvoice4.stop();
                    game.setScreen(new Game7(game));
                }
            }
        });
        mainStage.addActor(next);
        // Requests ads while this screen is shown.
        game.adsController.showAds(true);
        camera = new OrthographicCamera();
        // Same world size as the stage viewport.
        camera.setToOrtho(false,h * viewWidth / viewHeight,h);
        spawnTimer = 0;
        // Seconds between bubble spawns once the puzzle is solved.
        spawnInterval = 0.95f;
    }

    @Override
    public void update(float delta) {
        // Same effect as the back button: stop sounds and return to the menu.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            animalvoice1.stop();
            animalvoice2.stop();
            animalvoice3.stop();
            animalvoice4.stop();
            game.setScreen(new MenuMain(game));
        }


        //bubble add



        if (flaglist.size() == animalNameAll.length && baloonlist.size < 21) {
            spawnTimer += delta;
            if (spawnTimer > spawnInterval) {
                // Subtracting instead of zeroing keeps the leftover time, e.g. two 0.5 s frames
                // give 1.0, spawn, and 0.05 carries over.
                spawnTimer -= spawnInterval;
                final Bubble b = new Bubble(game);
                b.addListener(new InputListener() {
                    public boolean touchDown(final InputEvent event, float x, float y, int pointer, int button) {
                        // Popping removes the bubble from the stage and plays the drop sound;
                        // baloonlist keeps the entry.
                        b.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(b);
                mainStage.addActor(b);
            }
//bubble over

            for (Actor actor : mainStage.getActors()) {
                if (actor.getX() > w || actor.getY() > h) actor.remove();
            }
        }
    }


    @Override
    public void dispose() {
        // Destroys the background, detaches the back button, then destroys and clears each actor
        // list.
        background.destroy();
        back.remove();

        for (AnimalClass a : animalList) {
            a.destroy();
        }
        animalList.clear();

        for (ForceClass s : forceList) {
            s.destroy();
        }
        forceList.clear();


        for (AnimalClass f : flaglist) {
            f.destroy();
        }
        flaglist.clear();


        // Unloads only the atlas loaded in show; the sounds and textures fetched with get stay
        // loaded.
        game.getAssetManager().unload("1slide/6atlas.atlas");
        baloonlist.clear();
        // Disposed last, after every actor taken from it has been handled.
        mainStage.dispose();

    }
}
