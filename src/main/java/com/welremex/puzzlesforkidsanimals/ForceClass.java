/*
 * A draggable actor identified by a name string. The name maps to a slot index 0–3 by its position
 * in a fixed list, and AnimalClass objects can be collected into an internal list.
 */
package com.welremex.puzzlesforkidsanimals;

import java.util.ArrayList;

public class ForceClass extends KeyActor {

    private String forceName;
    public boolean dragable;
    private ArrayList<AnimalClass> list = new ArrayList<AnimalClass>();

    public ForceClass(String force){
        forceName=force;
        dragable=true;
    }

    public String getAnimalName (){
        return forceName;
    }

    /**
     * For example, "b13" gives 2; an unknown name gives -1.
     */
    public int getForceIndex(){
        final String forces[]={"b11", "b12", "b13", "b14"};

        for(int pos = 0; pos < forces.length; ++pos) {
            if (this.getAnimalName().equals(forces[pos])) {
                return pos;
            }
        }

        return -1;
    }

    public void addAnimal (AnimalClass animal) {
        list.add(animal);
    }
}
