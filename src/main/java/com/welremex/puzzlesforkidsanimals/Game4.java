/*
 * Runs one round of a drag-and-drop puzzle in which four animal pictures start in a dimmed strip
 * on the left and each must be dragged onto its own silhouette in a two-by-two grid. show() loads
 * the atlas, builds the background, silhouettes, animals and the back/next buttons, and wires
 * their touch listeners. The animal listeners share flaglist, which collects each correctly placed
 * animal. A correct drop snaps the animal onto the silhouette, plays its voice and a star burst;
 * once all four are placed, the ending sound plays and update() starts spawning tappable bubbles.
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

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class Game4 extends BaseScreen {

    private final PuzzleGame game;
    private Texture backTexture, backgroundTexture, nextTexture, overTexture;
    private AnimalClass song;
    private TextureAtlas atlas, stars;
    private OrthographicCamera camera;
    private KeyActor comm, background, overbackgr;
    private ImageButton back, next;
    public ImageButton volume;
    private Sound drop, click,match, ovazii, animalvoice1, animalvoice2, animalvoice3, animalvoice4;
    /**
     * Bubbles are only ever added here, never taken out, so its size counts every bubble spawned
     * since show() and caps the total at 21 in update().
     */
    private Array baloonlist;
    /**
     * Seconds gathered toward the next bubble spawn; spawnInterval is the gap between spawns.
     */
    private float spawnTimer;
    private float spawnInterval;
    private TextureRegion[] frames0, frames;
    private TextureRegion silhouetteRegion, animalRegion, spareRegion;
    private ForceClass syluet;
    private ArrayList<ForceClass> forceList;
    /**
     * Used as the loop counter while the animals are built; the listeners do not read it.
     */
    int animalIndex;
    private String[] animalNameAll;
    /**
     * Animals dropped on their matching silhouette; its size reaching animalNameAll.length (4)
     * marks the round as finished, both for the ending sound and for bubble spawning.
     */
    private ArrayList<AnimalClass> flaglist;
    private AnimatedActor star;
    private Animation animation;
    private Array<TextureRegion> framesArray;
    private ArrayList<AnimalClass> animalList;
    /**
     * Set in touchUp when the released animal overlaps any silhouette, so a drop on a wrong
     * silhouette can be told apart from a drop on empty space.
     */
    boolean overForce;
    /**
     * Passed to every play() call on this screen.
     */
    float VOLUME = 1.0F;

    public Game4(PuzzleGame game) {
        super(game);
        this.game = game;
        create();
    }

    @Override

    public void show() {
        // finishLoading() blocks until the atlas is ready, so the get() of it further down cannot
        // fail for lack of loading.
        game.getAssetManager().load("1slide/4atlas.atlas",TextureAtlas.class);
        game.getAssetManager().finishLoading();

        // World width is h scaled by viewWidth/viewHeight, so the stage keeps that aspect ratio;
        // FitViewport letterboxes it on other screens.
        mainStage = new Stage(new FitViewport(h*viewWidth/viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK stops the system from acting on it, leaving update() to turn it into a
        // return to the menu.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // These sounds and textures are only fetched, not loaded here; AssetManager.get throws if
        // they were not loaded before this screen is shown.
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        animalvoice1 = game.getAssetManager().get("sounds/obezyana.ogg");
        animalvoice2 = game.getAssetManager().get("sounds/haena.ogg");
        animalvoice3 = game.getAssetManager().get("sounds/bober.ogg");
        animalvoice4 = game.getAssetManager().get("sounds/myshka.ogg");

        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr5.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(w,640);
        // The background fills y 80 to 720, above the 80-high bar that comm draws at y 0.
        background.setPosition(0,80);
        mainStage.addActor(background);

        overbackgr = new KeyActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280,640);
        overbackgr.setPosition(0,80);
        // The translucent strip, 280 wide, sits behind the animals' starting spots (x 35 to 75) to
        // mark where they wait.
        overbackgr.addAction(Actions.alpha(0.4F));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/4atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        // Silhouette i is paired with animal i in animalNameAll; the drop check in touchUp
        // compares their indices.
        String[] silhouetteNames = {"b11", "b12", "b13", "b14"};

        forceList = new ArrayList<ForceClass>();

        for (int i = 0; i < silhouetteNames.length; i++) {
            syluet = new ForceClass(silhouetteNames[i]);
            silhouetteRegion = atlas.findRegion(silhouetteNames[i]);
            silhouetteRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            syluet.setTexture(silhouetteRegion);
            syluet.setSize(syluet.getWidth(),syluet.getHeight());
            syluet.setOriginCenter();
            syluet.setRectangleBoundary();
            // Silhouettes form a grid with columns at x 370 and 800 and rows at y 150 and 400.
            if (i==0) {syluet.setPosition(370, 150);}
            if (i==1) {syluet.setPosition(800, 150);}
            if (i==2) {syluet.setPosition(370, 400);}
            if (i==3) {syluet.setPosition(800, 400);}

            forceList.add(syluet);
            mainStage.addActor(syluet);
        }


        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};

        flaglist = new ArrayList<AnimalClass>();
        animalList = new ArrayList<AnimalClass>();

        for (animalIndex = 0; animalIndex < animalNameAll.length; ++animalIndex) {
            AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
            animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            animal.setTexture(animalRegion);
            // The size is cut to 1/1.7 of the region size; the scale actions of 1.7 used on touch
            // draw the animal back at about its region size while its bounds stay at the reduced
            // size.
            animal.setSize(animal.getWidth() / 1.7F, animal.getHeight() / 1.7F);
            animal.setOriginCenter();
            if (animalIndex==0) { animal.setPosition(75,140);}
            if (animalIndex==1) { animal.setPosition(35,280);}
            if (animalIndex==2) {animal.setPosition(35,410);}
            if (animalIndex==3) {animal.setPosition(65,530);}
            animalList.add(animal);
            // Called after setPosition so the boundary used by overlaps() reflects the starting
            // spot.
            animal.setRectangleBoundary();

            animal.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float offsetX, float offsetY, int pointer, int button) {

                    // An animal that is no longer dragable has already been placed; tapping it
                    // only replays its voice with a short 1.8 then 1.7 pulse.
                    if (animal.dragable==false) {
                        if (animal == animalList.get(0)) {
                            animalvoice1.play(VOLUME);
                            animal.addAction(Actions.sequence(scaleTo(1.8F, 1.8F, 0.2F), scaleTo(1.7F, 1.7F, 0.2F)));
                        }
                        if (animal == animalList.get(1)) {
                            animalvoice2.play(VOLUME);
                            animal.addAction(Actions.sequence(scaleTo(1.8F, 1.8F, 0.2F), scaleTo(1.7F, 1.7F, 0.2F)));
                        }
                        if (animal == animalList.get(2)) {
                            animalvoice3.play(VOLUME);
                            animal.addAction(Actions.sequence(scaleTo(1.8F, 1.8F, 0.2F), scaleTo(1.7F, 1.7F, 0.2F)));
                        }
                        if (animal == animalList.get(3)) {
                            animalvoice4.play(VOLUME);
                            animal.addAction(Actions.sequence(scaleTo(1.8F, 1.8F, 0.2F), scaleTo(1.7F, 1.7F, 0.2F)));
                        }
                    }

                    // Returning false means this listener does not claim the touch, so scene2d
                    // sends it no touchDragged or touchUp for that gesture and a placed animal
                    // cannot be moved again.
                    if (!animal.dragable) return false;
                    // offsetX/Y are the grab point in the animal's own coordinates and originalX/Y
                    // the same point in stage coordinates; touchUp subtracts one from the other to
                    // find where the drag started.
                    animal.offsetY = offsetY;
                    animal.offsetX = offsetX;
                    animal.originalX = event.getStageX();
                    animal.originalY = event.getStageY();

                    // Keeps the animal inside x 0 to w and y 140 to h; the checks use the unscaled
                    // width and height.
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
                    if (!animal.dragable) return;
                    // x and y are local to the animal, so moving by their difference from the grab
                    // offset keeps the grabbed point under the finger.
                    animal.moveBy(x - animal.offsetX, y - animal.offsetY);
                    animal.addAction(scaleTo(1.7F, 1.7F));
                    // Brings the dragged animal above the silhouettes and the other animals while
                    // it moves.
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

                    // Reset on each release so a previous drop does not leak into this one.
                    overForce = false;
                    for (ForceClass force : forceList) {
                        if (animal.overlaps(force, false)) {
                            overForce = true;

                            animal.toFront();
                            animal.addAction(scaleTo(1.7F, 1.7F));

                            // Only the first silhouette that both overlaps and matches is used,
                            // and the return below stops the loop there.
                            if (animal.getAnimalIndex() == force.getForceIndex()) {
                                // Centres the animal on the silhouette, since both origins were
                                // set to their centres. Example: silhouette x 370 with origin 100,
                                // animal origin 60, gives 100 - 60 + 370 = 410, and both centres
                                // land on 470.
                                float animalnewX = force.getOriginX() - animal.getOriginX() + force.getX();
                                float animalnewY = force.getOriginY() - animal.getOriginY() + force.getY();
                                // Cleared before any other effect so later touches are treated as
                                // taps, not drags.
                                animal.dragable = false;
                                animal.addAction(Actions.moveTo(animalnewX, animalnewY, 0.2F));
                                if (animal == animalList.get(0)) {
                                    animalvoice1.play(VOLUME);
                                    animal.addAction(Actions.sequence(scaleTo(1.8F, 1.8F, 0.2F), scaleTo(1.7F, 1.7F, 0.2F)));
                                }
                                if (animal == animalList.get(1)) {
                                   animalvoice2.play(VOLUME);
                                   animal.addAction(Actions.sequence(scaleTo(1.8F, 1.8F, 0.2F), scaleTo(1.7F, 1.7F, 0.2F)));
                                }
                                if (animal == animalList.get(2)) {
                                    animalvoice3.play(VOLUME);
                                    animal.addAction(Actions.sequence(scaleTo(1.8F, 1.8F, 0.2F), scaleTo(1.7F, 1.7F, 0.2F)));
                                }
                                if (animal == animalList.get(3)) {
                                    animalvoice4.play(VOLUME);
                                    animal.addAction(Actions.sequence(scaleTo(1.8F, 1.8F, 0.2F), scaleTo(1.7F, 1.7F, 0.2F)));
                                }

                                force.addAnimal(animal);
                                flaglist.add(animal);
                                star = new AnimatedActor();
                                // Twelve frame names looked up in the stars atlas build a fresh
                                // star animation for each correct drop.
                                String[] starNameAll ={"0","1","2","3","4","5","6","7","8","9","10","11"} ;
                                frames = new TextureRegion[starNameAll.length];
                                for (int e = 0; e < starNameAll.length; e++) {
                                    frames[e] = stars.findRegion(starNameAll[e]);
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation<TextureRegion>(0.15F, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);
                                // Each star is placed over the silhouette cell its animal belongs
                                // to.
                                if (animal == animalList.get(0)) {
                                    star.setPosition(460, 210);
                                }
                                if (animal == animalList.get(1)) {
                                    star.setPosition(815, 210);
                                } if (animal == animalList.get(2)) {
                                    star.setPosition(460, 450);
                                }
                                if (animal == animalList.get(3)) {
                                    star.setPosition(815, 450);
                                }

                                star.setSize(star.getWidth()*0.9F,star.getHeight()*0.9F);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The star is removed once its animation has played through: 12
                                // frames at 0.15 s, 1.8 s.
                                star.addAction(sequence(Actions.delay(animation.getAnimationDuration()),Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                animal.addAction(Actions.sequence(Actions.scaleTo(1.8F, 1.8F, 0.2F), Actions.scaleTo(1.7F, 1.7F, 0.2F)));
                                // Plays once, on the drop that makes the fourth match.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }
                                return;
                            }
                        }
                    }
                    // Overlapping only non-matching silhouettes sends the animal back to where the
                    // drag began, at normal scale.
                    if (overForce) {

                        // originalX minus offsetX is the animal's x when the touch began. Example:
                        // a touch at stage x 100 that hit the animal 30 units from its left edge
                        // returns it to x 70.
                        animal.addAction(Actions.moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2F));
                        animal.addAction(scaleTo(1.0F, 1.0F));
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
                    } else {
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
                }
            });
            mainStage.addActor(animal);
        }

        drop = game.getAssetManager().get("sounds/balloon1.ogg");

        // Raw Array, filled only in update() once the round is done.
        baloonlist = new Array();
        comm = new KeyActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(w, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        // Back and next sit side by side in the top-right corner, at x 1100 and 1190.
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Each sound is stopped before leaving so that no voice keeps playing on the next
                // screen.
                ovazii.stop();
                animalvoice1.stop();
                animalvoice2.stop();
                animalvoice3.stop();
                animalvoice4.stop();
                game.setScreen(new MenuMain(game));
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
                // The switch to Game5 happens only when the button reports itself checked at
                // release; the click sound plays on any press.
                if (next.isChecked()) {
                    ovazii.stop();
                    animalvoice1.stop();
                    animalvoice2.stop();
                    animalvoice3.stop();
                    animalvoice4.stop();
                    game.setScreen(new Game5(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(next);

        game.adsController.showAds(true);
        camera = new OrthographicCamera();
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);
        spawnTimer = 0;
        // A bubble appears roughly once every 0.95 seconds after the round is won.
        spawnInterval = 0.95F;
    }

    @Override
    public void update(float delta) {
        // Same exit as the back button: stop every sound, then show the main menu.
        if(Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            animalvoice1.stop();
            animalvoice2.stop();
            animalvoice3.stop();
            animalvoice4.stop();
            game.setScreen(new MenuMain(game));
        }

        // once every animal is placed, spawn bubbles up to a fixed count
        if (flaglist.size()==animalNameAll.length&&baloonlist.size < 21) {
            spawnTimer += delta;
            // The interval is subtracted rather than the timer being zeroed, so leftover time
            // carries over. Example: a timer of 0.96 becomes 0.01, and the next bubble comes after
            // 0.94 more seconds.
            if (spawnTimer > spawnInterval) {
                spawnTimer -= spawnInterval;
                final Bubble bub = new Bubble(game);
                bub.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // A tap removes the bubble from the stage and plays the pop sound; it
                        // still counts toward the cap of 21.
                        bub.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(bub);
                mainStage.addActor(bub);
            }
            // Every stage actor, not only bubbles, is removed once its x passes w or its y passes
            // h; this runs only while bubbles are still being spawned.
            for (Actor actor : mainStage.getActors()) {
                if (actor.getX() > w || actor.getY() > h) actor.remove();
            }
        }
    }
    @Override
    public void dispose() {
        // Frees the actors and lists first, then unloads the atlas and disposes the stage. The
        // sounds this screen fetched stay with the asset manager.
        background.destroy();
        back.remove();
        for (AnimalClass animal1 : animalList) {
            animal1.destroy();
        }
        animalList.clear();
        for (ForceClass force : forceList) {
            force.destroy();
        }
        forceList.clear();
        for (AnimalClass anim : flaglist) {
            anim.destroy();
        }
        flaglist.clear();
        // Balances the load in show(), so the next show() loads the atlas again.
        game.getAssetManager().unload("1slide/4atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();
    }
}
