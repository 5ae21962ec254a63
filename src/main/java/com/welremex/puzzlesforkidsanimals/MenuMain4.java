/*
 * Builds and runs the fourth page of the same picture menu: six image buttons in two rows of three
 * open Game19 to Game24. The arrows lead forward to MenuMain5 and back to MenuMain3. show loads
 * every texture and the click sound from the game's asset manager, adds all actors to a fresh
 * 1280×720 stage and routes input to it. Touch down on any button plays a click, and touch up
 * switches screens only when the button's checked state has been toggled. The back key, read in
 * update, returns to MenuMain3, and hide disposes the stage so that each showing starts anew.
 */
package com.welremex.puzzlesforkidsanimals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class MenuMain4 extends BaseScreen implements Screen {

    /**
     * Index i holds the texture for button i + 1, filled from fileNames in order.
     */
    private TextureRegion[] regions;
    private Texture backTexture;
    private Texture backb2;
    private Texture backb3;
    private Texture nextTexture;
    private Texture backb5;
    private Texture previousTexture;
    public Stage uiStage;
    private KeyActor background;
    private Texture backgroundTexture;
    /**
     * Volume given to every click sound, on the 0 to 1 scale of libGDX Sound.
     */
    float VOLUME = 1;
    private ImageButton button9;
    private ImageButton button2;
    private ImageButton button3;
    private ImageButton button4;
    private ImageButton button5;
    private ImageButton button6;
    private ImageButton button7;
    private ImageButton button8;
    private ImageButton button1;
    private ScrollPane scroller;
    private Table scrollTable;
    private Table table;
    private ImageButton button11;

    private ImageButton sharebutton;


    private ImageButton likebutton;

    private ImageButton gamebutton;
    private ImageButton credits;

    private ImageButton back;
    private ImageButton next;
    private ImageButton previous;

    private ImageButton button10;
    private Texture page4;


    private ImageButton page;
    private OrthographicCamera camera;
    private KeyActor comm;
    private Sound click;

    private final PuzzleGame game;

    public MenuMain4(PuzzleGame game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        w = 1280;
        h = 720;
        uiStage = new Stage(new FitViewport(w, h));
        Gdx.input.setInputProcessor(uiStage);
        // With BACK caught, Android does not act on the key, and update maps it to MenuMain3
        // instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        click = game.getAssetManager().get("sounds/click.ogg");
        String fileNames[]={"menu19","menu20","menu21","menu22","menu23","menu24"};
        regions = new TextureRegion[fileNames.length];
        // Builds one linear-filtered region per menu picture, so the buttons scale smoothly under
        // the FitViewport. A name not loaded in the asset manager makes get() throw here.
        for(int i=0;i<fileNames.length;i++){
            regions[i] = new TextureRegion((Texture) game.getAssetManager().get("load/"+fileNames[i]+".png"));
            regions[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr1.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // This leaves the bottom 80 units free for comm: the background runs from y = 80 to the
        // top at 720.
        background.setSize(w, h - 80);
        background.setPosition(0, 80);
        uiStage.addActor(background);


        button1 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[0])));

        button1.addListener(new ClickListener() {
            // Button's built-in ClickListener toggles the checked state before this listener sees
            // touchUp, so a completed click reads as checked here and opens Game19.
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button1.isChecked())
                    game.setScreen(new Game19(game));
            }

            // The true return makes this listener the touch focus, which is what lets its touchUp
            // fire afterwards.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
                click.play(VOLUME);
                return true;
            }
        });



        button2 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[1])));

        button2.addListener(new ClickListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button2.isChecked())
                    game.setScreen(new Game20(game));
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
                click.play(VOLUME);
                return true;
            }
        });



        button3 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[2])));

        button3.addListener(new ClickListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button3.isChecked())
                    game.setScreen(new Game21(game));
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
                click.play(VOLUME);
                return true;
            }
        });




        button4 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[3])));

        button4.addListener(new ClickListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button4.isChecked())
                    game.setScreen(new Game22(game));
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
                click.play(VOLUME);
                return true;
            }
        });




        button5= new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[4])));

        button5.addListener(new ClickListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button5.isChecked())
                    game.setScreen(new Game23(game));
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
                click.play(VOLUME);
                return true;
            }
        });




        button6= new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[5])));

        button6.addListener(new ClickListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Requests an interstitial ad before switching to Game24; the other five buttons
                // switch without it.
                if (button6.isChecked()){
                    game.adsController.showInterstitial();
                    game.setScreen(new Game24(game));}
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
                click.play(VOLUME);
                return true;
            }
        });




        // Two rows of three 350-wide cells; the negative pads overlap cells by 5 horizontally and
        // tighten the rows by 120 vertically.
        scrollTable = new Table();
        scrollTable.add(button1).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button2).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button3).width(350).padBottom(-120).padRight(-5).row();
        scrollTable.add(button4).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button5).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button6).width(350).padBottom(-120).padRight(-5);
       




        table = new Table();
        // Pads of 130, 70 and 220 leave a 1020×430 area in which the grid is expanded and filled.
        table.padRight(130).padLeft(130).padTop(70).padBottom(220).defaults().expandX();
        table.setFillParent(true);
        table.add(scrollTable).fill().expand();
        uiStage.addActor(table);
        nextTexture = game.getAssetManager().get("menu/next2.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(70, 210);
        // A 70-wide arrow at x = 1195 ends at 1265, and y = 255 with a height of 210 centres it
        // vertically on 360.
        next.setPosition(1195, 255);
        next.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Opens the next page, MenuMain5, as a new instance; this screen is then hidden
                // and disposes itself.
                if (next.isChecked())
                    game.setScreen(new MenuMain5(game));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);

                return true;
            }
        });
        uiStage.addActor(next);
        previousTexture = game.getAssetManager().get("menu/next3.png");
        previousTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        previous = new ImageButton(new TextureRegionDrawable(new TextureRegion(previousTexture)));
        previous.setSize(70, 210);
        previous.setPosition(15, 255);
        previous.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Goes back to a new MenuMain3, the same target that the BACK key uses in update.
                if (previous.isChecked())
                    game.setScreen(new MenuMain3(game));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);

                return true;
            }
        });
        uiStage.addActor(previous);
        page4 = game.getAssetManager().get("menu/page4.png");
        page4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        page = new ImageButton(new TextureRegionDrawable(new TextureRegion(page4)));
        // The page image is shown at 1/1.3 of its texture size; a 130-wide texture becomes 100
        // wide.
        page.setSize(page.getWidth() / 1.3f, page.getHeight() / 1.3f);
        page.setPosition(550, 110);
        uiStage.addActor(page);


        comm = new KeyActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        // The strip spans the full width and the lowest 80 units, from y = 0 to 80.
        comm.setSize(w, 80);
        comm.setPosition(0, 0);
        uiStage.addActor(comm);

        game.adsController.showAds(true);

        camera = new OrthographicCamera();
        // The camera gets a y-up projection sized to the 1280×720 world and is refreshed in
        // update.
        camera.setToOrtho(false, w, h);


    }


    public void update(float delta) {
        camera.update();

        // Only the first frame of a BACK press counts, so holding the key switches once.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            game.setScreen(new MenuMain3(game));
        }
    }


    public void render(float dt) {

        super.render(dt);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        uiStage.act(dt);
        uiStage.draw();


    }

    @Override
    public void resize(int width, int height) {

        // Updating with true keeps the camera centred as the letterboxed viewport is resized.
        uiStage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {


    }

    @Override
    public void resume() {


    }

    @Override
    public void hide() {
        // Each hide tears the page down through dispose; coming back goes through show, which
        // makes a new stage.
        dispose();
    }

    @Override
    public void dispose() {
        // Only some actors and the stage are released here. The textures come from the asset
        // manager and are not disposed by this screen.
        background.destroy();

        button1.remove();

        scrollTable.remove();
        // The stage is still used until the frame that changed the screen ends (BACK is handled in
        // render), so it is released at the start of the next frame.
        Gdx.app.postRunnable(uiStage::dispose);
    }
}
