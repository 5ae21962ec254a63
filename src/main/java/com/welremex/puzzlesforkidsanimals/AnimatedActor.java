/*
 * Plays a libGDX frame animation on an actor whose drawing is done by the parent class. act
 * advances the clock and turns the actor toward its velocity, and draw copies the current frame
 * into the inherited region. setAnimation must run before the first draw.
 */
package com.welremex.puzzlesforkidsanimals;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class AnimatedActor extends KeyActor {

    public float elapsedTime =0f;
    private Animation<TextureRegion> animation=null;

    public AnimatedActor() {
        super();
    }

    public void setAnimation(Animation<TextureRegion> animation) {
        this.animation = animation;
        // Size and origin come from frame 0 only, so rotation pivots on that frame's centre.
        TextureRegion tr = animation.getKeyFrame(0);
        float w = tr.getRegionWidth();
        float h = tr.getRegionHeight();
        setSize(w, h);
        setOrigin(w / 2, h / 2);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsedTime += delta;
        // atan2(veloX, veloY) measures from the +Y axis: velocity (1,0) gives 90 degrees. A zero
        // velocity keeps the last heading.
        if (veloX!=0 || veloY!=0) setRotation(MathUtils.atan2(veloX, veloY) * MathUtils.radiansToDegrees);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        TextureRegion keyFrame = animation.getKeyFrame(elapsedTime);
        region.setRegion(keyFrame);
        super.draw(batch, parentAlpha);
    }
}
