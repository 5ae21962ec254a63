package com.welremex.puzzlesforkidsanimals;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;

/**
 * The game itself: it owns the asset manager that every screen loads from and starts on the
 * loading screen. Ads and rating go through the platform's AdsController.
 */
public class PuzzleGame extends Game {
    public AdsController adsController;
    private AssetManager assetManager;

    public PuzzleGame(AdsController adsController) {
        this.adsController = adsController;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    @Override
    public void create() {
        assetManager = new AssetManager();
        setScreen(new LoadingScreen(this));
    }

    @Override
    public void dispose() {
        super.dispose();
        assetManager.dispose();
    }
}
