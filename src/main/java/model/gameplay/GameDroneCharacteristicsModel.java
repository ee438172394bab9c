/*
 * Adds in-game drone data to the inherited characteristic model: ID, death state and time,
 * inventories, skills, level, name, experience, holder count, profession and two base resource
 * IDs. The resource getters offset their base IDs by the holder count, while the Original getters
 * return the unmodified base. Consumption speed is kept here as a float, while the superclass
 * constructor receives it truncated to int.
 */
package model.gameplay;

import java.util.List;

import model.droneeditor.DroneCharacteristicModel;
import model.droneeditor.DroneInventoryModel;
import model.droneeditor.DroneSkillModel;

public class GameDroneCharacteristicsModel extends DroneCharacteristicModel{
	
	private int ID;
	private boolean droneDead;
	private String droneDeathTime;
	private List<DroneInventoryModel> inventories;
	private int level;
	private String name;
	private List<DroneSkillModel> skills;
	private int resourceID;
	private int smallResourceID;
	private float consumtionSpeed;
	private float experience;
	private int holderCount;
	/**
	 * Set only by the constructor; there is no setter.
	 */
	private int ProfessionID;

	public GameDroneCharacteristicsModel(float currentHealth, float regen, float consumtionSpeed, float power,
			String healthLastUpdate, float maxHealth, int radius, int resourceID, int smallResourceID, float experience, int holderCount, int professionIDt) {
		// The int cast drops the fraction, so 2.7 reaches the superclass as 2; the full float is
		// kept in this class and read through getConsumtionSpeedFloat.
		super(currentHealth, regen, (int) consumtionSpeed, power, healthLastUpdate, maxHealth, radius);
		this.resourceID = resourceID;
		this.smallResourceID = smallResourceID;
		this.consumtionSpeed = consumtionSpeed;
		this.experience = experience;
		this.holderCount = holderCount;
		this.ProfessionID = professionIDt;
	} 
	

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setID(int iD) {
		ID = iD;
	}
	
	public int getID(){
		return ID;
	}	
	
	public List<DroneSkillModel> getSkills() {
		return skills;
	}

	public void setSkills(List<DroneSkillModel> skills) {
		this.skills = skills;
	}

	public List<DroneInventoryModel> getInventories() {
		return inventories;
	}

	public void setInventories(List<DroneInventoryModel> inventories) {
		this.inventories = inventories;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public int getHolderCount() {
		return holderCount;
	}

	public boolean isDroneDead() {
		return droneDead;
	}

	public void setDroneDead(boolean droneDead) {
		this.droneDead = droneDead;
	}

	public String getDroneDeathTime() {
		return droneDeathTime;
	}

	public void setDroneDeathTime(String droneDeathTime) {
		this.droneDeathTime = droneDeathTime;
	}

	/**
	 * Changing the count shifts the values returned by getResourceID and getSmallResourceID.
	 */
	public void setHolderCount(int holderCount) {
		this.holderCount = holderCount;
	}

	/**
	 * Adds holderCount - 1, clamped to at least 0: with resourceID 40, holderCount 3 gives 42,
	 * while holderCount 0 or 1 both give 40.
	 */
	public int getResourceID() {
		return resourceID
				+ (holderCount - 1 < 0 ? 0 : holderCount - 1);
	}

	public int getOriginalResourceID() {
		return resourceID;
	}


	/**
	 * Same clamped holderCount offset as getResourceID, applied to the small resource base.
	 */
	public int getSmallResourceID() {
		return smallResourceID
				+ (holderCount - 1 < 0 ? 0 : holderCount - 1);
	}

	public int getOriginalSmallResourceID() {
		return smallResourceID;
	}


	public float getConsumtionSpeedFloat() {
		return consumtionSpeed;
	}

	/**
	 * Overrides without calling super, so only the float field held in this class is updated.
	 */
	@Override
	public void setConsumtionSpeed(float consumtionSpeed) {
		this.consumtionSpeed = consumtionSpeed;
	}

	public float getExperience() {
		return experience;
	}

	public void setExperience(float experience) {
		this.experience = experience;
	}
	
	public int getProfessionID() {
		return ProfessionID;
	}
	
}
