/*
 * A libGDX screen for a drag-and-drop matching puzzle: four animal pictures in a left column are
 * dragged onto four silhouettes, and a correct drop snaps the animal into place, plays its voice
 * and shows a one-shot star animation. show builds the stage and every actor from the asset
 * manager and wires the touch listeners, which share animalList, forceList and flaglist. update
 * polls the back key and, once flaglist holds all four animals, spawns tappable bubbles. show must
 * run before update or dispose, because the lists and sounds they use are created there.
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
import java.util.Iterator;

/**
 * Uses w, h, viewWidth, viewHeight and mainStage from BaseScreen; the navigation buttons lead back
 * to MenuMain3 or on to Game16.
 */
public class Game15 extends BaseScreen {

    private Texture backgroundTexture, backTexture, nextTexture;
    private final PuzzleGame game;
    private ImageButton back, next;
    public ImageButton volume;
    /**
     * ovazii is the ending sound, played once the last animal is placed and stopped with the four
     * voices whenever the screen is left.
     */
    private Sound click, match, ovazii, drop;
    private KeyActor comm, background;
    private Texture overTexture;
    private TextureRegion syluetRegion, animalRegion, spareRegion;
    private TextureAtlas atlas;
    private ForceClass syluet;
    private AnimalClass song;
    private ArrayList<ForceClass> forceList;
    /**
     * flaglist collects animals dropped on their matching silhouette; when its size reaches
     * animalNameAll.length (4), touchUp plays the ending sound and update starts spawning bubbles.
     */
    private ArrayList<AnimalClass> animalList, flaglist;
    private KeyActor overbackgr;
    /**
     * Set by touchUp: true when the released animal overlaps at least one silhouette.
     */
    boolean overForce;
    private String[] animalNameAll;
    int animalIndex;
    private Sound animalvoice3, animalvoice4, animalvoice1, animalvoice2;
    private AnimatedActor star;
    private TextureAtlas stars;
    private TextureRegion[] frames;
    private TextureRegion[] frames0;
    private Animation animation;
    private Array<TextureRegion> framesArray;
    /**
     * Every spawned bubble is added here and a popped bubble is not taken out, so its size counts
     * all bubbles ever spawned and caps them at 21.
     */
    private Array baloonlist;
    private ArrayList<AnimalClass> soundList;
    /**
     * Seconds accumulated toward the next bubble; only advances while the spawn condition in
     * update holds.
     */
    private float spawnTimer;
    private float spawnInterval;
    private OrthographicCamera camera;
    private ArrayList<AnimatedActor>starList;
    /**
     * Passed to every Sound.play call on this screen.
     */
    float VOLUME = 1.0f;

    public Game15(PuzzleGame game) {
        super(game);
        this.game = game;
        create();
    }

    /**
     * Only the level atlas is loaded here, with finishLoading blocking so the get for it below
     * succeeds; every other asset fetched with get must already be loaded in the shared asset
     * manager.
     */
    public void show() {
        this.game.getAssetManager().load("1slide/15atlas.atlas",TextureAtlas.class);
        this.game.getAssetManager().finishLoading();
        // The stage keeps height h and scales width by the viewWidth/viewHeight aspect, e.g. h =
        // 720 with a 16:9 aspect gives a 1280-wide view.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the system from handling it, so update can react to it instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        
        click = this.game.getAssetManager().get("sounds/click.ogg", Sound.class);
        match = this.game.getAssetManager().get("sounds/clickd.ogg", Sound.class);
        ovazii = this.game.getAssetManager().get("sounds/ending.ogg", Sound.class);
        animalvoice1 = this.game.getAssetManager().get("sounds/utkonos.ogg", Sound.class);
        animalvoice2 = this.game.getAssetManager().get("sounds/straus.ogg", Sound.class);
        animalvoice3 = this.game.getAssetManager().get("sounds/snake.ogg", Sound.class);
        animalvoice4 = this.game.getAssetManager().get("sounds/bear.ogg", Sound.class);
        background = new KeyActor();
        backgroundTexture = this.game.getAssetManager().get("background/backgr4.jpg", Texture.class);
        backgroundTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // The background covers y 80 to 720, leaving the bottom 80 units for the comm strip added
        // later.
        background.setSize(w,640);
        background.setPosition(0,80);
        mainStage.addActor(background);
        overbackgr = new KeyActor();
        overTexture = this.game.getAssetManager().get("menu/over.png", Texture.class);
        overTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280,640);
        overbackgr.setPosition(0,80);
        // An alpha action with no duration takes effect at once, dimming the left-hand strip
        // behind the animal column to 40 percent.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);
        atlas = this.game.getAssetManager().get("1slide/15atlas.atlas", TextureAtlas.class);
        stars = this.game.getAssetManager().get("menu/stars.atlas", TextureAtlas.class);

