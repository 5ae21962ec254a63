/*
 * Serves as the base actor for textured pieces: it draws one region with its own position, origin,
 * scale and rotation, and moves by a per-second velocity. It tests overlap through a rectangle
 * polygon that setRectangleBoundary must build first.
 */
package com.welremex.puzzlesforkidsanimals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

public class KeyActor extends Group {
    public TextureRegion region = new TextureRegion();
    Rectangle boundary = new Rectangle();
    public String[] forceNameAll;

    public float veloX, veloY = 0;
    public Polygon boundingPolygon = null;

    public KeyActor() {

    }

    public void destroy() {
        this.remove();
    }

    /**
     * Set the size first; at width 0 this only prints a warning and still sets the origin.
     */
    public void setOriginCenter() {
        if (getWidth() == 0) {
            System.err.println("error: actor size not set");
        }
        this.setOrigin(getWidth() / 2, getHeight() / 2);
    }

    /**
     * Both overloads resize the actor to the source's pixel size, so any setSize must come after
     * them.
     */
    public void setTexture(TextureRegion texture) {
        // set width and height to width height of the texture
        int width = texture.getRegionWidth();
        int height = texture.getRegionHeight();
        this.setWidth(width);
        this.setHeight(height);
        this.region.setRegion(texture);
    }

    public void setTexture(Texture texture) {
        int width = texture.getWidth();
        int height = texture.getHeight();
        this.setWidth(width);
        this.setHeight(height);
        this.region.setRegion(texture);
    }

    /**
     * Size and origin are copied now; later setSize or setOrigin calls don't change the polygon.
     */
    public void setRectangleBoundary() {
        float w = getWidth();
        float h = getHeight();

        float[] vertices = {0, 0, w, 0, w, h, 0, h};

        boundingPolygon = new Polygon(vertices);
        boundingPolygon.setOrigin(getOriginX(), getOriginY());
    }

    /**
     * Each call refreshes only position and rotation; scale isn't applied.
     */
    public Polygon getBoundingPolygon() {
        boundingPolygon.setPosition(getX(), getY());
        boundingPolygon.setRotation(getRotation());
        return boundingPolygon;
    }

    /**
     * An axis-aligned rectangle check runs first, then a convex-polygon test. With
     * precisionCollision, this actor is pushed out along the minimum translation vector. An
     * overlap of 0.5 units or less counts as none.
     */
    public boolean overlaps(KeyActor actor, boolean precisionCollision) {
        Polygon poly1 = this.getBoundingPolygon();
        Polygon poly2 = actor.getBoundingPolygon();

        // bounding-rectangle check before the polygon test
        if (!poly1.getBoundingRectangle().overlaps(poly2.getBoundingRectangle())) {
            return false;
        }
        Intersector.MinimumTranslationVector vector = new Intersector.MinimumTranslationVector();
        boolean polygonOverlap = Intersector.overlapConvexPolygons(poly1, poly2, vector);

        if (polygonOverlap && precisionCollision) {
            this.moveBy(vector.normal.x * vector.depth, vector.normal.y * vector.depth);
        }

        return polygonOverlap && vector.depth > .5f;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        moveBy(veloX * delta, veloY * delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch colour comes from the actor's colour alone, so alpha actions affect the
        // region, which is drawn before any children.
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a);

        if (isVisible())
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        super.draw(batch, parentAlpha);
    }
}
