/*
 * Runs a matching round in which four animal pictures in a left-hand column are dragged onto four
 * silhouettes laid out in a two-by-two grid. show loads the atlas and builds the stage, actors and
 * touch listeners, and must run before update, which reads the lists it creates. Dropping an
 * animal on the silhouette whose index equals its own locks it there, plays its voice and shows a
 * star burst. flaglist is shared between the touchUp listener and update: once all four animals
 * are in it, the ending sound plays and update starts releasing tappable balloons. dispose
 * destroys the actors, unloads the atlas and disposes the stage.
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

public class Game27 extends BaseScreen {

    /**
     * Collects frame time only after every animal is matched, and is compared with spawnInterval
     * (set to 0.95 s in show) to release balloons.
     */
    private float spawnTimer;
    private float spawnInterval;
    public ImageButton volume;
    private ImageButton back;
    private TextureAtlas atlas, stars;

    private Texture backgroundTexture, overTexture, backTexture, nextTexture;

    /**
     * Holds every balloon spawned so far. Its size caps spawning at 21, and a tapped balloon is
     * removed from the stage but not from this list, so it still counts toward the cap.
     */
    private Array baloonlist;
    private Sound drop, match, ovazii, animalvoice1,animalvoice2,animalvoice3,animalvoice4, click;
    private KeyActor background, overbackgr, comm;

    private AnimalClass song;
    private ForceClass syluet;
    private AnimatedActor star;
    /**
     * Set in touchUp when the released animal overlaps any silhouette, whether or not the indexes
     * match.
     */
    boolean overForce;
    /**
     * Used only as the loop counter while the animals are built in show, and ends at 4. The
     * listeners tell animals apart by list position, not by this field.
     */
    int animalIndex;
    private ArrayList<AnimalClass> animalList;
    private ArrayList<ForceClass> forceList;
    /**
     * Animals already matched. When its size reaches animalNameAll.length (4), the round is
     * complete.
     */
    private ArrayList<AnimalClass> flaglist;
    private TextureRegion silhouetteRegion;

    private TextureRegion animalRegion;
    private TextureRegion extraRegion;
    private Animation animation;
    private Array<TextureRegion> framesArray;
    private TextureRegion[] frames, frames0;
    private ImageButton next;
    private String[] animalNameAll;
    private final PuzzleGame game;

    private OrthographicCamera camera;

    /**
     * Volume passed to every play call here, where 1 is full volume.
     */
    float VOLUME = 1f;





    public Game27(final PuzzleGame game) {
        super(game);
        this.game = game;
        create();

    }

    @Override
    public void show() {



        /// assets loading
        game.getAssetManager().load("1slide/27atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();



        // The world width follows from the height and the viewWidth/viewHeight ratio; for
        // instance, a 16:9 ratio with h at 720 gives 1280. FitViewport letterboxes to keep that
        // ratio on any screen.
        mainStage = new Stage(new FitViewport(h*viewWidth/viewHeight,h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK keeps the platform from handling the key itself, so update can react to it
        // with isKeyJustPressed.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        //////////// loading sounds
        click = game.getAssetManager().get("sounds/click.ogg", Sound.class);
        match = game.getAssetManager().get("sounds/clickd.ogg", Sound.class);
        ovazii = game.getAssetManager().get("sounds/ending.ogg", Sound.class);
        animalvoice1 = game.getAssetManager().get("sounds/pauk.ogg", Sound.class);
        animalvoice2 = game.getAssetManager().get("sounds/sobaka.ogg", Sound.class);
        animalvoice3 = game.getAssetManager().get("sounds/olen.ogg", Sound.class);
        animalvoice4= game.getAssetManager().get("sounds/tukan.ogg", Sound.class);

        /////// background
        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr2.jpg", Texture.class);
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(w,640);
        // Starts at y 80, above the 80-pixel strip (comm) that covers the bottom of the screen.
        background.setPosition(0,80);
        mainStage.addActor(background);



        overbackgr = new KeyActor();
        overTexture = game.getAssetManager().get("menu/over.png", Texture.class);
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        overbackgr.setSize(280,640);
        overbackgr.setPosition(0,80);
        // The 280-wide panel lies behind the animal column (x 35 to 75) at 0.4 alpha. It is added
        // before the animals, so they draw on top of it.
        overbackgr.addAction(Actions.alpha(0.4f));
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/27atlas.atlas", TextureAtlas.class);
        stars = game.getAssetManager().get("menu/stars.atlas", TextureAtlas.class);


        forceList = new ArrayList<ForceClass>();

        String silhouetteName = "";
        String[] silhouetteNameAll ={"b11","b12","b13","b14"};
        int silIndexAll = 0;

        // Builds silhouettes b11 to b14. Their list position is the order used by the position
        // checks below.
        while(silIndexAll < silhouetteNameAll.length) {
            silhouetteName = silhouetteNameAll[silIndexAll];


            syluet = new ForceClass(silhouetteName);



            silhouetteRegion = atlas.findRegion(silhouetteName);
            // The filter is set on the texture behind the region, so it affects the whole atlas
            // page and not just this one image.
            silhouetteRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            syluet.setTexture(silhouetteRegion);

            syluet.setSize(syluet.getWidth(), syluet.getHeight());


            syluet.setOriginCenter();
            syluet.setRectangleBoundary();

            // Index 0 goes bottom-left, 1 bottom-right, 2 top-left and 3 top-right.
            if (silIndexAll == 0) {
                syluet.setPosition(370,150);
            }
            if (silIndexAll == 1) {
                syluet.setPosition(800,150);
            }
            if (silIndexAll == 2) {
                syluet.setPosition(370,400);
            }
            if (silIndexAll == 3) {
                syluet.setPosition(800,400);
            }




            forceList.add(syluet);


            mainStage.addActor(syluet);


            silIndexAll += 1;
        }




        ///////////// animals
        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};


        flaglist = new ArrayList<AnimalClass>();


        animalList = new ArrayList<AnimalClass>();


        String animalName = null;
        animalIndex = 0;


        // Builds animals a11 to a14. Their order in animalList decides which voice and star
        // position each one gets in the listeners.
        while (animalIndex < animalNameAll.length) {
            animalName = animalNameAll[animalIndex];

            final AnimalClass animal = new AnimalClass(animalName);
            animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            animal.setTexture(animalRegion);
            // Width and height are divided by 1.7, the same factor the scale actions below use.
            animal.setSize(animal.getWidth() / 1.7f, animal.getHeight() / 1.7f);

            animal.setOriginCenter();
            // Stacks the animals in the left column from y 140 up to y 550.
            if (animalIndex == 0) {
                animal.setPosition(35,140);
            }
            if (animalIndex == 1) {
                animal.setPosition(35,290);
            }
            if (animalIndex == 2) {
                animal.setPosition(75,410);
            }
            if (animalIndex == 3) {
                animal.setPosition(65,550);
            }

            animalList.add(animal);


            animal.setRectangleBoundary();

            animal.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Tapping an animal that is already matched (no longer draggable) plays the
                    // voice at the same list position, animalvoice1 to 4 for positions 0 to 3, and
                    // pulses it from scale 1.8 back to 1.7.
                    if(!animal.dragable){
                        if(animal == animalList.get(0)){
                            animalvoice1.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));

                        }
                        if(animal == animalList.get(1)){
                            animalvoice2.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));

                        }
                        if(animal == animalList.get(2)){
                            animalvoice3.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));

                        }
                        if(animal == animalList.get(3)){
                            animalvoice4.play(VOLUME);
                            animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));

                        }
                    }
                    // Returning false means this listener gets no drag or up events for this
                    // touch, so a matched animal can't be moved again.
                    if (!animal.dragable) return false;

                    // Stores the grab point in the actor's own coordinates, so the same point
                    // stays under the finger while dragging and can be subtracted again when the
                    // animal returns.
                    animal.offsetY = y;
                    animal.offsetX = x;

                    // Stores the stage coordinates of the touch, not of the actor's corner. At
                    // scale 1, an actor at (35,140) touched at local (20,30) stores (55,170), and
                    // subtracting the offset in touchUp gives back (35,140).
                    animal.originalX = event.getStageX();
                    animal.originalY = event.getStageY();

                    // Keeps the animal inside x 0 to w−width and y 140 to h−height. The same clamp
                    // is repeated after each drag and release.
                    if (animal.getX() < 0) {
                        animal.setX(0);
                    }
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

                    // Moves by the gap between the current local touch and the grab point. With
                    // offset (20,30) and a drag reported at (25,28), the animal moves by (5,−2).
                    animal.moveBy(x - animal.offsetX, y - animal.offsetY);
                    // Without a duration, scaleTo takes full effect the next time the actor acts.
                    animal.addAction(Actions.scaleTo(1.7f,1.7f));
                    // Raised above the other actors so it is drawn over the silhouettes while it
                    // is being dragged.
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
                    // Silhouettes are checked in list order. The first overlapping one with a
                    // matching index handles the drop and returns.
                    for (ForceClass fc : forceList) {

                        if (animal.overlaps(fc, false)) {
                            overForce = true;
                            animal.toFront();



                            animal.addAction(Actions.scaleTo(1.7f,1.7f));


                            if ((animal.getAnimalIndex() == fc.getForceIndex())   ){
                                // Moves the animal so its origin lands on the silhouette's origin,
                                // and both origins are centers. With the silhouette at (370,150),
                                // its origin (100,80) and the animal's origin (60,50), the target
                                // is (410,180), so both centers meet at (470,230).
                                float deltaX = fc.getOriginX() - animal.getOriginX();
                                float deltaY = fc.getOriginY() - animal.getOriginY();

                                float targetX = deltaX + fc.getX();
                                float targetY = deltaY + fc.getY();
                                // Clearing dragable before the move makes any later touchDown
                                // return false, so the slide into place can't be interrupted by a
                                // new drag.
                                animal.dragable = false;
                                animal.addAction(Actions.moveTo(targetX, targetY, 0.2f));

                                if(animal == animalList.get(0)){
                                    animalvoice1.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));

                                }
                                if(animal == animalList.get(1)){
                                    animalvoice2.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));

                                }
                                if(animal == animalList.get(2)){
                                    animalvoice3.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));

                                }
                                if(animal == animalList.get(3)){
                                    animalvoice4.play(VOLUME);
                                    animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));

                                }


                                fc.addAnimal(animal);

                                flaglist.add(animal);



                                // star animation over the matched silhouette
                                star = new AnimatedActor();
                                String[] frameNames = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};




                                // A new star is built for each match from frames 0 to 11 of the
                                // stars atlas. PlayMode.NORMAL plays them once and then holds the
                                // last frame.
                                frames = new TextureRegion[frameNames.length];
                                for (int i = 0; i < frameNames.length; i++) {
                                    frames[i] = stars.findRegion(frameNames[i]);
                                }
                                framesArray = new Array<TextureRegion>(frames);

                                animation = new Animation<TextureRegion>(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);
                                // Star positions are fixed per list position and lie over the four
                                // grid cells of the silhouettes.
                                if(animal == animalList.get(0)){
                                    star.setPosition(460,210);
                                }
                                if(animal == animalList.get(1)){
                                    star.setPosition(815,210);
                                }
                                if(animal == animalList.get(2)){
                                    star.setPosition(460,450);
                                }
                                if(animal == animalList.get(3)){
                                    star.setPosition(815,450);
                                }

                                star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                star.setOriginCenter();

                                star.setRectangleBoundary();

                                // The star is removed once its animation has played through: 12
                                // frames at 0.15 s, 1.8 s.
                                star.addAction(Actions.sequence(Actions.delay(animation.getAnimationDuration()), Actions.removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();

                                animal.addAction(Actions.sequence(Actions.scaleTo(1.8f,1.8f,0.2f),Actions.scaleTo(1.7f,1.7f,0.2f)));

                                // The ending sound plays on the fourth match. Reaching four also
                                // starts balloon spawning in update.
                                if(flaglist.size() == animalNameAll.length){
                                    ovazii.play(VOLUME);
                                }
                                // Returning skips the send-back and clamping below, so the animal
                                // stays where the move action takes it.
                                return;

                            }

                        }
                    }
                    // The animal was dropped on a silhouette with the wrong index, so it slides
                    // back to where the grab started and its scale resets to 1. A drop that misses
                    // every silhouette leaves the animal where it was released.
                    if (overForce) {

                        animal.addAction(Actions.moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2f));
                        animal.addAction(Actions.scaleTo(1,1));

                    }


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
            animalIndex += 1;
        }


        ////////////////////////////////////////////////////    baloons
        drop = game.getAssetManager().get("sounds/balloon1.ogg", Sound.class);
        baloonlist = new Array();


        // An 80-high strip across the bottom. It is added after the animals, so it draws over
        // anything that reaches below y 80.
        comm = new KeyActor();
        comm.setTexture(game.getAssetManager().get("menu/comm.jpg", Texture.class));
        comm.setSize(w, 80);
        comm.setPosition(0,0);
        mainStage.addActor(comm);
         ///////////////////////////////////////////////////////    buttons

