/*
 * A drag-and-match puzzle screen: four animal pictures start in a column on the left, and four
 * silhouettes sit in a fixed 2×2 grid. The player drags each animal onto a silhouette. The
 * constructor runs create(), then show() loads assets and builds the stage. The listeners on each
 * animal drive the game: a tap on a placed animal replays its voice, a drag moves it within the
 * screen, and a release snaps it into place when its index matches the silhouette's. Once all four
 * animals sit in flaglist, update() spawns poppable bubbles at a fixed rate. The back button, the
 * device BACK key and the next button stop the voices and switch screens, and dispose() tears the
 * actors down and unloads this screen's atlas.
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

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class Game1 extends BaseScreen {
    /**
     * Passed to every Sound.play call in this screen; 1.0 is full volume.
     */
    float VOLUME = 1.0f;
    /**
     * Reset on each release and set when the dropped animal overlaps any silhouette, so touchUp
     * can send a wrongly placed animal back to where it was grabbed.
     */
    boolean overForce;
    private TextureAtlas atlas;
    private TextureAtlas stars;


    private final PuzzleGame game;


    /**
     * Silhouettes in b11..b14 order; the list position also picks each one's grid spot in show().
     */
    private ArrayList<ForceClass> forceList;
    private ForceClass syluet;
    private TextureRegion forceRegion;


    private ArrayList<AnimalClass> animalList;
    private String[] animalNameAll;
    /**
     * Animals that snapped onto their silhouette. A placed animal can no longer start a drag, so
     * each is added at most once, and size 4 (animalNameAll.length) marks the round as finished.
     */
    private ArrayList<AnimalClass> flaglist;
    /**
     * Used as the loop counter while building the animals, so it equals 4 once show() is done.
     */
    int animalIndex;
    private TextureRegion animalRegion;


    private KeyActor background;
    private Texture backgroundTexture;

    public ImageButton volume;
    /**
     * Counts every bubble spawned, because a tap removes a bubble only from the stage; spawning
     * stops once it holds 21.
     */
    private Array baloonlist;
    private KeyActor comm;
    private Texture backTexture;
    private Texture nextTexture;
    private ImageButton back;
    private ImageButton next;
    private AnimalClass song;
    /**
     * spawnTimer collects frame time and a bubble spawns each time it passes spawnInterval
     * seconds.
     */
    private float spawnInterval, spawnTimer;
    private Texture overTexture;
    private KeyActor overbackgr;
    private Sound click;
    private Sound match;
    private Sound drop;
    private Sound ovazii;
    private Sound animalvoice1;
    private Sound animalvoice2;
    private Sound animalvoice3;
    private Sound animalvoice4;


    private AnimatedActor star;
    private TextureRegion spareRegion;
    private TextureRegion[] frames;
    private TextureRegion[] frames0;

    private Animation animation;
    private Array<TextureRegion> framesArray;
    private OrthographicCamera camera;


    public Game1(PuzzleGame game) {
        super(game);
        this.game = game;
        create();

    }

    @Override
    public void show() {
        // finishLoading blocks until the atlas is ready, so the get() for it further down finds
        // it; the other assets fetched with get() here must already be loaded in the manager, or
        // get() throws.
        game.getAssetManager().load("1slide/1atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();


        // Width is scaled to keep the viewWidth:viewHeight ratio at height h; for example, a 16:9
        // ratio with h = 720 gives a 1280-wide world.
        mainStage = new Stage(new FitViewport((h * viewWidth) / viewHeight, h));

        // The stage must be the input processor, or none of the actor listeners below would fire.
        Gdx.input.setInputProcessor(mainStage);

        // Catching BACK stops Android from handling the key itself; update() reacts to it instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);


        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");

        animalvoice1 = game.getAssetManager().get("sounds/tapir.ogg");
        animalvoice2 = game.getAssetManager().get("sounds/tigr.ogg");
        animalvoice3 = game.getAssetManager().get("sounds/bober.ogg");
        animalvoice4 = game.getAssetManager().get("sounds/obezyana.ogg");


        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr2.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // The picture covers y from 80 up to 720, above the 80-high bar drawn at y 0.
        background.setSize(w, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);


        overbackgr = new KeyActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        // A 280-wide translucent strip behind the start column of the animals; the alpha action
        // takes effect on the stage's first act.
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        overbackgr.addAction(alpha(0.4f));
        mainStage.addActor(overbackgr);


        atlas = game.getAssetManager().get("1slide/1atlas.atlas");

        stars = game.getAssetManager().get("menu/stars.atlas");

        // A silhouette pairs with an animal when getForceIndex() equals getAnimalIndex() in
        // touchUp, so these names must line up with the a11..a14 animal names below.
        String[] forceNameAll = new String[]{"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<ForceClass>();
        for (int i = 0; i < forceNameAll.length; i++) {
            syluet = new ForceClass(forceNameAll[i]);
            forceRegion = atlas.findRegion(forceNameAll[i]);
            forceRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            syluet.setTexture(forceRegion);
            syluet.setSize(syluet.getWidth(), syluet.getHeight());
            syluet.setOriginCenter();
            syluet.setRectangleBoundary();
            // Grid of silhouette spots: x 370 or 800, y 150 or 400, filled in list order.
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
            AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
            animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            animal.setTexture(animalRegion);
            // Animals start at 1/1.7 of their region size. The later scaleTo(1.7) actions
            // therefore bring a dragged or placed animal back to full region size: a 170-wide
            // region shows 100 wide at rest and 170 wide when scaled.
            animal.setSize(animal.getWidth() / 1.7f, animal.getHeight() / 1.7f);
            animal.setOriginCenter();

            // Start column at x 35, stacked at y 140, 280, 410 and 530, inside the translucent
            // strip.
            if (animalIndex == 0) {
                animal.setPosition(35, 140);
            }
            if (animalIndex == 1) {
                animal.setPosition(35, 280);
            }
            if (animalIndex == 2) {
                animal.setPosition(35, 410);
            }
            if (animalIndex == 3) {
                animal.setPosition(35, 530);
            }

            animalList.add(animal);


            animal.setRectangleBoundary();

            animal.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    // Only a placed animal (dragable false) reaches this branch. It replays the
                    // voice matching its slot in animalList and pulses to 1.8 and back to 1.7 over
                    // 0.4 s.
                    if (!animal.dragable) {
                        if (animal == animalList.get(0)) {
                            animalvoice1.play(VOLUME);
                            animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if (animal == animalList.get(1)) {
                            animalvoice2.play(VOLUME);
                            animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if (animal == animalList.get(2)) {
                            animalvoice3.play(VOLUME);
                            animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if (animal == animalList.get(3)) {
                            animalvoice4.play(VOLUME);
                            animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                    }

                    // Returning false means scene2d sends no touchDragged or touchUp for this
                    // touch, so a placed animal can never be moved or matched again.
                    if (!animal.dragable) {
                        return false;
                    }
                    // offsetX/Y are the touch point inside the actor and originalX/Y the same
                    // point in stage space, so originalX - offsetX is the actor's x at the moment
                    // of the grab; touchUp uses this to send it back.
                    animal.offsetY = y;
                    animal.offsetX = x;
                    animal.originalX = event.getStageX();
                    animal.originalY = event.getStageY();


                    // Keeps x in [0, w - width] and y in [140, h - height]; the 140 floor keeps
                    // animals clear of the bottom bar.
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
                    // x and y are local to the actor, so moving by their difference from the grab
                    // offset keeps the same point of the picture under the finger.
                    animal.moveBy(x - animal.offsetX, y - animal.offsetY);
                    // Without a duration the scale applies at once, so the animal shows full size
                    // while dragged; toFront draws it over the other actors.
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
                    overForce = false;
                    // A silhouette that overlaps but has a different index does not end the loop,
                    // so a later silhouette in the list can still match.
                    for (ForceClass force : forceList) {
                        if (animal.overlaps(force, false)) {
                            overForce = true;
                            animal.toFront();

                            animal.addAction(Actions.scaleTo(1.7f, 1.7f));

                            if (animal.getAnimalIndex() == force.getForceIndex()) {
                                // Places the animal's origin on the silhouette's origin (both set
                                // to centre). For example, a silhouette at x 370 with originX 100
                                // and an animal with originX 60 give newX = 100 - 60 + 370 = 410.
                                float newX = force.getOriginX() - animal.getOriginX() + force.getX();
                                float newY = force.getOriginY() - animal.getOriginY() + force.getY();
                                // Locking the animal before the move animation starts means any
                                // later tap goes to the voice branch in touchDown.
                                animal.dragable = false;
                                animal.addAction(Actions.moveTo(newX, newY, 0.2f));

                                if (animal == animalList.get(0)) {
                                    animalvoice1.play(VOLUME);
                                    animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                if (animal == animalList.get(1)) {
                                    animalvoice2.play(VOLUME);
                                    animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                if (animal == animalList.get(2)) {
                                    animalvoice3.play(VOLUME);
                                    animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                if (animal == animalList.get(3)) {
                                    animalvoice4.play(VOLUME);
                                    animal.addAction(sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                                }

                                force.addAnimal(animal);
                                // Each match adds one entry here; the ending sound and the bubble
                                // spawning both key off this list's size.
                                flaglist.add(animal);

                                star = new AnimatedActor();

                                // Twelve frames, 0 through 11, from the stars atlas, played once
                                // (NORMAL) at 0.15 s per frame.
                                String[] moveNameAll = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[moveNameAll.length];
                                for (int i = 0; i < moveNameAll.length; i++) {
                                    frames[i] = stars.findRegion(moveNameAll[i]);
                                }

                                framesArray = new Array(frames);


                                animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);

                                star.setAnimation(animation);

                                // The spot for the star is chosen by the animal's slot in
                                // animalList.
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


                                animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                                // Plays the ending sound on the fourth match only, since flaglist
                                // grows by exactly one per match.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }


                                // Returning here skips the send-back and clamping below, so the
                                // snap animation is left alone.
                                return;
                            }
                        }
                    }
                    // Over a silhouette with no match, the animal slides back to its grab position
                    // and drops instantly to scale 1. Released over no silhouette, it stays where
                    // it was dropped and is only clamped.
                    if (overForce) {
                        animal.addAction(Actions.moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2f));
                        animal.addAction(Actions.scaleTo(1f, 1f));
                    }


                    // Same clamp as during the drag, so a dropped animal never rests in the bottom
                    // bar or off screen.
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


                    return;

                }
            });

            mainStage.addActor(animal);

        }





        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array();
        comm = new KeyActor();
        // The bottom bar covers y 0 to 80 across the full width.
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(w, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));


        back.setSize(80, 80);

        // Back sits at (1100, 630) and next at (1190, 630), side by side at the top right.
        back.setPosition(1100, 630);

        back.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // Stops every instance of the ending sound and the animal voices so none carry
                // over into the menu.
                ovazii.stop();
                animalvoice1.stop();
                animalvoice2.stop();
                animalvoice3.stop();
                animalvoice4.stop();
                game.setScreen(new MenuMain(game));


            }


            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // touchDown must return true for touchUp to be delivered to this listener.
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
                // The switch to Game2 happens only if the button reports itself checked at
                // release.
                if (next.isChecked()) {
                    ovazii.stop();
                    animalvoice1.stop();
                    animalvoice2.stop();
                    animalvoice3.stop();
                    animalvoice4.stop();
                    game.setScreen(new Game2(game));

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


        // The timer starts at zero, so the first bubble appears about 0.95 s after the fourth
        // match.
        spawnTimer = 0f;
        spawnInterval = 0.95f;


    }

    @Override
    public void update(float delta) {
        // Same exit as the back button, reached through the BACK key caught in show().
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {

            ovazii.stop();
            animalvoice1.stop();
            animalvoice2.stop();
            animalvoice3.stop();
            animalvoice4.stop();
            game.setScreen(new MenuMain(game));



        }


        // Spawning runs only after all four animals are placed and while fewer than 21 bubbles
        // have been made.
        if (flaglist.size() == animalNameAll.length && baloonlist.size < 21) {
            spawnTimer += delta;
            if (spawnTimer > spawnInterval) {
                // Subtracting the interval rather than zeroing the timer carries over any excess:
                // a timer of 0.97 leaves 0.02, which keeps the average rate at one bubble per 0.95
                // s.
                spawnTimer -= spawnInterval;
                // Declared final so the anonymous listener can capture it and remove this same
                // bubble.
                final Bubble b = new Bubble(game);


                b.addListener(new InputListener() {

                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                        // Popping removes the bubble from the stage and plays the drop sound; the
                        // bubble stays counted in baloonlist.
                        b.remove();
                        drop.play(VOLUME);
                        return true;
                    }

                });


                baloonlist.add(b);


                mainStage.addActor(b);


            }
            // Checks every stage actor, not just bubbles, and removes any whose x passes w or y
            // passes h. This runs on each frame while the spawn condition holds.
            for (Actor actor : mainStage.getActors()) {
                if (actor.getX() > w || actor.getY() > h) {
                    actor.remove();
                }
            }
        }
    }


    @Override
    public void dispose() {
        background.destroy();
        back.remove();

        for (AnimalClass touched : animalList) {
            touched.destroy();
        }
        animalList.clear();
        for (ForceClass s : forceList) {
            s.destroy();
        }
        forceList.clear();
        for (AnimalClass touched : flaglist) {
            touched.destroy();
        }
        flaglist.clear();

        // Only the atlas loaded in show() is unloaded; the sounds and textures fetched with get()
        // stay in the manager.
        game.getAssetManager().unload("1slide/1atlas.atlas");

        baloonlist.clear();


        // Disposing the stage releases its batch, so the stage must not be used after this call.
        mainStage.dispose();
    }


}
