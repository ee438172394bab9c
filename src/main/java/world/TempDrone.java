package world;

import com.badlogic.gdx.scenes.scene2d.Actor;

import model.droneeditor.DroneModel;

/** This class holds a drone actor together with its model **/

class TempDrone {
    DroneModel droneModel;
    Actor drone;

    /**
     * Stores both references as given; nothing is copied.
     */
    TempDrone(Actor newOne,DroneModel model){
        this.drone = newOne;
        this.droneModel = model;
    }
}
