/*
 * A drag-and-drop matching round. Four animal pictures start in a dimmed strip on the left, and
 * four silhouettes sit in a 2 by 2 grid. Dropping an animal onto the silhouette with the same
 * index snaps it into place, plays its voice and runs a short star animation. Once all four are
 * placed, the ending sound plays and update starts releasing bubbles that pop when touched. The
 * back and next buttons stop every voice and show an interstitial before changing screen, and
 * dispose undoes what show built.
 */
package com.welremex.puzzlesforkidsanimals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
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

public class Game25 extends BaseScreen {

    private final PuzzleGame game;

    /**
     * Animals already snapped onto their silhouette, in the order they were matched; its size
     * reaching animalNameAll.length is the only completion test, used both for the ending sound
     * and for starting bubbles.
     */
    private ArrayList<AnimalClass> flaglist;
    private ArrayList<AnimalClass> animalList;
    private ArrayList<ForceClass> forceList;
    /**
     * Every bubble spawned, kept even after it is popped or leaves the stage, so its size counts
     * spawns rather than visible bubbles.
     */
    private Array baloonlist;
    private KeyActor background;

    private KeyActor overbackgr;
    private Texture backTexture, nextTexture;
    private ImageButton back, next;
    public ImageButton volume;
    private ForceClass syluet;
    private AnimalClass song;
    private TextureAtlas atlas;
    private ArrayList<AnimalClass> soundList;
    private OrthographicCamera camera;
    private Sound drop;
    private Sound match;
    private Sound click;
    private KeyActor comm;
    private Texture backgroundTexture, overTexture;
    private TextureRegion silhouetteRegion, animalRegion, spareRegion;
    /**
     * Set in touchUp when the dropped animal overlaps any silhouette; it decides whether a wrong
     * drop is sent back.
     */
    boolean overForce;

    private TextureRegion[] frames, frames0;
    private Array<TextureRegion> framesArray;
    private TextureAtlas stars;
    private Animation animation;

    private AnimatedActor star;
    /**
     * Shared gain for every sound played on this screen.
     */
    float VOLUME = 1;

    private Sound animalvoice1;
    private Sound animalvoice2;
    private Sound animalvoice3;
    private Sound animalvoice4;
    private float spawnTimer;

    private float spawnInterval;
    private Sound ovazii;

    private ArrayList<AnimatedActor> starList;

    /**
     * Filled in show and read by update and touchUp as the number of animals that must be matched.
     */
    private String[] animalNameAll;


    int animalIndex;

