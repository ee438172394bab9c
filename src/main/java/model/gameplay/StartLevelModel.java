/*
 * Mutable holder for the values used to start a level: planet ID, level ID, the planet's level
 * count and the planet's health.
 */
package model.gameplay;

public class StartLevelModel {

	private int planetID;
	private int levelID;
	private int planetLevelsCount;
	private int planetHealth;

	/**
	 * Values are stored as given; nothing here checks that levelID lies within planetLevelsCount.
	 */
	public StartLevelModel(int planetID, int levelID, int planetLevelsCount, int planetHealth) {
		super();
		this.planetID = planetID;
		this.levelID = levelID;
		this.planetLevelsCount = planetLevelsCount;
		this.planetHealth = planetHealth;
	}

	public int getPlanetID() {
		return planetID;
	}

	public void setPlanetID(int planetID) {
		this.planetID = planetID;
	}

	public int getLevelID() {
		return levelID;
	}

	public void setLevelID(int levelID) {
		this.levelID = levelID;
	}

	public int getPlanetLevelsCount() {
		return planetLevelsCount;
	}

	public void setPlanetLevelsCount(int planetLevelsCount) {
		this.planetLevelsCount = planetLevelsCount;
	}

	public int getPlanetHealth() {
		return planetHealth;
	}

	public void setPlanetHealth(int planetHealth) {
		this.planetHealth = planetHealth;
	}

}
