/*
 * Builds and runs the third page of a picture menu on a 1280×720 stage: six image buttons in a
 * two-by-three grid, each opening one puzzle screen (Game13 to Game18). Left and right arrows page
 * to MenuMain2 and MenuMain4, and a page image and a bottom strip are also shown. show creates
 * every actor from textures already loaded in the game's asset manager, so those assets must be
 * loaded before this screen is shown. Each press plays the click sound on touch down, and the
 * screen switches on touch up only if the button is checked. update sends the Android back key to
 * MenuMain2, and hide releases the stage, so every visit rebuilds the page from scratch.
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

public class MenuMain3 extends BaseScreen implements Screen {

    /**
     * Holds one region per grid button, in button order: index 0 goes to button1 and index 5 to
     * button6.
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
     * Passed to every click.play call; a libGDX Sound volume runs from 0 to 1, so 1 plays the
     * click at full volume.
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
    private Texture page3;


    private ImageButton page;
    private OrthographicCamera camera;

    private KeyActor comm;
    private Sound click;

    private final PuzzleGame game;

    public MenuMain3(PuzzleGame game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        w = 1280;
        h = 720;
        // w and h come from BaseScreen and are set before the stage is made. FitViewport keeps the
        // 1280×720 world at its aspect ratio and letterboxes any extra screen space.
        uiStage = new Stage(new FitViewport(w, h));
        Gdx.input.setInputProcessor(uiStage);
        // Catching BACK keeps Android from handling the key itself, so update can turn it into a
        // page change.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        click = game.getAssetManager().get("sounds/click.ogg");
        String fileNames[]={"menu13","menu14","menu15","menu16","menu17","menu18"};
        regions = new TextureRegion[fileNames.length];
        // The six names must match the six buttons. Each texture must already be loaded in the
        // asset manager, or get() throws.
        for(int i=0;i<fileNames.length;i++){
            regions[i] = new TextureRegion((Texture) game.getAssetManager().get("load/"+fileNames[i]+".png"));
            regions[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr1.jpg");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // The background is 720 − 80 = 640 high and starts at y = 80, so it sits just above the
        // 80-high comm strip at the bottom.
        background.setSize(w, h - 80);
        background.setPosition(0, 80);
        uiStage.addActor(background);


        // Wrapping the region in a new TextureRegion gives each drawable its own region over the
        // same shared texture.
        button1 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[0])));

        button1.addListener(new ClickListener() {
            // The button's own ClickListener is added first, when the button is made, and it
            // toggles the checked state before this listener runs. So the first full click sees
            // isChecked() true. A press dragged off the button before release is not toggled and
            // does not switch screens.
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button1.isChecked())
                    game.setScreen(new Game13(game));
            }

            // Returning true claims the touch so that this listener also receives the matching
            // touchUp. Without it, touchUp is never delivered and the button never opens its game.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
                click.play(VOLUME);
                return true;
            }
        });



        button2 = new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[1])));

        button2.addListener(new ClickListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button2.isChecked())
                    game.setScreen(new Game14(game));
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
                    game.setScreen(new Game15(game));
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
                    game.setScreen(new Game16(game));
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
                    game.setScreen(new Game17(game));
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
                click.play(VOLUME);
                return true;
            }
        });




        button6= new ImageButton(new TextureRegionDrawable(new TextureRegion(regions[5])));

        button6.addListener(new ClickListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (button6.isChecked()){
                    // On this last button only, an interstitial ad is requested before the switch
                    // to Game18.
                    game.adsController.showInterstitial();
                    game.setScreen(new Game18(game));}
            }

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
                click.play(VOLUME);
                return true;
            }
        });




        scrollTable = new Table();
        // The grid has two rows of three cells 350 wide; the row() after the third button starts
        // the second row. The padRight of −5 on each cell overlaps neighbours, so a row is 3 × 350
        // − 15 = 1035 wide. The padBottom of −120 pulls the rows closer together vertically.
        scrollTable.add(button1).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button2).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button3).width(350).padBottom(-120).padRight(-5).row();
        scrollTable.add(button4).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button5).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button6).width(350).padBottom(-120).padRight(-5);
       




        table = new Table();
        // With fillParent on the 1280×720 stage, the pads leave an area 1280 − 260 = 1020 wide and
        // 720 − 70 − 220 = 430 high. The grid is expanded and filled into that area, and the
        // bottom pad keeps it above the page image and the comm strip.
        table.padRight(130).padLeft(130).padTop(70).padBottom(220).defaults().expandX();
        table.setFillParent(true);
        table.add(scrollTable).fill().expand();
        uiStage.addActor(table);
        nextTexture = game.getAssetManager().get("menu/next2.png");
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(70, 210);
        // The x of 1195 with a width of 70 puts the right arrow's edge at 1265, 15 units from the
        // right side, mirroring previous at x=15. A y of 255 with a height of 210 centres it on 360,
        // half of 720.
        next.setPosition(1195, 255);
        next.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (next.isChecked())
                    game.setScreen(new MenuMain4(game));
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
        // This is the mirror of next: x = 15 is the left margin, and y = 255 centres the 210-high
        // arrow on 360.
        previous.setPosition(15, 255);
        previous.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (previous.isChecked())
                    game.setScreen(new MenuMain2(game));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);

                return true;
            }
        });
        uiStage.addActor(previous);
        page3 = game.getAssetManager().get("menu/page3.png");
        page3.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        page = new ImageButton(new TextureRegionDrawable(new TextureRegion(page3)));
        // Dividing by 1.3 scales the page image from its texture size; for example, a 260×65 image
        // becomes 200×50. Its lower left corner is placed at (550, 110).
        page.setSize(page.getWidth() / 1.3f, page.getHeight() / 1.3f);
        page.setPosition(550, 110);
        uiStage.addActor(page);


        comm = new KeyActor();
        comm.setTexture((Texture) game.getAssetManager().get("menu/comm.jpg"));
        // comm fills the bottom 80 units across the whole 1280 width, below the background.
        comm.setSize(w, 80);
        comm.setPosition(0, 0);
        uiStage.addActor(comm);

        game.adsController.showAds(true);

        camera = new OrthographicCamera();
        // The camera is set up y-up over the same 1280×720 world as the stage.
        camera.setToOrtho(false, w, h);


    }


    public void update(float delta) {
        camera.update();

        // isKeyJustPressed is true only in the frame the key went down, so one press of BACK makes
        // one switch to MenuMain2.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            game.setScreen(new MenuMain2(game));
        }
    }


    public void render(float dt) {

        super.render(dt);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        // act runs actor actions and input-driven updates before draw, so each frame shows the
        // current state over the black clear.
        uiStage.act(dt);
        uiStage.draw();


    }

    @Override
    public void resize(int width, int height) {

        // Passing true recentres the viewport camera, so the 1280×720 world stays centred after a
        // resize.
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
        // Hiding always disposes this screen, so state such as the buttons' checked flags is not
        // kept. A later show builds a new stage and actors.
        dispose();
    }

    @Override
    public void dispose() {
        // Only the background, button1, the button grid and the stage are released here. The
        // textures come from the asset manager and are not disposed by this screen.
        background.destroy();

        button1.remove();
        
        scrollTable.remove();
        // The stage is still used until the frame that changed the screen ends (BACK is handled in
        // render), so it is released at the start of the next frame.
        Gdx.app.postRunnable(uiStage::dispose);
    }
}
