/*
 * Holds one drone's session-end entry: its ID, an experience value and a level-up flag, all set by
 * the constructor and changeable through setters.
 */
package model.sessionend.response;

public class SessionEndDroneModel {

    private int DroneID;
    private float Experience;
    private boolean HasLevelup;

    /**
     * experience comes in as an int but is stored as a float; whole numbers up to 16777216 convert
     * exactly. setExperience also accepts fractional values.
     */
    public SessionEndDroneModel(int droneID, int experience, boolean hasLevelup) {
        DroneID = droneID;
        Experience = experience;
        HasLevelup = hasLevelup;
    }



    public int getDroneID() {
        return DroneID;
    }

    public void setDroneID(int droneID) {
        DroneID = droneID;
    }

    public float getExperience() {
        return Experience;
    }

    public void setExperience(float experience) {
        Experience = experience;
    }

    public boolean isHasLevelup() {
        return HasLevelup;
    }

    public void setHasLevelup(boolean hasLevelup) {
        HasLevelup = hasLevelup;
    }
}
