/*
 * A drag-and-drop matching round in which four animal pictures on the left must be dropped onto
 * four silhouettes arranged in a 2x2 grid. show() builds a new stage with the background,
 * silhouettes, animals, bottom panel and back/next buttons, and wires touch listeners that share
 * the screen's sound fields and the flaglist of placed animals. Dropping an animal on the
 * silhouette with the matching index snaps it there, locks it, plays its voice and shows a short
 * star animation. Once every animal is placed, a completion sound plays and update() starts
 * spawning tappable bubbles on a timer.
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

public class Game5 extends  BaseScreen {

    private final PuzzleGame game;
    /**
     * Animals placed on their matching silhouette, added once per successful drop; its size
     * reaching animalNameAll.length signals that the round is complete.
     */
    private ArrayList<AnimalClass> flaglist;
    private KeyActor background;
    private KeyActor overbackgr;
    private TextureRegion[] extraFrames;

    private AnimalClass song;
    private ImageButton back;
    private ImageButton next;
    int animalIndex;
    /**
     * Reused as the loop variable while silhouettes are built; after show() it holds the last
     * silhouette created.
     */
    private ForceClass silhouette;
    private String[] animalNameAll;
    private ArrayList<ForceClass> forceList;

    private ArrayList<AnimalClass> animalList;
    /**
     * Bubbles spawned after completion; tapping a bubble removes it from the stage but not from
     * this list, so the list only grows.
     */
    private Array baloonlist;

    private Sound drop;
    private Sound click;
    private Sound match;
    private Sound ovazii;
    private Sound animalvoice1;
    private Sound animalvoice2;
    private Sound animalvoice3;
    private Sound animalvoice4;

    private TextureRegion forceRegion;
    private TextureRegion animalRegion;
   private TextureRegion extraRegion;

    private Texture backgroundTexture;
    private Texture backTexture;
    private Texture nextTexture;
    private Texture overTexture;


    private OrthographicCamera camera;
    /**
     * Playback volume passed to every play() call on this screen.
     */
    float VOLUME = 1;

    private float spawnTimer;
    /**
     * 0.95 seconds, set in show().
     */
    private float spawnInterval; // Interval between spawns in seconds
    public ImageButton volume;
    private KeyActor bottomPanel;
    /**
     * Set during touchUp when the dropped animal overlaps at least one silhouette; it decides
     * whether the animal bounces back.
     */
    boolean overForce;
    private AnimatedActor star;
    private Animation animation;
    private TextureRegion[] frames;
    private Array<TextureRegion> framesArray;
    private TextureAtlas atlas, stars;

    public Game5(PuzzleGame game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {

        // ASSETS
        game.getAssetManager().load("1slide/5atlas.atlas", TextureAtlas.class);
        // finishLoading blocks until the atlas queued above is ready, so the get() call for it
        // further down succeeds. The sounds, textures and stars atlas are fetched with get()
        // without being queued here, so they must already be loaded or get() throws.
        game.getAssetManager().finishLoading();

        // The world width is scaled from h by the viewWidth/viewHeight ratio, so the fit viewport
        // keeps that aspect ratio and adds letterbox bars instead of stretching.
        mainStage = new Stage( new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);

        // Catching the Android back key stops it from closing the app, so update() can handle it
        // and return to the menu.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click =  game.getAssetManager().get("sounds/click.ogg", Sound.class);
        match =  game.getAssetManager().get("sounds/clickd.ogg", Sound.class);
        ovazii =game.getAssetManager().get("sounds/ending.ogg", Sound.class);
        animalvoice1 =  game.getAssetManager().get("sounds/orel.ogg", Sound.class);
        animalvoice2 =  game.getAssetManager().get("sounds/mamont.ogg", Sound.class);
        animalvoice3 =  game.getAssetManager().get("sounds/lion.ogg", Sound.class);
        animalvoice4 =game.getAssetManager().get("sounds/camel.ogg", Sound.class);

        background=new KeyActor();
        backgroundTexture =game.getAssetManager().get("background/backgr2.jpg", Texture.class);
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(w, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);

        overbackgr=new KeyActor();
        overTexture =game.getAssetManager().get("menu/over.png", Texture.class);
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        // The alpha action applies to the panel on the next stage act, leaving the left strip
        // behind the animals 40% opaque.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/5atlas.atlas", TextureAtlas.class);
        stars =game.getAssetManager().get("menu/stars.atlas", TextureAtlas.class);

        // FORCE
        String[] forceNames={"b11", "b12", "b13", "b14" };
        int i;
        float x = 0, y = 0;
        forceList=new ArrayList<ForceClass>();
        for (i = 0; i < forceNames.length; i++) {

            silhouette = new ForceClass(forceNames[i]);
            forceRegion = atlas.findRegion(forceNames[i]);
            forceRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            silhouette.setTexture(forceRegion);
            silhouette.setSize ( silhouette.getWidth(), silhouette.getHeight());
            silhouette.setOriginCenter();
            silhouette.setRectangleBoundary();

            // Indices 0 to 3 map to the grid cells (370,150), (800,150), (370,400) and (800,400).
            if(i==0){x=370; y=150;  }
            if(i==1){x=800; y=150; }
            if(i==2){x=370; y=400;  }
            if(i==3){x=800; y=400; }
            silhouette.setPosition(x, y);
            forceList.add(silhouette);
            mainStage.addActor(silhouette);
        }

        // ANIMALS
        animalNameAll=new String[]{"a11", "a12", "a13", "a14"};
        flaglist = new ArrayList<AnimalClass>();
        animalList=new ArrayList<AnimalClass>();
        // The listeners below capture the local animal variable rather than animalIndex, because
        // animalIndex reaches 4 once the loop ends.
        for (animalIndex = 0; animalIndex < animalNameAll.length; animalIndex++) {

            AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
            animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            animal.setTexture(animalRegion);

            // The stored size is the region size divided by 1.7, so when the handlers scale the
            // animal to 1.7 it is drawn at about its atlas size. For example, a 170-pixel-wide
            // region gets width 100 and shows as 170 at scale 1.7.
            animal.setSize(animal.getWidth() / 1.7f, animal.getHeight() / 1.7f);
            animal.setOriginCenter();
            if(animalIndex==0){
                animal.setPosition(45, 140);
            }
            if(animalIndex==1) {
                animal.setPosition(45, 270);
            }
            if(animalIndex==2){
                animal.setPosition(45, 410);
            }
            if(animalIndex==3){
                animal.setPosition(45, 550);
            }

            animalList.add(animal);
            animal.setRectangleBoundary();
            animal.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A placed animal plays its voice when touched
                    if (animal.dragable==false) {
                        if (animal == animalList.get(0)) {animalvoice1.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));   }
                        if (animal == animalList.get(1)) {animalvoice2.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));   }
                        if (animal == animalList.get(2)) {animalvoice3.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));   }
                        if (animal == animalList.get(3)) {animalvoice4.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));   }
                    }

                    if (animal.dragable == false) {
                        // Returning false means the stage does not send touchDragged or touchUp to
                        // this listener, so a placed animal can never be dragged again.
                        return false;
                    }

                    // The offset is the touch point in the actor's local coordinates. touchDragged
                    // uses it to keep the same spot under the finger.
                    animal.offsetY = y;
                    animal.offsetX = x;
                    // Store the original touch position of the animal
                    animal.originalX = event.getStageX();
                    animal.originalY = event.getStageY();

                    // Clamp the actor to x in [0, w - width] and y in [140, h - height], using the
                    // unscaled width and height.
                    if (animal.getX() < 0) animal.setX(0);
                    if (animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());
                    if (animal.getY() < 140) animal.setY(140);
                    if (animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());

                    return true;
                }
                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (animal.dragable == false) return;
                    // Moving by the difference between the current local touch and the grab offset
                    // makes the actor follow the finger without jumping.
                    animal.moveBy(x - animal.offsetX, y - animal.offsetY);
                    // An instant scale action, applied on the next act, so the dragged animal
                    // appears at full size.
                    animal.addAction(Actions.scaleTo(1.7f, 1.7f));
                    animal.toFront();

                    // Keep the animal inside the screen bounds
                    if (animal.getX() < 0) animal.setX(0);
                    if (animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());
                    if (animal.getY() < 140) animal.setY(140);
                    if (animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    overForce = false;
                    // Each silhouette is checked. Overlapping a silhouette with a different index
                    // only sets overForce, and the loop keeps looking for a match.
                    for (ForceClass force : forceList) {
                        if (animal.overlaps(force, false)) {

                            overForce = true;
                            animal.toFront();
                            animal.addAction(Actions.scaleTo(1.7f, 1.7f));
                            if (animal.getAnimalIndex() == force.getForceIndex()) {

                                // When the animal overlaps with the correct silhouette
                                float targetX = force.getOriginX() - animal.getOriginX() + force.getX();
                                float targetY = force.getOriginY() - animal.getOriginY() + force.getY();
                                // Clearing dragable here is what makes touchDown reject later
                                // drags.
                                animal.dragable = false;
                                animal.addAction(Actions.moveTo(targetX, targetY, 0.2f));

                                if (animal == animalList.get(0)) {animalvoice1.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));  }
                                if (animal == animalList.get(1)) {animalvoice2.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f))); }
                                if (animal == animalList.get(2)) {animalvoice3.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f))); }
                                if (animal == animalList.get(3)) {animalvoice4.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f))); }


                                // The animal is placed correctly, add it to the list
                                force.addAnimal(animal);
                                // Reaching this point requires a drag, which only an unlocked
                                // animal can start, so each animal is added at most once.
                                flaglist.add(animal);

                                //star
                                star = new AnimatedActor();
                                String[] regionNames = {"0", "1", "2", "3", "4", "5", "6","7", "8", "9","10","11"};
                                frames = new TextureRegion[regionNames.length];

                                for (int i = 0; i < regionNames.length; i++) {
                                    frames[i] = stars.findRegion(regionNames[i]); }
                                framesArray = new Array<TextureRegion>(frames);

                                // A new star actor and animation are built for every match, and
                                // the star, frames and animation fields are overwritten each time.
                                animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);

                                star.setAnimation(animation);

                                //adding coord.
                                if(animal==animalList.get(0)){ star.setPosition(460, 210); }
                                if(animal==animalList.get(1)){  star.setPosition(815, 210); }
                                if(animal==animalList.get(2)){ star.setPosition(460, 450); }
                                if(animal==animalList.get(3)){ star.setPosition(815, 450); }


                                star.setSize(star.getWidth()*0.9f, star.getHeight()*0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                star.addAction(Actions.sequence(Actions.delay(animation.getAnimationDuration()), Actions.removeActor(star)));

                                mainStage.addActor(star);
                                star.toFront();

                                animal.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 0.2f), Actions.scaleTo(1.7f, 1.7f, 0.2f)));

                                // The completion sound plays on the drop that brings flaglist to
                                // four entries. The same check starts the bubble spawning in
                                // update().
                                if (flaglist.size() == animalNameAll.length) {
                                    // All animals are placed
                                    ovazii.play(VOLUME);
                                }
                                // Returning skips the bounce-back and the clamping, so the
                                // snap-to-silhouette move is not disturbed.
                                return;
                            }
                        }
                    }

                    // overForce is only true here when the animal overlapped a silhouette but none
                    // matched. An animal dropped on empty space stays where it was released, apart
                    // from the clamping below.
                    if (overForce) {
                        // When the animal is dropped on a wrong silhouette, move it back to the original position
                        animal.addAction(Actions.moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2f));
                        // Back at scale 1, the animal is drawn at its reduced resting size again.
                        animal.addAction(Actions.scaleTo(1f, 1f ));// ** size back
                    }
                    // Keep the animal inside the screen bounds
                    if (animal.getX() < 0) animal.setX(0);
                    if (animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());
                    if (animal.getY() < 140) animal.setY(140);
                    if (animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());
                }
            });
            mainStage.addActor(animal);
        }

         // BALOONS
        drop = game.getAssetManager().get("sounds/balloon1.ogg", Sound.class);
        // The list starts empty, so update()'s size cap counts bubbles from the moment the round
        // is completed.
        baloonlist = new  Array<Bubble>();

        spawnTimer = 0;
        spawnInterval = 0.95f;

        // PANEL
        bottomPanel=new KeyActor();
        bottomPanel.setTexture(  game.getAssetManager().get("menu/comm.jpg", Texture.class) );
        bottomPanel.setSize(w, 80);
        bottomPanel.setPosition(0,0);
        mainStage.addActor(bottomPanel);

        backTexture =game.getAssetManager().get("menu/back1.png", Texture.class);
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion( backTexture )));
        back.setSize( 80, 80);
        // The back and next buttons sit side by side in the top-right corner of the world.
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true; }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // All voice and completion sounds are stopped before leaving, because Sound
                // playback would otherwise continue on the next screen.
                ovazii.stop();animalvoice1.stop(); animalvoice2.stop(); animalvoice3.stop(); animalvoice4.stop();
                game.setScreen(new MenuMain(game));
            }
        });
        mainStage.addActor(back);

        // ** next button
        nextTexture =game.getAssetManager().get("menu/nextround.png", Texture.class);
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion( nextTexture ))  );
        next.setSize( 80, 80 );
        next.setPosition(1190,630);
        next.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true; }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Navigation happens only when the button reports itself checked; otherwise the
                // release just follows the click sound.
                if (next.isChecked() ){    ovazii.stop();animalvoice1.stop(); animalvoice2.stop(); animalvoice3.stop(); animalvoice4.stop();
                    game.setScreen(new Game6(game)); }
            }
        });
        mainStage.addActor(next);

        // show banner
        game.adsController.showAds(true);

        camera = new OrthographicCamera();
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);
    }

    @Override
    public void update(float delta) {
        // The back key was caught in show(), so it is handled here the same way as the back
        // button.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ovazii.stop();animalvoice1.stop(); animalvoice2.stop(); animalvoice3.stop(); animalvoice4.stop();
            game.setScreen(new MenuMain(game)); }

        // Bubbles spawn only after all animals are placed and while the list holds at most 20.
        // Because tapped bubbles stay in the list, at most 21 are ever spawned.
        if(flaglist.size()==animalNameAll.length && baloonlist.size<=20) {
            spawnTimer += delta;
            if (spawnTimer > spawnInterval) {
                // Subtracting the interval keeps the overshoot. For example, a timer of 0.9 plus a
                // delta of 0.1 reaches 1.0, which spawns one bubble and leaves 0.05.
                spawnTimer -= spawnInterval; // Reset the timer, but keep the overflow time

                // Spawn a new bubble
                Bubble bubble = new Bubble(game);
                bubble.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Removing the bubble from the stage on touch is the pop; the balloon
                        // sound confirms it.
                        bubble.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(bubble);

                mainStage.addActor(bubble);
            }

            // remove actors that left the screen
            for(Actor act : mainStage.getActors()){
                if (act.getX()>w || act.getY()>h){
                    act.remove();    }
            }

        }
    }

    @Override
    public void dispose() {
        background.destroy();
        back.remove();

        // Every animal is destroyed through animalList, and the placed ones are also reached again
        // through flaglist below.
        for(AnimalClass ani : animalList){
            ani.destroy();}
        animalList.clear();
       for(ForceClass force : forceList){
            force.destroy();}
        forceList.clear();
        for(AnimalClass an : flaglist){
            an.destroy();}
        flaglist.clear();
        // Only the atlas queued in show() is unloaded; the sounds, textures and stars atlas stay
        // in the asset manager.
        game.getAssetManager().unload("1slide/5atlas.atlas");
        baloonlist.clear();
        // Disposing the stage also releases the batch it created, so mainStage must not be drawn
        // after this.
        mainStage.dispose();
    }


}