    public Game25(PuzzleGame game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        // The round's atlas is loaded synchronously here and unloaded in dispose; the other assets
        // below are fetched with get alone, so the asset manager must already hold them when this
        // screen shows.
        game.getAssetManager().load("1slide/25atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // The viewport keeps the viewWidth:viewHeight aspect at height h, so the world width is h
        // scaled by that ratio.
        mainStage = new Stage(new FitViewport((h * viewWidth) / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the system from closing the app, so update can route the key to the
        // menu instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        animalvoice1 = game.getAssetManager().get("sounds/lenivec.ogg");
        animalvoice2 = game.getAssetManager().get("sounds/lion.ogg");
        animalvoice3 = game.getAssetManager().get("sounds/olen.ogg");
        animalvoice4 = game.getAssetManager().get("sounds/straus.ogg");


        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr5.jpg");
        backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);// to get linear interpolation for smoother movement
        background.setTexture(backgroundTexture);
        background.setSize(w, 640f);
        // Lifted 80 units to leave the bottom strip free for the comm bar placed at y 0 with
        // height 80.
        background.setPosition(0f, 80f);
        mainStage.addActor(background);


        overbackgr = new KeyActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);// to get linear interpolation for smoother movement
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280f, 640f);
        overbackgr.setPosition(0f, 80f);
        // Dims the left panel so the animals waiting there stand out; it covers x 0 to 280, where
        // the animals start at x 35 to 75.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);


        atlas = game.getAssetManager().get("1slide/25atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        String[] forceNameAll = {"b11", "b12", "b13", "b14",};

        forceList = new ArrayList<ForceClass>();

        // Each silhouette's index comes from ForceClass, and touchUp compares it with the animal's
        // index to decide a match.
        for (int i = 0; i < forceNameAll.length; i++) {
            syluet = new ForceClass(forceNameAll[i]);
            silhouetteRegion = atlas.findRegion(forceNameAll[i]);
            silhouetteRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
            syluet.setTexture(silhouetteRegion);
            syluet.setSize(syluet.getWidth(), syluet.getHeight());
            syluet.setOriginCenter();
            syluet.setRectangleBoundary();

            // Silhouettes form a 2 by 2 grid; the order of forceNameAll decides which cell each
            // silhouette takes.
            if (i == 0) {
                syluet.setPosition(370f, 150f);
            }
            if (i == 1) {
                syluet.setPosition(800f, 150f);
            }
            if (i == 2) {
                syluet.setPosition(370f, 400f);
            }
            if (i == 3) {
                syluet.setPosition(800f, 400f);
            }

            forceList.add(syluet);
            mainStage.addActor(syluet);
        }


        // The local array is copied to the field so update can read the count after show returns.
        String[] animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
        this.animalNameAll = animalNameAll;
        flaglist = new ArrayList<AnimalClass>();
        animalList = new ArrayList<AnimalClass>();

        for (animalIndex = 0; animalIndex < animalNameAll.length; animalIndex++) {

            AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
            animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
            animalRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
            animal.setTexture(animalRegion);
            // The size is divided by 1.7 while every scale action below targets 1.7, so a picked
            // or placed animal draws close to the size setTexture gave it; for example, a 170-wide
            // region becomes 100 wide and scales back to 170.
            animal.setSize(animal.getWidth() / 1.7f, animal.getHeight() / 1.7f);
            animal.setOriginCenter();
            if (animalIndex == 0) {
                animal.setPosition(35f, 150f);
            }
            if (animalIndex == 1) {
                animal.setPosition(75f, 280f);
            }
            if (animalIndex == 2) {
                animal.setPosition(65f, 420f);
            }
            if (animalIndex == 3) {
                animal.setPosition(75f, 550f);
            }

            animalList.add(animal);

            animal.setRectangleBoundary();
            // The listener captures this iteration's animal, so each of the four has its own
            // handler; which voice plays is picked by comparing identity with animalList entries.
            animal.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float offsetX, float offsetY, int pointer, int button) {
                    // A placed animal no longer drags; touching it only replays its voice with a
                    // quick bounce from 1.8 back to 1.7.
                    if (!animal.dragable) {
                        if (animal == animalList.get(0)) {
                            animalvoice1.play(VOLUME);
                            animal.addAction(Actions.sequence(
                                    Actions.scaleTo(1.80f, 1.80f, 0.2f),
                                    Actions.scaleTo(1.7f, 1.7f, 0.2f)
                            ));
                        }
                        if (animal == animalList.get(1)) {
                            animalvoice2.play(VOLUME);
                            animal.addAction(Actions.sequence(
                                    Actions.scaleTo(1.80f, 1.80f, 0.2f),
                                    Actions.scaleTo(1.7f, 1.7f, 0.2f)
                            ));
                        }
                        if (animal == animalList.get(2)) {
                            animalvoice3.play(VOLUME);
                            animal.addAction(Actions.sequence(
                                    Actions.scaleTo(1.80f, 1.80f, 0.2f),
                                    Actions.scaleTo(1.7f, 1.7f, 0.2f)
                            ));
                        }
                        if (animal == animalList.get(3)) {
                            animalvoice4.play(VOLUME);
                            animal.addAction(Actions.sequence(
                                    Actions.scaleTo(1.80f, 1.80f, 0.2f),
                                    Actions.scaleTo(1.7f, 1.7f, 0.2f)
                            ));
                        }
                    }


                    if (!animal.dragable) {
                        // Returning false means this listener gets no touchDragged or touchUp for
                        // the touch, so placed animals cannot be moved or rematched.
                        return false;
                    }

                    // The grab point in the actor's own coordinates and in stage coordinates are
                    // stored so drag can keep the finger on the same spot and a wrong drop can
                    // return the animal.
                    animal.offsetY = offsetY;
                    animal.offsetX = offsetX;
                    animal.originalX = event.getStageX();
                    animal.originalY = event.getStageY();

                    if (animal.getX() < 0) // check left edge
                        animal.setX(0);
                    if ((animal.getX() + animal.getWidth()) > w) // check right edge
                        animal.setX(w - animal.getWidth());


                    // The bottom limit is 140, not 0, so animals stay above the comm bar and clear
                    // of the bottom edge.
                    if (animal.getY() < 140f) // check bottom edge
                        animal.setY(140f);
                    if ((animal.getY() + animal.getHeight()) > h) // check top edge
                        animal.setY(h - animal.getHeight());

                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!animal.dragable) return;


                    // x and y are local to the actor, so subtracting the grab offset gives how far
                    // the finger moved; grabbed at (30, 40) and now at (35, 38), the animal moves
                    // by (5, -2).
                    float dx = x - animal.offsetX;
                    float dy = y - animal.offsetY;
                    animal.moveBy(dx, dy);
                    // The picked animal is enlarged and raised above the others while it is
                    // dragged.
                    animal.addAction(Actions.scaleTo(1.7f, 1.7f));
                    animal.toFront();

                    // The same clamp as in touchDown keeps x within 0 to w minus width and y
                    // within 140 to h minus height after every move.
                    if (animal.getX() < 0) // check left edge
                        animal.setX(0);
                    if ((animal.getX() + animal.getWidth()) > w) // check right edge
                        animal.setX(w - animal.getWidth());

                    if (animal.getY() < 140f) // check bottom edge
                        animal.setY(140f);
                    if ((animal.getY() + animal.getHeight()) > h) // check top edge
                        animal.setY(h - animal.getHeight());


                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    // Reset before each drop so a previous drop's overlap cannot trigger a return.
                    overForce = false;
                    // The first silhouette that both overlaps and matches ends the handler through
                    // the return below; an overlap without a match only sets overForce and the
                    // loop goes on.
                    for (ForceClass forceCheck : forceList) {

                        if (animal.overlaps(forceCheck, false)) {
                            overForce = true;
                            animal.toFront();
                            animal.addAction(Actions.scaleTo(1.7f, 1.7f));
                            if (animal.getAnimalIndex() == forceCheck.getForceIndex()) {

                                // The target lines up the two origins, both set to centre, so the
                                // animal sits centred on the silhouette; a silhouette at x 370
                                // with origin 120 and an animal with origin 50 gives 370 + 120 -
                                // 50 = 440.
                                float moveToX = forceCheck.getOriginX() - animal.getOriginX() + forceCheck.getX();
                                float moveToY = forceCheck.getOriginY() - animal.getOriginY() + forceCheck.getY();

                                // Cleared before the move so touchDown treats the animal as placed
                                // from now on.
                                animal.dragable = false;
                                animal.addAction(Actions.moveTo(
                                        moveToX,
                                        moveToY, 0.2f));
                                if (animal == animalList.get(0)) {
                                    animalvoice1.play(VOLUME);
                                    animal.addAction(Actions.sequence(
                                            Actions.scaleTo(1.80f, 1.80f, 0.2f),
                                            Actions.scaleTo(1.7f, 1.7f, 0.2f)
                                    ));
                                }
                                if (animal == animalList.get(1)) {
                                    animalvoice2.play(VOLUME);
                                    animal.addAction(Actions.sequence(
                                            Actions.scaleTo(1.80f, 1.80f, 0.2f),
                                            Actions.scaleTo(1.7f, 1.7f, 0.2f)
                                    ));
                                }
                                if (animal == animalList.get(2)) {
                                    animalvoice3.play(VOLUME);
                                    animal.addAction(Actions.sequence(
                                            Actions.scaleTo(1.80f, 1.80f, 0.2f),
                                            Actions.scaleTo(1.7f, 1.7f, 0.2f)
                                    ));
                                }
                                if (animal == animalList.get(3)) {
                                    animalvoice4.play(VOLUME);
                                    animal.addAction(Actions.sequence(
                                            Actions.scaleTo(1.80f, 1.80f, 0.2f),
                                            Actions.scaleTo(1.7f, 1.7f, 0.2f)
                                    ));
                                }
                                // The silhouette records the animal and flaglist grows by one,
                                // which is what the completion checks count.
                                forceCheck.addAnimal(animal);

                                flaglist.add(animal);

                                star = new AnimatedActor();
                                String[] imageNames = {
                                        "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"
                                };

                                // A fresh star and animation are built for each match, so several
                                // can play at once without sharing state.
                                frames = new TextureRegion[imageNames.length];

                                for (int q = 0; q < frames.length; q++) {
                                    frames[q] = stars.findRegion(imageNames[q]);
                                }
                                framesArray = new Array(frames);
                                // Twelve frames at 0.15 seconds each give a 1.8 second animation,
                                // played once.
                                animation = new Animation(0.15f, framesArray, PlayMode.NORMAL);

                                star.setAnimation(animation);
                                // Each star is placed over the grid cell of the silhouette
                                // matching that animal.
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

                                star.setSize(star.getWidth()*0.9f, star.getHeight()*0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The star removes itself once the animation's full duration has
                                // passed, so no list has to track it.
                                star.addAction(Actions.sequence(
                                        Actions.delay(animation.getAnimationDuration()),
                                        Actions.removeActor(star)
                                ));
                                mainStage.addActor(star);
                                star.toFront();
                                animal.addAction(Actions.sequence(
                                        Actions.scaleTo(1.80f, 1.80f, 0.2f),
                                        Actions.scaleTo(1.7f, 1.7f, 0.2f)
                                ));

                                // Only the fourth match reaches the count of four, so the ending
                                // sound plays once per round.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }

                                // Returning here skips the bounce-back and the edge clamps, which
                                // would fight the snap move.
                                return;
                            }
                        }
                    }


                    // A drop that overlaps only wrong silhouettes sends the animal back to where
                    // it was grabbed, at scale 1; a drop on empty space leaves it where it was
                    // released.
                    if (overForce) {
                        // The grab point in stage coordinates minus the local grab offset gives
                        // the actor's position when it was picked up.
                        animal.addAction(Actions.moveTo(
                                animal.originalX - animal.offsetX,
                                animal.originalY - animal.offsetY, 0.2f));
                        animal.addAction(Actions.scaleTo(1f, 1f));
                    }

                    // This clamp acts on the current position at release, not on the target of the
                    // move action queued above.
                    if (animal.getX() < 0) // check left edge
                        animal.setX(0);
                    if ((animal.getX() + animal.getWidth()) > w) // check right edge
                        animal.setX(w - animal.getWidth());

                    if (animal.getY() < 140f) // check bottom edge
                        animal.setY(140f);
                    if ((animal.getY() + animal.getHeight()) > h) // check top edge
                        animal.setY(h - animal.getHeight());
                }
            });
            mainStage.addActor(animal);
        }

        // Played when a bubble is popped in update.
        drop = game.getAssetManager().get("sounds/balloon1.ogg");

        baloonlist = new Array<Actor>();

        comm = new KeyActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(w, 80f);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80f, 80f);
        back.setPosition(1100f, 630f);
        back.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Every voice and the ending sound are stopped so none keeps playing into the
                // menu.
                ovazii.stop();
                animalvoice1.stop();
                animalvoice2.stop();
                animalvoice3.stop();
                animalvoice4.stop();
                game.adsController.showInterstitial();
                // The screen is replaced with a new menu instance; this screen's dispose is not
                // called here.
                game.setScreen(new MenuMain5(game));
            }
        });
        mainStage.addActor(back);

        nextTexture = game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80f, 80f);
        next.setPosition(1190f, 630f);
        next.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The screen changes only while the button reports checked, so a tap that leaves
                // it unchecked just plays the click.
                if (next.isChecked()) {
                    ovazii.stop();
                    animalvoice1.stop();
                    animalvoice2.stop();
                    animalvoice3.stop();
                    animalvoice4.stop();
                    game.adsController.showInterstitial();
                    game.setScreen(new Game26(game));
                }
            }
        });

        mainStage.addActor(next);
        game.adsController.showAds(true);

        camera = new OrthographicCamera();
        // The camera is given the same world size as the viewport.
        camera.setToOrtho(false, (h * viewWidth) / viewHeight, h);


        // The timer starts at zero, so the first bubble appears 0.95 seconds after the round is
        // completed.
        spawnTimer = 0;
        spawnInterval = 0.95f;
    }


    @Override
    public void update(float delta) {

        // This mirrors the back button but goes straight to the menu without an interstitial.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            animalvoice1.stop();
            animalvoice2.stop();
            animalvoice3.stop();
            animalvoice4.stop();
            game.setScreen(new MenuMain5(game));
        }

        // Bubbles spawn only after every animal is matched and stop for good after 21, since
        // baloonlist is never shrunk while the screen runs.
        if (flaglist.size() == animalNameAll.length && baloonlist.size < 21) {
            spawnTimer += delta;
            if (spawnTimer > spawnInterval) {
                // Subtracting the interval, not zeroing, keeps the leftover time; a timer at 0.96
                // drops to 0.01, so spawns stay on average one per 0.95 seconds regardless of
                // frame length.
                spawnTimer -= spawnInterval;
                final Bubble bubble = new Bubble(game);
                bubble.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Popping removes the bubble from the stage only; it stays in baloonlist
                        // and still counts toward the cap.
                        bubble.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(bubble);
                mainStage.addActor(bubble);
            }
            // Any actor whose x passes w or whose y passes h is removed, not only bubbles; this
            // sweep runs only while spawning is still active.
            for (Actor actor : mainStage.getActors()) {
                if (actor.getX() > w || actor.getY() > h) {
                    actor.remove();
                }
            }
        }
    }

    @Override
    public void dispose() {

        // Animals, silhouettes and the background are torn down through their own destroy;
        // flaglist holds the same animal objects as animalList.
        background.destroy();
        back.remove();
        for (AnimalClass an : animalList) {
            an.destroy();
        }
        animalList.clear();
        for (ForceClass f : forceList) {
            f.destroy();
        }
        forceList.clear();
        for (AnimalClass an : flaglist) {
            an.destroy();
        }
        flaglist.clear();
        // Unloads the atlas this screen loaded in show; the sounds and textures fetched with get
        // alone are left loaded.
        game.getAssetManager().unload("1slide/25atlas.atlas");
        baloonlist.clear();
        // The stage is disposed last, after its actors have been destroyed and the lists cleared.
        mainStage.dispose();
    }


}
