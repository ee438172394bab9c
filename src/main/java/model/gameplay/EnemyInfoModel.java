/*
 * Mutable record of an enemy's stats (life, two damage values, description, type, resource ID and
 * experience), all set by one constructor and readable or replaceable individually.
 */
package model.gameplay;

public class EnemyInfoModel {

	private int life;
	private int damage;
	private int damage_r;
	private String description;
	private int enemyType;
	private int ResourceID;
	private int experience;
	
	
	/**
	 * demage and demage_r map to damage and damage_r in that order; no value is checked, so zero
	 * or negative numbers are stored as given.
	 */
	public EnemyInfoModel(int life, int demage, int demage_r,
			String description, int enemyType, int resourceID, int experience) {
		super();
		this.life = life;
		this.damage = demage;
		this.damage_r = demage_r;
		this.description = description;
		this.enemyType = enemyType;
		// No this. is needed here because the field ResourceID and the parameter resourceID differ
		// in case.
		ResourceID = resourceID;
		this.experience = experience;
	}

	public int getLife() {
		return life;
	}

	public void setLife(int life) {
		this.life = life;
	}

	public int getDamage() {
		return damage;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public int getDamage_r() {
		return damage_r;
	}

	public void setDamage_r(int damage_r) {
		this.damage_r = damage_r;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getEnemyType() {
		return enemyType;
	}

	public void setEnemyType(int enemyType) {
		this.enemyType = enemyType;
	}

	public int getResourceID() {
		return ResourceID;
	}

	public void setResourceID(int resourceID) {
		ResourceID = resourceID;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

}
