/*
 * Unit tests that need no running app, covering two rules: how much two rectangles must overlap to
 * count, and how animal and silhouette names map to indices.
 */
package com.welremex.puzzlesforkidsanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RulesTest {

    private static KeyActor square(float x) {
        KeyActor actor = new KeyActor();
        actor.setSize(100, 100);
        actor.setPosition(x, 0);
        actor.setRectangleBoundary();
        return actor;
    }

    @Test
    public void aTouchOfHalfAUnitOrLessIsNoOverlap() {
        KeyActor still = square(0);
        // Squares 100 wide at x 0 and x 99 share 1 unit and overlap, while at x 99.5 they share
        // only 0.5, which does not count.
        assertTrue(square(99).overlaps(still, false));
        assertFalse(square(99.5f).overlaps(still, false));
        assertFalse(square(150).overlaps(still, false));
    }

    @Test
    public void animalsAndSilhouettesAreIndexedByName() {
        assertEquals(0, new AnimalClass("a11").getAnimalIndex());
        assertEquals(3, new AnimalClass("a14").getAnimalIndex());
        assertEquals(-1, new AnimalClass("b11").getAnimalIndex());
        assertEquals(1, new ForceClass("b12").getForceIndex());
        assertEquals(-1, new ForceClass("a12").getForceIndex());
    }
}