        // Silhouettes form a two-by-two grid: index 0 at (370,150), 1 at (800,150), 2 at
        // (370,400), 3 at (800,400); which animal fits which is decided in touchUp by comparing
        // getAnimalIndex with getForceIndex.
        String[] syluete = { "b11", "b12", "b13", "b14" };
        int syluetindex;
        forceList = new ArrayList<ForceClass>();
        for (syluetindex = 0; syluetindex < syluete.length; syluetindex++) {
            syluet = new ForceClass(syluete[syluetindex]);
            syluetRegion = atlas.findRegion(syluete[syluetindex]);
            syluetRegion.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
            syluet.setTexture(syluetRegion);
            syluet.setSize(syluet.getWidth(), syluet.getHeight());
            syluet.setOriginCenter();
            syluet.setRectangleBoundary();
            if (syluetindex == 0){ syluet.setPosition(370, 150);}
            if (syluetindex == 1) { syluet.setPosition(800, 150);}
            if (syluetindex == 2) { syluet.setPosition(370, 400);}
            if (syluetindex == 3) { syluet.setPosition(800, 400);};
            forceList.add(syluet);
            mainStage.addActor(syluet);
        }


        // The order here fixes each animal's position in animalList, which the listeners use to
        // pick animalvoice1 to animalvoice4 and the star position.
        animalNameAll = new String[]{"a11", "a12", "a13", "a14" };


