/*
 * A drag-and-drop matching screen. Four animal pictures sit in a column on the left, and the
 * player drags them onto four silhouettes laid out two by two. An animal locks into a silhouette
 * when their indices agree. show builds the whole stage and wires the touch listeners. The
 * listeners fill flaglist with placed animals; once it holds all four, the ending sound plays and
 * update starts spawning balloons that pop when tapped. The back button, the back key and the next
 * button each stop every sound before switching screens, and dispose unloads the atlas that show
 * loads.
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

public class Game30 extends BaseScreen {

    
    public ImageButton volume;
    private OrthographicCamera camera;
    /**
     * Volume passed to every Sound.play on this screen; 1.0 is full volume.
     */
    float VOLUME = 1.0f;
    /**
     * Seconds gathered toward the next balloon spawn; reset to zero in show and used only after
     * the round is won.
     */
    private float spawnTimer;
    private float spawnInterval;

    private Texture nextTexture;
    private Texture backTexture;
    private ImageButton next;
    private ImageButton back;
    private KeyActor comm;
    private KeyActor background;
    private Texture backgroundTexture;
    private Texture overTexture;
    private KeyActor overbackgr;
    /**
     * Balloons spawned after the win. Popped balloons are not taken out of this list, so its size
     * counts every balloon ever spawned and caps spawning at 21.
     */
    private Array baloonlist;

    private TextureAtlas atlas;
    private TextureAtlas stars;
    private TextureRegion silhouetteRegion;
    private Array<TextureRegion> framesArray;
    private TextureRegion[] frames;

    private AnimalClass song;

    private ForceClass syluet;

    private Sound drop;
    private Sound match;
    private Sound click;
    private Sound ovazii;
    private ArrayList<AnimalClass> soundList;

    private ArrayList<ForceClass> forceList;
    private String[] animalNameAll;
    private ArrayList<AnimalClass> animalList;
    private TextureRegion animalRegion;
    /**
     * Animals already locked into their silhouettes. When its size reaches the number of animal
     * names (four), the round is complete.
     */
    private ArrayList<AnimalClass> flaglist;
    /**
     * Set again on each release. It is true when the dropped animal overlapped at least one
     * silhouette that did not match it.
     */
    boolean overForce;
    int animalIndex;
    private TextureRegion spareRegion;
    private Animation animation;
    private ArrayList<AnimatedActor> starList;
    private AnimatedActor star;
    private Sound animalvoice1;
    private Sound animalvoice2;
    private Sound animalvoice3;
    private Sound animalvoice4;


    private final PuzzleGame game;

    public Game30(PuzzleGame game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {

        // finishLoading blocks until this atlas is ready, so the get at the atlas lookup can
        // return it. The other assets fetched with get below must already be loaded in the same
        // manager, because AssetManager.get throws for assets that are not loaded.
        game.getAssetManager().load("1slide/30atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();

        // The world is h units tall and h * viewWidth / viewHeight wide, so it keeps the
        // viewWidth:viewHeight ratio; FitViewport letterboxes it to fit the screen.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK stops the Android back key from closing the app, so update can handle it
        // as a return to MenuMain5.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);


        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        animalvoice1 = game.getAssetManager().get("sounds/sobakamal.ogg");
        animalvoice2 = game.getAssetManager().get("sounds/sobaka.ogg");
        animalvoice3 = game.getAssetManager().get("sounds/kot.ogg");
        animalvoice4 = game.getAssetManager().get("sounds/raccoon.ogg");


        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr5.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(w, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);

        overbackgr = new KeyActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // A translucent 280-wide panel behind the animal column, whose pictures start at x 35 to
        // 55.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);


        atlas = game.getAssetManager().get("1slide/30atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        String[] forceNames = new String[]{"b11", "b12", "b13", "b14"};

        forceList = new ArrayList<>();
        for (int i = 0; i < forceNames.length; i++) {

            syluet = new ForceClass(forceNames[i]);
            silhouetteRegion = atlas.findRegion(forceNames[i]);
            silhouetteRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            syluet.setTexture(silhouetteRegion);
            syluet.setSize(syluet.getWidth(), syluet.getHeight());
            syluet.setOriginCenter();
            syluet.setRectangleBoundary();

            // The indices place the silhouettes in a grid: b11 and b12 in the lower row at y 150,
            // b13 and b14 in the upper row at y 400, with columns at x 370 and 800.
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


        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
        flaglist = new ArrayList<AnimalClass>();
        animalList = new ArrayList<AnimalClass>();

        for (animalIndex = 0; animalIndex < animalNameAll.length; animalIndex++) {

            final AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
            animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            animal.setTexture(animalRegion);
            // The animal is sized at 1/1.7 of its region. At scale 1 it shows as a small palette
            // picture, and scale 1.7 brings it back to the region's full size for placing on a
            // silhouette.
            animal.setSize(animal.getWidth() / 1.7f, animal.getHeight() / 1.7f);
            animal.setOriginCenter();

            if (animalIndex == 0) {
                animal.setPosition(55, 140);
            }
            if (animalIndex == 1) {
                animal.setPosition(55, 280);
            }
            if (animalIndex == 2) {
                animal.setPosition(35, 420);
            }
            if (animalIndex == 3) {
                animal.setPosition(55, 550);
            }
            animalList.add(animal);
            animal.setRectangleBoundary();

            // The listener captures the final animal. It picks the voice by comparing identity
            // with the animalList entries, not by the loop counter, which has moved on by the time
            // a touch arrives.
            animal.addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A placed animal no longer drags. A tap plays its own voice and pulses it to
                    // 1.8 and back to 1.7 over 0.4 s.
                    if (!animal.dragable) {
                        if (animal == animalList.get(0)) {
                            animalvoice1.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if (animal == animalList.get(1)) {
                            animalvoice2.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if (animal == animalList.get(2)) {
                            animalvoice3.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if (animal == animalList.get(3)) {
                            animalvoice4.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                    }

                    // Returning false for a placed animal means the stage sends this listener no
                    // touchDragged or touchUp for that touch. A placed animal therefore cannot be
                    // dropped again or added to flaglist twice.
                    if (!animal.dragable) return false;
                    // offsetX and offsetY are the grab point in the actor's local coordinates;
                    // originalX and originalY are the same point in stage coordinates.
                    animal.offsetY = y;
                    animal.offsetX = x;
                    animal.originalX = event.getStageX();
                    animal.originalY = event.getStageY();
                    // The clamps keep x within [0, w - width] and y within [140, h - height],
                    // using the unscaled width and height. The same four checks repeat after
                    // dragging and after a drop.
                    if (animal.getX() < 0) animal.setX(0);
                    if (animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());

                    if (animal.getY() < 140) animal.setY(140);
                    if (animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());

                    
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!animal.dragable) return;
                    // Moving by the gap between the current local touch and the grab point keeps
                    // the grabbed spot under the finger. For example, a grab at local (30, 20) and
                    // a drag to local (45, 22) give moveBy(15, 2).
                    animal.moveBy(x - animal.offsetX, y - animal.offsetY);
                    // The scale jumps at once to full size while dragging, so the picture can be
                    // compared with the silhouettes.
                    animal.addAction(Actions.scaleTo(1.7f, 1.7f));
                    animal.toFront();

                    if (animal.getX() < 0) animal.setX(0);
                    if (animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());

                    if (animal.getY() < 140) animal.setY(140);
                    if (animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());

                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    
                    overForce = false;

                    for (final ForceClass force : forceList) {


                        // Every silhouette is checked in list order. A non-matching overlap only
                        // sets overForce, and the search goes on, so a matching silhouette later
                        // in the list still wins.
                        if (animal.overlaps(force, false)) {

                            overForce = true;
                            animal.toFront();
                            animal.addAction(Actions.scaleTo(1.7f, 1.7f));

                            if (animal.getAnimalIndex() == force.getForceIndex()) {


                                // Both origins were set to the centre, so this target puts the
                                // animal's centre on the silhouette's centre. For example, a
                                // silhouette at (370, 150) with origin (100, 80) and an animal
                                // with origin (60, 50) give a target of (410, 180).
                                float targetX = force.getOriginX() - animal.getOriginX() + force.getX();
                                float targetY = force.getOriginY() - animal.getOriginY() + force.getY();

                                // Clearing dragable before the glide makes later touches take the
                                // tap-only path in touchDown.
                                animal.dragable = false;
                                animal.addAction(Actions.moveTo(targetX, targetY, 0.2f));

                                if (animal == animalList.get(0)) {
                                    animalvoice1.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                if (animal == animalList.get(1)) {
                                    animalvoice2.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                if (animal == animalList.get(2)) {
                                    animalvoice3.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                if (animal == animalList.get(3)) {
                                    animalvoice4.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                force.addAnimal(animal);
                                flaglist.add(animal);
                                star = new AnimatedActor();
                                // A fresh 12-frame animation is built for each match from regions
                                // "0" to "11" of the stars atlas, at 0.15 s per frame, played
                                // once.
                                String[] starNameAll = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[starNameAll.length];
                                for (int i = 0; i < starNameAll.length; i++) {
                                    frames[i] = stars.findRegion(starNameAll[i]);
                                }

                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation(0.15F, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);

                                // The star is placed beside the silhouette matching this animal,
                                // in the same two-by-two layout as the silhouettes.
                                if (animal == animalList.get(0)) star.setPosition(460, 210);
                                if (animal == animalList.get(1)) star.setPosition(815, 210);
                                if (animal == animalList.get(2)) star.setPosition(460, 450);
                                if (animal == animalList.get(3)) star.setPosition(815, 450);

                                star.setSize(star.getWidth() * 0.9f,  star.getHeight() * 0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The star is removed once its animation has played through: 12
                                // frames at 0.15 s, 1.8 s.
                                star.addAction(Actions.sequence(Actions.delay(animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();

                                animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));

                                // The fourth match plays the ending sound; the same flaglist size
                                // also starts balloon spawning in update.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }

                                // Returning skips the send-back and clamping below, so nothing
                                // overrides the glide onto the silhouette.
                                return;
                            }

                        }
                    }
                    // The animal is sent back only when it overlapped a wrong silhouette. It
                    // returns toward where it was picked up and shrinks to palette scale 1.0. If
                    // it is released over empty space, it stays where it was dropped at scale 1.7.
                    if (overForce) {
                        // The stage point of the grab minus the local grab offset gives roughly
                        // the actor's corner at the moment it was picked up.
                        animal.addAction(Actions.moveTo((animal.originalX) - animal.offsetX, (animal.originalY) - animal.offsetY, 0.2f));
                        animal.addAction(Actions.scaleTo(1.0f, 1.0f));
                    }

                    if (animal.getX() < 0) animal.setX(0);
                    if (animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());

                    if (animal.getY() < 140) animal.setY(140);
                    if (animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());

                }
            });
            mainStage.addActor(animal);

        }

        drop = game.getAssetManager().get("sounds/balloon1.ogg");

        baloonlist = new Array<>();

        comm = new KeyActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(w, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);
        // touchDown returns true so that touchUp is delivered. InputListener calls touchUp even if
        // the finger lifts off the button, so a press that starts here always leaves the screen.
        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // Every sound is stopped first so no voice or ending music keeps playing over the
                // next screen.
                ovazii.stop();
                animalvoice1.stop();
                animalvoice2.stop();
                animalvoice3.stop();
                animalvoice4.stop();
                game.setScreen(new MenuMain5(game));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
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
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // The button's built-in click listener flips its checked state on a completed
                // click, so the screen advances when that toggle has left it checked.
                if (next.isChecked()) {
                    ovazii.stop();
                    animalvoice1.stop();
                    animalvoice2.stop();
                    animalvoice3.stop();
                    animalvoice4.stop();
                    // An interstitial is requested before switching to Game1.
                    game.adsController.showInterstitial();
                    game.setScreen(new Game1(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(next);

        game.adsController.showAds(true);//enable or disable admob ads
        
        camera = new OrthographicCamera();
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);

        spawnTimer = 0.0f;
        spawnInterval = 0.95f;

    }

    @Override
    public void update(float delta) {

        // The back key mirrors the back button: stop every sound, then return to MenuMain5.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            animalvoice1.stop();
            animalvoice2.stop();
            animalvoice3.stop();
            animalvoice4.stop();
            game.setScreen(new MenuMain5(game));
        }

        // Balloons appear only after all four animals are placed, and only while fewer than 21
        // have been spawned in total.
        if (flaglist.size() == animalNameAll.length && baloonlist.size < 21) {
            // The timer only runs once balloons are allowed, so the first balloon appears one
            // interval after the win.
            spawnTimer += delta; // Увеличиваем таймер на столько, сколько прошло с прошлого кадра
            if (spawnTimer > spawnInterval) {
                // Subtracting the interval, rather than resetting to zero, carries the leftover
                // time forward. For example, with delta 0.5 the timer reads 0.5, then 1.0, which
                // spawns a balloon and keeps 0.05.
                spawnTimer -= spawnInterval;

                final Bubble b = new Bubble(game);
                b.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // A tapped balloon leaves the stage and plays the pop sound, but stays in
                        // baloonlist, so it still counts toward the cap of 21.
                        b.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });

                baloonlist.add(b);
                mainStage.addActor(b);
            }
            // Actors past the right edge (x > w) or the top (y > h) are removed. The check runs
            // over every actor on the stage, not just balloons, and only while spawning is active.
            for (Actor actor : mainStage.getActors()) {

                if (actor.getX() > w || actor.getY() > h) actor.remove();

            }

        }
    }

    @Override
    public void dispose() {

        // The actors are destroyed first, then the atlas is unloaded and the stage disposed, so
        // nothing is drawn from the atlas after it is released.
        background.destroy();
        back.remove();
        for (AnimalClass animal : animalList) {
            animal.destroy();
        }
        animalList.clear();
        for (ForceClass force : forceList) {
            force.destroy();
        }
        forceList.clear();
        for (AnimalClass animal : flaglist) {
            animal.destroy();
        }
        flaglist.clear();
        // Only the atlas loaded in show is unloaded here; the sounds and textures fetched with get
        // stay in the asset manager.
        game.getAssetManager().unload("1slide/30atlas.atlas");

        baloonlist.clear();

        mainStage.dispose();


    }

}
