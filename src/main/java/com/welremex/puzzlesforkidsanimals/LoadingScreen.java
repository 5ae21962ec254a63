/*
 * Shows a loading screen while the game's sounds, backgrounds and menu images load, then switches
 * to the main menu. On the loading screen, a looping wheel animation slides across a fixed
 * 1280x720 stage. show loads the screen's own atlases and background synchronously, builds the
 * stage and queues every other asset. resize, which libGDX calls after show, places the actors and
 * fixes where the slide starts. render advances loading one step per frame, moves the actor by a
 * smoothed progress value and changes screen once nothing is left queued. hide unloads the
 * loading-only atlases and disposes the stage.
 */
package com.welremex.puzzlesforkidsanimals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Screen that owns its own Stage and drives the asset manager reached through the game object; the
 * assets it queues stay in that shared manager after this screen is left.
 */
public class LoadingScreen extends BaseScreen {

    private Stage stage;
    private OrthographicCamera camera;
    /**
     * Source of the shared asset manager, the ads controller and screen switching.
     */
    private final PuzzleGame game;
    private Animation animation2;
    private TextureRegion[] frames2;
    private KeyActor logo;
    /**
     * Animated actor whose X follows loading progress in render.
     */
    private AnimatedActor weel;
    private Array<TextureRegion> framesArray2;
    private TextureRegion logoRegion;
    private Music menumusic;
    private KeyActor loadingBus;
    private Image fon;
    private Image screenBg;


    /**
     * Bar image that trails the moving actor; an alpha action set in show makes it fully
     * transparent.
     */
    private Image redLine;
    /**
     * Smoothed loading fraction in 0..1 that trails the manager's real progress; it starts at the
     * field default 0 and show does not reset it.
     */
    private float percent;
    /**
     * Travel distance rather than a final coordinate: the actor sits at startX + endX * percent,
     * so with startX 140 it reaches 940 at full progress.
     */
    private float endX;
    /**
     * Actor X captured in resize; render adds the scaled travel to it every frame.
     */
    private float startX;


    /**
     * Only stores the game, because create is empty; the screen is built in show, which libGDX
     * calls whenever this screen is set.
     */
    public LoadingScreen(PuzzleGame game) {
        super(game);
        this.game = game;
        create();
    }

    /**
     * Left empty; everything it could build depends on assets that show loads.
     */
    @Override
    public void create() {

    }