        flaglist = new ArrayList<AnimalClass>();
        animalList = new ArrayList<AnimalClass>();
        for (animalIndex = 0; animalIndex < animalNameAll.length; animalIndex++) {
            final AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
            animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
            animal.setTexture(animalRegion);
            // Animals start at 1/1.7 of their region size and are scaled by 1.7 when dragged or
            // placed, so they show at full region size then: a 170-wide region becomes a 100-wide
            // actor drawn 170 wide.
            animal.setSize(animal.getWidth()/1.7f, animal.getHeight()/1.7f);
            animal.setOriginCenter();
            // Stacks the animals down the dimmed left strip, lowest first.
            if (animalIndex == 0){ animal.setPosition(35, 150);}
            if (animalIndex == 1) { animal.setPosition(55, 270);}
            if (animalIndex == 2) { animal.setPosition(55, 410);}
            if (animalIndex == 3) { animal.setPosition(55, 540);};
            animalList.add(animal);
            animal.setRectangleBoundary();
            // Each listener captures its own final animal, so all three callbacks act on that one
            // actor.
            animal.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A placed animal only plays its voice when tapped
                    if(!animal.dragable) {

                        // Actors are matched by identity against animalList positions: position 0
                        // plays animalvoice1, 1 plays animalvoice2 and so on, each with a 0.4 s
                        // pulse from scale 1.8 back to 1.7.
                        if (animal == animalList.get(0)) {
                            animalvoice1.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));
                        }
                        if (animal == animalList.get(1)) {
                            animalvoice2.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));
                        }
                        if (animal == animalList.get(2)) {
                            animalvoice3.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));
                        }
                        if (animal == animalList.get(3)) {
                            animalvoice4.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));
                        }

                    }
                    // Returning false for a placed animal means scene2d sends it no touchDragged
                    // or touchUp, so it cannot be moved again.
                    if(!animal.dragable){return false;}
                    // offsetX/Y are the grab point in the actor's local coordinates and
                    // originalX/Y the same point in stage coordinates; their difference is the
                    // actor's start position, used by touchUp to send it back.
                    animal.offsetY = y;
                    animal.offsetX = x;
                    animal.originalX = event.getStageX();
                    animal.originalY = event.getStageY();
                    // Keeps the animal within x 0 to w and y 140 to h before the drag starts.
                    if (animal.getX() < 0) { animal.setX(0);}
                    if (animal.getX() + animal.getWidth() > w){animal.setX(w - animal.getWidth());}
                    if (animal.getY() < 140) {animal.setY(140);}
                    if (animal.getY() + animal.getHeight() > h){ animal.setY(h - animal.getHeight());}
                    return true;
                }

                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if(!animal.dragable){return;}
                    // Moving by the local touch point minus the grab offset keeps the same spot of
                    // the picture under the finger as the actor follows it.
                    animal.moveBy(x - animal.offsetX, y - animal.offsetY);
                    animal.addAction(Actions.scaleTo(1.7f,1.7f));
                    // Drawn last, so the dragged animal stays above the silhouettes and the other
                    // animals.
                    animal.toFront();
                    if (animal.getX() < 0) {
                        animal.setX(0);
                    }
                    if (animal.getX() + animal.getWidth() > w){
                        animal.setX(w - animal.getWidth());
                    }
                    if (animal.getY() < 140) {
                        animal.setY(140);
                    }
                    if (animal.getY() + animal.getHeight() > h){
                        animal.setY(h - animal.getHeight());
                    }
                }

                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Reset on each release so an earlier drop cannot trigger the snap-back.
                    overForce = false;
                    Iterator syluetIterator = forceList.iterator();
                    while (syluetIterator.hasNext()) {
                        ForceClass forceClass = (ForceClass) syluetIterator.next();
                        if (animal.overlaps(forceClass, false)) {
                            overForce = true;
                            animal.toFront();
                            animal.addAction(Actions.scaleTo(1.7f,1.7f));
                            if (animal.getAnimalIndex() == forceClass.getForceIndex())

                            {
                                // Aligning the two origins centres the animal on the silhouette:
                                // silhouette x 370 with originX 100 and animal originX 50 give
                                // moveX = 100 - 50 + 370 = 420, so both centres end up at x 470.
                                float moveX = forceClass.getOriginX() - animal.getOriginX()+forceClass.getX() ;
                                float moveY = forceClass.getOriginY() - animal.getOriginY()+forceClass.getY();
                                // Clearing dragable locks the animal; later taps reach only the
                                // voice branch of touchDown.
                                animal.dragable = false;
                                animal.addAction(Actions.moveTo(moveX,moveY, 0.2f));

                                if (animal == animalList.get(0)) {
                                    animalvoice1.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));
                                }
                                if (animal == animalList.get(1)) {
                                    animalvoice2.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));
                                }
                                if (animal == animalList.get(2)) {
                                    animalvoice3.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));
                                }
                                if (animal == animalList.get(3)) {
                                    animalvoice4.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));
                                }

                                forceClass.addAnimal(animal);
                                // Since a locked animal gets no further touchUp, each animal
                                // enters flaglist at most once and the completion check below
                                // fires once.
                                flaglist.add(animal);
                                star = new AnimatedActor();
                                // A fresh 12-frame star animation is built for each placement from
                                // the stars atlas.
                                String[] zvezd = new String[]{"0","1", "2", "3", "4", "5", "6", "7", "8", "9","10","11" };

                                frames = new TextureRegion[zvezd.length];
                                for (int i = 0; i < frames.length; i++) {
                                    frames[i] = stars.findRegion(zvezd[i]);
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                // NORMAL play mode runs the 0.15 s frames once without looping.
                                animation = new Animation(.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);

                                // The star's spot depends on the animal's position in animalList
                                // and sits inside the corresponding silhouette's area of the grid.
                                if (animal==animalList.get(0)){star.setPosition(460,210);}
                                if (animal==animalList.get(1)){star.setPosition(815,210);}
                                if (animal==animalList.get(2)){star.setPosition(460,450);}
                                if (animal==animalList.get(3)){star.setPosition(815,450);}

                                star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The star is removed once its animation has played through: 12
                                // frames at 0.15 s, 1.8 s.
                                star.addAction(Actions.sequence(Actions.delay(animation.getAnimationDuration()),Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();


                                animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));

                                if (flaglist.size() == animalNameAll.length) {ovazii.play(VOLUME);}
                                // Returning here skips the snap-back and clamping, which would
                                // fight the moveTo just queued.
                                return;
                            }
                        }
                    }
                    // Dropped onto the wrong silhouette: slide back to where the drag started
                    if (overForce) {
                        // originalX - offsetX recovers where the actor was when the drag began,
                        // e.g. touch at stage x 100 with local x 20 returns it to x 80.
                        animal.addAction(Actions.moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2f));
                        // Drops back to the smaller resting size it had in the column.
                        animal.addAction(Actions.scaleTo(1.0f,1.0f));
                    }
                    // The same x 0 to w and y 140 to h limits as during the drag.
                    if (animal.getX() < 0) {
                        animal.setX(0);
                    }
                    if (animal.getX() + animal.getWidth() > w){
                        animal.setX(w - animal.getWidth());
                    }
                    if (animal.getY() < 140) {
                        animal.setY(140);
                    }
                    if (animal.getY() + animal.getHeight() > h){
                        animal.setY(h - animal.getHeight());
                    }
                }
            });
            mainStage.addActor(animal);
        }
        // Played each time a bubble is popped.
        drop = this.game.getAssetManager().get("sounds/balloon1.ogg", Sound.class);
        baloonlist = new Array();

        comm = new KeyActor();
        comm.setTexture(this.game.getAssetManager().get("menu/comm.jpg", Texture.class));
        // Bottom strip filling the 80 units below the background.
        comm.setSize(w,80);
        comm.setPosition(0,0);
        mainStage.addActor(comm);

        backTexture = this.game.getAssetManager().get("menu/back1.png", Texture.class);
        backTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        // Back and next sit side by side in the top-right corner, at x 1100 and 1190.
        back.setPosition(1100,630);
        back.addListener(new InputListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                
                // Every voice and the ending sound are stopped so none keeps playing on the next
                // screen.
                ovazii.stop();
                animalvoice1.stop();
                animalvoice2.stop();
                animalvoice3.stop();
                animalvoice4.stop();
                // An interstitial is requested before the screen change; the device back key in
                // update switches without one.
                game.adsController.showInterstitial();
                game.setScreen(new MenuMain3(game));
            }

            // The click sound plays on press; returning true is needed for touchUp to be delivered
            // to this listener.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });

        mainStage.addActor(back);
        nextTexture = this.game.getAssetManager().get("menu/nextround.png", Texture.class);
        nextTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80, 80);
        next.setPosition(1190,630);
        next.addListener(new InputListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (next.isChecked()) {
                    ovazii.stop();
                    animalvoice1.stop();
                    animalvoice2.stop();
                    animalvoice3.stop();
                    animalvoice4.stop();
                    game.adsController.showInterstitial();
                    game.setScreen(new Game16(game));
                }
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(next);
        // Asks the ads controller to show its ads while this screen is up.
        game.adsController.showAds(true);
        camera = new OrthographicCamera();
        camera.setToOrtho(false, h*viewWidth/viewHeight, h);
        spawnTimer = 0;
        // One bubble roughly every 0.95 s once the puzzle is complete.
        spawnInterval = 0.95f;

    }

