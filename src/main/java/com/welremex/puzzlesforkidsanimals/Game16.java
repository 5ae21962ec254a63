/*
 * Runs one level of a drag-and-drop matching puzzle: four pieces (atlas regions a11 to a14) sit on
 * a dimmed tray on the left and are dragged onto four silhouettes (b11 to b14). A drop counts as a
 * match when the piece's getAnimalIndex equals the silhouette's getForceIndex. A match centres and
 * locks the piece, plays its voice and shows a star animation. The shared flaglist counts placed
 * pieces, and when it reaches four, touchUp plays the ending sound and update starts spawning
 * tappable balloons. The back and next buttons and the device back key stop the sounds and switch
 * screens, and animalList order ties each piece to its voice and star position.
 */
package com.welremex.puzzlesforkidsanimals;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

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

public class Game16 extends BaseScreen {
    private KeyActor comm;
    private KeyActor background;
    /**
     * Seconds gathered since the last balloon spawn; update subtracts spawnInterval from it
     * instead of zeroing it.
     */
    private float spawnTimer;
    /**
     * Seconds between balloon spawns, set to 0.95 at the end of show.
     */
    private float spawnInterval;
    public ImageButton  volume;
    /**
     * Volume passed to every play call on this screen.
     */
    float VOLUME = 1.0f;

    private ForceClass silhouette;
    private TextureAtlas atlas;
    private TextureAtlas stars;
    private Texture backgroundTexture;
    private Texture overTexture;
    private TextureRegion silhouetteRegion;
    private ArrayList<ForceClass> forceList;
    /**
     * Set in touchUp when the dropped piece overlaps at least one silhouette; it decides whether
     * the piece is sent back to where the drag began.
     */
    boolean overForce;
    private KeyActor overbackgr;
    private String[] animalNameAll;

    private ArrayList<AnimalClass> animalList;
    /**
     * Pieces already matched and locked. Its size compared to animalNameAll.length is the
     * completion test used by both touchUp and update.
     */
    private ArrayList<AnimalClass> flaglist;
    private AnimalClass song;
    private TextureRegion animalRegion;
    /**
     * Balloons spawned so far. Popped balloons are not taken out, so its size counts spawns rather
     * than balloons on screen.
     */
    private Array baloonlist;
    private Texture backTexture;
    private Texture nextTexture;
    private AnimatedActor star;
    private ImageButton back;
    private ImageButton next;
    private OrthographicCamera camera;
    private Sound click;
    private Sound  ovazii;
    private Sound drop;
    private Sound match;
    private Sound animalvoice1;
    private Sound animalvoice2;
    private Sound animalvoice3;   private Sound animalvoice4;
    private TextureRegion[] frames;
    private TextureRegion[] altFrames;
    private Animation animation;
    private Array<TextureRegion> framesArray;
    private TextureRegion region3;
    /**
     * Loop counter for building the pieces. The touch listeners never read it and find their piece
     * by identity in animalList instead.
     */
    int index;
    private final PuzzleGame game;

