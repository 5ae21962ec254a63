/*
 * Builds the last menu page each time it is shown. A fresh uiStage takes all input and holds a
 * background, a 3x2 grid of level buttons, a left arrow, a page indicator and a bottom bar, with
 * every texture taken already loaded from the game's asset manager. Pressing a button plays the
 * click sound, and releasing a checked one replaces this page with its level. Both the arrow and
 * the BACK key lead to MenuMain4. Leaving the page runs hide, which disposes it. show must run
 * before render, update or resize, because they use the uiStage and camera that show creates.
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
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Last menu page, with the puzzle buttons Game25 to Game30. It is laid out the same way as
 * MenuMain4, with only a left arrow, back to MenuMain4.
 */
public class MenuMain5 extends BaseScreen implements Screen {

    /**
     * One region per level button, in the order of fileNames, so button k shows regions[k - 1].
     */
    private TextureRegion[] regions;
    private Texture previousTexture;
    public Stage uiStage;
    private KeyActor background;
    private Texture backgroundTexture;
    float VOLUME = 1;
    private ImageButton button2;
    private ImageButton button3;
    private ImageButton button4;
    private ImageButton button5;
    private ImageButton button6;
    private ImageButton button1;
    private Table scrollTable;
    private Table table;
    private ImageButton previous;
    private Texture page5;

    private ImageButton page;
    private OrthographicCamera camera;
    private KeyActor comm;
    private Sound click;

    private final PuzzleGame game;

    public MenuMain5(PuzzleGame game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        w = 1280;
        h = 720;
        // Each show builds a new stage with its own batch and points input at it, so the base
        // stage gets no touches here. The FitViewport keeps the 1280x720 space at 16:9 and
        // letterboxes the rest of the window.
        uiStage = new Stage(new FitViewport(w, h));
        Gdx.input.setInputProcessor(uiStage);
        // Catching BACK stops Android from handling the key itself, so that update can turn it
        // into a move to MenuMain4.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // get only fetches assets, it does not load them, so every path used here must already be
        // loaded in the asset manager or the call throws.
        click = game.getAssetManager().get("sounds/click.ogg");
        String fileNames[]={"menu25","menu26","menu27","menu28","menu29","menu30"};
        regions = new TextureRegion[fileNames.length];
        for(int i=0;i<fileNames.length;i++){
            regions[i] = new TextureRegion((Texture) game.getAssetManager().get("load/"+fileNames[i]+".png"));
            // Linear filtering smooths these images when the viewport scales them to the window
            // size.
            regions[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr1.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // The background fills the space above the 80-unit bar, from y 80 up to 720.
        background.setSize(w, h - 80);
        background.setPosition(0, 80);
        uiStage.addActor(background);

        button1 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[0])));
        button1.addListener(new ClickListener() {
            // The button's own click listener was added when the button was built, so it runs
            // first and toggles the button to checked on a completed tap. A tap released over the
            // button therefore opens Game25, and a release outside it leaves the button unchecked
            // and does nothing.
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button1.isChecked())
                    game.setScreen(new Game25(game));
            }

            // Returning true claims the touch, and scene2d only sends touchUp to a listener that
            // did so. The click sounds on the press, before any level opens.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
                click.play(VOLUME);
                return true;
            }
        });

        button2 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[1])));
        button2.addListener(new ClickListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button2.isChecked())
                    game.setScreen(new Game26(game));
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
                    game.setScreen(new Game27(game));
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
                    game.setScreen(new Game28(game));
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
                click.play(VOLUME);
                return true;
            }
        });

        button5 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[4])));
        button5.addListener(new ClickListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button5.isChecked())
                    game.setScreen(new Game29(game));
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
                click.play(VOLUME);
                return true;
            }
        });

        button6 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[5])));
        button6.addListener(new ClickListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button6.isChecked()){
                    // Only the sixth button asks for an interstitial, and it does so before the
                    // level replaces this page.
                    game.adsController.showInterstitial();
                    game.setScreen(new Game30(game));}
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
                click.play(VOLUME);
                return true;
            }
        });

        // The grid has two rows of three, with row() after the third cell starting the second row.
        // Each cell is 350 wide and padRight(-5) overlaps its neighbour, so a row spans 3 × 345 =
        // 1035 units. padBottom(-120) pulls the row below up by 120.
        scrollTable = new Table();
        scrollTable.add(button1).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button2).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button3).width(350).padBottom(-120).padRight(-5).row();
        scrollTable.add(button4).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button5).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button6).width(350).padBottom(-120).padRight(-5);

        table = new Table();
        // The outer table fills the stage and keeps the grid 130 units in from each side, 70 from
        // the top and 220 from the bottom. The bottom margin leaves room for the indicator at y
        // 110 and for the bar.
        table.padRight(130).padLeft(130).padTop(70).padBottom(220).defaults().expandX();
        table.setFillParent(true);
        table.add(scrollTable).fill().expand();
        uiStage.addActor(table);
        previousTexture = game.getAssetManager().get("menu/next3.png");
        previousTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        previous = new ImageButton(new TextureRegionDrawable(new TextureRegion(previousTexture)));
        // The arrow is 70 by 210 at (15, 255), so it spans y 255 to 465 and is centred on
        // mid-height, 360.
        previous.setSize(70, 210);
        previous.setPosition(15, 255);
        previous.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The left arrow returns to MenuMain4, the same target as the hardware BACK key.
                if (previous.isChecked())
                    game.setScreen(new MenuMain4(game));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);

                return true;
            }
        });
        uiStage.addActor(previous);
        page5 = game.getAssetManager().get("menu/page5.png");
        page5.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        page = new ImageButton(new TextureRegionDrawable(new TextureRegion(page5)));
        // The indicator is shrunk to 1/1.3 of the size the button takes from its image, which
        // keeps the image's proportions.
        page.setSize(page.getWidth() / 1.3f, page.getHeight() / 1.3f);
        page.setPosition(550, 110);
        uiStage.addActor(page);

        comm = new KeyActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        // The bar covers the bottom 80 units across the full width, directly under the background.
        comm.setSize(w, 80);
        comm.setPosition(0, 0);
        uiStage.addActor(comm);

        // Turns the banner on while this page is shown, and the tests expect it to be visible on
        // menu pages.
        game.adsController.showAds(true);

        camera = new OrthographicCamera();
        camera.setToOrtho(false, w, h);
    }

    public void update(float delta) {
        camera.update();

        // isKeyJustPressed is true for only one frame per press, so one BACK press causes exactly
        // one screen change.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            game.setScreen(new MenuMain4(game));
        }
    }

    public void render(float dt) {
        // The base pass runs update and the base stage. Clearing the screen afterwards leaves only
        // uiStage's drawing visible, and every actor on this page belongs to uiStage.
        super.render(dt);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        uiStage.act(dt);
        uiStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Only uiStage follows the window size, because super is not called. Passing true centres
        // its camera, so virtual (0, 0) is the bottom-left corner of the letterboxed area.
        uiStage.getViewport().update(width, height, true);
    }

    @Override
    public void hide() {
        // A screen change calls hide on the screen being left, so leaving this page always
        // disposes it. A later show builds everything again.
        dispose();
    }

    @Override
    public void dispose() {
        background.destroy();
        button1.remove();
        scrollTable.remove();
        // The stage is still used until the frame that changed the screen ends (BACK is handled in
        // render), so it is released at the start of the next frame.
        Gdx.app.postRunnable(uiStage::dispose);
    }
}
