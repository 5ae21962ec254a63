/*
 * Builds a screen that shows a prompt image picked at random from five atlas regions, above ten
 * tappable key actors. Only the key that pairs with the prompt opens the privacy-policy page in
 * the system browser and switches to MenuMain. show() builds everything after blocking until the
 * queued assets are loaded. The key listeners look up the shuffled prompt array, the key list and
 * the number list by the same index. update() polls the Back key, and the close button's touchUp
 * also leads to MenuMain.
 */
package com.welremex.puzzlesforkidsanimals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class AcceptPrivacy extends BaseScreen {

    /**
     * Playback volume for the close button's click; the key listeners call play() with no argument
     * instead.
     */
    float VOLUME = 0.7f;
    private TextureAtlas.AtlasRegion menuRegion;
    private TextureAtlas.AtlasRegion buttonRegion;
    private KeyActor menuBackground;
    private KeyActor overlayBackground;
    private TextureRegion[] buttonRegions;
    private TextureAtlas atlas;
    private TextureAtlas.AtlasRegion closeRegion;
    private ImageButton closeButton;
    private TextureRegion spareRegion1;
    private TextureRegion spareRegion2;
    private KeyActor textActor;
    private KeyActor letterActor;
    private KeyActor numberActor;
    private KeyActor spareNumberActor;
    private TextureAtlas.AtlasRegion textRegion;
    private KeyActor background;
    /**
     * Key actors in creation order. The listeners tell which key was touched by its position in
     * this list, so the order must match letterRegions and numbersList.
     */
    private ArrayList<KeyActor> buttonsList;
    private OrthographicCamera camera;
    /**
     * One hidden actor per key, at the same index as buttonsList; a tap reveals the actor at the
     * tapped key's index.
     */
    private ArrayList<KeyActor> numbersList;
    private ArrayList<KeyActor> numbersList2;
    private TextureAtlas.AtlasRegion unusedRegion;
    private Sound click;
    public ImageButton button3;
    public ImageButton button4;
    public ImageButton button5;
    public ImageButton button6;
    public ImageButton volume;
    private ImageButton button1;
    private ImageButton button2;
    private Texture backgroundTexture;
    private Texture privacyTexture;
    private Texture nextTexture;
    private Table scrollTable;
    private Texture overlayTexture;
    private ImageButton privacy;
    private ImageButton next;
    private Texture pageTexture;
    public ImageButton page;
    private Table table;
    private final PuzzleGame game;

    public AcceptPrivacy(PuzzleGame game) {
        super(game);
        this.game = game;
        create();
    }

    @Override
    public void show() {
        // Only these three assets are queued here, and finishLoading blocks until the queue is
        // empty. The other assets read with get below (the click sound, the load/ images, and the
        // privacy, next and page images) must already be loaded, because AssetManager.get throws
        // for assets it does not hold.
        game.getAssetManager().load("menu/acceptPriv.atlas", TextureAtlas.class);
        game.getAssetManager().load("background/backgr1.jpg", Texture.class);
        game.getAssetManager().load("menu/fonAcceptMenu.png", Texture.class);
        game.getAssetManager().finishLoading();

        // World height is h, and the width is h scaled by viewWidth/viewHeight, so the FitViewport
        // keeps that aspect ratio and letterboxes screens with other shapes.
        mainStage = new Stage(new FitViewport(h * viewWidth / viewHeight, h));
        Gdx.input.setInputProcessor(mainStage);
        // Catching Back stops Android from handling the key itself, so update() can read it and go
        // to MenuMain instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        click = game.getAssetManager().get("sounds/click.ogg");
        atlas = game.getAssetManager().get("menu/acceptPriv.atlas");

        String[] menuButtons = {"menu1", "menu2", "menu3", "menu4", "menu5", "menu6"};
        buttonRegions = new TextureRegion[menuButtons.length];
        for (int i = 0; i < menuButtons.length; i++) {
            buttonRegions[i] = new TextureRegion(game.getAssetManager().get("load/" + menuButtons[i] + ".png", Texture.class));
            buttonRegions[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        background = new KeyActor();
        backgroundTexture = game.getAssetManager().get("background/backgr1.jpg", Texture.class);
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background.setTexture(backgroundTexture);
        // The background spans the full width but is only 640 units high, starting 80 units up
        // from the bottom.
        background.setSize(w, 640);
        background.setPosition(0, 80);
        mainStage.addActor(background);

        button1 = new ImageButton(new TextureRegionDrawable(new TextureRegion(buttonRegions[0])));
        button2 = new ImageButton(new TextureRegionDrawable(new TextureRegion(buttonRegions[1])));
        button3 = new ImageButton(new TextureRegionDrawable(new TextureRegion(buttonRegions[2])));
        button4 = new ImageButton(new TextureRegionDrawable(new TextureRegion(buttonRegions[3])));
        button5 = new ImageButton(new TextureRegionDrawable(new TextureRegion(buttonRegions[4])));
        button6 = new ImageButton(new TextureRegionDrawable(new TextureRegion(buttonRegions[5])));

        scrollTable = new Table();
        // Two rows of three cells, each 350 wide. The negative bottom and right padding pull
        // neighbouring cells 120 units together vertically and 5 units horizontally, so the images
        // overlap.
        scrollTable.add(button1).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button2).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button3).width(350).padBottom(-120).padRight(-5).row();
        scrollTable.add(button4).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button5).width(350).padBottom(-120).padRight(-5);
        scrollTable.add(button6).width(350).padBottom(-120).padRight(-5);

        // The outer table fills the stage minus its padding and stretches the button grid into the
        // remaining area.
        table = new Table();
        table.padRight(150);
        table.padLeft(130);
        table.padTop(70);
        table.padBottom(220);
        table.defaults().expandX();
        table.setFillParent(true);
        table.add(scrollTable).fill().expand();
        mainStage.addActor(table);

        privacyTexture = game.getAssetManager().get("credits/privacy.png", Texture.class);
        privacyTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        privacy = new ImageButton(new TextureRegionDrawable(new TextureRegion(privacyTexture)));
        // Scaled to 40 percent of the texture size (1/2.5) and placed near the top right.
        privacy.setSize(privacy.getWidth() / 2.5f, privacy.getHeight() / 2.5f);
        privacy.setPosition(1050, 650);
        mainStage.addActor(privacy);

        nextTexture = game.getAssetManager().get("menu/next2.png", Texture.class);
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        next = new ImageButton(new TextureRegionDrawable(new TextureRegion(nextTexture)));
        next.setSize(70, 210);
        next.setPosition(1195, 255);
        mainStage.addActor(next);

        pageTexture = game.getAssetManager().get("menu/page1.png", Texture.class);
        pageTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        page = new ImageButton(new TextureRegionDrawable(new TextureRegion(pageTexture)));
        page.setSize(page.getWidth() / 1.3f, page.getHeight() / 1.3f);
        page.setPosition(550, 110);
        mainStage.addActor(page);

        overlayBackground = new KeyActor();
        overlayTexture = game.getAssetManager().get("menu/fonAcceptMenu.png", Texture.class);
        overlayTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        overlayBackground.setTexture(overlayTexture);
        overlayBackground.setSize(w, h);
        // This full-screen overlay is added after the background, button grid, privacy, next and
        // page actors, so it draws over all of them. Every actor added afterwards draws on top of
        // it.
        mainStage.addActor(overlayBackground);

        String[] textRegions = {"five", "six", "seven", "eight", "nine"};
        String[] numberRegions = {"number1", "number2", "number3", "number4", "number5", "number6", "number7", "number8", "number9", "number0"};
        String[] letterRegions = {"but1", "but2", "but3", "but4", "but5", "but6", "but7", "but8", "but9", "but0"};

        menuBackground = new KeyActor();
        menuRegion = atlas.findRegion("menu");
        menuRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        menuBackground.setTexture(menuRegion);
        menuBackground.setPosition(w / 2 - menuBackground.getWidth() / 2, h / 2 - menuBackground.getHeight() / 2);
        mainStage.addActor(menuBackground);

        buttonsList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            letterActor = new KeyActor();
            buttonRegion = atlas.findRegion(letterRegions[i]);
            buttonRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            letterActor.setTexture(buttonRegion);
            // Keys 0 to 4 form the upper row and keys 5 to 9 the lower one, with columns 0.15 menu
            // widths apart. For i = 5 the x offset is -1.115W + 0.75W = -0.365W, close to the
            // -W/2.75 (about -0.364W) of i = 0, so both rows start in the same column.
            if (i <= 4) {
                letterActor.setPosition(w / 2 - menuBackground.getWidth() / 2.75f + menuBackground.getWidth() * 0.15f * i, h / 2 - menuBackground.getHeight() / 5);
            }
            if (i > 4) {
                letterActor.setPosition(w / 2 - menuBackground.getWidth() * 1.115f + menuBackground.getWidth() * 0.15f * i, h / 2 - menuBackground.getHeight() / 2.5f);
            }
            buttonsList.add(letterActor);
            mainStage.addActor(letterActor);
        }
        numbersList = new ArrayList<>();

        for (int j = 0; j < 10; j++) {
            numberActor = new KeyActor();
            buttonRegion = atlas.findRegion(numberRegions[j]);
            buttonRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            numberActor.setTexture(buttonRegion);
            // Every number actor sits at the same centre point and starts hidden; a key tap
            // reveals only the one that shares its index.
            numberActor.setPosition(w / 2 - numberActor.getWidth() / 2, h / 2);
            numberActor.setVisible(false);
            numbersList.add(numberActor);
            mainStage.addActor(numberActor);
        }
        // Arrays.asList is backed by textRegions, so the shuffle reorders the array itself.
        // textRegions[0] is then a random one of the five names, used both for the prompt image
        // and for the checks in the listeners.
        Collections.shuffle(Arrays.asList(textRegions));
        textActor = new KeyActor();

        textRegion = atlas.findRegion(textRegions[0]);
        textRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        textActor.setTexture(textRegion);
        textActor.setPosition(w / 2 - textActor.getWidth() / 2, h - h / 2.5f);
        mainStage.addActor(textActor);

        // Plays the click, then compares the touched actor with each list entry by reference. Keys
        // 0 to 3 and key 9 never match: they show their number for 0.6 seconds, and the action
        // then removes that actor from the stage. Later taps on the same key therefore no longer
        // make it appear.
        for (KeyActor buttonActor : buttonsList) {
            buttonActor.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    click.play();
                    if (buttonActor == buttonsList.get(0)) {
                        numbersList.get(0).setVisible(true);
                        numbersList.get(0).addAction(Actions.sequence(Actions.delay(0.6f), Actions.removeActor(numbersList.get(0))));
                    }
                    if (buttonActor == buttonsList.get(1)) {
                        numbersList.get(1).setVisible(true);
                        numbersList.get(1).addAction(Actions.sequence(Actions.delay(0.6f), Actions.removeActor(numbersList.get(1))));
                    }
                    if (buttonActor == buttonsList.get(2)) {
                        numbersList.get(2).setVisible(true);
                        numbersList.get(2).addAction(Actions.sequence(Actions.delay(0.6f), Actions.removeActor(numbersList.get(2))));
                    }
                    if (buttonActor == buttonsList.get(3)) {
                        numbersList.get(3).setVisible(true);
                        numbersList.get(3).addAction(Actions.sequence(Actions.delay(0.6f), Actions.removeActor(numbersList.get(3))));
                    }
                    // Keys 4 to 8 pair in order with the names five to nine. For example, if the
                    // shuffle put seven first, only key 6 opens the link and switches to MenuMain.
                    // Any other key in this range flashes its number the same way as keys 0 to 3
                    // and 9.
                    if (buttonActor == buttonsList.get(4)) {
                        numbersList.get(4).setVisible(true);
                        if (textRegions[0].equals("five")) {
                            Gdx.net.openURI("http://kids-games.example/privacy-policy-2/");
                            game.setScreen(new MenuMain(game));
                        } else {
                            numbersList.get(4).addAction(Actions.sequence(Actions.delay(0.6f), Actions.removeActor(numbersList.get(4))));
                        }
                    }
                    if (buttonActor == buttonsList.get(5)) {
                        numbersList.get(5).setVisible(true);
                        if (textRegions[0].equals("six")) {
                            Gdx.net.openURI("http://kids-games.example/privacy-policy-2/");
                            game.setScreen(new MenuMain(game));
                        } else {
                            numbersList.get(5).addAction(Actions.sequence(Actions.delay(0.6f), Actions.removeActor(numbersList.get(5))));
                        }
                    }
                    if (buttonActor == buttonsList.get(6)) {
                        numbersList.get(6).setVisible(true);
                        if (textRegions[0].equals("seven")) {
                            Gdx.net.openURI("http://kids-games.example/privacy-policy-2/");
                            game.setScreen(new MenuMain(game));
                        } else {
                            numbersList.get(6).addAction(Actions.sequence(Actions.delay(0.6f), Actions.removeActor(numbersList.get(6))));
                        }
                    }
                    if (buttonActor == buttonsList.get(7)) {
                        numbersList.get(7).setVisible(true);
                        if (textRegions[0].equals("eight")) {
                            Gdx.net.openURI("http://kids-games.example/privacy-policy-2/");
                            game.setScreen(new MenuMain(game));
                        } else {
                            numbersList.get(7).addAction(Actions.sequence(Actions.delay(0.6f), Actions.removeActor(numbersList.get(7))));
                        }
                    }
                    if (buttonActor == buttonsList.get(8)) {
                        numbersList.get(8).setVisible(true);
                        if (textRegions[0].equals("nine")) {
                            Gdx.net.openURI("http://kids-games.example/privacy-policy-2/");
                            game.setScreen(new MenuMain(game));
                        } else {
                            numbersList.get(8).addAction(Actions.sequence(Actions.delay(0.6f), Actions.removeActor(numbersList.get(8))));
                        }
                    }
                    if (buttonActor == buttonsList.get(9)) {
                        numbersList.get(9).setVisible(true);
                        numbersList.get(9).addAction(Actions.sequence(Actions.delay(0.6f), Actions.removeActor(numbersList.get(9))));
                    }
                    // Returning true claims the touch, so the stage routes the rest of the gesture
                    // to this actor.
                    return true;
                }
            });
        }

        closeRegion = atlas.findRegion("close");
        closeButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(closeRegion)));
        closeButton.setPosition(w / 2 + menuBackground.getWidth() * 0.4f, h / 2 + menuBackground.getHeight() * 0.35f);
        // The click plays on touchDown at VOLUME, and the screen changes on touchUp. scene2d only
        // delivers that touchUp because touchDown returns true.
        closeButton.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                game.setScreen(new MenuMain(game));
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                click.play(VOLUME);
                return true;
            }
        });
        mainStage.addActor(closeButton);

        // The banner ad is hidden while this screen is shown.
        game.adsController.showAds(false);
        camera = new OrthographicCamera();
        camera.setToOrtho(false, h * viewWidth / viewHeight, h);
    }

    @Override
    public void update(float dt) {
        // Checked every frame; this only sees Back because show() called setCatchKey for it.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            game.setScreen(new MenuMain(game));
        }
    }

    @Override
    public void dispose() {
        // Detaches the background and close button, then disposes the stage built in show().
        background.destroy();
        closeButton.remove();
        mainStage.dispose();
    }
}
