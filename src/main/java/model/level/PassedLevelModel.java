/*
 * Holds five int values (id, stage, planet id, level, description) behind getters only. No
 * constructor or setter assigns them, so in plain Java each stays 0.
 */
package model.level;

public class PassedLevelModel {
    private int ID ;
    private int Stage ;
    private int PlanetID ;
    private int Level ;
    private int Description ;

    public int getID() {
        return ID;
    }

    public int getStage() {
        return Stage;
    }

    public int getPlanetID() {
        return PlanetID;
    }

    public int getLevel() {
        return Level;
    }

    public int getDescription() {
        return Description;
    }
}
