/*
 * A drag-and-drop matching screen. show builds the stage: four silhouettes in a 2×2 grid, four
 * scaled-down pictures on a translucent left panel, and back and next buttons. Each picture's
 * listener drags it, keeps it within bounds, and on release checks it against the silhouettes. A
 * match snaps the picture onto the silhouette's center, locks it, plays its voice, shows a star
 * animation and adds it to flaglist. Once flaglist holds all four, the ending sound plays and
 * update starts spawning tappable bubbles. update also polls the caught BACK key.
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
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class Game7 extends BaseScreen {

    private Texture backgroundTexture;
    int animalIndex;
    private Animation animation;
    private Sound click;
    private Sound drop;
    private Sound ovazii;
    private Sound match;
    private KeyActor overbackgr;

    /**
     * Holds the spawned Bubble actors; its size caps spawning at 21 in update. A popped bubble
     * leaves the stage but stays here, so the size counts bubbles spawned, not bubbles visible.
     */
    private Array baloonlist;

    /**
     * Seconds gathered toward the next bubble spawn. It only grows while the puzzle is complete,
     * and each spawn subtracts spawnInterval.
     */
    private float spawnTimer;
    private float spawnInterval;
    private Sound animalvoice1;
    private Sound animalvoice2;
    private Sound animalvoice3;
    private Sound animalvoice4;
    private OrthographicCamera camera;
    private ArrayList<ForceClass> forceList;
    private ArrayList<AnimalClass> animalList;
    /**
     * Set on each release of a picture: true if it overlapped any silhouette, matching or not.
     * Only the no-match path reads it, to decide whether to send the picture back.
     */
    boolean overForce;
    private String[] animalNameAll;

    private TextureAtlas atlas;
    private TextureAtlas stars;
    private AnimatedActor star;

    private TextureRegion forceRegion;

    private TextureRegion animalRegion;
    private ForceClass syluet;
    /**
     * Pictures already dropped on their matching silhouette. Its size reaching
     * animalNameAll.length (4) marks the puzzle as complete for the ending sound and the bubbles.
     */
    private ArrayList<AnimalClass> flaglist;
    private Texture overTexture;
    private Texture backTexture;
    private ImageButton back;
    private AnimalClass song;
    private KeyActor background;
    private KeyActor comm;
    private TextureRegion[] frames0;
    private TextureRegion[] frames;
    private Array<TextureRegion> framesArray;
    private TextureRegion spareRegion;
    private Texture nextTexture;
    private ImageButton next;
    public ImageButton volume;
    /**
     * Passed to every Sound.play call on this screen; libGDX volumes run from 0 to 1.
     */
    float VOLUME = 1;
    private final PuzzleGame game;

    public Game7(PuzzleGame game) {
        super(game);

        this.game = game;
        create();

    }

    @Override
    public void show() {
        // finishLoading blocks until every queued asset is in memory, so the atlas get below
        // succeeds. The sounds, textures and the stars atlas are only fetched here, not queued, so
        // they must already be loaded in the manager, otherwise get throws.
        game.getAssetManager().load("1slide/7atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // World height h and width h * viewWidth / viewHeight, so the stage keeps the
        // viewWidth:viewHeight ratio.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps Android from handling the key itself; update polls it with
        // isKeyJustPressed instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        animalvoice1 = game.getAssetManager().get("sounds/tapir.ogg");
        animalvoice2 = game.getAssetManager().get("sounds/rys.ogg");
        animalvoice3 = game.getAssetManager().get("sounds/crocodil.ogg");
        animalvoice4 = game.getAssetManager().get("sounds/bober.ogg");


        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr4.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // Placed at y 80 and 640 high, it reaches y 720, above the 80-high comm strip added later
        // at y 0.
        background.setSize(w, 640f);
        background.setPosition(0f, 80f);
        mainStage.addActor(background);

        overbackgr = new KeyActor();

        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280f, 640f);
        overbackgr.setPosition(0,80);
        // An alpha action with no duration takes effect on the first act, leaving the 280-wide
        // left panel at 40% opacity behind the pictures.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);


        atlas = game.getAssetManager().get("1slide/7atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");
        // The array order picks each silhouette's grid slot below: x 370 or 800, y 150 or 400.
        String[] forceNames = new String[]{"b11", "b12", "b13", "b14"};
        forceList = new ArrayList<ForceClass>();
        for (int i = 0; i < forceNames.length; i++) {
            syluet = new ForceClass(forceNames[i]);

            forceRegion = atlas.findRegion(forceNames[i]);
            // The filter is set on the whole atlas page texture, so it applies to every region of
            // that page.
            forceRegion.getTexture().setFilter(Texture.TextureFilter.Linear,
                    Texture.TextureFilter.Linear);

            syluet.setTexture(forceRegion);
            syluet.setSize(syluet.getWidth(), syluet.getHeight());

            syluet.setOriginCenter();

            syluet.setRectangleBoundary();
            if (i ==0) {syluet.setPosition(370f, 150f);}
            if (i ==1) {syluet.setPosition(800f, 150f);}
            if (i ==2) {syluet.setPosition(370f, 400f);}
            if (i ==3) {syluet.setPosition(800f, 400f);}

            forceList.add(syluet);
            mainStage.addActor(syluet);


        }

        // The order matters: the listeners compare against animalList.get(0..3) to pick the voice
        // and the star position.
        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
        flaglist = new ArrayList<AnimalClass>();
        animalList = new ArrayList<AnimalClass>();

        // animalIndex is only the loop counter. Each listener captures its own final animal, and
        // animalIndex holds 4 once the loop ends.
        for (animalIndex = 0; animalIndex < animalNameAll.length; animalIndex++) {

            final AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);

            animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear,
                    Texture.TextureFilter.Linear);

            animal.setTexture(animalRegion);
            // The 1.7 scale used by the actions below multiplies back by the same factor. A
            // 170-wide region gets width 100, and 100 × 1.7 = 170.
            animal.setSize(animal.getWidth()/1.7f, animal.getHeight()/1.7f);

            animal.setOriginCenter();
            // All four start inside the left panel, x 35 to 55, stacked from y 140 to 510.
            if (animalIndex==0) {                animal.setPosition(45f, 140f);
            }
            if (animalIndex==1) {                animal.setPosition(45f, 280f);
            }
            if (animalIndex==2) {                animal.setPosition(35f, 400f);
            }
            if (animalIndex==3) {                animal.setPosition(55f, 510f);
            }
            animalList.add(animal);
            animal.setRectangleBoundary();


            // Add a touch listener to the animal actor
            animal.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A picture that is no longer draggable has already been matched. A tap
                    // replays its voice with a pulse to scale 1.8 and back to 1.7, 0.4 s in all.
                    if (animal.dragable==false) {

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

                    // Returning false keeps scene2d from routing touchDragged and touchUp to this
                    // listener, so a placed picture can't be moved or matched again.
                    if (animal.dragable==false){return false;}
                    // offsetX/offsetY are the grab point in the picture's own coordinates;
                    // touchDragged moves by the difference so that point stays under the finger.
                    // The stage-space original minus the offset is the spot the picture is sent
                    // back to on a wrong drop.
                    animal.offsetY = y;
                    animal.offsetX = x;
                    animal.originalX = event.getStageX();
                    animal.originalY = event.getStageY();
                    // Clamps x to 0 … w − width and y to 140 … h − height. If the height exceeds h
                    // − 140, the last check wins and y goes below 140.
                    if(animal.getX()<0){ animal.setX(0);
                    }
                    if(animal.getX()+animal.getWidth()>w){
                        animal.setX(w-animal.getWidth());
                    }
                    if(animal.getY()<140){ animal.setY(140);
                    }
                    if(animal.getY()+animal.getHeight()>h){
                        animal.setY(h-animal.getHeight());
                    }

                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (animal.dragable==false) { return;}
                    // x and y are local to the picture, so the move is how far the touch drifted
                    // from the grab point since the last event.
                    animal.moveBy(x - animal.offsetX, y - animal.offsetY);

                    // With no duration the scale is set on the next act. toFront draws the dragged
                    // picture over the others.
                    animal.addAction(Actions.scaleTo(1.7f, 1.7f));
                    animal.toFront();

                    if(animal.getX()<0){ animal.setX(0);
                    }
                    if(animal.getX()+animal.getWidth()>w){
                        animal.setX(w-animal.getWidth());
                    }
                    if(animal.getY()<140){ animal.setY(140);
                    }
                    if(animal.getY()+animal.getHeight()>h){
                        animal.setY(h-animal.getHeight());
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    overForce = false;
                    for (ForceClass fc : forceList) {
                        // Each silhouette is checked in turn. Overlapping a wrong one only sets
                        // overForce and the loop goes on; the first one with a matching index ends
                        // the handler through the return.
                        if (animal.overlaps(fc, false)) {
                            overForce = true;
                            animal.toFront();
                            animal.addAction(Actions.scaleTo(1.7f, 1.7f));
                            if (animal.getAnimalIndex() == fc.getForceIndex()) {

                                // Both origins are centered, so this lines up the centers. With a
                                // silhouette at x 370 that is 200 wide (origin 100) and a picture
                                // 100 wide (origin 50), dropX = 100 − 50 + 370 = 420.
                                float dropX = fc.getOriginX() - animal.getOriginX()+ fc.getX();
                                float dropY = fc.getOriginY() - animal.getOriginY()+ fc.getY();
                                animal.dragable = false;
                                animal.addAction(Actions.moveTo(dropX, dropY, 0.2f));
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
                                // A picture reaches here at most once, since it is now locked.
                                // After the fourth match, flaglist.size() equals 4, which triggers
                                // the ending sound below and the bubbles in update.
                                fc.addAnimal(animal);
                                flaglist.add(animal);


                                // Each match builds a fresh star actor and Animation from frames
                                // "0" to "11" of the stars atlas.
                                star = new AnimatedActor();


                                String[] frameNames= new String[]{"0","1", "2","3", "4", "5", "6","7", "8", "9","10", "11"};
                                frames = new TextureRegion[frameNames.length];
                                for (int i = 0; i < frameNames.length; i++) {
                                    frames[i]=stars.findRegion(frameNames[i]);
                                }
                                framesArray = new Array<TextureRegion>(frames);


                                // NORMAL plays the frames once at 0.15 s each, with no looping.
                                animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);

                                star.setAnimation(animation);



                                // The star position follows the picture's list index. Only a
                                // matching index gets here, so it is always the slot that picture
                                // was dropped on.
                                if (animal == animalList.get(0)) {
                                    star.setPosition(460, 210f);
                                }
                                if (animal == animalList.get(1)) {
                                    star.setPosition(815, 210f);
                                }
                                if (animal == animalList.get(2)) {
                                    star.setPosition(460, 450f);
                                }
                                if (animal == animalList.get(3)) {
                                    star.setPosition(815, 450f);
                                }
                                star.setSize(star.getWidth()*0.9f, star.getHeight()*0.9f);

                                star.setOriginCenter();

                                star.setRectangleBoundary();

                                // The star is removed once its animation has played through: 12
                                // frames at 0.15 s, 1.8 s.
                                star.addAction(sequence(delay(animation.getAnimationDuration()),removeActor(star)));


                                mainStage.addActor(star);
                                star.toFront();

                                animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));

                                if (flaglist.size() == animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }

                                return;
                            }
                        }
                    }
                    // A drop on a wrong silhouette slides the picture back to where it was grabbed
                    // over 0.2 s. A drop on empty space leaves it where it is, clamped below.
                    if (overForce) {

                        animal.addAction(Actions.moveTo(animal.originalX - animal.offsetX,
                                animal.originalY - animal.offsetY, 0.2f));

                        // Scale 1 shows the picture at its reduced 1/1.7 size again until the next
                        // drag sets 1.7.
                        animal.addAction(Actions.scaleTo(1f, 1f));
                    }
                    // Clamps the picture's current spot; a moveTo started above still runs
                    // afterwards and goes to its own target.
                    if(animal.getX()<0){ animal.setX(0);
                    }
                    if(animal.getX()+animal.getWidth()>w){
                        animal.setX(w-animal.getWidth());
                    }
                    if(animal.getY()<140){ animal.setY(140);
                    }
                    if(animal.getY()+animal.getHeight()>h){
                        animal.setY(h-animal.getHeight());
                    }
                }
            });
            mainStage.addActor(animal);
        }


        drop = game.getAssetManager().get("sounds/balloon1.ogg");
        baloonlist = new Array<Bubble>();

        comm = new KeyActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(w, 80f);
        comm.setPosition(0f, 0f);
        mainStage.addActor(comm);


        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80f,80f);
        // Back at x 1100 and next at x 1190, both 80×80 at y 630, in the top-right corner.
        back.setPosition(1100f, 630f);
        back.addListener(new InputListener(){

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The voices and the ending sound are stopped so they don't keep playing over the
                // menu.
                ovazii.stop();
                animalvoice1.stop();
                animalvoice2.stop();
                animalvoice3.stop();
                animalvoice4.stop();
                game.setScreen(new MenuMain2(game));

            }

            // Returning true is what makes scene2d deliver the matching touchUp. The click sounds
            // on press and the screen changes on release.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                click.play(VOLUME);
                return true;
            }
        });

        mainStage.addActor(back);

        nextTexture = game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80f, 80f);
        next.setPosition(1190f, 630f);
        next.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The screen switches only when the button reports checked; the same sounds as on
                // back are stopped first.
                if (next.isChecked()) {
                    ovazii.stop();
                    animalvoice1.stop();
                    animalvoice2.stop();
                    animalvoice3.stop();
                    animalvoice4.stop();
                    game.setScreen(new Game8(game));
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
        // Seconds between bubble spawns once the puzzle is complete.
        spawnInterval = 0.95f;

    }

    /**
     * Called with the frame's delta. The BACK key leaves for the menu at any time; bubble spawning
     * and the off-screen sweep run only after all four matches and while fewer than 21 bubbles
     * have been spawned.
     */
    public void update(float delta) {


        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();
            animalvoice1.stop();
            animalvoice2.stop();
            animalvoice3.stop();
            animalvoice4.stop();
            game.setScreen(new MenuMain2(game));
        }

        if (flaglist.size() == animalNameAll.length && baloonlist.size < 21) {
            // The timer runs once the puzzle is done, so the first bubble appears 0.95 s later and
            // the next ones every 0.95 s.
            spawnTimer += delta;
            // Subtracting the interval instead of zeroing keeps the leftover time. A timer of 1.00
            // spawns a bubble and carries 0.05 toward the next one.
            if (spawnTimer > spawnInterval) {
                // Spawn a new object
                spawnTimer -= spawnInterval;

                Bubble b = new Bubble(game);

                b.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Touching a bubble takes it off the stage and plays the pop sound. It
                        // stays in baloonlist, so popping does not allow extra spawns.
                        b.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(b);
                mainStage.addActor(b);
            }

            // Removes every stage actor whose x passes w or whose y passes h, not only bubbles.
            // The sweep sits inside the spawn condition, so it stops running once 21 bubbles
            // exist.
            for (Actor actor : mainStage.getActors()) {
                if (actor.getX() > w || actor.getY() > h) {
                    actor.remove();
                }
            }

        }
    }

    /**
     * The atlas released here is the AssetManager's own; the sounds stay loaded in it.
     */
    public void dispose() {
        // Pictures, silhouettes and the background are released through their own destroy, then
        // the lists are emptied.
        background.destroy();
        back.remove();
        for (AnimalClass ac : animalList) {
            ac.destroy();
        }
        animalList.clear();
        for (ForceClass fc : forceList) {
            fc.destroy();
        }
        forceList.clear();
        // flaglist holds the same picture objects as animalList, so destroy is called on each
        // matched picture again here.
        for (AnimalClass ac : flaglist) {
            ac.destroy();
        }
        flaglist.clear();

        game.getAssetManager().unload("1slide/7atlas.atlas");
        baloonlist.clear();
        // Disposing the stage frees its batch; the back button and the other actors go with it.
        mainStage.dispose();
    }

}
