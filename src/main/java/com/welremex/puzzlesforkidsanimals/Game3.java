/*
 * A libGDX screen for a matching puzzle: four animal pictures start in a column on the left and
 * are dragged onto a 2x2 grid of silhouettes. In show(), each animal gets a listener. On touchDown
 * it records where it was grabbed, touchDragged moves it, and touchUp tests it against every
 * silhouette. A match snaps the animal to the silhouette, locks it, plays its voice and a star
 * animation, and adds it to flaglist. Once flaglist holds all four, a victory sound plays and
 * update() starts spawning balloons that pop on touch. The back button, the Android back key and
 * the next button stop the voices and switch screens.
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

public class Game3 extends BaseScreen {
    private final PuzzleGame game;

    public ImageButton volume;
    /**
     * Passed as the volume to every Sound.play call on this screen.
     */
    float VOLUME = 1.0f;
    /**
     * Set afresh on each touchUp: true when the dropped animal overlaps any silhouette, whether or
     * not it is the right one.
     */
    boolean overForce;

    private KeyActor background;
    private KeyActor comm;
    private KeyActor overbackgr;

    private Texture backgroundTexture, backTexture, nextTexture, overTexture;
    private ImageButton back, next;

    private Sound click, match, ovazii, animalvoice1, animalvoice2, animalvoice3, animalvoice4;
    private Sound drop;

    /**
     * Animals already placed on their silhouette; its size is the progress count that both touchUp
     * and update() compare with animalNameAll.length.
     */
    private ArrayList<AnimalClass> flaglist;
    private ArrayList<ForceClass> forceList;
    private ArrayList<AnimalClass> animalList;

    private String[] animalNameAll;

    private ForceClass syluet;
    private TextureAtlas atlas, stars;
    private TextureRegion[] unusedFrames;
    private TextureRegion silhouetteRegion, animalRegion, extraRegion;

    private AnimalClass song;


    private AnimatedActor star;
    private TextureRegion[] frames;
    private Array<TextureRegion> framesArray;
    private Animation animation;

    /**
     * A field rather than a local, it serves only as the counter of the animal-building loop in
     * show(); the listeners do not read it and identify their animal by reference instead.
     */
    int animalIndex;

    /**
     * Counts spawned balloons and is only ever added to, so update() uses its size as a spawn cap.
     */
    private Array baloonlist;
    private float spawnTimer;
    private float spawnInterval;
    private OrthographicCamera camera;


    public Game3(final PuzzleGame game) {
        super(game);
        this.game = game;

        create();
    }


    @Override
    public void show() {
        game.getAssetManager().load("1slide/3atlas.atlas", TextureAtlas.class);
        // finishLoading blocks until the atlas queued above is loaded, so the findRegion calls
        // below can read it in the same frame.
        game.getAssetManager().finishLoading();
        // The world height is fixed and the width is scaled so that width:height equals
        // viewWidth:viewHeight; FitViewport letterboxes rather than stretching.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        // The stage must exist before it becomes the input processor, or the actor listeners added
        // below would receive no touches.
        Gdx.input.setInputProcessor(mainStage);

        // Catching BACK stops Android from handling the key itself, so update() can poll it and
        // return to the menu.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");

        animalvoice1 = game.getAssetManager().get("sounds/antilopa.ogg");
        animalvoice2 = game.getAssetManager().get("sounds/obezyana.ogg");
        animalvoice3 = game.getAssetManager().get("sounds/dytel.ogg");
        animalvoice4 = game.getAssetManager().get("sounds/mangust.ogg");

        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr4.jpg");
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
        // A 280-wide strip drawn at 40% opacity behind the column where the animals start (x 35 to
        // 75).
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        // аткласс с силуэтами
        atlas = game.getAssetManager().get("1slide/3atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        String forceNameAll[] = {"b11", "b12", "b13", "b14"};

        forceList = new ArrayList<ForceClass>();

        // Builds the four silhouettes and places them in a 2x2 grid: i 0 and 1 on the lower row (y
        // 150), i 2 and 3 on the upper row (y 400), at x 370 or 800.
        for (int i = 0; i < forceNameAll.length; i++) {
            syluet = new ForceClass(forceNameAll[i]);
            silhouetteRegion = atlas.findRegion(forceNameAll[i]);
            silhouetteRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            syluet.setTexture(silhouetteRegion);

            syluet.setSize(syluet.getWidth(), syluet.getHeight());
            syluet.setOriginCenter();
            syluet.setRectangleBoundary();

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

        // набираем список животных с вызовом слушателя прикасания/перемещения/бросания
        for (animalIndex = 0; animalIndex < animalNameAll.length; animalIndex++) {
            // Final so each anonymous listener below captures its own animal; the listener tells
            // the four apart by comparing this reference with animalList entries.
            final AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);

            animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            animal.setTexture(animalRegion);

            animal.setSize(animal.getWidth() / 1.7f, animal.getHeight() / 1.7f);
            animal.setOriginCenter();

            // Start positions form a column at the left edge, 75 or 35 from it, rising from y 150
            // to y 540.
            if (animalIndex == 0) {
                animal.setPosition(75, 150);
            }
            if (animalIndex == 1) {
                animal.setPosition(75, 290);
            }
            if (animalIndex == 2) {
                animal.setPosition(35, 420);
            }
            if (animalIndex == 3) {
                animal.setPosition(35, 540);
            }

            animalList.add(animal);
            animal.setRectangleBoundary();

            animal.addListener(new InputListener(){

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A locked (already placed) animal still reacts to a tap: it plays its own
                    // voice and pulses to 1.8 and back to 1.7 over 0.4 s.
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

                    // Returning false for a locked animal means scene2d sends this listener no
                    // touchDragged or touchUp for the touch, so a placed animal can't be moved or
                    // counted twice.
                    if (!animal.dragable) return false;

                    // offsetX/offsetY keep the grab point in actor-local coordinates, while
                    // originalX/originalY keep the same point in stage coordinates; touchUp
                    // subtracts one from the other to recover the start position.
                    animal.offsetY = y;
                    animal.offsetX = x;

                    animal.originalX = event.getStageX();
                    animal.originalY = event.getStageY();

                    if (animal.getX() < 0) animal.setX(0);
                    if (animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());
                    // The lower bound of 140 keeps animals above the 80-pixel comm bar and some
                    // margin. The other bounds keep them inside w by h.
                    if (animal.getY() < 140) animal.setY(140);
                    if (animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());


                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {

                    if (!animal.dragable) return;

                    // x and y are local to the actor, so moving by their difference from the grab
                    // offset keeps the grabbed spot under the finger; for example, grabbed at (20,
                    // 30), a local point of (25, 28) moves the animal by (5, -2).
                    animal.moveBy(x - animal.offsetX, y - animal.offsetY);
                    animal.addAction(Actions.scaleTo(1.7f, 1.7f));
                    // Brings the dragged animal above silhouettes and other animals so it is never
                    // hidden while it moves.
                    animal.toFront();
                    if (animal.getX() < 0) animal.setX(0);
                    if (animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());
                    if (animal.getY() < 140) animal.setY(140);
                    if (animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    overForce = false;
                    // Every silhouette is tested; only one whose getForceIndex equals the animal's
                    // getAnimalIndex accepts it, and any other overlap only marks overForce.
                    for (ForceClass force : forceList) {
                        if (animal.overlaps(force, false)) {
                            overForce = true;
                            animal.toFront();
                            animal.addAction(Actions.scaleTo(1.7f, 1.7f));

                            if (animal.getAnimalIndex() == force.getForceIndex()) {
                                // Aligns the animal's origin with the silhouette's origin in stage
                                // space; for example, a silhouette at (370, 150) with origin (100,
                                // 80) and an animal with origin (60, 50) give (410, 180), putting
                                // both origins at (470, 230).
                                float finalX = force.getOriginX() - animal.getOriginX() + force.getX();
                                float finalY = force.getOriginY() - animal.getOriginY() + force.getY();
                                // Clearing dragable locks the animal; from here on only the tap
                                // branch of touchDown runs for it.
                                animal.dragable = false;
                                animal.addAction(Actions.moveTo(finalX, finalY, 0.2f));

                                //включение зэвука по верному решению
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
                                // Counted once per animal, because a locked animal never reaches
                                // touchUp again.
                                flaglist.add(animal);

                                // звезды

                                star = new AnimatedActor();

                                String starNameAll[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[starNameAll.length];
                                for (int i = 0; i < starNameAll.length; i++) {
                                    frames[i] = stars.findRegion(starNameAll[i]);
                                }

                                framesArray = new Array<TextureRegion>(frames);

                                animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);
                                // The star's fixed position depends on which animal was placed,
                                // and each spot lies over one silhouette cell.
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
                                star.addAction(Actions.sequence(
                                        Actions.delay(animation.getAnimationDuration()),
                                        Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();

                                animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));

                                //включение звука победы
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }

                                // Leaving here skips both the return-to-start move and the
                                // clamping below, which would fight the 0.2 s snap move.
                                return;
                            }
                        }
                    }

                    // A drop on a wrong silhouette moves the animal back to where it stood at
                    // touchDown: for example, a touch at stage (100, 200) with a local offset (20,
                    // 30) returns it to (80, 170). A drop on empty space leaves it where it was
                    // released, clamped below.
                    if (overForce) {
                        animal.addAction(Actions.moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2f));
                        animal.addAction(Actions.scaleTo(1.0f, 1.0f));
                    }
                    // Keeps the resting animal at x from 0 to w minus its width and y from 140 to
                    // h minus its height.
                    if (animal.getX() < 0) animal.setX(0);
                    if (animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());
                    if (animal.getY() < 140) animal.setY(140);
                    if (animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());
                }
            });

            mainStage.addActor(animal);
        }


        // музыка воздушных шаров и их массив
        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        // Balloons are built in update(), so only the empty list is made here.
        baloonlist = new Array();

        // коммент
        comm = new KeyActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(w, 80);
        comm.setPosition(0, 0);
        // The bar fills y 0 to 80 at the bottom, below the 640-tall background placed at y 80.
        mainStage.addActor(comm);

        // кнопка возврата в меню
        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        back.setPosition(1100, 630);

        // touchDown must return true, or this listener would not receive touchUp, where the screen
        // switch happens.
        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // Voices may still be playing when the screen switches, so every sound this screen
                // plays except the click and pop is stopped first.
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


        // кнопка переключения уровня
        nextTexture = game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);

        next.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // The screen switches to Game4 only when the button reports itself checked at
                // touchUp; otherwise the touch only plays the click.
                if (next.isChecked()) {

                    ovazii.stop();
                    animalvoice1.stop();
                    animalvoice2.stop();
                    animalvoice3.stop();
                    animalvoice4.stop();
                    game.setScreen(new Game4(game));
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
        // Because spawnTimer grows only after the puzzle is solved, the first balloon appears
        // about 0.95 s after the last animal is placed.
        spawnInterval = 0.95f;

    }


    @Override
    public void update(float delta) {

        //переход в главное меню при помощи нажатия клавьиши назад
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            animalvoice1.stop();
            animalvoice2.stop();
            animalvoice3.stop();
            animalvoice4.stop();
            game.setScreen(new MenuMain(game));
        }

        // выпускание шариков по завершении уровня
        // Balloons spawn only after every animal has been placed, and at most 21 are ever added.
        // baloonlist is never shrunk when a balloon is popped or leaves the screen, so the cap
        // counts spawns, not live balloons.
        if (flaglist.size() == animalNameAll.length && baloonlist.size < 21) {
            // Subtracting the interval instead of zeroing keeps the leftover time; for example,
            // with 0.5 s frames the timer reads 0.5, then 1.0, which spawns a balloon and leaves
            // 0.05. At most one balloon spawns per frame.
            spawnTimer += delta;
            if (spawnTimer > spawnInterval) {
                spawnTimer -= spawnInterval;
                final Bubble b = new Bubble(game);
                b.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // A touched balloon leaves the stage at once, but it stays in baloonlist,
                        // so it still counts toward the 21.
                        b.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(b);
                mainStage.addActor(b);
            }
            // This pass tests every stage actor, not only balloons, and removes any whose x
            // exceeds w or whose y exceeds h; it runs only while balloons are still being spawned.
            for (Actor a : mainStage.getActors()) {
                if (a.getX() > w || a.getY() > h) {
                    a.remove();
                }
            }
        }
    }

    /**
     * Releases actors, the atlas and the stage. The sounds are the asset manager's and stay loaded
     * for the other screens.
     */
    @Override
    public void dispose() {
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

        for (AnimalClass flag : flaglist) {
            flag.destroy();
        }
        flaglist.clear();

        // Releases the atlas that show() loaded, so the next visit loads it again.
        game.getAssetManager().unload("1slide/3atlas.atlas");

        baloonlist.clear();

        // Disposing the stage last releases its batch after the actor cleanup above has run.
        mainStage.dispose();
    }
}
