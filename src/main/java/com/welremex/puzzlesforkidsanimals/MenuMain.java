/*
 * Builds the first page of the level-select menu: a 1280 by 720 scene2d stage with a background
 * picture, a two-row grid of six picture buttons that open the puzzle screens, a privacy button,
 * an arrow to the second page and a page marker. Every widget is created in show and drawn each
 * frame in render. Everything is torn down when hide calls dispose, so each visit works on a
 * freshly built stage. Each navigation constructs a new screen object and hands it to the game.
 * Textures and the click sound come from the game's asset manager, which must already have loaded
 * them.
 */
package com.welremex.puzzlesforkidsanimals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class MenuMain extends BaseScreen implements Screen {
    private OrthographicCamera camera;
    private final PuzzleGame game;

    private boolean flag;
    private Table table;
    private Sound click;
    private KeyActor background;
    public Stage uiStage;
    private TextureRegion buttonRegion, buttonRegion2;
    private TextureRegion regions[];
    private KeyActor comm;
    private Button.ButtonStyle buttonStyle;


    private Table scrollTable;
    private ImageButton next, page, button1, button2, button3, button4, button5,button6,
            button7, button8, button9, button10, button11, sharebutton, likebutton, credits, privacy;
    private Texture backb2, backb3, nextTexture, backb5, pageTexture, backgroundTexture, backb9, privacyTexture;
    private boolean spref;
    private static Preferences prefs;
    private static String soundvolume;
    /**
     * Click playback volume for every listener on this page; since it is public and static, a
     * change made anywhere applies from the next tap. MenuMain2 keeps its own VOLUME, so changing
     * this one does not affect clicks there.
     */
    public static float VOLUME = 1;
    public static String VOLUME2;
    public static int miliseconds;
    public static int max_vibr;
    public static int min_vibr;
    public static String max;
    public static String min;
    /**
     * Widgets are built only in show, so dispose needs show to have run first or it meets null
     * fields.
     */
    public MenuMain(PuzzleGame game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {

        // w and h are inherited fields; 1280 by 720 is the virtual space in which every
        // setPosition and setSize below is given.
        w = 1280f;
        h = 720f;
        uiStage = new Stage(new FitViewport(w, h));
        // Catching BACK keeps the system from acting on the key, so update can handle it instead.
        Gdx.input.setInputProcessor(uiStage);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);


        click = game.getAssetManager().get("sounds/click.ogg", Sound.class);

        String fileNames[] = {"menu1", "menu2", "menu3", "menu4", "menu5", "menu6"};
        regions = new TextureRegion[fileNames.length];
        // Each name maps to a path, e.g. menu3 becomes load/menu3.png; the linear filter is set on
        // the shared asset texture, so it stays in force for any other user of it.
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
        // touchDown must return true for this listener to receive touchUp for the same pointer.
        // touchUp switches screens only when the button is checked. The Button's own listener,
        // added earlier by its constructor, toggles that state when a press is released over the
        // button. So a first tap opens the game, and a press dragged off the button does nothing.
        button1.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button1.isChecked()) {
                    game.setScreen(new Game1(game));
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
                    game.setScreen(new Game2(game));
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
                    game.setScreen(new Game3(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        button4 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[3])));
        button4.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button4.isChecked()) {
                    game.setScreen(new Game4(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        button5 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[4])));
        button5.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button5.isChecked()) {
                    game.setScreen(new Game5(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        // Unlike buttons 1 to 5, this one asks the ads controller for an interstitial before the
        // screen change in the same touchUp.
        button6 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[5])));
        button6.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button6.isChecked()) {
                    game.adsController.showInterstitial();
                    game.setScreen(new Game6(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });

        // Each cell is 350 wide with padRight -5, so a row of three claims 3 × 345 = 1035 units.
        // padBottom -120 shrinks each cell's height so the rows sit closer together. row() after
        // the third button starts the second row.
        scrollTable = new Table(); // Table to hold all the buttons
        scrollTable.add(button1).width(350f).padBottom(-120f).padRight(-5);
        scrollTable.add(button2).width(350f).padBottom(-120f).padRight(-5);
        scrollTable.add(button3).width(350f).padBottom(-120f).padRight(-5).row();
        scrollTable.add(button4).width(350f).padBottom(-120f).padRight(-5);
        scrollTable.add(button5).width(350f).padBottom(-120f).padRight(-5);
        scrollTable.add(button6).width(350f).padBottom(-120f).padRight(-5);

        table = new Table();
        // With fill-parent, the pads leave an area of 1280 − 130 − 150 = 1000 units wide by 720 −
        // 70 − 220 = 430 units high for the grid.
        table.padRight(150f).padLeft(130f).padTop(70f).padBottom(220f).defaults().expandX();
        table.setFillParent(true);

        table.add(scrollTable).fill().expand();

        uiStage.addActor(table);

        privacyTexture = game.getAssetManager().get("credits/privacy.png", Texture.class);
        privacyTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        privacy = new ImageButton(new TextureRegionDrawable(new TextureRegion(privacyTexture)));
        // Dividing by 2.5 shows the image at 40 percent of its natural size, e.g. 200 by 100
        // becomes 80 by 40, near the top right at (1050, 650).
        privacy.setSize(privacy.getWidth() / 2.5f, privacy.getHeight() / 2.5f);
        privacy.setPosition(1050f, 650f);
        privacy.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (privacy.isChecked()) {
                    game.setScreen(new AcceptPrivacy(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);

                return true;
            }
        });
        uiStage.addActor(privacy);

        nextTexture = game.getAssetManager().get("menu/next2.png", Texture.class);
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        // At y 255 with height 210 the arrow spans 255 to 465, centred on the stage's 360 midline,
        // and its right edge at 1195 + 70 = 1265 leaves a 15 unit margin.
        next.setSize(70f, 210f);
        next.setPosition(1195f, 255f);
        next.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (next.isChecked()) {
                    game.setScreen(new MenuMain2(game));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);

                return true;
            }
        });
        uiStage.addActor(next);


        pageTexture = game.getAssetManager().get("menu/page1.png", Texture.class);
        pageTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The marker has no listener; /1.3 draws it at about 77 percent of its natural size, e.g.
        // 130 becomes 100.
        page = new ImageButton(new TextureRegionDrawable(new TextureRegion(pageTexture)));
        page.setSize(page.getWidth() / 1.3f, page.getHeight() / 1.3f);
        page.setPosition(550f, 110f);
        uiStage.addActor(page);

        // The strip covers y 0 to 80 and the background starts at y 80, so together they fill the
        // full 720 height.
        comm = new KeyActor();
        comm.setTexture(game.getAssetManager().get("menu/comm.jpg", Texture.class));
        comm.setSize(w, 80f);
        comm.setPosition(0, 0);
        uiStage.addActor(comm);

        game.adsController.showAds(true);


        camera = new OrthographicCamera();
        camera.setToOrtho(false, w, h);
    }

    @Override
    public void update(float dt) {
        camera.update();

// On this first page BACK quits the app; isKeyJustPressed holds for one frame only, so one press
// gives one exit.
if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {

    Gdx.app.exit();
        }
    }

    @Override
    public void render(float delta) {
       super.render(delta);

        // Clearing to black colours the letterbox bars that FitViewport leaves when the window is
        // not 16:9.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        uiStage.act(delta);
        uiStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // true recentres the camera, keeping the 1280 by 720 area centred and uniformly scaled;
        // Game.setScreen calls this after show, so uiStage already exists.
        final Viewport viewport = uiStage.getViewport();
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
        // Disposing here limits a screen object to one visit; returning to this page always goes
        // through a new MenuMain.
        dispose();
    }

    @Override
    public void dispose() {
        // The textures and sound belong to the asset manager and are not disposed here.
        background.destroy();
        button1.remove();
        scrollTable.remove();
        // The stage is still used until the frame that changed the screen ends, so it is released
        // at the start of the next frame.
        Gdx.app.postRunnable(uiStage::dispose);
    }
}
