/*
 * A libGDX screen for a matching round in which four animal pictures in a left-hand column are
 * dragged onto four silhouette targets laid out in a 2×2 grid. show() loads this round's atlas and
 * builds the stage: background, targets, animals with their touch listeners, and the back and next
 * buttons. A drop on the target with the same index snaps the animal into place, locks it, plays a
 * star animation and records it in flaglist. When flaglist holds all four animals, an ending sound
 * plays and update() starts releasing tappable balloons. dispose() destroys the actors and unloads
 * the atlas that show() loaded.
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

import static com.badlogic.gdx.graphics.g2d.Animation.PlayMode.NORMAL;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Game24 extends BaseScreen{
    private final PuzzleGame game;
    private KeyActor background;
    private Texture backgroundTexture;
    private KeyActor comm;
    private Sound drop;
    private Animation animation;
    private AnimatedActor star;
    /**
     * Counts balloons spawned by update(). Tapped balloons leave the stage but stay in this array,
     * so the cap of 21 limits the total number released, not how many are on screen at once.
     */
    private Array baloonlist;
    private OrthographicCamera camera;
    private TextureAtlas atlas;
    private TextureAtlas stars;
    int index;
    private String[] animalNameAll;
    private TextureRegion[] frames, frames0;
    private TextureRegion animalRegion,spareRegion, silhouetteRegion;
    private ForceClass syluet;
    private ArrayList<AnimalClass> animalList;
    private ArrayList<ForceClass> forceList;
    private ArrayList<AnimalClass> soundList;
    private ArrayList<AnimatedActor> starList;
    /**
     * Animals dropped on their matching target. A matched animal is locked and can never be
     * dropped again, so each one is added at most once. The size reaching animalNameAll.length (4)
     * marks the round as complete.
     */
    private ArrayList<AnimalClass> flaglist;
    private Array<TextureRegion> framesArray;
    private ImageButton back, next;
    public ImageButton  volume;
    private AnimalClass song;
    private Sound match;
    private Texture backTexture, nextTexture;
    /**
     * Set during touchUp when the released animal overlaps any target. It tells a wrong-target
     * drop, which sends the animal back, apart from a drop on empty space, which leaves it where
     * it was released.
     */
    boolean overForce;
    /**
     * Passed to every play() call on this screen.
     */
    float VOLUME = 1;
    private Sound click;
    private Sound animalvoice1, animalvoice2, animalvoice3, animalvoice4;
    /**
     * Accumulates frame time once the round is complete; a balloon spawns each time it exceeds
     * spawnInterval (0.95 s).
     */
    private float spawnTimer;
    private float spawnInterval;
    private Texture overTexture;
    private KeyActor overbackgr;
    private Sound ovazii;

    public Game24(PuzzleGame game) {
        super(game);
        this.game = game;
        create();

    }

    @Override
    public void show() {
        // finishLoading() blocks until the atlas is loaded, so the get() further down succeeds.
        // Every other asset fetched with get() here must already be loaded, or AssetManager
        // throws.
        game.getAssetManager().load("1slide/24atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();
        // The world is h units high, and its width keeps the viewWidth:viewHeight ratio.
        mainStage = new Stage(new FitViewport(h * viewWidth/viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching BACK stops Android from closing the app; update() polls the key itself and
        // returns to the menu.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        click = game.getAssetManager().get("sounds/click.ogg");
        match = game.getAssetManager().get("sounds/clickd.ogg");
        ovazii = game.getAssetManager().get("sounds/ending.ogg");
        animalvoice1 = game.getAssetManager().get("sounds/sobaka.ogg");
        animalvoice2 = game.getAssetManager().get("sounds/goat.ogg");
        animalvoice3 = game.getAssetManager().get("sounds/loshad.ogg");
        animalvoice4 = game.getAssetManager().get("sounds/byk.ogg");
        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr4.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // The background spans y 80 to 720, leaving the bottom 80-unit strip for the comm bar
        // added below.
        background.setSize(w, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);
        overbackgr = new KeyActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        // A 280-wide panel behind the animal column, made translucent by the instant alpha(0.4f)
        // action.
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        overbackgr.addAction(alpha(0.4f));
        mainStage.addActor(overbackgr);
        atlas = game.getAssetManager().get("1slide/24atlas.atlas");
        stars = game.getAssetManager().get("menu/stars.atlas");
        String[] forceNameAll ={
                "b11", "b12", "b13", "b14"
        };

        forceList = new ArrayList<ForceClass>();
        // Target i is given the name "b1(i+1)" and placed on a 2×2 grid: x is 370 or 800, y is 150
        // or 400.
        for(int i = 0; i<forceNameAll.length; i++){

            syluet = new ForceClass(forceNameAll[i]);
            silhouetteRegion = atlas.findRegion(forceNameAll[i]);
            silhouetteRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            syluet.setTexture(silhouetteRegion);
            syluet.setSize(syluet.getWidth(), syluet.getHeight());
            syluet.setOriginCenter();
            syluet.setRectangleBoundary();
            if(i== 0) {
                syluet.setPosition(370, 150);
            }
            if(i== 1) {
                syluet.setPosition(800, 150);
            }
            if(i== 2) {
                syluet.setPosition(370, 400);
            }
            if(i== 3) {
                syluet.setPosition(800, 400);
            }

            forceList.add(syluet);
            mainStage.addActor(syluet);

        }

        animalNameAll = new String[]{
                "a11", "a12", "a13", "a14"
        };

        flaglist = new ArrayList<AnimalClass>();

        animalList = new ArrayList<AnimalClass>();
        index = 0;
        // The loop builds the four animals in the column at y 140, 280, 420 and 560. Each gets its
        // own listener that closes over that animal.
        while (index<animalNameAll.length){
            AnimalClass animal = new AnimalClass(animalNameAll[index]);
            animalRegion = atlas.findRegion(animalNameAll[index]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            animal.setTexture(animalRegion);
            // The size is divided by 1.7, the same factor the listeners later scale to with
            // scaleTo(1.7f). For example, a region 170 wide gets width 100 and is shown at 170
            // while held or placed.
            animal.setSize(animal.getWidth()/1.7f, animal.getHeight()/1.7f);
            animal.setOriginCenter();
            if(index==0) {
                animal.setPosition(65, 140);
            }
            if(index==1) {
                animal.setPosition(55, 280);
            }
            if(index==2) {
                animal.setPosition(45, 420);
            }
            if(index==3) {
                animal.setPosition(45, 560);
            }

            animalList.add(animal);
            animal.setRectangleBoundary();
            animal.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A non-dragable animal has already been matched (dragable is cleared on a
                    // correct drop). Tapping it plays its voice and a short pulse; its position in
                    // animalList selects which voice.
                    if(!animal.dragable){
                        if(animal==animalList.get(0)) {
                            animalvoice1.play(VOLUME);
                            animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if(animal==animalList.get(1)) {
                            animalvoice2.play(VOLUME);
                            animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if(animal==animalList.get(2)) {
                            animalvoice3.play(VOLUME);
                            animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                        }
                        if(animal==animalList.get(3)) {
                            animalvoice4.play(VOLUME);
                            animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                        }

                    }
                    if(!animal.dragable){

                        // Returning false leaves the touch unclaimed, so scene2d sends no
                        // touchDragged or touchUp to this listener and a placed animal cannot be
                        // moved.
                        return false;
                    }
                        // offsetX/Y is the grab point in the actor's local coordinates, and
                        // originalX/Y is the same point in stage coordinates. Their difference is
                        // where the actor stood when grabbed: grabbed at local x 20 while at x 65,
                        // the stage x is 85, and 85 − 20 = 65 is the return position used on a
                        // wrong drop.
                        animal.offsetY = y;
                        animal.offsetX = x;
                        animal.originalX = event.getStageX();
                        animal.originalY = event.getStageY();

                        // Clamps the actor to x 0..w and y 140..h. The lower bound of 140 keeps
                        // animals above the bottom bar area.
                        if (animal.getX() < 0) animal.setX(0);
                        if (animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());
                        if (animal.getY() < 140) animal.setY(140);
                        if (animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());

                        return true;
                    }


                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                        if(!animal.dragable){
                            return;
                        }
                        // Local x and y are measured from the actor's corner, so moving by their
                        // difference from the grab offset keeps the grabbed point under the finger
                        // as the actor follows it.
                        animal.moveBy(x - animal.offsetX, y - animal.offsetY);
                        animal.addAction(scaleTo(1.7f, 1.7f));
                        animal.toFront();
                        if (animal.getX() < 0) animal.setX(0);
                        if (animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());
                        if (animal.getY() < 140) animal.setY(140);
                        if (animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());
                    }


                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Reset on every release so a result from an earlier drop cannot leak into
                    // this one.
                    overForce = false;
                    for(ForceClass force:forceList){
                        // Targets are checked in list order. The first overlapping target with a
                        // matching index wins, and the return at the end of that branch skips the
                        // wrong-drop handling.
                        if(animal.overlaps(force, false)){
                            overForce = true;
                            animal.toFront();
                            animal.addAction(scaleTo(1.7f, 1.7f));
                            if(animal.getAnimalIndex()==force.getForceIndex()) {
                                // Places the animal's origin (its centre, set by setOriginCenter)
                                // on the target's origin. For example, a target at x 370 with
                                // origin 100 and an animal with origin 60 give x1 = 410, so both
                                // centres sit at 470.
                                float x1 = force.getOriginX() - animal.getOriginX() + force.getX();
                                float y1 = force.getOriginY() - animal.getOriginY() + force.getY();
                                // Locking the animal here is what makes later touchDown calls
                                // return false.
                                animal.dragable = false;
                                animal.addAction(moveTo(x1, y1, 0.2f));
                                if(animal==animalList.get(0)) {
                                    animalvoice1.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                if(animal==animalList.get(1)) {
                                    animalvoice2.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                if(animal==animalList.get(2)) {
                                    animalvoice3.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                if(animal==animalList.get(3)) {
                                    animalvoice4.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                                }
                                force.addAnimal(animal);
                                flaglist.add(animal);

                                // Each match builds a fresh star actor and animation from the 12
                                // frames named "0" to "11" in the stars atlas, at 0.15 s per
                                // frame, played once.
                                star = new AnimatedActor();
                                String[] starNameAll={"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
                                frames = new TextureRegion[starNameAll.length];
                                for (int ii = 0; ii<starNameAll.length; ii++) {
                                    frames[ii] = stars.findRegion(starNameAll[ii]);
                                }
                                framesArray = new Array<TextureRegion>(frames);
                                animation = new Animation<>(0.15f, framesArray, NORMAL);
                                star.setAnimation(animation);
                                // The star is placed over the target the matched animal belongs
                                // to.
                                if(animal==animalList.get(0)) {
                                    star.setPosition(460, 210);
                                }
                                if(animal==animalList.get(1)) {
                                    star.setPosition(815, 210);
                                }
                                if(animal==animalList.get(2)) {
                                    star.setPosition(460, 450);
                                }
                                if(animal==animalList.get(3)) {
                                    star.setPosition(815, 450);
                                }
                                star.setSize(star.getWidth()*0.9f, star.getHeight()*0.9f);
                                star.setOriginCenter();
                                star.setRectangleBoundary();
                                // The star is removed once its animation has played through: 12
                                // frames at 0.15 s, 1.8 s.
                                star.addAction(sequence(delay(animation.getAnimationDuration()), removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();
                                animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.2f), scaleTo(1.7f, 1.7f, 0.2f)));
                                // Because each animal is added to flaglist only once, this fires
                                // exactly once, on the fourth match.
                                if(flaglist.size()==animalNameAll.length) {
                                    ovazii.play(VOLUME);
                                }
                                return;
                            }

                        }
                    }
                    // Dropped on a wrong silhouette: send the animal back
                    if(overForce) {
                        // The animal moves back over 0.2 s to where it stood when grabbed (see the
                        // offsets saved in touchDown), and its scale resets to 1.
                        animal.addAction(moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2f));
                        animal.addAction(scaleTo(1f, 1f));
                    }
                    // Applies after every release that did not match, including drops on empty
                    // space, which leave the animal at the release point.
                    if (animal.getX() < 0) animal.setX(0);

                    if (animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());
                    if (animal.getY() < 140) animal.setY(140);
                    if (animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());

                }
            });

            mainStage.addActor(animal);
            index++;
        }
        drop = game.getAssetManager().get("sounds/balloon1.ogg");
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
        // touchDown claims the touch and plays the click, which is what lets touchUp arrive.
        // touchUp stops the ending and animal sounds before switching to MenuMain4, so they do not
        // carry over to the menu.
        back.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {


                ovazii.stop();
                animalvoice1.stop();
                animalvoice2.stop();
                animalvoice3.stop();
                animalvoice4.stop();
                game.adsController.likeIt();
                game.setScreen(new MenuMain4(game));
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
                // Moves on to Game25 only while the button reports checked. The sounds are stopped
                // first, as on the back button.
                if(next.isChecked()){
                    ovazii.stop();
                    animalvoice1.stop();
                    animalvoice2.stop();
                    animalvoice3.stop();
                    animalvoice4.stop();
                    game.adsController.likeIt();
                    game.setScreen(new Game25(game));}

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
        camera.setToOrtho(false, h * viewWidth/viewHeight, h);
        // Resets the balloon timer each time the screen is shown.
        spawnTimer = 0;
        spawnInterval = 0.95f;
    }

    @Override
    public void update(float delta) {
        // Handles the BACK key caught in show(). It stops the same sounds as the back button and
        // returns to MenuMain4.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {

            ovazii.stop();
            animalvoice1.stop();
            animalvoice2.stop();
            animalvoice3.stop();
            animalvoice4.stop();
            game.setScreen(new MenuMain4(game));
        }
        // Once every animal is placed, release balloons
        if ((flaglist.size()==animalNameAll.length)&& baloonlist.size<21)
        {
            spawnTimer += delta;
            if (spawnTimer>spawnInterval) {
                // Subtracting the interval rather than zeroing the timer keeps the overshoot. For
                // example, 1.00 becomes 0.05, so the next balloon comes after about 0.9 s more.
                spawnTimer -= spawnInterval;

                final Bubble b = new Bubble(game);
                b.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Removing the balloon from the stage does not remove it from baloonlist,
                        // so popped balloons still count toward the cap.
                        b.remove();
                        drop.play(VOLUME);
                        return true;

                    }
                });
                baloonlist.add(b);
                mainStage.addActor(b);
            }


            // Removes any stage actor, not only balloons, whose x passes w or whose y passes h.
            // This check runs only while balloons are still being released.
            for (Actor bk : mainStage.getActors()) {
                if (bk.getX() > w || bk.getY() > h) {
                    bk.remove();
                }
            }
        }
    }

    @Override
    public void dispose() {
        background.destroy();
        back.remove();
        // Each loop iterates over a copy so that removing from the original list during the loop
        // does not throw ConcurrentModificationException.
        for(AnimalClass ani:new ArrayList<AnimalClass>(animalList)){
            ani.destroy();
            animalList.remove(ani);
        }
        for(ForceClass fo:new ArrayList<ForceClass>(forceList)){
            fo.destroy();
            forceList.remove(fo);
        }
        for(AnimalClass ani1:new ArrayList<AnimalClass>(flaglist)){
            ani1.destroy();
            flaglist.remove(ani1);
        }
        // Pairs with the load in show(). The sounds and textures fetched with get() stay loaded.
        game.getAssetManager().unload("1slide/24atlas.atlas");

        baloonlist.clear();
        // Disposing the stage releases the stage's own resources; its actors are not used after
        // this.
        mainStage.dispose();

    }

}
