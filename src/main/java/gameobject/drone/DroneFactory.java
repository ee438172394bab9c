/*
 * Maps a DroneTypes ordinal to a new, uninitialized drone subclass. The static world controller is
 * stored through setWordControllerObj.
 */
package gameobject.drone;

import enums.DroneTypes;

import world.WorldController;

public class DroneFactory {
    private static WorldController worldController;

    public static void setWordControllerObj (WorldController _worldController) {
        worldController = _worldController;
    }

    public static Drone getInstance (int droneType) {
        Drone instance;
        DroneTypes[] droneTypes = DroneTypes.values();

        // droneType indexes DroneTypes.values(), so a negative or too large value throws
        // ArrayIndexOutOfBoundsException; any type other than TANK gets a DefaultDrone.
        switch (droneTypes[droneType]) {
            case TANK:
                instance = new TankDrone();
                break;
            case DEFAULT:
                instance = new DefaultDrone();
                break;
            default:
                instance = new DefaultDrone();
        }

        return instance;
    }
}