/**
 * Per-frame logic that does nothing beyond the back-key check until all four animals are placed.
 */
public void update (float delta) {

    // Leaves for MenuMain3 after silencing the voices and ending sound.
    if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
        
        ovazii.stop();
        animalvoice1.stop();
        animalvoice2.stop();
        animalvoice3.stop();
        animalvoice4.stop();
        game.setScreen(new MenuMain3(game));
        
    }

    // Once every animal is placed, spawn bubbles until the limit is reached
    if (flaglist.size() == animalNameAll.length && baloonlist.size < 21) {

        spawnTimer += delta;
        if (spawnTimer > spawnInterval) {


            // Subtracting the interval instead of zeroing the timer keeps the remainder, so the
            // spawn rate stays steady when frames vary. The timer only grows once all animals are
            // placed, so the first bubble appears one interval after that.
            spawnTimer -= spawnInterval;

            // Bubble's own appearance and movement come from its class; this screen only adds it
            // and handles taps.
            final Bubble b = new Bubble(game);

            b.addListener(new InputListener() {
                // A tap takes the bubble off the stage and plays the pop sound, but it stays in
                // baloonlist and still counts toward the 21.
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    b.remove();
                    drop.play(VOLUME);
                    return true;

                }

            });

            baloonlist.add(b);
            mainStage.addActor(b);
        }

        // Any actor whose corner has passed the right edge w or the top edge h is taken off the
        // stage, which discards bubbles that drift away; this sweep runs only while bubbles are
        // still being spawned.
        for (Actor actor : mainStage.getActors()) {

            if (actor.getX() > w || actor.getY() > h) {

                actor.remove();

            }


        }

    }

}

    /**
     * Destroys the background and the puzzle actors, empties the lists, unloads the level atlas
     * and disposes the stage.
     */
    public void dispose() {

        background.destroy();
        back.remove();

        Iterator animalIterator = animalList.iterator();
        while (animalIterator.hasNext()) {
            AnimalClass animal = (AnimalClass) animalIterator.next();
            animal.destroy();
            animalIterator.remove();
        }

        Iterator forceIterator = forceList.iterator();
        while (forceIterator.hasNext()) {
            ForceClass forceClass = (ForceClass) forceIterator.next();
            forceClass.destroy();
            forceIterator.remove();
        }
     Iterator flagIterator = flaglist.iterator();
        while (flagIterator.hasNext()) {
            AnimalClass object = (AnimalClass) flagIterator.next();
            object.destroy();
            flagIterator.remove();
        }
        // Only the atlas loaded in show is unloaded; the sounds and textures shared with other
        // screens stay in the asset manager.
        game.getAssetManager().unload("1slide/15atlas.atlas");
        baloonlist.clear();
        // Disposed last, after the actors it held have been destroyed and removed from the lists.
        mainStage.dispose();

    }

}