    public Game16(PuzzleGame game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        game.getAssetManager().load("1slide/16atlas.atlas", TextureAtlas.class);
        // finishLoading blocks until the level atlas is ready, so the get on this atlas further
        // down cannot fail for lack of loading.
        game.getAssetManager().finishLoading();

        // Width is h scaled by viewWidth/viewHeight, so the world keeps that aspect ratio at
        // height h.
        mainStage = new Stage(new FitViewport((h * viewWidth) / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the system from acting on it, so update can stop the sounds and
        // return to the menu itself.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
// sounds
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        animalvoice1 = game.getAssetManager().get("sounds/bojyrorovka.ogg");
        animalvoice2 = game.getAssetManager().get("sounds/babochka.ogg");
        animalvoice3 = game.getAssetManager().get("sounds/juk.ogg");        animalvoice4 = game.getAssetManager().get("sounds/muravei.ogg");
// background
        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr5.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(w, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);
// overBackground
        overbackgr = new KeyActor();
        overTexture=game.getAssetManager().get("menu/over.png");

        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // The tray is drawn at 40% opacity so the pieces stand out over the background.
        overbackgr.addAction(alpha(0.4F));
        mainStage.addActor(overbackgr);


        atlas = game.getAssetManager().get("1slide/16atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");

        // The order here matches the position branches below: 0 and 1 form the lower row at y 150,
        // and 2 and 3 form the upper row at y 400.
        String[] silhouetteNames = {"b11", "b12", "b13", "b14"};
// forcePlaces
        forceList = new ArrayList<>();
        for (int i = 0; i < silhouetteNames.length; i++) {

            silhouette = new ForceClass(silhouetteNames[i]);
            silhouetteRegion = atlas.findRegion(silhouetteNames[i]);
            silhouetteRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            silhouette.setTexture(silhouetteRegion);
            silhouette.setSize(silhouette.getWidth(), silhouette.getHeight());
            silhouette.setOriginCenter();
            silhouette.setRectangleBoundary();

            if (i == 0) silhouette.setPosition(370, 150);
            if (i == 1) silhouette.setPosition(800, 150);
            if (i == 2) silhouette.setPosition(370, 400);
            if (i == 3) silhouette.setPosition(800, 400);

            forceList.add(silhouette);
            mainStage.addActor(silhouette);
        }

        //animals
        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};

        flaglist = new ArrayList<AnimalClass>();
        animalList = new ArrayList<AnimalClass>();
        index = 0;

        while (index < animalNameAll.length) {

            AnimalClass animal = new AnimalClass(animalNameAll[index]);

            animalRegion = atlas.findRegion(animalNameAll[index]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            animal.setTexture(animalRegion);
            // Pieces start at 1/1.7 of their region size, and dragging scales them by 1.7, so a
            // dragged or placed piece shows at about full region size while a tray piece is small.
            animal.setSize((animal.getWidth() / 1.7f), (animal.getHeight() / 1.7f));
            animal.setOriginCenter();
            if (index == 0) animal.setPosition(55, 140);
            if (index == 1) animal.setPosition(55, 280);
            if (index == 2) animal.setPosition(35, 410);
            if (index == 3) animal.setPosition(35, 530);

            animalList.add(animal);

            animal.setRectangleBoundary();

            // Each piece gets its own listener that closes over the local animal, so all drag
            // state lives on the piece itself.
            animal.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    // Only a locked (matched) piece takes this branch. Tapping it replays its
                    // voice with a 1.8 then 1.7 pulse, which ends at the size used when placed.
                    if (!animal.dragable){
                        if(animal== animalList.get(0)){

                            animalvoice1.play(VOLUME);
                            animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));

                        }
                        if(animal== animalList.get(1)){
                            animalvoice2.play(VOLUME);
                            animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                        }
                        if(animal== animalList.get(2)){
                            animalvoice3.play(VOLUME);
                            animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                        }
                        if(animal== animalList.get(3)){
                            animalvoice4.play(VOLUME);
                            animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                        }
                    }

                    // Returning false means scene2d does not route touchDragged or touchUp for
                    // this touch to the listener, so a locked piece cannot be dragged again.
                    if (!animal.dragable) return false;

                    // The touch point in the piece's local coordinates; touchDragged moves the
                    // piece by how far the finger has drifted from it, so the grabbed spot stays
                    // under the finger.
                    animal.offsetY = y;
                    animal.offsetX = x;
                    // The stage point where the drag began; touchUp uses it with the offsets to
                    // send the piece back to its start.
                    animal.originalX = event.getStageX();
                    animal.originalY = event.getStageY();


                    // Keeps the piece inside x from 0 to w minus its width and y from 140 to h
                    // minus its height. The same clamp follows each drag step and drop.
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
                    // x and y are local, so x - offsetX is the drift from the grab point. For
                    // example, grabbed at local (30, 20) with the finger now at local (35, 18),
                    // the piece moves by (5, -2).
                    animal.moveBy(x - animal.offsetX, y - animal.offsetY);
                    // With no duration, scaleTo takes effect on the next act, so the piece grows
                    // to full size as soon as it moves.
                    animal.addAction(scaleTo(1.7f, 1.7f));


                    // Brings the dragged piece above the silhouettes and the other pieces.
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

                    // Cleared on each drop so a result from an earlier drop cannot carry over.
                    overForce = false;

                    for (ForceClass force : forceList) {

                        if (animal.overlaps(force, false)) {
                            overForce = true;

                            animal.toFront();
                            animal.addAction(scaleTo(1.7f, 1.7f));

                            // Only the silhouette whose index equals the piece's index accepts it.
                            // An overlap with any other silhouette only sets overForce.
                            if (animal.getAnimalIndex() == force.getForceIndex()) {
                                // Subtracting the origins lines the two centres up, because both
                                // origins were set to centre. For example, a silhouette at x 370
                                // with origin 100 and a piece with origin 60 gives 370 + 100 - 60
                                // = 410.
                                float stageX = force.getOriginX() - animal.getOriginX() + force.getX();
                                float stageY = force.getOriginY() - animal.getOriginY() + force.getY();


                                // Locking first makes later touches go through the replay branch
                                // in touchDown and return false.
                                animal.dragable = false;
                                animal.addAction(moveTo(stageX, stageY, 0.2f));

                                if(animal== animalList.get(0)){

                                    animalvoice1.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                                }
                                if(animal== animalList.get(1)){
                                    animalvoice2.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                                }
                                if(animal== animalList.get(2)){
                                    animalvoice3.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                                }
                                if(animal== animalList.get(3)){
                                    animalvoice4.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                                }

                                force.addAnimal(animal);
                                // Each piece is added at most once, because a locked piece never
                                // reaches touchUp again, so the size reaches four only after every
                                // piece is placed.
                                flaglist.add(animal);

// star indicator
                                star = new AnimatedActor();
                                // Twelve frames, "0" to "11", are looked up in the stars atlas in
                                // this order, and the animation plays them once.
                                String[] starFrameNames = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[starFrameNames.length];
                                for (int i = 0; i < frames.length; i++) {
                                    frames[i] = stars.findRegion(starFrameNames[i]);
                                }

                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);
                                // The star goes to a fixed spot on the silhouette that matches
                                // this piece's position in animalList.
                                if(animal== animalList.get(0)) {
                                    star.setPosition(460, 210);
                                }
                                if(animal== animalList.get(1)) {
                                    star.setPosition(815,210);
                                }
                                if(animal== animalList.get(2)) {
                                    star.setPosition(460,450);
                                }
                                if(animal== animalList.get(3)) {
                                    star.setPosition(815,450);
                                }

                                star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();

                                // The star is removed once its animation has played through: 12
                                // frames at 0.15 s, 1.8 s.
                                star.addAction(sequence(delay(animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();

                                animal.addAction(sequence(scaleTo(1.8f,1.8f,0.2f),scaleTo(1.7f,1.7f,0.2f)));
                                // Only the drop that completes the set plays the ending sound;
                                // update sees the same count and starts the balloons.
                                if (flaglist.size() == animalNameAll.length) ovazii.play(VOLUME);
                                // Returning here skips the snap-back and clamping below, which
                                // would otherwise move the piece off its silhouette.
                                return;

                            }
                        }
                    }

                    // A drop on a wrong silhouette sends the piece back to its drag start and tray
                    // size. For example, a drag begun at stage (100, 300) with local offset (20,
                    // 15) returns to (80, 285). A drop on bare background leaves the piece where
                    // it landed.
                    if (overForce) {
                        animal.addAction(moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2f));
                        animal.addAction(scaleTo(1f, 1f));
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
            index++;
        }


// balloons
        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array();

// bottom panel
        comm = new KeyActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(w, 80f);
        comm.setPosition(0f, 0f);
        mainStage.addActor(comm);
// back button
        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        back.setPosition(1100f, 630f);
        back.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Stopping every sound first keeps a voice or the ending sound from playing on
                // over the menu.
                ovazii.stop();
                animalvoice1.stop();
                animalvoice2.stop();
                animalvoice3.stop();    animalvoice4.stop();
                game.setScreen(new MenuMain3(game));

            }
        });
        mainStage.addActor(back);
// next button
        nextTexture = game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80, 80);
        next.setPosition(1190f, 630f);
        next.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // Moving on to the next level depends on the button's checked state at release.
                if (next.isChecked()) {

                    ovazii.stop();
                    animalvoice1.stop();
                    animalvoice2.stop();
                    animalvoice3.stop();animalvoice4.stop();
                    game.setScreen(new Game17(game));

                };
            }

        });
        mainStage.addActor(next);

        // Asks the platform ads controller to show ads while this level is open.
        game.adsController.showAds(true);
        camera = new OrthographicCamera();
        camera.setToOrtho(false, (h * viewWidth) / viewHeight, h);
        spawnTimer = 0;
        spawnInterval = 0.95f;

    }

    @Override
    public void update(float dt) {
        // Same exit as the back button: stop all sounds, then return to the menu.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            animalvoice1.stop();
            animalvoice2.stop();
            animalvoice3.stop();     animalvoice4.stop();
            game.setScreen(new MenuMain3(game));

        }


        // Balloons spawn only after all four pieces are placed, and stop after 21 have been made.
        // At 0.95 s each, that takes about 20 seconds.
        if ((flaglist.size() == animalNameAll.length) && (baloonlist.size < 21)) {

            spawnTimer += dt;
            if (spawnTimer > spawnInterval) {
                // Keeping the remainder holds the average rate when frames are uneven. For
                // example, a timer of 1.00 spawns a balloon and leaves 0.05.
                spawnTimer -= spawnInterval;
                Bubble bubble = new Bubble(game);

                bubble.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // A tap pops the balloon by taking it off the stage and playing the drop
                        // sound.
                        bubble.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });

                baloonlist.add(bubble);
                mainStage.addActor(bubble);
            }

            // Any actor whose x or y is past the world size is taken off the stage, which clears
            // balloons once they leave the screen.
            for (Actor actor : mainStage.getActors()) {
                if (actor.getX() > w || actor.getY() > h) {
                    actor.remove();
                }
            }
        }

    }

    @Override
    public void dispose() {
        // Frees the actors this screen built and unloads the level atlas. The shared sounds and
        // menu textures stay loaded in the manager.
        background.destroy();
        back.remove();




          for (AnimalClass anima : animalList){
           anima.destroy();
      }
          animalList.clear();

        for (ForceClass force : forceList) {

            force.destroy();
         }
        forceList.clear();
          for (AnimalClass anima : flaglist) {
           anima.destroy();
         }
          flaglist.clear();
        // Unloads only the atlas this screen loaded in show.
        game.getAssetManager().unload("1slide/16atlas.atlas");
        baloonlist.clear();
        mainStage.dispose();
    }
}
