/*
 * Runs one drag-and-drop round in which four animal pictures on a left strip are matched to four
 * silhouettes on a background, with voices, a star animation and a bubble reward. show builds
 * every actor and attaches the listeners. Each animal's listener decides on release whether the
 * animal lies over the silhouette whose index matches its own; a match snaps it into place, makes
 * it non-draggable and adds it to flaglist. update polls the back key and, once flaglist holds all
 * four animals, spawns tappable bubbles on a timer. dispose releases the actors, the atlas loaded
 * in show and the stage.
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

public class Game2 extends BaseScreen {
// переменные
private final PuzzleGame game;
/**
 * background, the translucent left strip (overbackgr) and the bottom bar (comm) are plain textured
 * actors placed in show.
 */
private KeyActor background, comm, overbackgr;
private AnimalClass song;
private ForceClass syluet;
private Texture backgroundTexture, overTexture, backTexture, nextTexture;
private TextureAtlas atlas, stars;
private OrthographicCamera camera;
public ImageButton volume;
private ImageButton back, next;
private Sound animalvoice1, animalvoice2, animalvoice3, animalvoice4, click, match, ovazii, drop;
private Array baloonlist;
private AnimatedActor star;
private Animation animation;
private TextureRegion[] frames, frames0;
private Array<TextureRegion> framesArray;

private TextureRegion silhouetteRegion, animalRegion, extraRegion;
private String[] animalNameAll;
private ArrayList<AnimalClass> animalList;
private ArrayList<ForceClass> forceList;
/**
 * Animals already placed on their matching silhouette; reaching animalNameAll.length entries
 * (four) finishes the round, which triggers the ending sound and the bubble spawning in update.
 */
private ArrayList<AnimalClass> flaglist;
/**
 * Seconds gathered toward the next bubble; spawnInterval is set to 0.95 s in show.
 */
private float spawnTimer;
private float spawnInterval;
/**
 * Used as the loop counter when the animals are built in show; each listener captures its own
 * local animal, not this field.
 */
int animalIndex;

/**
 * Set during each animal's touchUp when it overlaps any silhouette, matching or not.
 */
boolean overForce;
/**
 * Volume passed to every play call here, 1 being full volume.
 */
float VOLUME = 1f;

public Game2(PuzzleGame game) {
    super(game);
    this.game = game;
    create();
}

