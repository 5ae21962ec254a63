package com.welremex.puzzlesforkidsanimals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Common base of the game's screens: a stage in the 1280x720 virtual space (16:9) that render
 * updates, acts and draws every frame. The base stage draws with the game's one batch, so it holds
 * nothing to release when a screen replaces it with its own.
 */
public abstract class BaseScreen implements Screen {
    public Stage mainStage;
    public float w = 1280;
    public float h = 720;
    public final int viewWidth = 16;
    public final int viewHeight = 9;

    /**
     * game.getBatch() is only set once PuzzleGame.create has run, so screens must be built after
     * it.
     */
    public BaseScreen(PuzzleGame game) {
        mainStage = new Stage(new FitViewport(w, h), game.getBatch());
    }

    public void create() {
    }

    public abstract void update(float dt);

    @Override
    public void render(float dt) {
        // update runs before act, so changes it makes are acted on and drawn in the same frame.
        update(dt);
        mainStage.act(dt);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        mainStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Centring keeps (0,0) at the bottom-left of the 1280x720 virtual space.
        mainStage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }
}
