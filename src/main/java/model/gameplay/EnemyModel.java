/*
 * Mutable enemy record with only the default constructor, so every field starts at zero, false or
 * null until a setter runs. Besides plain accessors, it keeps a separate maximum health that is
 * copied from the current health on demand. Callers can then lower EnemyHealth and still read the
 * earlier value through getEnemyMaxHealth.
 */
package model.gameplay;

public class EnemyModel {
	
	private int ID;
	private int Level; 
	private float EnemyHealth; 
	private int TimeOffset;
	private int Speed;
	private int StartPoint;
	private int Direction; 
	private String Description;
	private int EnemyType;
	private int Modifier;
	private int ResourceID;
	private boolean HasGemEnemy;
	private int Experience;
	private int Gold;
	/**
	 * Unlike the other fields it has no setter; it changes only through syncEnemyMaxHealth and
	 * stays 0 until that is called.
	 */
	private float enemyMaxHealth;
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getLevel() {
		return Level;
	}
	public void setLevel(int level) {
		Level = level;
	}
	public float getEnemyHealth() {
		return EnemyHealth;
	}
	public void setEnemyHealth(float enemyHealth) {
		EnemyHealth = enemyHealth;
	}
	public int getTimeOffset() {
		return TimeOffset;
	}
	public void setTimeOffset(int timeOffset) {
		TimeOffset = timeOffset;
	}
	public int getSpeed() {
		return Speed;
	}
	public void setSpeed(int speed) {
		Speed = speed;
	}
	public int getStartPoint() {
		return StartPoint;
	}
	public void setStartPoint(int startPoint) {
		StartPoint = startPoint;
	}
	public int getDirection() {
		return Direction;
	}
	public void setDirection(int direction) {
		Direction = direction;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public int getEnemyType() {
		return EnemyType;
	}
	public void setEnemyType(int enemyType) {
		EnemyType = enemyType;
	}
	public int getModifier() {
		return Modifier;
	}
	public void setModifier(int modifier) {
		Modifier = modifier;
	}
	public int getResourceID() {
		return ResourceID;
	}
	public void setResourceID(int resourceID) {
		ResourceID = resourceID;
	}
	public boolean hasGemEnemy() {
		return HasGemEnemy;
	}
	public void setHasGemEnemy(boolean hasGemEnemy) {
		HasGemEnemy = hasGemEnemy;
	}
	public int getExperience() {
		return Experience;
	}
	public void setExperience(int experience) {
		Experience = experience;
	}
	public int getGold() {
		return Gold;
	}
	public void setGold(int gold) {
		Gold = gold;
	}
	public float getEnemyMaxHealth() {
		return enemyMaxHealth;
	}
	/**
	 * Copies the current health, so order matters: setEnemyHealth(150) then sync gives a max of
	 * 150, and a later setEnemyHealth(90) leaves the max at 150 until sync is called again.
	 */
	public void syncEnemyMaxHealth() {
		this.enemyMaxHealth = EnemyHealth;
	}
	

}
