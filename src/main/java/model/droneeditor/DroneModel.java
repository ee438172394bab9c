/*
 * Represents one drone with its attributes, level and experience, skill and inventory lists, death
 * state and a DroneCharacteristicModel. Most members are plain getters and setters, but the two
 * resource getters add an offset derived from HolderCount, and getExperienceByLevel computes the
 * experience left to the next level from a level table. That table maps each level to a float
 * experience value; it is parsed with Gson from the drone_level_list preference and cached per
 * instance in droneLevelsMap, and when parsing yields nothing, SplashScreen.getDroneLevelList is
 * called before the preference is read again. The unshifted IDs stay available through
 * getOriginalResourceID and getOriginalSmallResourceID.
 */
package model.droneeditor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import screen.SplashScreen;

import utils.SharedPreferanceHelper;

public class DroneModel {

    /**
     * Leaves every number at 0, every string and Characteristic null, and Skills and Inventories
     * as the empty lists from their initialisers.
     */
    public DroneModel(){}

    /**
     * Sets every field except HolderCount, which stays 0, so both resource getters return the
     * stored IDs unchanged until setHolderCount is called. Passing null for skills or inventories
     * replaces the empty default lists with null.
     */
    public DroneModel(int ID, String name, int professionID, int droneBaseValueID, int strength, int voltage, int inteligence, int level, float experience, int addAttributeCount, int addSkillCount, int droneCharacteristicID, int itemLimit, int resourceID, int smallResourceID, int nextSlotPriceGem, boolean isDead, String deathTime, long renesansTime, DroneCharacteristicModel characteristic, List<DroneSkillModel> skills, List<DroneInventoryModel> inventories) {
        this.ID = ID;
        Name = name;
        ProfessionID = professionID;
        DroneBaseValueID = droneBaseValueID;
        Strength = strength;
        Voltage = voltage;
        Inteligence = inteligence;
        Level = level;
        Experience = experience;
        AddAttributeCount = addAttributeCount;
        AddSkillCount = addSkillCount;
        DroneCharacteristicID = droneCharacteristicID;
        ItemLimit = itemLimit;
        ResourceID = resourceID;
        SmallResourceID = smallResourceID;
        NextSlotPriceGem = nextSlotPriceGem;
        IsDead = isDead;
        DeathTime = deathTime;
        RenesansTime = renesansTime;
        Characteristic = characteristic;
        Skills = skills;
        Inventories = inventories;
    }

    private int ID;
    private String Name;
    private int ProfessionID;
    private int DroneBaseValueID;
    private int Strength;
    private int Voltage;
    private int Inteligence;
    private int Level;
    private float Experience;
    private int AddAttributeCount;
    private int AddSkillCount;
    private int DroneCharacteristicID;
    private int ItemLimit;
    private int ResourceID;
    private int SmallResourceID;
    private int NextSlotPriceGem;
    private boolean IsDead;
    private String DeathTime;
    private long RenesansTime;
    private DroneCharacteristicModel Characteristic;
    /**
     * Initialised empty so a model built with the no-argument constructor still has non-null
     * Skills and Inventories.
     */
    private List<DroneSkillModel> Skills = new ArrayList<>();
    private List<DroneInventoryModel> Inventories = new ArrayList<>();
    /**
     * Drives the offset added by getResourceID and getSmallResourceID; 0 and 1 both give no
     * offset.
     */
    private int HolderCount;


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

    public int getProfessionID() {
        return ProfessionID;
    }

    public void setProfessionID(int professionID) {
        ProfessionID = professionID;
    }

    public int getDroneBaseValueID() {
        return DroneBaseValueID;
    }

    public void setDroneBaseValueID(int droneBaseValueID) {
        DroneBaseValueID = droneBaseValueID;
    }

    public int getStrength() {
        return Strength;
    }

    public void setStrength(int strength) {
        Strength = strength;
    }

    public int getVoltage() {
        return Voltage;
    }

    public void setVoltage(int voltage) {
        Voltage = voltage;
    }

    public int getInteligence() {
        return Inteligence;
    }

    public void setInteligence(int inteligence) {
        Inteligence = inteligence;
    }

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

    public int getAddAttributeCount() {
        return AddAttributeCount;
    }

    public void setAddAttributeCount(int addAttributeCount) {
        AddAttributeCount = addAttributeCount;
    }

    public int getAddSkillCount() {
        return AddSkillCount;
    }

    public void setAddSkillCount(int addSkillCount) {
        AddSkillCount = addSkillCount;
    }

