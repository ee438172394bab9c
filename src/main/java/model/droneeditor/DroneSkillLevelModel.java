/*
 * Ties a skill ID to one of its levels, with that level's own SkillLevelID and description text;
 * all four values come from the constructor and each can be replaced through its setter.
 */
package model.droneeditor;

public class DroneSkillLevelModel {


    private int SkillID;
    private int Level;
    /**
     * Held separately from SkillID; nothing here checks that the two identify the same skill.
     */
    private int SkillLevelID;
    private String Description;

    /**
     * Parameter order is skillID, level, skillLevelID; the first three are all ints, so swapping
     * them compiles without warning.
     */
    public DroneSkillLevelModel(int skillID, int level, int skillLevelID, String description) {
        SkillID = skillID;
        Level = level;
        SkillLevelID = skillLevelID;
        Description = description;
    }

    public int getSkillID() {
        return SkillID;
    }

    public void setSkillID(int skillID) {
        SkillID = skillID;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getSkillLevelID() {
        return SkillLevelID;
    }

    public void setSkillLevelID(int skillLevelID) {
        SkillLevelID = skillLevelID;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
