/*
 * Builds the second page of the level-select menu with the first page's layout: six picture
 * buttons that open Game7 to Game12, a next arrow to MenuMain3, a previous arrow back to MenuMain
 * and a page marker. The stage and its actors are created in show, drawn in render and released
 * when hide calls dispose. As a result, each arrival here, from either arrow or BACK, runs on a
 * new instance. Assets are read from the game's asset manager and must be loaded beforehand. BACK
 * returns to the first page rather than leaving the app.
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
import com.badlogic.gdx.utils.viewport.Viewport;

public class MenuMain2 extends BaseScreen implements Screen {
    /**
     * Instance field, separate from the static MenuMain.VOLUME, so clicks here keep this value
     * whatever the first page sets.
     */
    float VOLUME = 1;
    private ScrollPane scroller;
    private OrthographicCamera camera;
    private final PuzzleGame game;
    private Table table;
    private Sound click;
    private KeyActor background;
    public Stage uiStage;
    private ImageButton gamebutton, next, previous, page, button1, button2, button3, button4, button5,button6,
            button7, button8, button9, button10, button11, sharebutton, likebutton, credits,back;

    private TextureRegion regions[];
    private KeyActor comm;

    private Table scrollTable;
    private Texture backTexture, backb2,backb3, nextTexture, backb5, previousTexture, pageTexture,backgroundTexture;


    public MenuMain2(PuzzleGame game) {
        super(game);
        this.game = game;
        // No widget exists until show runs, so dispose before show would meet null fields.
        create();
    }

    @Override
    public void show() {
        w = 1280f;
        h = 720f;
        uiStage = new Stage(new FitViewport(w, h));
        Gdx.input.setInputProcessor(uiStage);
        // The stage becomes the only input processor; catching BACK lets update turn the key into
        // a page change.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);


       click =game.getAssetManager().get("sounds/click.ogg", Sound.class);

        // Each name becomes a path such as load/menu9.png; the filter is set on the shared asset
        // texture and persists for its other users.
        String fileNames[] = {"menu7", "menu8", "menu9", "menu10", "menu11", "menu12"};
        regions = new TextureRegion[fileNames.length];
        for (int i = 0; i < fileNames.length; i++) {
            regions[i] = new TextureRegion(game.getAssetManager().get("load/" + fileNames[i] + ".png", Texture.class));
            regions[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr1.jpg", Texture.class);
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        background.setSize(w, 640f);
        background.setPosition(0, 80f);
        uiStage.addActor(background);

        button1 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[0])));
        // touchDown returns true so this listener also gets touchUp. The check test relies on the
        // Button's own listener, registered first, having toggled the state on a release over the
        // button. Thus a first tap opens Game7 and a press dragged away does not.
        button1.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button1.isChecked()) {
                    game.setScreen(new Game7(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });

        button2 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[1])));
        button2.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button2.isChecked()) {
                    game.setScreen(new Game8(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        button3 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[2])));
        button3.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button3.isChecked()) {
                    game.setScreen(new Game9(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        button4= new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[3])));
        button4 .addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button4.isChecked()) {
                    game.setScreen(new Game10(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        button5= new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[4])));
        button5 .addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button5.isChecked()) {
                    // Before opening Game11 this button calls likeIt on the ads controller, and
                    // button6 below requests an interstitial before Game12; the call and the
                    // screen change run in the same touchUp.
                    game.adsController.likeIt();
                    game.setScreen(new Game11(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        button6= new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[5])));
        button6 .addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button6.isChecked()) {
                    game.adsController.showInterstitial();
                    game.setScreen(new Game12(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });

        // Three 350 unit cells with padRight -5 make each row 3 × 345 = 1035 units wide; padBottom
        // -120 tightens the gap between the two rows.
        scrollTable = new Table(); // Table to hold all the buttons
        scrollTable.add(button1).width(350f).padBottom(-120f).padRight(-5);
        scrollTable.add(button2).width(350f).padBottom(-120f).padRight(-5);
        scrollTable.add(button3).width(350f).padBottom(-120f).padRight(-5).row();
        scrollTable.add(button4).width(350f).padBottom(-120f).padRight(-5);
        scrollTable.add(button5).width(350f).padBottom(-120f).padRight(-5);
        scrollTable.add(button6).width(350f).padBottom(-120f).padRight(-5);

        table = new Table();
        // Equal 130 side pads leave 1280 − 260 = 1020 units of width, 20 more than the first page,
        // and 720 − 70 − 220 = 430 of height.
        table.padRight(130f).padLeft(130f).padTop(70f).padBottom(220f).defaults().expandX();
        table.setFillParent(true);
        table.add(scrollTable).fill().expand();

        uiStage.addActor(table);

        nextTexture = game.getAssetManager().get("menu/next2.png", Texture.class);
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(70f, 210f);
        next.setPosition(1195f, 255f);
        // Same 70 by 210 arrow as on the first page, centred vertically over 255 to 465 and ending
        // 15 units from the right edge.
        next.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (next.isChecked()) {
                    game.setScreen(new MenuMain3(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        uiStage.addActor(next);


        previousTexture = game.getAssetManager().get("menu/next3.png", Texture.class);
        previousTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        previous = new ImageButton(new TextureRegionDrawable(new TextureRegion(previousTexture)));
        previous.setSize(70f, 210f);
        // At x 15 this arrow mirrors the next arrow's 15 unit right margin.
        previous.setPosition(15f, 255f);
        previous.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (previous.isChecked()) {
                    game.setScreen(new MenuMain(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        uiStage.addActor(previous);



        pageTexture = game.getAssetManager().get("menu/page2.png", Texture.class);
        pageTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        page = new ImageButton(new TextureRegionDrawable(new TextureRegion(pageTexture)));
        // Shown at about 77 percent of natural size, e.g. 130 becomes 100; it has no listener.
        page.setSize(page.getWidth() / 1.3f, page.getHeight()/ 1.3f);
        page.setPosition(550f, 110f);
        uiStage.addActor(page);

        comm = new KeyActor();
        comm.setTexture(game.getAssetManager().get("menu/comm.jpg", Texture.class));
        comm.setSize(w, 80f);
        comm.setPosition(0, 0);
        uiStage.addActor(comm);

        // Banner ads are switched on each time this page is shown.
        game.adsController.showAds(true);


        camera = new OrthographicCamera();
        camera.setToOrtho(false, w, h);
    }


    @Override
    public void update(float dt) {
        camera.update();

        // setScreen hides this screen, which disposes it, before MenuMain.show installs its own
        // stage as the input processor.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)){
            game.setScreen(new MenuMain(game));
        }
    }

    @Override
    public void render(float delta) {
       super.render(delta);

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The clear to black also paints the bars FitViewport leaves outside the 16:9 area.
        uiStage.act(delta);
        uiStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        final Viewport viewport = uiStage.getViewport();
        // Recentring keeps the virtual 1280 by 720 area centred; Game.setScreen calls this right
        // after show, so the stage exists.
        viewport.update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // Tearing down on hide makes this instance single-use; every route back here builds a new
        // MenuMain2.
        dispose();
    }

    @Override
    public void dispose() {
        // Textures and the click sound stay with the asset manager; only actors and the stage are
        // released here.
        background.destroy();
        button1.remove();
        scrollTable.remove();
        // The stage is still used until the frame that changed the screen ends (BACK is handled in
        // render), so it is released at the start of the next frame.
        Gdx.app.postRunnable(uiStage::dispose);
    }
}