@Override
public void show() {

    // finishLoading blocks until the queued atlas is ready, so the atlas get below succeeds; the
    // sounds and the other textures are only fetched with get, so they must already be loaded into
    // the same asset manager or get throws.
    game.getAssetManager().load("1slide/2atlas.atlas", TextureAtlas.class);
    game.getAssetManager().finishLoading();

    // stage creation
    mainStage = new Stage(new FitViewport(viewWidth * h / viewHeight, h));
    Gdx.input.setInputProcessor(mainStage);
    // Catching BACK keeps Android from handling the key itself, so update can poll it and return
    // to the menu.
    Gdx.input.setCatchKey(Input.Keys.BACK,true);
    click = game.getAssetManager().get("sounds/click.ogg");
    match = game.getAssetManager().get("sounds/clickd.ogg");
    ovazii = game.getAssetManager().get("sounds/ending.ogg");
    animalvoice1 = game.getAssetManager().get("sounds/lemur.ogg");
    animalvoice2 = game.getAssetManager().get("sounds/panda.ogg");
    animalvoice3 = game.getAssetManager().get("sounds/lvenok.ogg");
    animalvoice4 = game.getAssetManager().get("sounds/tigr.ogg");
    // background creation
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
    // alpha is an instant action, so the strip draws at 40 percent opacity from the stage's first
    // act onward.
    overbackgr.addAction(alpha(0.4f));

    mainStage.addActor(overbackgr);

    atlas = game.getAssetManager().get("1slide/2atlas.atlas");
    stars = game.getAssetManager().get("menu/stars.atlas");

    //create silhouettes

    String[] silhouetteName = {"b11", "b12", "b13", "b14"};
    forceList = new ArrayList<>();

    // Each silhouette index i pairs with animal index i below; the four positions form a 2x2 grid,
    // with the bottom row at y 150 and the top row at y 400.
    for (int i = 0; i < silhouetteName.length; i++) {

        syluet = new ForceClass(silhouetteName[i]);
        silhouetteRegion = atlas.findRegion(silhouetteName[i]);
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

    //create animals
    animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
    flaglist = new ArrayList<>();
    animalList = new ArrayList<>();

    for (animalIndex = 0; animalIndex < animalNameAll.length; animalIndex++) {

        AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);

        animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
        animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        animal.setTexture(animalRegion);
        // Animals start at 1/1.7 of their region size, so the scaleTo(1.7f) actions used while
        // dragging or after placing bring them back to about full region size.
        animal.setSize(animal.getWidth() / 1.7f, animal.getHeight() / 1.7f);
        animal.setOriginCenter();
        if (animalIndex == 0) animal.setPosition(65, 130);
        if (animalIndex == 1) animal.setPosition(55, 270);
        if (animalIndex == 2) animal.setPosition(55, 420);
        if (animalIndex == 3) animal.setPosition(55, 550);
        animalList.add(animal);
        animal.setRectangleBoundary();
        // The listener captures this animal, so the animalList.get(n) checks tell which of the
        // four voices belongs to it.
        animal.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // An animal that is not draggable, such as one already placed, answers a tap with
                // its voice and a 1.8-to-1.7 pulse; returning false below then means this listener
                // gets no drag or release for that touch.
                if (!animal.dragable) {
                    if (animal == animalList.get(0)) {
                        animalvoice1.play(VOLUME);
                        animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                    }
                    if (animal == animalList.get(1)) {
                        animalvoice2.play(VOLUME);
                        animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                    }
                    if (animal == animalList.get(2)) {
                        animalvoice3.play(VOLUME);
                        animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                    }
                    if (animal == animalList.get(3)) {
                        animalvoice4.play(VOLUME);
                        animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                    }
                }

                if (!animal.dragable) return false;
                // offsetX/Y are the touch point within the actor, used by touchDragged to move it
                // by the finger's travel; originalX/Y are the touch point in stage coordinates,
                // used to send it back after a wrong drop.
                animal.offsetY = y;
                animal.offsetX = x;
                animal.originalX = event.getStageX();
                animal.originalY = event.getStageY();

                // Clamping keeps the actor inside the world horizontally and between y 140 and h
                // vertically, the same rule touchDragged and touchUp apply.
                if (animal.getX() < 0) animal.setX(0);
                if (animal.getX() + animal.getWidth() > w)
                    animal.setX(w - animal.getWidth());
                if (animal.getY() < 140) animal.setY(140);
                if (animal.getY() + animal.getHeight() > h)
                    animal.setY(h - animal.getHeight());

                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {

                if (!animal.dragable) {
                    return;
                }

                // x and y are in actor space, so subtracting the grab offset gives the finger's
                // travel since the last event; for example, grabbed at 30 and now at 42 moves it
                // 12 to the right.
                animal.moveBy(x - animal.offsetX, y - animal.offsetY);
                animal.addAction(scaleTo(1.7f, 1.7f));
                // toFront draws the dragged animal above the other animals and the silhouettes.
                animal.toFront();
                if (animal.getX() < 0) animal.setX(0);
                if (animal.getX() + animal.getWidth() > w)
                    animal.setX(w - animal.getWidth());
                if (animal.getY() < 140) animal.setY(140);
                if (animal.getY() + animal.getHeight() > h)
                    animal.setY(h - animal.getHeight());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                overForce = false;
                // Only an overlapping silhouette with the same index places the animal; an overlap
                // with a different one just sets overForce while the loop goes on.
                for (ForceClass force : forceList) {
                    if (animal.overlaps(force, false)) {
                        overForce = true;
                        animal.toFront();
                        animal.addAction(scaleTo(1.7f, 1.7f));
                        if (animal.getAnimalIndex() == force.getForceIndex()) {

                            // Matching origins centres the animal on the silhouette, since both
                            // set their origin to their centre: a silhouette at x 390 with originX
                            // 100 and an animal with originX 60 give posX 430, putting both
                            // centres at x 490.
                            float posX = force.getOriginX() - animal.getOriginX() + force.getX();
                            float posY = force.getOriginY() - animal.getOriginY() + force.getY();
                            // Clearing dragable before the move ends further drags; later taps
                            // take the voice branch in touchDown.
                            animal.dragable = false;
                            animal.addAction(moveTo(posX, posY, 0.2f));
                            if (animal == animalList.get(0)) {
                                animalvoice1.play(VOLUME);
                                animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                            }
                            if (animal == animalList.get(1)) {
                                animalvoice2.play(VOLUME);
                                animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                            }
                            if (animal == animalList.get(2)) {
                                animalvoice3.play(VOLUME);
                                animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                            }
                            if (animal == animalList.get(3)) {
                                animalvoice4.play(VOLUME);
                                animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                            }
                            // flaglist only grows here, one entry per matched release, so its size
                            // tracks how many animals have been placed.
                            force.addAnimal(animal);
                            flaglist.add(animal);


                            // A new star animation is built on each match from the twelve numbered
                            // regions of the stars atlas and placed near the matched silhouette.
                            star = new AnimatedActor();
                            String[] starNameAll = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                            frames = new TextureRegion[starNameAll.length];
                            for (int i0 = 0; i0 < starNameAll.length; i0++) {
                                frames[i0] = stars.findRegion(starNameAll[i0]);
                            }
                            framesArray = new Array<>(frames);
                            animation = new Animation<>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                            star.setAnimation(animation);
                            if (animal == animalList.get(0)) star.setPosition(460, 210);
                            if (animal == animalList.get(1)) star.setPosition(815, 210);
                            if (animal == animalList.get(2)) star.setPosition(460, 450);
                            if (animal == animalList.get(3)) star.setPosition(815, 450);
                            star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                            star.setOriginCenter();
                            star.setRectangleBoundary();
                            // The star is removed once its animation has played through: 12 frames
                            // at 0.15 s, 1.8 s.
                            star.addAction(sequence(delay(animation.getAnimationDuration()), removeActor(star)));
                            mainStage.addActor(star);
                            star.toFront();

                            animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));

                            // Only the release that places the last animal plays the ending sound;
                            // the return skips the snap-back and clamping below, so they do not
                            // act against the moveTo.
                            if (flaglist.size() == animalNameAll.length)
                                ovazii.play(VOLUME);
                            return;
                        }
                    }
                }
                // A drop onto a wrong silhouette sends the animal back toward where the drag
                // began, shifted by the grab point, and resets its scale; a drop on empty space
                // leaves it where it was released.
                if (overForce) {
                    animal.addAction(moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2f));
                    animal.addAction(scaleTo(1f, 1f));
                }
                if (animal.getX() < 0) animal.setX(0);
                if (animal.getX() + animal.getWidth() > w)
                    animal.setX(w - animal.getWidth());
                if (animal.getY() < 140) animal.setY(140);
                if (animal.getY() + animal.getHeight() > h)
                    animal.setY(h - animal.getHeight());
            }
        });
        mainStage.addActor(animal);
    }

    drop = game.getAssetManager().get("sounds/balloon1.ogg");

    // baloonlist only grows, so it counts bubbles created, not bubbles still on screen.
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
    back.setPosition(1100, 630);
    back.addListener(new InputListener() {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            // Sound.stop halts every playing instance of that sound, so no voice or ending sound
            // carries over to the menu.
            ovazii.stop();
            animalvoice1.stop();
            animalvoice2.stop();
            animalvoice3.stop();
            animalvoice4.stop();
            game.setScreen(new MenuMain(game));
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
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            // Switching to Game3 happens only while the button reports itself checked.
            if (next.isChecked()) {
                ovazii.stop();
                animalvoice1.stop();
                animalvoice2.stop();
                animalvoice3.stop();
                animalvoice4.stop();
                game.setScreen(new Game3(game));
            }
        }

        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            click.play(VOLUME);
            return true;
        }
    });
    mainStage.addActor(next);
    game.adsController.showAds(true);

    // camera
    camera = new OrthographicCamera();
    // The camera is given the same world size as the viewport.
    camera.setToOrtho(false, h * viewWidth / viewHeight, h);

    spawnTimer = 0;
    spawnInterval = 0.95f;

}


