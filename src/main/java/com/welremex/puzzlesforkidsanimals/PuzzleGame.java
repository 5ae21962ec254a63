package com.welremex.puzzlesforkidsanimals;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The game itself: it owns the asset manager that every screen loads from and starts on the
 * loading screen. Ads and rating go through the platform's AdsController.
 */
public class PuzzleGame extends Game {
    public AdsController adsController;
    private AssetManager assetManager;
    private SpriteBatch batch;

    public PuzzleGame(AdsController adsController) {
        this.adsController = adsController;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    /** The one batch that every screen's base stage draws with. */
    public SpriteBatch getBatch() {
        return batch;
    }

    @Override
    public void create() {
        // Both must exist before the first screen, since BaseScreen's constructor takes the batch.
        assetManager = new AssetManager();
        batch = new SpriteBatch();
        setScreen(new LoadingScreen(this));
    }

    @Override
    public void dispose() {
        // super.dispose hides the current screen first, while the assets and batch it may use are
        // still alive.
        super.dispose();
        assetManager.dispose();
        batch.dispose();
    }
}