///back
        backTexture = game.getAssetManager().get("menu/back1.png", Texture.class);
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        // The back button is placed at the top right, beside next, which sits at x 1190.
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Every long sound is stopped before the screen changes, so none keeps playing
                // over the menu.
                ovazii.stop();
                animalvoice1.stop();
                animalvoice2.stop();
                animalvoice3.stop();
                animalvoice4.stop();
                game.setScreen(new MenuMain5(game));

            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true is what lets this listener receive the matching touchUp.
                click.play(VOLUME);
                return true;
            }
        } );

        mainStage.addActor(back);
///next
        nextTexture = game.getAssetManager().get("menu/nextround.png", Texture.class);
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // Moves on to Game28 only while the button reports checked. Button's own click
                // handling changes that state.
                if (next.isChecked()) {
                    ovazii.stop();
                    animalvoice1.stop();
                    animalvoice2.stop();
                    animalvoice3.stop();
                    animalvoice4.stop();
                    game.setScreen(new Game28(game));

                }

            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);

                return true;
            }
        } );

        mainStage.addActor(next);

        game.adsController.showAds(true);

        camera = new OrthographicCamera();
        // Set to the same world size as the stage's viewport.
        camera.setToOrtho(false, h*viewWidth/viewHeight, h);

        spawnTimer = 0;
        // One balloon every 0.95 s once spawning starts.
        spawnInterval =.95f;

    }


    @Override
    public void update(float delta) {


        // Works because BACK is caught in show. It stops the sounds and returns to the menu, the
        // same as the back button.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {

            ovazii.stop();
            animalvoice1.stop();
            animalvoice2.stop();
            animalvoice3.stop();
            animalvoice4.stop();

            game.setScreen(new MenuMain5(game));

        }

        // bubbles appear once every animal is placed
        if((flaglist.size() == animalNameAll.length) && (baloonlist.size < 21) )  {
            // spawnTimer only counts from the last match on, so the first balloon appears one
            // interval after it.
            spawnTimer += delta;
            if (spawnTimer > spawnInterval) {
                // Subtracting instead of resetting carries the remainder forward. A timer of 1.0
                // leaves 0.05, so the average rate stays at one balloon per interval even when
                // frame times vary.
                spawnTimer -= spawnInterval;
                final Bubble b = new Bubble(game);
                b.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Tapping a balloon removes it from the stage and plays the drop sound. It
                        // stays in baloonlist, so it still counts toward the cap of 21.
                        b.remove();

                        drop.play(VOLUME);


                        return true;
                    }

                });
                baloonlist.add(b);
                mainStage.addActor(b);
            }
            //remove actors out of the screen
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
        for (AnimalClass ac : animalList) {
            ac.destroy();
        }
        animalList.clear();

        for (ForceClass fc : forceList) {
            fc.destroy();
        }
        forceList.clear();
        for (AnimalClass ac : flaglist) {
            ac.destroy();
        }
        flaglist.clear();

        // Only this screen's atlas is unloaded, after the actors built from its regions are
        // destroyed. The sounds, textures and stars atlas fetched with get stay in the manager.
        game.getAssetManager().unload("1slide/27atlas.atlas");


        baloonlist.clear();

        // Disposing the stage comes last, after the actors and lists above are done with.
        mainStage.dispose();



    }


}