    @Override
    public void show() {

        // Fixed virtual resolution; the FitViewport below scales this area to the window, keeping
        // its aspect ratio and leaving bars on the spare sides.
        this.w = 1280;
        this.h = 720;

        camera = new OrthographicCamera();
        camera.setToOrtho(false, w, h);

        stage = new Stage(new FitViewport(w, h));

        // Only the loading screen's own assets are queued before the blocking call below, so the
        // wait stays short and the get calls that follow find them loaded.
        game.getAssetManager().load("load/caranim.atlas", TextureAtlas.class);
        game.getAssetManager().load("load/loadingScreen.atlas", TextureAtlas.class);
        game.getAssetManager().load("load/backgrload.jpg", Texture.class);


        // Blocks until everything queued so far is loaded; the game assets are queued only after
        // this, so they load step by step in render instead.
        game.getAssetManager().finishLoading();


        TextureAtlas anim = game.getAssetManager().get("load/caranim.atlas", TextureAtlas.class);
        TextureAtlas loading = game.getAssetManager().get("load/loadingScreen.atlas", TextureAtlas.class);



        Texture backgroundTexture = game.getAssetManager().get("load/backgrload.jpg", Texture.class);


        screenBg = new Image(backgroundTexture);
        screenBg.setSize(w, h);
        stage.addActor(screenBg);

        redLine = new Image(loading.findRegion("bar"));
        // A zero-duration alpha action, applied on the first stage act, so the bar is drawn fully
        // transparent.
        redLine.addAction(Actions.alpha(0));
        stage.addActor(redLine);

        // Frame names must match the region names in caranim.atlas.
        String frameNames[] = {"carweel1", "carweel2", "carweel3", "carweel4", "carweel5",
                "carweel6", "carweel7", "carweel8", "carweel9", "carweel10"};


        weel = new AnimatedActor();
        frames2 = new TextureRegion[frameNames.length];

        // Each region is looked up by name, and findRegion returns null for a name missing from
        // the atlas, which makes the filter call throw. Linear filtering smooths the frames when
        // the viewport scales them; frames that share one texture just set the same filter again.
        for (int i = 0; i < frames2.length; i++) {
            frames2[i] = anim.findRegion(frameNames[i]);
            frames2[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        framesArray2 = new Array<TextureRegion>(frames2);
        // Ten frames at 0.1 s each make the loop repeat once per second; LOOP wraps from the last
        // frame back to the first.
        animation2 = new Animation<TextureRegion>(.1f, framesArray2, Animation.PlayMode.LOOP);
        weel.setAnimation(animation2);
        weel.setSize(weel.getWidth(), weel.getHeight());

        stage.addActor(weel);

        game.adsController.showAds(false);

        // From here on, assets are only queued; each update call in render loads part of this
        // queue, and the progress it reports drives the slide.
        game.getAssetManager().load("sounds/click.ogg", Sound.class);
        game.getAssetManager().load("credits/privacy.png", Texture.class);
        game.getAssetManager().load("sounds/clickd.ogg", Sound.class);
        game.getAssetManager().load("sounds/ending.ogg", Sound.class);
        game.getAssetManager().load("sounds/balloon1.ogg", Sound.class);

        game.getAssetManager().load("sounds/tapir.ogg", Sound.class);
        game.getAssetManager().load("sounds/tigr.ogg", Sound.class);
        game.getAssetManager().load("sounds/bober.ogg", Sound.class);
        game.getAssetManager().load("sounds/obezyana.ogg", Sound.class);
        game.getAssetManager().load("sounds/akula.ogg", Sound.class);
        game.getAssetManager().load("sounds/antilopa.ogg", Sound.class);
        game.getAssetManager().load("sounds/babochka.ogg", Sound.class);
        game.getAssetManager().load("sounds/bear.ogg", Sound.class);
        game.getAssetManager().load("sounds/borodavochnik.ogg", Sound.class);
        game.getAssetManager().load("sounds/bojyrorovka.ogg", Sound.class);
        game.getAssetManager().load("sounds/byk.ogg", Sound.class);
        game.getAssetManager().load("sounds/camel.ogg", Sound.class);
        game.getAssetManager().load("sounds/crocodil.ogg", Sound.class);
        game.getAssetManager().load("sounds/dytel.ogg", Sound.class);
        game.getAssetManager().load("sounds/ehidna.ogg", Sound.class);
        game.getAssetManager().load("sounds/emu.ogg", Sound.class);
        game.getAssetManager().load("sounds/ending.ogg", Sound.class);
        game.getAssetManager().load("sounds/giraf.ogg", Sound.class);
        game.getAssetManager().load("sounds/goat.ogg", Sound.class);
        game.getAssetManager().load("sounds/golub.ogg", Sound.class);
        game.getAssetManager().load("sounds/gorila.ogg", Sound.class);
        game.getAssetManager().load("sounds/grif.ogg", Sound.class);
        game.getAssetManager().load("sounds/goose.ogg", Sound.class);
        game.getAssetManager().load("sounds/haena.ogg", Sound.class);
        game.getAssetManager().load("sounds/hruk.ogg", Sound.class);
        game.getAssetManager().load("sounds/hippo.ogg", Sound.class);
        game.getAssetManager().load("sounds/iguana.ogg", Sound.class);
        game.getAssetManager().load("sounds/juk.ogg", Sound.class);
        game.getAssetManager().load("sounds/kasatka.ogg", Sound.class);
        game.getAssetManager().load("sounds/kenguru.ogg", Sound.class);
        game.getAssetManager().load("sounds/kit.ogg", Sound.class);
        game.getAssetManager().load("sounds/kivi.ogg", Sound.class);
        game.getAssetManager().load("sounds/koala.ogg", Sound.class);
        game.getAssetManager().load("sounds/kolibri.ogg", Sound.class);
        game.getAssetManager().load("sounds/korova.ogg", Sound.class);
        game.getAssetManager().load("sounds/kot.ogg", Sound.class);
        game.getAssetManager().load("sounds/krab.ogg", Sound.class);
        game.getAssetManager().load("sounds/krolik.ogg", Sound.class);
        game.getAssetManager().load("sounds/kukareku.ogg", Sound.class);
        game.getAssetManager().load("sounds/kurica.ogg", Sound.class);
        game.getAssetManager().load("sounds/kuznechik.ogg", Sound.class);
        game.getAssetManager().load("sounds/lama.ogg", Sound.class);
        game.getAssetManager().load("sounds/lemur.ogg", Sound.class);
        game.getAssetManager().load("sounds/lenivec.ogg", Sound.class);
        game.getAssetManager().load("sounds/leopard.ogg", Sound.class);
        game.getAssetManager().load("sounds/lion.ogg", Sound.class);
        game.getAssetManager().load("sounds/lisa.ogg", Sound.class);
        game.getAssetManager().load("sounds/loshad.ogg", Sound.class);
        game.getAssetManager().load("sounds/lygushka.ogg", Sound.class);
        game.getAssetManager().load("sounds/lvenok.ogg", Sound.class);
        game.getAssetManager().load("sounds/mamont.ogg", Sound.class);
        game.getAssetManager().load("sounds/mangust.ogg", Sound.class);
        game.getAssetManager().load("sounds/morg.ogg", Sound.class);
        game.getAssetManager().load("sounds/muha.ogg", Sound.class);
        game.getAssetManager().load("sounds/muravei.ogg", Sound.class);
        game.getAssetManager().load("sounds/muravied.ogg", Sound.class);
        game.getAssetManager().load("sounds/myshka.ogg", Sound.class);
        game.getAssetManager().load("sounds/olen.ogg", Sound.class);
        game.getAssetManager().load("sounds/orel.ogg", Sound.class);
        game.getAssetManager().load("sounds/owl.ogg", Sound.class);
        game.getAssetManager().load("sounds/panda.ogg", Sound.class);
        game.getAssetManager().load("sounds/pauk.ogg", Sound.class);
        game.getAssetManager().load("sounds/pavlin.ogg", Sound.class);
        game.getAssetManager().load("sounds/pchela.ogg", Sound.class);
        game.getAssetManager().load("sounds/pelikan.ogg", Sound.class);
        game.getAssetManager().load("sounds/pinguin.ogg", Sound.class);
        game.getAssetManager().load("sounds/popugai.ogg", Sound.class);
        game.getAssetManager().load("sounds/raccoon.ogg", Sound.class);
        game.getAssetManager().load("sounds/rhino.ogg", Sound.class);
        game.getAssetManager().load("sounds/rys.ogg", Sound.class);
        game.getAssetManager().load("sounds/snake.ogg", Sound.class);
        game.getAssetManager().load("sounds/sobaka.ogg", Sound.class);
        game.getAssetManager().load("sounds/sobakamal.ogg", Sound.class);
        game.getAssetManager().load("sounds/straus.ogg", Sound.class);
        game.getAssetManager().load("sounds/strekoza.ogg", Sound.class);
        game.getAssetManager().load("sounds/surikat.ogg", Sound.class);
        game.getAssetManager().load("sounds/tukan.ogg", Sound.class);
        game.getAssetManager().load("sounds/utkonos.ogg", Sound.class);
        game.getAssetManager().load("sounds/varan.ogg", Sound.class);
        game.getAssetManager().load("sounds/vombat.ogg", Sound.class);
        game.getAssetManager().load("sounds/zebra.ogg", Sound.class);

        game.getAssetManager().load("background/backgr1.jpg", Texture.class);
        game.getAssetManager().load("background/backgr2.jpg", Texture.class);
        game.getAssetManager().load("background/backgr3.jpg", Texture.class);
        game.getAssetManager().load("background/backgr4.jpg", Texture.class);
        game.getAssetManager().load("background/backgr5.jpg", Texture.class);

        game.getAssetManager().load("menu/back1.png", Texture.class);
        game.getAssetManager().load("menu/back1.png", Texture.class);
        game.getAssetManager().load("menu/soundon.png", Texture.class);
        game.getAssetManager().load("menu/nextround.png", Texture.class);
        game.getAssetManager().load("menu/soundoff.png", Texture.class);
        game.getAssetManager().load("menu/bubbleatlas.atlas", TextureAtlas.class);
        game.getAssetManager().load("menu/comm.jpg", Texture.class);
        game.getAssetManager().load("menu/credits.png", Texture.class);
        game.getAssetManager().load("menu/game.png", Texture.class);
        game.getAssetManager().load("menu/like.png", Texture.class);
        game.getAssetManager().load("menu/next2.png", Texture.class);
        game.getAssetManager().load("menu/next3.png", Texture.class);
        game.getAssetManager().load("menu/over.png", Texture.class);
        game.getAssetManager().load("menu/page1.png", Texture.class);
        game.getAssetManager().load("menu/page2.png", Texture.class);
        game.getAssetManager().load("menu/page3.png", Texture.class);
        game.getAssetManager().load("menu/page4.png", Texture.class);
        game.getAssetManager().load("menu/page5.png", Texture.class);
        game.getAssetManager().load("menu/shareb.png", Texture.class);
        game.getAssetManager().load("menu/sou.png", Texture.class);
        game.getAssetManager().load("menu/stars.atlas", TextureAtlas.class);

        // Thirty numbered menu images, queued like the lists above; getProgress counts them with
        // all the other queued assets, so each one moves the bar only a small step.
        game.getAssetManager().load("load/menu1.png", Texture.class);
        game.getAssetManager().load("load/menu2.png", Texture.class);
        game.getAssetManager().load("load/menu3.png", Texture.class);
        game.getAssetManager().load("load/menu4.png", Texture.class);
        game.getAssetManager().load("load/menu5.png", Texture.class);

        game.getAssetManager().load("load/menu6.png", Texture.class);
        game.getAssetManager().load("load/menu7.png", Texture.class);
        game.getAssetManager().load("load/menu8.png", Texture.class);
        game.getAssetManager().load("load/menu9.png", Texture.class);
        game.getAssetManager().load("load/menu10.png", Texture.class);

        game.getAssetManager().load("load/menu11.png", Texture.class);
        game.getAssetManager().load("load/menu12.png", Texture.class);
        game.getAssetManager().load("load/menu13.png", Texture.class);
        game.getAssetManager().load("load/menu14.png", Texture.class);
        game.getAssetManager().load("load/menu15.png", Texture.class);

        game.getAssetManager().load("load/menu16.png", Texture.class);
        game.getAssetManager().load("load/menu17.png", Texture.class);
        game.getAssetManager().load("load/menu18.png", Texture.class);
        game.getAssetManager().load("load/menu19.png", Texture.class);
        game.getAssetManager().load("load/menu20.png", Texture.class);

        game.getAssetManager().load("load/menu21.png", Texture.class);
        game.getAssetManager().load("load/menu22.png", Texture.class);
        game.getAssetManager().load("load/menu23.png", Texture.class);
        game.getAssetManager().load("load/menu24.png", Texture.class);
        game.getAssetManager().load("load/menu25.png", Texture.class);

        game.getAssetManager().load("load/menu26.png", Texture.class);
        game.getAssetManager().load("load/menu27.png", Texture.class);
        game.getAssetManager().load("load/menu28.png", Texture.class);
        game.getAssetManager().load("load/menu29.png", Texture.class);
        game.getAssetManager().load("load/menu30.png", Texture.class);

    }


    /**
     * Left empty; the per-frame work is done directly in render, which does not call this method.
     */
    @Override
    public void update(float dt) {

    }


    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera on the 1280x720 world, so the coordinates below are
        // world units whatever the window size.
        stage.getViewport().update(width, height, true);

        screenBg.setSize(w, h);
        weel.setX(140);
        // Y depends on the actor's height; stage height is the world height 720, so for example a
        // 90-unit-tall actor gets (720 - 90) / 14 + 43 = 88.
        weel.setY((stage.getHeight() - weel.getHeight()) / 14 + 43);
        // Each resize puts the actor back at 140 and resets the slide origin; the offset itself
        // comes from percent, so progress shown is not lost.
        startX = weel.getX();
        endX = 800;
        redLine.setSize(40, 10);
        // Initial placement only; render sets the bar's X again on every frame from the actor's
        // position.
        redLine.setX(weel.getX() - 100);
        redLine.setY(weel.getY() + 25);


    }

    /**
     * Loads a step of the queued assets, and on the last step hands over to the menu. On every
     * other frame it eases the shown progress, moves the actor and bar, then acts and draws the
     * stage.
     */
    @Override
    public void render(float delta) {
        camera.update();
        // Clears the color buffer each frame so the letterbox bars and any uncovered area are not
        // left with the previous frame.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        // update loads one step per frame and returns true only once every queued asset is loaded.
        // The switch to the menu happens on that frame, which calls hide on this screen; its stage
        // and atlases are released then, so nothing more is drawn here.
        if (game.getAssetManager().update()) {
            game.setScreen(new MenuMain(game));
            return;
        }

        // Moves percent 10% of the way toward the real progress each frame, since linear apply
        // gives start + (end - start) * 0.1. From 0 with progress 0.5, it becomes 0.05 and then
        // 0.095, so the actor eases forward instead of jumping when a large asset finishes.
        percent = Interpolation.linear.apply(percent, game.getAssetManager().getProgress(), 0.1f);

        // At percent 0.5 this gives 140 + 800 * 0.5 = 540.
        weel.setX(startX + endX * percent);
        // Keeps the bar a fixed 220 units right of the actor, at 760 in the example above.
        redLine.setX(weel.getX() + 220);
        redLine.setWidth(450 * percent - 1550);
        // Marks the image's layout dirty, so that after the width change its drawable is laid out
        // again before the next draw.
        redLine.invalidate();


        // act without arguments uses the frame's delta time, capped at 1/30 s, to run actor
        // actions such as the bar's alpha.
        stage.act();
        stage.draw();
    }


    @Override
    public void hide() {
        // Only the stage and the two atlases used by the loading screen are released. The
        // background texture and all the queued game assets stay loaded for the screens that
        // follow.
        game.getAssetManager().unload("load/loadingScreen.atlas");
        // show loads both atlases again and builds a new stage, so this screen can be shown again
        // after these releases.
        game.getAssetManager().unload("load/caranim.atlas");
        stage.dispose();
    }



    /**
     * Nothing is released here; this screen's cleanup runs only in hide.
     */
    @Override
    public void dispose() {

    }

}
