/*
 * Entry in a list of skills, pairing a skill's ID, name, description, cooldown and resource id
 * with one level, that level's SkillLevelID and a ProfessionID. All eight values are set by the
 * constructor, and each has an unchecked getter and setter.
 */
package model.droneeditor;

public class SkillListModel {

    private int ID;
    private String Name;
    private String Description;
    private int CoolDown;
    private int ResourceId;
    /**
     * A single level number with no maximum beside it, unlike DroneSkillModel, which also carries
     * maxLevel.
     */
    private int Level;
    private int SkillLevelID;
    /**
     * Stored only; no method here compares it with a drone's ProfessionID.
     */
    private int ProfessionID;

    /**
     * The first int is the skill ID and is distinct from skillLevelID; because many parameters are
     * adjacent ints, swapping any two still compiles.
     */
    public SkillListModel(int ID, String name, String description, int coolDown, int resourceId, int level, int skillLevelID, int professionID) {
        this.ID = ID;
        Name = name;
        Description = description;
        CoolDown = coolDown;
        ResourceId = resourceId;
        Level = level;
        SkillLevelID = skillLevelID;
        ProfessionID = professionID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getCoolDown() {
        return CoolDown;
    }

    public void setCoolDown(int coolDown) {
        CoolDown = coolDown;
    }

    public int getResourceId() {
        return ResourceId;
    }

    public void setResourceId(int resourceId) {
        ResourceId = resourceId;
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

    public int getProfessionID() {
        return ProfessionID;
    }

    public void setProfessionID(int professionID) {
        ProfessionID = professionID;
    }
}
