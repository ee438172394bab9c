/*
 * Describes one skill as a drone holds it: skill and skill-level identifiers, current and maximum
 * level, name, description, cooldown, a use-date string, a resource id and five optional numeric
 * properties. The constructor sets everything except the five SkillLevelProp fields, which are
 * boxed Integers and stay null until their setters run. Every accessor is a plain get or set with
 * no derived values.
 */
package model.droneeditor;

public class DroneSkillModel {


    private int SkillLevelID;
    /**
     * Kept as text; this class neither parses it nor relates it to CoolDown.
     */
    private String UseDate;
    private int SkillID;
    /**
     * Nothing keeps Level within maxLevel; setLevel and setMaxLevel accept any value in any order.
     */
    private int Level;
    private int maxLevel;
    private String Name;
    private String SkillDescription;
    private int CoolDown;
    private int ResourceId;

    /**
     * Boxed so an unset property is null rather than 0; unboxing one that was never set throws
     * NullPointerException, so check for null first.
     */
    private Integer SkillLevelProp1;
    private Integer SkillLevelProp2;
    private Integer SkillLevelProp3;
    private Integer SkillLevelProp4;
    private Integer SkillLevelProp5;

    /**
     * Stores level and maxLevel without comparing them, and leaves all five SkillLevelProp fields
     * null.
     */
    public DroneSkillModel(int skillLevelID, String useDate,
                           int skillID, int level, int maxLevel, String name, String skillDescription,
                           int coolDown, int resourceId, int value) {
        SkillLevelID = skillLevelID;
        UseDate = useDate;
        SkillID = skillID;
        Level = level;
        this.maxLevel = maxLevel;
        Name = name;
        SkillDescription = skillDescription;
        CoolDown = coolDown;
        ResourceId = resourceId;
    }

    public int getSkillLevelID() {
        return SkillLevelID;
    }

    public void setSkillLevelID(int skillLevelID) {
        SkillLevelID = skillLevelID;
    }

    public String getUseDate() {
        return UseDate;
    }

    public void setUseDate(String useDate) {
        UseDate = useDate;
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

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSkillDescription() {
        return SkillDescription;
    }

    public void setSkillDescription(String skillDescription) {
        SkillDescription = skillDescription;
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

    /**
     * Returns null until setSkillLevelProp1 runs; props 2 to 5 behave the same way.
     */
    public Integer getSkillLevelProp1() {
        return SkillLevelProp1;
    }

    public void setSkillLevelProp1(Integer skillLevelProp1) {
        SkillLevelProp1 = skillLevelProp1;
    }

    public Integer getSkillLevelProp2() {
        return SkillLevelProp2;
    }

    public void setSkillLevelProp2(Integer skillLevelProp2) {
        SkillLevelProp2 = skillLevelProp2;
    }

    public Integer getSkillLevelProp3() {
        return SkillLevelProp3;
    }

    public void setSkillLevelProp3(Integer skillLevelProp3) {
        SkillLevelProp3 = skillLevelProp3;
    }

    public Integer getSkillLevelProp4() {
        return SkillLevelProp4;
    }

    public void setSkillLevelProp4(Integer skillLevelProp4) {
        SkillLevelProp4 = skillLevelProp4;
    }

    public Integer getSkillLevelProp5() {
        return SkillLevelProp5;
    }

    public void setSkillLevelProp5(Integer skillLevelProp5) {
        SkillLevelProp5 = skillLevelProp5;
    }
}
