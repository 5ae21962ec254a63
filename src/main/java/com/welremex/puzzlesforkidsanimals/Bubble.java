/*
 * A decorative bubble that rises and sways sideways. The constructor randomizes its rise speed,
 * sway frequency, amplitude and horizontal offset, picks one texture from the bubble atlas, and
 * parks the actor off-screen at (-500,-500). act then moves it up linearly with time.
 */
package com.welremex.puzzlesforkidsanimals;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Bubble extends KeyActor {
    private final PuzzleGame game;
    private TextureAtlas atlas;
    private TextureRegion bubbleRegion;
    public float speed;
    public float frequency;
    public float amplitude;
    public float initial;
    public float time;


    public Bubble(PuzzleGame game) {
        this.game=game;

        // The ranges are speed 60–240, frequency 0.5–0.7, amplitude 45–210 and initial 125–1050.
        speed =  120 * MathUtils.random(0.5f, 2.0f);
        frequency  = 1 * MathUtils.random(0.5f, 0.7f);
        amplitude  = 50* MathUtils.random(0.9f, 4.2f);
        initial =  250* MathUtils.random(0.5f, 4.2f);
        time = 0;
        atlas =game.getAssetManager().get("menu/bubbleatlas.atlas");

        final String bubbleNames[] = { "ab1", "ab2", "ab5", "ab13","ab7", "ab3","ab4", "ab6",  "ab8",
                "ab9","ab10", "ab11","ab12", "ab14",  "ab15", "ab16","ab17", "ab18","ab19", "ab20",  "ab21",
                "ab22","ab23", "ab24","ab25", "ab26",  "ab27", "ab28"};

        // Arrays.asList is backed by bubbleNames, so shuffling nameList also reorders the array
        // read by the loop below.
        List<String> nameList= Arrays.asList(bubbleNames);

        Collections.shuffle(nameList);



        // Each pass replaces the texture, so only the last name after the shuffle stays:
        // effectively one random region.
        for(int q=0; q<bubbleNames.length; q++) {

            bubbleRegion = atlas.findRegion(bubbleNames[q]);
            setTexture(bubbleRegion);
            setPosition(-500, -500);
            setZIndex(1000);

        }


    }

    @Override
    public void act(float delta){
    super.act(delta);
    // The extra 0.009 per frame ties the speed to frame rate: at 60 fps, time grows about 1.54 per
    // second.
    time += delta+0.009f;
    float posY = speed * time + 70;
        // X sways sinusoidally around 990 minus initial; 6.28/500 gives one full sway every 500
        // units of posY divided by frequency.
        this.setPosition(-(( initial+amplitude * MathUtils.sin(posY * frequency * 6.28f / 500)) - 990), posY);
    }


    /**
     * Frees the atlas taken from the asset manager; call it only when no bubble still draws from
     * it.
     */
    public  void disposeAtlas (){

        atlas.dispose();

    }

}