@Override
public void update(float dt) {
    // The BACK key is polled each frame here because it is caught in show and the stage listeners
    // do not handle it.
    if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
        ovazii.stop();
        animalvoice1.stop();
        animalvoice2.stop();
        animalvoice3.stop();
        animalvoice4.stop();
        game.setScreen(new MenuMain(game));
    }


    // once every animal is placed, spawn bubbles up to a limit
    if (flaglist.size() == animalNameAll.length) {

        // Once 21 bubbles have been made, both spawning and the off-screen sweep stop, because
        // tapped bubbles stay counted in baloonlist.
        if(baloonlist.size<21) {

            // The timer only runs here, so the first bubble comes one interval after the puzzle
            // is finished, and the next ones one interval apart.
            spawnTimer += dt;
            // With a dt of 0.5 s, the timer goes to 0.5, then to 1.0, spawns a bubble, and keeps
            // 0.05 toward the next one, so a long frame does not lose time.
            if (spawnTimer > spawnInterval) {
                spawnTimer -= spawnInterval;

                final Bubble b = new Bubble(game);
                b.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // A tapped bubble leaves the stage with the drop sound but stays in
                        // baloonlist.
                        b.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });

                baloonlist.add(b);
                mainStage.addActor(b);

            }

            // Every stage actor, not only bubbles, is removed once its x passes w or its y passes
            // h.
            for (Actor actor : mainStage.getActors()) {
                if (actor.getX() > w || actor.getY() > h) {
                    actor.remove();
                }
            }
        }
    }

}

/**
 * Releases actors, the atlas and the stage of this screen; the sounds stay with the asset manager.
 */
@Override
public void dispose() {
//удаляет ассеты
    background.destroy();
    // back.remove only detaches the button; its texture belongs to the asset manager.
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

    // Unloading pairs with the load in show, so the next show of a Game2 loads the atlas again.
    game.getAssetManager().unload("1slide/2atlas.atlas");
    baloonlist.clear();
    // Disposing the stage frees its own resources; a later show builds a fresh stage.
    mainStage.dispose();
}


}