    public int getDroneCharacteristicID() {
        return DroneCharacteristicID;
    }

    public void setDroneCharacteristicID(int droneCharacteristicID) {
        DroneCharacteristicID = droneCharacteristicID;
    }

    public int getItemLimit() {
        return ItemLimit;
    }

    public void setItemLimit(int itemLimit) {
        ItemLimit = itemLimit;
    }

    // Each additional holder shifts the resource to the next variant.
    public int getResourceID() {
        // Offset is HolderCount - 1, floored at 0: ResourceID 100 with HolderCount 3 gives 102,
        // while HolderCount 0 or 1 gives 100.
        return ResourceID + (HolderCount - 1 < 0 ? 0 : HolderCount - 1);
    }

    /**
     * Returns the stored ID without the holder offset, the value setResourceID last received.
     */
    public int getOriginalResourceID() {
        return ResourceID;
    }

    public void setResourceID(int resourceID) {
        ResourceID = resourceID;
    }

    public int getSmallResourceID() {
        // Same offset rule applied to SmallResourceID: 40 with HolderCount 2 gives 41, with
        // HolderCount 0 gives 40.
        return SmallResourceID + (HolderCount - 1 < 0 ? 0 : HolderCount - 1);
    }

    public int getOriginalSmallResourceID() {
        return SmallResourceID;
    }

    public void setSmallResourceID(int smallResourceID) {
        SmallResourceID = smallResourceID;
    }

    public int getNextSlotPriceGem() {
        return NextSlotPriceGem;
    }

    public void setNextSlotPriceGem(int nextSlotPriceGem) {
        NextSlotPriceGem = nextSlotPriceGem;
    }

    public boolean isDead() {
        return IsDead;
    }

    public void setIsDead(boolean isDead) {
        IsDead = isDead;
    }

    public String getDeathTime() {
        return DeathTime;
    }

    public void setDeathTime(String deathTime) {
        DeathTime = deathTime;
    }

    public long getRenesansTime() {
        return RenesansTime;
    }

    public void setRenesansTime(long renesansTime) {
        RenesansTime = renesansTime;
    }

    public DroneCharacteristicModel getCharacteristic() {
        return Characteristic;
    }

    public void setCharacteristic(DroneCharacteristicModel characteristic) {
        Characteristic = characteristic;
    }

    public List<DroneSkillModel> getSkills() {
        // Returns the live list itself, so changes the caller makes to it change this model's
        // skills.
        return Skills;
    }

    public void setSkills(List<DroneSkillModel> skills) {
        Skills = skills;
    }

    public List<DroneInventoryModel> getInventories() {
        return Inventories;
    }

    public void setInventories(List<DroneInventoryModel> inventories) {
        Inventories = inventories;
    }

    public int getHolderCount() {
        return HolderCount;
    }

    public void setHolderCount(int holderCount) {
        HolderCount = holderCount;
    }

    /**
     * Lazily filled cache of level keys to experience values, per instance; neither constructor
     * sets it, so the first getExperienceByLevel call loads it.
     */
    private Map<Integer, Float> droneLevelsMap;

    // Experience still needed to reach the next level.
    public float getExperienceByLevel() {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the full generic Map<Integer, Float> type, so
        // Gson builds Integer keys and Float values rather than its default string-keyed map of
        // doubles.
        Type type = new TypeToken<Map<Integer, Float>>() {}.getType();

        // Only the first successful load per instance reads the preference; later calls reuse the
        // cached map.
        if (droneLevelsMap == null) {
            droneLevelsMap = gson.fromJson(SharedPreferanceHelper.loadStringInPreferance("drone_level_list"), type);
        }

        // If the preference held nothing parsable, SplashScreen.getDroneLevelList is called and
        // the method calls itself so the field is read from preferences again; that call's return
        // value is discarded and this call carries on with whatever droneLevelsMap now holds.
        if (droneLevelsMap == null) {
            SplashScreen.getDroneLevelList();
            getExperienceByLevel();
        }

        float nextXP;
        // Below level 1 the target is fixed at 10 with no map lookup: Level 0 and Experience 4
        // give 6.
        if (Level < 1) {
            nextXP = 10;
        } else {
            // Looks up the value for the next level; the Float is unboxed, so a missing key throws
            // NullPointerException. With a map of {3: 50.0}, Level 2 and Experience 30, the result
            // is 20.
            nextXP = droneLevelsMap.get(Level + 1);
        }
        // Goes negative if Experience already exceeds the next level's value; nothing clamps it to
        // zero.
        return nextXP - Experience;
    }
}
