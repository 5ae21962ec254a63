/*
 * Runs one round of an animal shape-matching puzzle on a scene2d stage, where four animals in a
 * left column are dragged onto four silhouettes laid out in a two-by-two grid. show() loads the
 * round's atlas, builds the actors and attaches a drag listener to each animal. On each release
 * the listener tests overlap against every silhouette and locks the animal in place when the
 * indices match, playing its voice and a star animation. Once flaglist holds all four animals,
 * update() spawns tappable balloons on a timer. The back and next buttons and the device back key
 * stop the sounds and change screens, and dispose() releases the actors, the atlas and the stage.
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

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class Game10 extends BaseScreen {

    /**
     * Volume passed to every Sound.play call on this screen, in the 0 to 1 range that libGDX
     * expects.
     */
    float VOLUME = 1.0f;
    // OrthographicCamera for the player's camera
    private OrthographicCamera camera;

    private final PuzzleGame game;


    public ImageButton volume;

    private AnimatedActor star;
    private TextureAtlas stars;
    private TextureAtlas atlas;
    int animalIndex;
    private TextureRegion silhouetteRegion;
    private TextureRegion animalRegion;
    private TextureRegion spareRegion;
    private TextureRegion[] frames0;
    private Array<TextureRegion> framesArray;
    private Animation animation;

    private KeyActor background;
    private KeyActor overbackgr;
    private KeyActor comm;
    private Texture backTexture;
    private Texture nextTexture;
    private Texture overTexture;
    private Texture backgroundTexture;
    private ImageButton back;
    private ImageButton next;

    /**
     * Reset at the start of each touch-up, then set when the released animal overlaps any
     * silhouette, matching or not; it decides whether the animal snaps back to where it was
     * grabbed.
     */
    boolean overForce;

    // Audio
    private Sound drop;
    private Sound click;
    private Sound match;
    private Sound ovazii;
    private Sound animalvoice1;
    private Sound animalvoice2;
    private Sound animalvoice3;
    private Sound animalvoice4;

    // Balloons spawned after the puzzle is solved
    private Array baloonlist;

    private ForceClass syluet;
    private AnimalClass song;

    /**
     * Animals already locked onto their matching silhouette, in the order they were placed; its
     * size reaching animalNameAll.length marks the round as solved.
     */
    private ArrayList<AnimalClass> flaglist;

    private ArrayList<ForceClass> forceList;
    private String[] animalNameAll;
    private ArrayList<AnimalClass> animalList;
    private TextureRegion[] frames;


    public Game10(PuzzleGame game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {

        // finishLoading blocks until the atlas is ready, so the atlas get() further down can
        // succeed; every other asset fetched in show() is not queued here and must already be
        // loaded, since AssetManager.get throws for an asset that is not loaded.
        game.getAssetManager().load("1slide/10atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();



        // The world width is h scaled by viewWidth/viewHeight, so the world keeps that aspect
        // ratio; for example a ratio of 16/9 with a height of 720 gives a width of 1280.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        // Attach the stage to the InputProcessor

        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK stops Android from handling the key itself, so update() can see it through
        // isKeyJustPressed and return to the menu.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        // Load sound assets
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        animalvoice1 = game.getAssetManager().get("sounds/sobaka.ogg");
        animalvoice2 = game.getAssetManager().get("sounds/sobakamal.ogg");
        animalvoice3 = game.getAssetManager().get("sounds/myshka.ogg");
        animalvoice4 = game.getAssetManager().get("sounds/golub.ogg");
        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr3.jpg");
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
        // An action with no duration, so the overlay is at 40 percent opacity from its first
        // frame.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/10atlas.atlas");

        stars = game.getAssetManager().get("menu/stars.atlas");

        // Silhouettes are created in index order, and the if-chain below puts them in a grid whose
        // columns sit at x 390 and 800 and whose rows sit at y 150 and 400.
        String[] forceNameAll = new String[]{"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<ForceClass>();
        for (int i = 0; i < forceNameAll.length; i++) {
            syluet = new ForceClass(forceNameAll[i]);
            silhouetteRegion = atlas.findRegion(forceNameAll[i]);
            silhouetteRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            syluet.setTexture(silhouetteRegion);
            syluet.setSize(syluet.getWidth(), syluet.getHeight());
            syluet.setOriginCenter();
            syluet.setRectangleBoundary();
            if (i == 0) syluet.setPosition(390, 150);
            if (i == 1) syluet.setPosition(800, 150);
            if (i == 2) syluet.setPosition(390, 400);
            if (i == 3) syluet.setPosition(800, 400);

            forceList.add(syluet);
            mainStage.addActor(syluet);

        }
        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
        flaglist = new ArrayList<AnimalClass>();
        animalList = new ArrayList<AnimalClass>();

        // animalIndex is a field rather than a local, so after this loop it holds 4; the listeners
        // below never read it and compare against animalList entries instead.
        for (animalIndex = 0; animalIndex < animalNameAll.length; animalIndex++) {
            final AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
            animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            animal.setTexture(animalRegion);
            // Each region's size is divided by 1.7 while the drag and drop actions later scale to
            // 1.7, so a region 170 wide has a width of 100 here and a scale factor of 1.7 once it
            // is handled.
            animal.setSize(animal.getWidth() / 1.7f, animal.getHeight() / 1.7f);
            animal.setOriginCenter();
            if (animalIndex == 0)
                animal.setPosition(75, 140);
            if (animalIndex == 1)
                animal.setPosition(75, 270);
            if (animalIndex == 2)
                animal.setPosition(75, 410);
            if (animalIndex == 3)
                animal.setPosition(65, 540);


            animalList.add(animal);
            animal.setRectangleBoundary();
            // One listener per animal: a tap on a placed animal only replays its voice, and a tap
            // on a loose animal starts a drag that ends in touchUp.
            animal.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    // Voices are picked by the animal's position in animalList, so the order of
                    // animalNameAll fixes which sound goes with which animal.
                    if (!animal.dragable) {
                        if (animal == animalList.get(0)) {
                            animalvoice1.play(VOLUME);
                            animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                    Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if (animal == animalList.get(1)) {
                            animalvoice2.play(VOLUME);
                            animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                    Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if (animal == animalList.get(2)) {
                            animalvoice3.play(VOLUME);
                            animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                    Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if (animal == animalList.get(3)) {
                            animalvoice4.play(VOLUME);
                            animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                    Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                    }

                    // Returning false means scene2d does not route the following drag and up
                    // events to this listener, so a placed animal cannot be moved again.
                    if (!animal.dragable) {
                        return false;


                    }

                    // The local touch point and the stage touch point are both saved so that
                    // touchUp can rebuild where the actor stood when it was grabbed.
                    animal.offsetY = y;
                    animal.offsetX = x;
                    animal.originalX = event.getStageX();
                    animal.originalY = event.getStageY();

                    // The position is clamped after it has been recorded, so a correction made
                    // here does not change the snap-back target.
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

                    // Returning true is needed for touchDragged and touchUp to reach this
                    // listener.
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {

                    if (!animal.dragable) {
                        return;
                    }

                    // Moving by the gap between the current local touch and the one saved at
                    // touch-down keeps the same point of the animal under the finger.
                    animal.moveBy(x - animal.offsetX, y - animal.offsetY);
                    // An action with no duration that sets the scale to 1.7 at once, undoing the
                    // scale of 1 left by an earlier drop on a wrong silhouette.
                    animal.addAction(Actions.scaleTo(1.7f, 1.7f));
                    animal.toFront();

                    // keep the animal inside the play area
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
                    overForce = false;

                    // The loop ends at the first overlapping silhouette whose index matches; an
                    // overlapping silhouette with a different index only sets overForce, and the
                    // search goes on.
                    for (ForceClass fc : forceList) {
                        if (animal.overlaps(fc, false)) {
                            overForce = true;
                            animal.toFront();
                            animal.addAction(Actions.scaleTo(1.7f, 1.7f));
                            if (animal.getAnimalIndex() == fc.getForceIndex()) {
                                // Both origins were set with setOriginCenter, so the animal's
                                // centre is placed on the silhouette's centre; for a silhouette at
                                // x 390 with origin x 100 and an animal with origin x 80, x2 is
                                // 410.
                                float x2 = fc.getOriginX() - animal.getOriginX() + fc.getX();
                                float y2 = fc.getOriginY() - animal.getOriginY() + fc.getY();

                                // Clearing dragable before the move animation starts means later
                                // touches on this animal are rejected in touchDown.
                                animal.dragable = false;
                                animal.addAction(Actions.moveTo(x2, y2, 0.2f));

                                if (animal == animalList.get(0)) {
                                    animalvoice1.play(VOLUME);
                                    animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                            Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                if (animal == animalList.get(1)) {
                                    animalvoice2.play(VOLUME);
                                    animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                            Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                if (animal == animalList.get(2)) {
                                    animalvoice3.play(VOLUME);
                                    animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                            Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                if (animal == animalList.get(3)) {
                                    animalvoice4.play(VOLUME);
                                    animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                            Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                                }

                                // The animal is handed to the silhouette and also recorded in
                                // flaglist, which both the solved check below and update() read.
                                fc.addAnimal(animal);
                                flaglist.add(animal);
                                // A new star actor and frame set are built on each successful
                                // drop, so several stars can be on screen at once.
                                star = new AnimatedActor();
                                String[] starNameAll = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[starNameAll.length];

                                for (int i = 0; i < starNameAll.length; i++) {
                                    frames[i] = stars.findRegion(starNameAll[i]);
                                }

                                framesArray = new Array<TextureRegion>(frames);

                                animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);

                                // The star positions line up with the grid cells of silhouettes
                                // b11 to b14, which assumes that animal i matches silhouette i.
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

                                star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();

                                // The star is removed once its animation has played through: 12
                                // frames at 0.15 s, 1.8 s.
                                star.addAction(sequence(delay(animation.getAnimationDuration()), removeActor(star)));

                                mainStage.addActor(star);
                                star.toFront();


                                animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                        Actions.scaleTo(1.7f, 1.7f, 0.2f)));

                                // This is reached once per placed animal and the list never
                                // shrinks, so the ending sound plays only on the fourth successful
                                // drop.
                                if (flaglist.size() == animalNameAll.length) {


                                    ovazii.play(VOLUME);


                                }
                                // Returning here skips the snap-back and the clamping below, so
                                // the moveTo animation toward the silhouette runs without
                                // interruption.
                                return;
                            }
                        }
                    }

                    // A drop onto a wrong silhouette sends the animal back to its grab position;
                    // for a stage touch at (120, 300) with a local offset of (30, 40), it moves to
                    // (90, 260). A drop away from every silhouette leaves it where it was
                    // released.
                    if (overForce) {
                        animal.addAction(Actions.moveTo(animal.originalX
                                - animal.offsetX, animal.originalY * 1
                                - animal.offsetY, 0.2f));


                        // The scale returns to 1 at once while the move back is still animating.
                        animal.addAction(Actions.scaleTo(1f, 1f));

                    }
                    // These clamps keep the released animal with x from 0 to w minus its width and
                    // y from 140 to h minus its height.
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
        }


        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array<Bubble>();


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
        // The click sound plays on touch-down, and the screen change waits for touch-up.
        back.addListener(new InputListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Each voice is stopped before the screen changes so that no sound carries over
                // into the menu.
                ovazii.stop();
                animalvoice1.stop();
                animalvoice2.stop();
                animalvoice3.stop();
                animalvoice4.stop();
                game.setScreen(new MenuMain2(game));
            }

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
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The move to the next round happens only while the button reports itself as
                // checked when the finger lifts; otherwise the tap only plays the click sound.
                if (next.isChecked()) {
                    ovazii.stop();
                    animalvoice1.stop();
                    animalvoice2.stop();
                    animalvoice3.stop();
                    animalvoice4.stop();
                    // The interstitial is requested before the next round's screen is set.
                    game.adsController.showInterstitial();
                    game.setScreen(new Game11(game));
                }

            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(next);
        game.adsController.showAds(true);


        // Initialize the OrthographicCamera
        camera = new OrthographicCamera();
        // The camera is given the same world size as the viewport, with y pointing up.
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);

        // The timer is reset on each show(), so a fresh round's balloons always start one full
        // interval after it is solved.
        spawnTimer = 0;
        spawnInterval = 0.95f;
    }

    private float spawnTimer;
    private float spawnInterval;

    @Override
    public void update(float delta) {
        // The device back key runs the same cleanup and target screen as the on-screen back
        // button.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            animalvoice1.stop();
            animalvoice2.stop();
            animalvoice3.stop();
            animalvoice4.stop();
            game.setScreen(new MenuMain2(game));
        }
        if (flaglist.size() == animalNameAll.length && baloonlist.size < 21) {
            // The timer runs only once the puzzle is solved, so balloons come one interval apart
            // from then on.
            spawnTimer += delta;
            if (spawnTimer > spawnInterval) {
                // Subtracting the interval instead of zeroing the timer keeps the remainder; with
                // frames of 0.5 s the timer reaches 1.0, a balloon spawns, and 0.05 carries over
                // to the next interval.
                spawnTimer -= spawnInterval;

                // spawn a new Baloon
                final Bubble b = new Bubble(game);
                // Tapping a balloon takes it off the stage and plays the pop sound, but it stays
                // in baloonlist, so the cap of 21 counts popped balloons too.
                b.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        b.remove();

                        drop.play(VOLUME);
                        return true;

                    }
                });

                baloonlist.add(b);
                mainStage.addActor(b);

            }

            // Any stage actor with x past w or y past h is removed, not only balloons; this sweep
            // runs only while the spawn condition above holds.
            for (Actor actor : mainStage.getActors()) {
                if (actor.getX() > w || actor.getY() > h) actor.remove();
            }
        }

    }


    @Override
    public void dispose() {
        // Actors are destroyed before the stage is disposed. The atlas goes back to the asset
        // manager; the sounds are the manager's too and stay loaded for the other screens.
        background.destroy();
        // The back button is only detached from the stage here, while the animals and silhouettes
        // go through destroy().
        back.remove();

        for (AnimalClass av : animalList) {
            av.destroy();
        }
        animalList.clear();

        for (ForceClass fc : forceList) {
            fc.destroy();
        }
        forceList.clear();

        // Each animal in flaglist is also in animalList, so placed animals reach destroy() a
        // second time here.
        for (AnimalClass af : flaglist) {
            af.destroy();
        }
        flaglist.clear();


        // Unloading lowers the reference count that load() raised in show(), so the next show()
        // loads the atlas again.
        game.getAssetManager().unload("1slide/10atlas.atlas");

        baloonlist.clear();
        // The stage is disposed last, after every actor above has been destroyed or removed.
        mainStage.dispose();

    }
}
