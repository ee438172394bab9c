/*
 * Holds a drone's level, float experience and a nullable AllowSkills flag, each with a plain
 * getter and setter.
 */
package model.droneeditor;

public class DroneLevelModel {
    private int Level;
    private float Experience;
    /**
     * Boxed Boolean, so it starts null rather than false; unboxing getAllowSkills() into a boolean
     * throws NullPointerException when unset.
     */
    private Boolean AllowSkills;

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public float getExperience() {
        return Experience;
    }

    public void setExperience(float experience) {
        Experience = experience;
    }

    public Boolean getAllowSkills() {
        return AllowSkills;
    }

    public void setAllowSkills(Boolean allowSkills) {
        AllowSkills = allowSkills;
    }
}
