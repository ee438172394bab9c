package model.level;

/**
 * A planet of the world map, as GetPlanets sends it.
 */
public class PlanetModel {

    private int ID;
    private boolean IsAvailable;

    public int getID() {
        return ID;
    }

    public boolean isAvailable() {
        return IsAvailable;
    }
}
