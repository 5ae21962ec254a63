/*
 * Runs one drag-and-drop matching round: four animal pictures start in a strip on the left, and
 * each must be dropped onto the silhouette whose index equals its own. show() builds the whole
 * stage and wires a touch listener to each animal. The release handler snaps a matching animal
 * onto its silhouette, locks it, plays its voice and a star animation, and records it in flaglist.
 * Once flaglist holds all four animals, the ending sound plays and update() begins spawning
 * tappable bubbles on a timer. The back button, the next button and the device back key stop the
 * sounds before switching screens.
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

public class Game11 extends BaseScreen {

    private final PuzzleGame game;
    private OrthographicCamera camera;
    private KeyActor background;
    private KeyActor overbackgr;
    private ImageButton back;
    public ImageButton volume;
    private ImageButton next;
    private Texture overTexture;
    private Texture backTexture;
    private Texture nextTexture;
    private Texture backgroundTexture;
    private Sound click;
    private Sound match;
    private Sound ovazii;

    private Sound animalvoice1;
    private Sound animalvoice2;
    private Sound animalvoice3;
    private Sound animalvoice4;
    private ForceClass silhouette;
    private ArrayList<ForceClass> forceList;
    /**
     * Recomputed on every release; it ends true when the dropped animal overlapped any silhouette
     * without matching it, and only then is the animal sent back.
     */
    boolean overForce;

    private ArrayList<AnimalClass> animalList;
    /**
     * Holds the animals already placed on their silhouettes; when its size reaches
     * animalNameAll.length, the ending sound plays and bubble spawning starts.
     */
    private ArrayList<AnimalClass> flaglist;
    private ArrayList<AnimalClass> soundList;
    private AnimalClass song;

    /**
     * Counts every bubble ever spawned, because a popped bubble leaves the stage but stays in this
     * list; its size therefore caps the total at 21.
     */
    private Array baloonlist;
    private KeyActor comm;
    private Sound drop;
    /**
     * spawnTimer gathers frame time and spawnInterval is the gap between bubbles; both are set at
     * the end of show().
     */
    private float spawnInterval;
    private float spawnTimer;
    private TextureAtlas atlas;
    private TextureAtlas stars;
    private TextureRegion silhouetteRegion;
    private TextureRegion animalRegion;
    private TextureRegion buttonRegion;

    private AnimatedActor star;
    private ArrayList<AnimatedActor> starList;
    private Animation animation;
    private TextureRegion[] frames;
    private Array<TextureRegion> framesArray;

    private TextureRegion[] frameBackup;
    /**
     * Serves as the loop counter in show(); each listener identifies its animal through the
     * captured local variable, not through this field.
     */
    int animalIndex;
    private String[] animalNameAll;

    public Game11(PuzzleGame game) {
        super(game);
        this.game = game;
        create();
    }

    /**
     * Passed to every play call on this screen.
     */
    float VOLUME = 1;

    @Override

    public void show() {

        // finishLoading blocks until the atlas is ready, so the get call further down can return
        // it straight away.
        game.getAssetManager().load("1slide/11atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // The world is h units tall, and its width is h scaled by the viewWidth to viewHeight
        // ratio, so FitViewport keeps that aspect on any screen.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));

        Gdx.input.setInputProcessor(mainStage);
        // Catching the back key stops the system from acting on it, and update() then polls the
        // key itself.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");

        animalvoice1 = game.getAssetManager().get("sounds/obezyana.ogg");
        animalvoice2 = game.getAssetManager().get("sounds/grif.ogg");
        animalvoice3 = game.getAssetManager().get("sounds/lama.ogg");
        animalvoice4 = game.getAssetManager().get("sounds/ehidna.ogg");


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
        overbackgr.addAction(Actions.alpha(0.40f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/11atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        // The four silhouettes form a 2x2 grid at x 370 or 800 and y 150 or 400, and their list
        // order follows the i used to place them.
        String[] aSilhouetteNames = {"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<>();

        for (int i = 0; i < aSilhouetteNames.length; i++) {
            silhouette = new ForceClass(aSilhouetteNames[i]);
            silhouetteRegion = atlas.findRegion(aSilhouetteNames[i]);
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

        for (animalIndex = 0; animalIndex < animalNameAll.length; animalIndex++) {

            AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
            animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            animal.setTexture(animalRegion);
            // Each animal is drawn at 1/1.7 of its atlas region size, so an animal scaled to 1.7
            // appears at about the region's full size.
            animal.setSize(animal.getWidth() / 1.7f, animal.getHeight() / 1.7f);
            animal.setOriginCenter();

            // Start slots in the left strip that is covered by the translucent overlay; the index
            // must match the order of animalNameAll.
            if (animalIndex == 0) {
                animal.setPosition(85, 140);
            }
            if (animalIndex == 1) {
                animal.setPosition(65, 280);
            }
            if (animalIndex == 2) {
                animal.setPosition(55, 410);
            }
            if (animalIndex == 3) {
                animal.setPosition(55, 540);
            }

            animalList.add(animal);
            animal.setRectangleBoundary();

            // Each listener closes over its own local animal, so one anonymous class serves all
            // four animals.
            animal.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A tap on an animal that is already placed only plays its voice and pulses it
                    // to 1.8 and back to 1.7.
                    if (!animal.dragable) {
                        // The voice is chosen by comparing identity with the list slot, so slot 0
                        // plays animalvoice1, slot 1 plays animalvoice2, and so on.
                        if (animal == animalList.get(0)) {
                            animalvoice1.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                    Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if (animal == animalList.get(1)) {
                            animalvoice2.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                    Actions.scaleTo(1.7f, 1.7f, 0.2f)));

                        }
                        if (animal == animalList.get(2)) {
                            animalvoice3.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                    Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if (animal == animalList.get(3)) {
                            animalvoice4.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                    Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                        }

                    }
                    // Returning false leaves the touch unhandled, so scene2d sends no touchDragged
                    // or touchUp for it to this listener, and a placed animal cannot move.
                    if (!animal.dragable) return false;
                    // The local grab point is stored so that dragging keeps the same spot under
                    // the finger.
                    animal.offsetY = y;
                    animal.offsetX = x;
                    // The stage coordinates of the touch are kept for the snap-back in touchUp.
                    animal.originalX = event.getStageX();
                    animal.originalY = event.getStageY();

                    // These four clamps keep the animal inside the world horizontally and between
                    // y 140 and the top edge.
                    if (animal.getX() < 0)
                        animal.setX(0);

                    if (animal.getX() + animal.getWidth() > w)
                        animal.setX(w - animal.getWidth());

                    if (animal.getY() < 140)
                        animal.setY(140);

                    if (animal.getY() + animal.getHeight() > h)
                        animal.setY(h - animal.getHeight());


                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!animal.dragable) return;
                    // x and y are local to the actor, so moving by their difference from the grab
                    // point tracks the finger; for example, grabbed at local (30, 20) with the
                    // finger now at (45, 20), the animal moves 15 units right.
                    animal.moveBy(x - animal.offsetX, y - animal.offsetY);
                    animal.addAction(Actions.scaleTo(1.7f, 1.7f));
                    // toFront draws the dragged animal above the silhouettes and the other
                    // animals.
                    animal.toFront();

                    if (animal.getX() < 0)
                        animal.setX(0);

                    if (animal.getX() + animal.getWidth() > w)
                         animal.setX(w - animal.getWidth());

                    if (animal.getY() < 140)
                        animal.setY(140);

                    if (animal.getY() + animal.getHeight() > h)
                        animal.setY(h - animal.getHeight());
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    overForce = false;
                    for (ForceClass fc : forceList) {
                        if (animal.overlaps(fc, false)) {
                            overForce = true;
                            animal.toFront();
                            animal.addAction(Actions.scaleTo(1.7f, 1.7f));

                            // The drop counts only when the animal's index equals the
                            // silhouette's; overlapping any other silhouette leads to the
                            // snap-back below.
                            if (animal.getAnimalIndex() == fc.getForceIndex()) {

                                // This centres the animal on the silhouette, because both origins
                                // are centred: with the silhouette at x 370 and 200 wide (origin
                                // 100) and the animal 120 wide (origin 60), moveToX is 100 - 60 +
                                // 370 = 410, so the animal's centre lands at 470, the silhouette's
                                // centre.
                                float moveToX = fc.getOriginX() - animal.getOriginX() + fc.getX();
                                float moveToY = fc.getOriginY() - animal.getOriginY() + fc.getY();

                                // Clearing dragable makes later touchDown calls return false,
                                // which also stops this animal from being added to flaglist a
                                // second time.
                                animal.dragable = false;
                                animal.addAction(Actions.moveTo(moveToX, moveToY, 0.2f));

                                if(animal == animalList.get(0)){
                                animalvoice1.play(VOLUME);
                                animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                        Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                            }
                                if(animal == animalList.get(1)){
                                    animalvoice2.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                            Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                            }
                                if(animal == animalList.get(2)){
                                    animalvoice3.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                            Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                            }
                                if(animal == animalList.get(3)){
                                    animalvoice4.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                            Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                            }
                                fc.addAnimal(animal);
                                flaglist.add(animal);

                                // Анимация звёзд после попадания животного в силуэт
                                star = new AnimatedActor();
                                // Twelve star frames are looked up by name in the stars atlas, and
                                // a fresh Animation is built for each successful drop.
                                String[] frameNames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[frameNames.length];
                                for (int i = 0; i < frameNames.length; i++) {
                                    frames[i] = stars.findRegion(frameNames[i]);
                                }
                                framesArray = new Array<>(frames);
                                animation = new Animation<>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);

                                // Each star position sits over the silhouette slot of the same
                                // index in the grid laid out above.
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
                                star.addAction(Actions.sequence(Actions.delay(animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f),
                                        Actions.scaleTo(1.7f, 1.7f, 0.2f)));
                                // Every animal can be added only once, so the size reaches 4
                                // exactly when the last animal is placed, and the ending plays one
                                // time.
                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }
                                // The return skips the snap-back and the clamps, which would
                                // otherwise fight the moveTo action just queued.
                                return;
                            }
                        }
                    }
                    // The start position is taken as the stage touch point minus the local grab
                    // offset; an animal dropped where it touches no silhouette just stays where it
                    // was released.
                    if (overForce) {
                        animal.addAction(Actions.moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2f));
                        animal.addAction(Actions.scaleTo(1.0f, 1.0f));
                    }

                    // These clamps also apply to an animal left on open ground, so it cannot rest
                    // below y 140 or off screen.
                    if (animal.getX() < 0)
                        animal.setX(0);

                    if (animal.getX() + animal.getWidth() > w)
                        animal.setX(w - animal.getWidth());

                    if (animal.getY() < 140)
                        animal.setY(140);

                    if (animal.getY() + animal.getHeight() > h)
                        animal.setY(h - animal.getHeight());
                }
            });
            mainStage.addActor(animal);
        }

        // The drop sound plays when a bubble is popped in update().
        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array();
        comm = new KeyActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        // The bar fills the 80-unit strip below the background, which starts at y 80.
        comm.setSize(w, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);

        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        // Back and next sit side by side at the top right, at x 1100 and 1190.
        back.setPosition(1100, 630);

        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // All voices and the ending sound are stopped so they do not keep playing over the
                // next screen; next and the back key do the same.
                ovazii.stop();
                animalvoice1.stop();
                animalvoice2.stop();
                animalvoice3.stop();
                animalvoice4.stop();
                game.setScreen(new MenuMain2(game));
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

                // Button flips its checked state each time it is clicked, so this check controls
                // whether a release switches to Game12.
                if (next.isChecked()) {
                    ovazii.stop();
                    animalvoice1.stop();
                    animalvoice2.stop();
                    animalvoice3.stop();
                    animalvoice4.stop();
                    game.setScreen(new Game12(game));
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
        // The timer starts at zero, so the first bubble appears just after 0.95 s of accumulated
        // time once the round is complete.
        spawnTimer = 0f;
        spawnInterval = 0.95f;
    }

    @Override
    public void update(float delta) {

        // This is polled every frame, which works because show() made the system pass the back key
        // through.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            animalvoice1.stop();
            animalvoice2.stop();
            animalvoice3.stop();
            animalvoice4.stop();
            game.setScreen(new MenuMain2(game));
        }

        // Spawning begins only after all four animals are placed, and it stops for good once 21
        // bubbles have been created.
        if (flaglist.size() == animalNameAll.length && baloonlist.size < 21) {
            spawnTimer += delta;
            if (spawnTimer > spawnInterval) {
                // Subtracting instead of resetting keeps the leftover time: at 0.94 s plus a 0.02
                // s frame the timer reaches 0.96, one bubble spawns, and 0.01 s carries over.
                spawnTimer -= spawnInterval;
                Bubble bubble = new Bubble(game);
                bubble.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Popping removes the bubble from the stage only, so it still counts
                        // toward the 21 in baloonlist.
                        bubble.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(bubble);
                mainStage.addActor(bubble);
            }

            // Any actor, not just bubbles, is removed once its x passes w or its y passes h, and
            // this check runs only while the spawn condition above holds.
            for (Actor a : mainStage.getActors()) {
                if (a.getX() > w || a.getY() > h) {
                    a.remove();
                }
            }
        }
    }

    /**
     * The atlas and the stage are released here; the placed animals are in both animalList
     * and flaglist, so destroy is called on them twice.
     */
    @Override
    public void dispose() {
        background.destroy();
        // The back button is only detached from the stage here, while the background is destroyed.
        back.remove();

        for (AnimalClass animal : animalList) {
            animal.destroy();
        }
        animalList.clear();

        for (ForceClass f : forceList) {
            f.destroy();
        }
        forceList.clear();

        for (AnimalClass flag : flaglist) {
            flag.destroy();
        }
        flaglist.clear();
        game.getAssetManager().unload("1slide/11atlas.atlas");
        // Only the list is emptied; the bubbles still on the stage go away with
        // mainStage.dispose() on the next line.
        baloonlist.clear();
        mainStage.dispose();
    }
}
