/*
 * A draggable puzzle actor that keeps its name, start position and touch offset, maps its name to
 * a slot index, and removes itself from the stage through an action when destroyed.
 */
package com.welremex.puzzlesforkidsanimals;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class AnimalClass extends KeyActor {
    public boolean dragable;
    public float originalX;
    public float originalY;
    public float offsetX;
    public float offsetY;
    private String animalName;

    public AnimalClass(String animalName) {
        this.animalName = animalName;
        this.dragable = true;
    }

    public String getAnimalName() {
        return animalName;
    }

    /**
     * Returns the name's position in the fixed four-name list, 0 to 3, or -1 when no entry
     * matches.
     */
    public int getAnimalIndex() {
        String[] names = {"a11", "a12", "a13", "a14"};
        for (int i = 0; i < names.length; i++) {
            if (this.getAnimalName().equals(names[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void destroy() {
        this.addAction(Actions.removeActor());
    }
}
