/*
 * Runs a drag-and-drop matching round. Four animal pictures start in a shaded column on the left,
 * and each must be dropped onto the silhouette whose index matches its own; the silhouettes sit in
 * a two-by-two grid. show builds the whole stage: sounds, silhouettes, the animals with their
 * touch listeners, and the bottom bar with back and next buttons. update then polls the Android
 * back key and, after the win, spawns balloons that pop when tapped. The animal listeners and
 * update share flaglist, and its size reaching the length of animalNameAll is the one signal
 * behind both the win sound and the balloons.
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

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Game26 extends BaseScreen {

    public ImageButton volume;
    /**
     * Volume passed to every play call in this screen, where 1 is full volume.
     */
    float VOLUME = 1f;

    private final PuzzleGame game;
    private KeyActor background;
    private KeyActor overbackgr;
    private TextureRegion syluetRegion;
    private TextureRegion animalRegion;
    private TextureRegion spareRegion;
    private TextureAtlas atlas;
    private TextureAtlas stars;
    private String[] animalNameAll;
    /**
     * Holds the four draggable animals in creation order, and the listeners tell animals apart by
     * their position in it.
     */
    private ArrayList<AnimalClass> animalList;
    private ArrayList<ForceClass> forceList;
    /**
     * Receives each animal once it snaps onto its matching silhouette. An animal is added only
     * once, because after that it is no longer dragable and its touchDown returns false.
     */
    private ArrayList<AnimalClass> flaglist;
    private Sound drop;
    private Sound click;
    private Sound match;
    private Sound ovazii;
    private Sound animalvoice1;
    private Sound animalvoice2;
    private Sound animalvoice3;
    private Sound animalvoice4;
    private ImageButton back;
    private ImageButton next;
    private KeyActor comm;
    private AnimalClass song;
    private ForceClass syluet;
    private Texture backgroundTexture;
    private Texture backTexture;
    private Texture nextTexture;
    private Texture overTexture;
    private OrthographicCamera camera;
    /**
     * Seconds gathered toward the next balloon, compared against spawnInterval in update.
     */
    private float spawnTimer;
    private AnimatedActor star;

    private TextureRegion [] frames;
    private TextureRegion [] frames0;
    private Array<TextureRegion> framesArray;
    private Animation animation;
    /**
     * Used only as the loop counter while creating animals, so by the time any listener runs it
     * already equals 4 and the listeners never read it.
     */
    int animalIndex;

    private float spawnInterval;

    private Array baloonlist; // список созданных шариков

    /**
     * Set by touchUp when the released animal overlaps any silhouette; together with the loop's
     * early return it decides whether the animal is sent back.
     */
    boolean overForce;

    public Game26(PuzzleGame game){
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {

        // finishLoading blocks until every queued asset is loaded, so the atlas fetched below with
        // get is ready by then.
        game.getAssetManager().load("1slide/26atlas.atlas", TextureAtlas.class);
        game.getAssetManager().finishLoading();

        // Keeps the world h units tall and scales the width by viewWidth/viewHeight, so the layout
        // keeps that aspect ratio and is letterboxed on screens that differ.
        mainStage = new Stage(new FitViewport(h*viewWidth/viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catches the Android back key so it does not leave the app, letting update send the
        // player to the menu instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        // These get calls expect the manager to already hold the sounds, since AssetManager.get
        // throws for an asset that is not loaded.
        click = game.getAssetManager().get("sounds/click.ogg", Sound.class);
        match = game.getAssetManager().get("sounds/clickd.ogg", Sound.class);
        ovazii = game.getAssetManager().get("sounds/ending.ogg", Sound.class);
        animalvoice1 = game.getAssetManager().get("sounds/sobaka.ogg", Sound.class);
        animalvoice2 = game.getAssetManager().get("sounds/sobakamal.ogg", Sound.class);
        animalvoice3 = game.getAssetManager().get("sounds/lisa.ogg", Sound.class);
        animalvoice4 = game.getAssetManager().get("sounds/goose.ogg", Sound.class);
        
        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr5.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(w, 640);
        // Starts at y 80 so the 640-high background sits directly above the 80-high control bar
        // placed at y 0.
        background.setPosition(0, 80);
        mainStage.addActor(background);

        // затемнение заднего фона
        overbackgr = new KeyActor();
        overTexture = game.getAssetManager().get("menu/over.png");
        overTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overbackgr.setTexture(overTexture);
        // Covers the strip from x 0 to 280, which is where the animals start, and darkens it.
        overbackgr.setSize(280, 640);
        overbackgr.setPosition(0, 80);
        overbackgr.addAction(alpha(0.4f)); // установка уровня прозрачности actora overbackgr
        mainStage.addActor(overbackgr);

        atlas = game.getAssetManager().get("1slide/26atlas.atlas", TextureAtlas.class);
        stars = game.getAssetManager().get("menu/stars.atlas", TextureAtlas.class);

        //установка силуэтов животных
        String[] syluetNames = new String[]{"b11","b12","b13","b14"};
        forceList = new ArrayList<ForceClass>();
        for (int i = 0; i < syluetNames.length; i++) {
            syluet = new ForceClass(syluetNames[i]);
            // установка изображения
            syluetRegion = atlas.findRegion(syluetNames[i]);
            // The filter is set on the atlas page texture, so it applies to every region on that
            // page, not just this silhouette.
            syluetRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            syluet.setTexture(syluetRegion);
            syluet.setSize(syluet.getWidth(),syluet.getHeight());
            syluet.setOriginCenter();
            syluet.setRectangleBoundary();

            // положение силуэта
            if(i==0) syluet.setPosition(370, 150);
            if(i==1) syluet.setPosition(800, 150);
            if(i==2) syluet.setPosition(370, 400);
            if(i==3) syluet.setPosition(800, 400);

            //добавление элемента в массив
            forceList.add(syluet);

            // добавление силуэта на сцену
            mainStage.addActor(syluet);
        }

        // установка животных
        animalNameAll = new String[]{"a11", "a12", "a13", "a14"};
        flaglist = new ArrayList<AnimalClass>();
        animalList = new ArrayList<AnimalClass>();
        for (animalIndex = 0; animalIndex< animalNameAll.length; animalIndex++){
            final AnimalClass animal = new AnimalClass(animalNameAll[animalIndex]);
            // установка изображения
            animalRegion = atlas.findRegion(animalNameAll[animalIndex]);
            animalRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            animal.setTexture(animalRegion);
            // Shrinks the animal to 1/1.7 of its region size; the later scale actions to 1.7 bring
            // it back on screen. For example, a 300-wide region becomes about 176 wide, which at
            // scale 1.7 draws about 300 wide.
            animal.setSize(animal.getWidth()/1.7f, animal.getHeight()/1.7f);
            animal.setOriginCenter();

            // где размещать животных
            if (animalIndex == 0) animal.setPosition(65, 140);
            if (animalIndex == 1) animal.setPosition(35, 280);
            if (animalIndex == 2) animal.setPosition(35, 420);
            if (animalIndex == 3) animal.setPosition(35, 540);

            //добавление элемента в массив
            animalList.add(animal);
            animal.setRectangleBoundary();

            // установка обработчика нажатий/перемещений
            animal.addListener(new InputListener(){

                // A placed animal, which is no longer dragable, gets a hint: its voice plus a
                // pulse. Returning false then means this listener receives no drag or release
                // events for that touch.
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    // подсказки
                    if (!animal.dragable) {
                        // Compares against animalList entries rather than an index, because the
                        // listener only captures the final animal reference.
                        if (animal == animalList.get(0)) {

                            animalvoice1.play(VOLUME);
                            // Pulses up to scale 1.8 and back to 1.7, over 0.4 s in total.
                            animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.20f), scaleTo(1.7f, 1.7f, 0.20f)));
                        }
                        if (animal == animalList.get(1)) {

                            animalvoice2.play(VOLUME);
                            animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.20f), scaleTo(1.7f, 1.7f, 0.20f)));
                        }
                        if (animal == animalList.get(2)) {

                            animalvoice3.play(VOLUME);
                            animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.20f), scaleTo(1.7f, 1.7f, 0.20f)));
                        }
                        if (animal == animalList.get(3)) {

                            animalvoice4.play(VOLUME);
                            animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.20f), scaleTo(1.7f, 1.7f, 0.20f)));
                        }
                    }

                    //перетаскивание
                    if (!animal.dragable) return false;

                    // Stores the touch point in the animal's own coordinates, so dragging can keep
                    // that exact spot under the finger.
                    animal.offsetY = y;
                    animal.offsetX = x;

                    // Stage coordinates of the grab. Minus the local offset, they give the
                    // animal's position at grab time, which is where a wrong drop returns it.
                    animal.originalX = event.getStageX();
                    animal.originalY = event.getStageY();

                    // Clamps the animal so x stays in [0, w − width] and y in [140, h − height].
                    // For example, if w were 1280 and the width 176, x could be at most 1104.
                    if(animal.getX() < 0) animal.setX(0);
                    if(animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());
                    if(animal.getY() < 140) animal.setY(140);
                    if(animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());

                    return true;
                }

                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!animal.dragable) return;

                    // x and y are local, so x − offsetX is how far the grab point moved since the
                    // last event, and moving by that much keeps the grab point fixed under the
                    // finger.
                    animal.moveBy(x - animal.offsetX, y - animal.offsetY);
                    // With no duration, scaleTo applies at once, so the dragged animal is always
                    // shown at full size.
                    animal.addAction(scaleTo(1.7f, 1.7f));
                    // Brings the animal to the front so it draws above the silhouettes and the
                    // other animals while it is dragged.
                    animal.toFront();
                    if(animal.getX() < 0) animal.setX(0);
                    if(animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());
                    if(animal.getY() < 140) animal.setY(140);
                    if(animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());
                }
               // при отпускании животного проверка, попало ли в нужный силуэт
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {


                    // Reset on every release, so an earlier drop's overlap cannot cause a
                    // send-back.
                    overForce = false;
                    for(ForceClass force: forceList){
                        if(animal.overlaps(force, false)) {
                            overForce = true;
                            animal.toFront();
                            animal.addAction(scaleTo(1.7f, 1.7f));

                            // правильный или нет

                            if (animal.getAnimalIndex() == force.getForceIndex()) {
                                // Origins are centred, so this puts the animal's centre on the
                                // silhouette's centre. For example, a silhouette at x 370 with
                                // originX 100 and an animal with originX 85 gives targetX 385.
                                float targetX = force.getOriginX() - animal.getOriginX()  + force.getX();
                                float targetY = force.getOriginY() - animal.getOriginY()  + force.getY();

                                 // Cleared before the move, so later taps on this animal go to the
                                 // hint branch instead of starting a drag.
                                 animal.dragable = false;
                                 animal.addAction(moveTo(targetX, targetY, 0.2f));

                                if (animal == animalList.get(0)) {

                                    animalvoice1.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.20f), scaleTo(1.7f, 1.7f, 0.20f)));
                                }
                                if (animal == animalList.get(1)) {

                                    animalvoice2.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.20f), scaleTo(1.7f, 1.7f, 0.20f)));
                                }
                                if (animal == animalList.get(2)) {

                                    animalvoice3.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.20f), scaleTo(1.7f, 1.7f, 0.20f)));
                                }
                                if (animal == animalList.get(3)) {

                                    animalvoice4.play(VOLUME);
                                    animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.20f), scaleTo(1.7f, 1.7f, 0.20f)));
                                }

                                force.addAnimal(animal);
                                // добавляем в массив собранных животных
                                flaglist.add(animal);
                                // анимация всплесков с правильным ответом
                                star = new AnimatedActor();
                                String[] frameNames = new String[]{"0", "1", "2", "3", "4", "5","6","7","8","9","10","11"};
                                frames = new TextureRegion[frameNames.length];
                                // установка изображения
                                for (int i = 0; i < frameNames.length; i++) {
                                    frames[i] = stars.findRegion(frameNames[i]);
                                }

                                framesArray = new Array(frames);
                                // Twelve frames at 0.15 s each give a burst that lasts 1.8 s.
                                animation = new Animation(0.15f, framesArray, Animation.PlayMode.NORMAL);
                                star.setAnimation(animation);

                                // Puts each burst over the grid cell of the silhouette that the
                                // matching animal fills.
                                if (animal == animalList.get(0)) star.setPosition(460, 210);
                                if (animal == animalList.get(1)) star.setPosition(815, 210);
                                if (animal == animalList.get(2)) star.setPosition(460, 450);
                                if (animal == animalList.get(3)) star.setPosition(815, 450);

                                star.setSize(star.getWidth() * 0.9f, star.getHeight() * 0.9f);
                                star.setOriginCenter();

                                star.setRectangleBoundary();

                                // Waits the animation's own duration before removing the star, so
                                // it disappears right after its last frame, and changing the frame
                                // time or count stays in step.
                                star.addAction(
                                        sequence(
                                                delay(animation.getAnimationDuration()),
                                                removeActor(star)));
                                mainStage.addActor(star);
                                star.toFront();

                                animal.addAction(sequence(scaleTo(1.8f, 1.8f, 0.20f), scaleTo(1.7f, 1.7f, 0.20f)));

                                // if all animals are placed, play the win sound
                                if(flaglist.size() == animalNameAll.length)
                                    ovazii.play(VOLUME);

                                // Leaves at once, skipping the remaining silhouettes, the
                                // send-back and the clamp below.
                                return;
                            }
                        }
                    }

                    // Reached only without a match. After a wrong silhouette, the animal glides
                    // back to its grab-time position: for a touch at stage (100, 300) with local
                    // (20, 30), it goes to (80, 270) and is reset to scale 1. Dropped on empty
                    // ground, it stays where it was released.
                    if(overForce) {
                        animal.addAction(moveTo(animal.originalX - animal.offsetX, animal.originalY - animal.offsetY, 0.2f));
                        animal.addAction(scaleTo(1f, 1f));
                    }

                    // The clamp reads the current position, while the 0.2 s moveTo above only
                    // begins on later frames.
                    if(animal.getX() < 0) animal.setX(0);
                    if(animal.getX() + animal.getWidth() > w) animal.setX(w - animal.getWidth());
                    if(animal.getY() < 140) animal.setY(140);
                    if(animal.getY() + animal.getHeight() > h) animal.setY(h - animal.getHeight());

                }
            });

            mainStage.addActor(animal);
        }

        // Played when a balloon is popped in update.
        drop = game.getAssetManager().get("sounds/balloon1.ogg", Sound.class);
        baloonlist = new Array();
        // установка панели управления

        comm = new KeyActor();
        // The 80-high bar across the bottom holds no controls; back and next sit in the top-right
        // corner.
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        comm.setSize(w, 80);
        comm.setPosition(0, 0);
        mainStage.addActor(comm);
        // кнопка назад
        backTexture = game.getAssetManager().get("menu/back1.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        back = new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
        back.setSize(80, 80);
        // Sits at the top right, just left of next, with both buttons 80 units square.
        back.setPosition(1100, 630);
        back.addListener(new InputListener() {

            public boolean touchDown(InputEvent event, float x, float y,

                                     int pointer, int button) {

                // Plays the click on press, while leaving the screen waits for release.
                click.play(VOLUME);
                return true;
            }

            public void touchUp(InputEvent event, float x, float y,

                                int pointer, int button) {

                // Stops the ending sound and the animal voices so they do not keep playing over
                // the menu.
                ovazii.stop();
                animalvoice1.stop();
                animalvoice2.stop();
                animalvoice3.stop();
                animalvoice4.stop();
                game.setScreen(new MenuMain5(game));
            }

        });
        mainStage.addActor(back);

        // кнопка вперед
        nextTexture = game.getAssetManager().get("menu/nextround.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(80, 80);
        next.setPosition(1190, 630);
        next.addListener(new InputListener() {

            public boolean touchDown(InputEvent event, float x, float y,

                                     int pointer, int button) {

                click.play(VOLUME);
                return true;
            }

            public void touchUp(InputEvent event, float x, float y,

                                int pointer, int button) {


                // Goes to Game27 only when next reports itself checked; scene2d's Button flips its
                // checked state on each click.
                if (next.isChecked()) {
                    ovazii.stop();
                    animalvoice1.stop();
                    animalvoice2.stop();
                    animalvoice3.stop();
                    animalvoice4.stop();

                    game.setScreen(new Game27(game));
                }
            }

        });
        mainStage.addActor(next);

        // show ads
        game.adsController.showAds(true);


        camera = new OrthographicCamera();
        camera.setToOrtho(false, (h*viewWidth)/viewHeight, h);

        // Resets on every show, so each visit to this screen starts its spawn timing from zero.
        spawnTimer = 0;
        spawnInterval = 0.95f;
    }

    @Override
    public void update(float delta) {
        // Handles the back key caught in show the same way as the back button: stop the sounds,
        // then return to MenuMain5.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {

            ovazii.stop();
            animalvoice1.stop();
            animalvoice2.stop();
            animalvoice3.stop();
            animalvoice4.stop();

            game.setScreen(new MenuMain5(game));
        }

        // Balloons start after the win and stop once 21 exist. Popping removes a balloon from the
        // stage but not from baloonlist, so at most 21 are ever made.
        if (flaglist.size() == animalNameAll.length && baloonlist.size<21  ) {

            // спавн шариков через каждые spawnInterval (в сек)
            // The timer only accumulates after the win, so the first balloon appears 0.95 s after
            // it.
            spawnTimer += delta;
            if (spawnTimer > spawnInterval) {
                // Subtracting instead of resetting keeps the 0.95 s rhythm when frames overrun.
                // Only one balloon is made per frame.
                spawnTimer = spawnTimer - spawnInterval;
                // новый шарик, лопается при нажатии
                Bubble bubble = new Bubble(game);
                  // A tap removes the balloon from the stage and plays the drop sound.
                  bubble.addListener(new InputListener() {

                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                        bubble.remove();
                        drop.play(VOLUME);
                        return true;
                    }
                });
                baloonlist.add(bubble);
                mainStage.addActor(bubble);
            }
            // удаление лишних актеров

            for( Actor actor: mainStage.getActors()) {

                // Runs every frame after the win and removes any stage actor whose position is
                // past the right or top edge, not just balloons.
                if (actor.getX() > w || actor.getY() > h) {
                    actor.remove();
                }
            }

        }
    }

    @Override
    public void dispose() {
        // Tears down the actors this screen created before disposing the stage itself.
        background.destroy();
        back.remove();

        for(AnimalClass animal: animalList){
            animal.destroy();
        }
        animalList.clear();
        for(ForceClass force: forceList){
            force.destroy();
        }
        forceList.clear();
        for (AnimalClass animal : flaglist) {
            animal.destroy();
        }
        flaglist.clear();

        // The atlas belongs to the AssetManager, so it is unloaded there; the sounds are the
        // manager's too and stay loaded for the other screens.
        game.getAssetManager().unload("1slide/26atlas.atlas");
        // Empties the balloon list so it no longer holds references to the removed balloons.
        baloonlist.clear();

        // Disposing the stage releases the batch it created, so mainStage must not be used after
        // this.
        mainStage.dispose();
    }
}
