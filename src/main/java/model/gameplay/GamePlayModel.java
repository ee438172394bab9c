/*
 * Mutable record of one play session: session string, drones, planet, level, end date, score,
 * enemies and used items. It has only a default constructor, so the lists start null until set.
 */
package model.gameplay;

import java.util.List;

import model.droneeditor.DroneModel;

public class GamePlayModel {

	private String Session;
	private List<DroneModel> Drones;
	private int PlanetID;
	/**
	 * Kept as a String; no date parsing happens in this class.
	 */
	private String EndDate;
	private int Level;
	private int Score;
	private List<EnemyModel> Enemy;
	private List<UsedItem> UsedItem;
	
	public String getSession() {
		return Session;
	}
	public void setSession(String session) {
		Session = session;
	}
	public int getPlanetID() {
		return PlanetID;
	}
	public void setPlanetID(int planetID) {
		PlanetID = planetID;
	}
	public int getLevel() {
		return Level;
	}
	public void setLevel(int level) {
		Level = level;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public int getScore() {
		return Score;
	}
	public void setScore(int score) {
		Score = score;
	}
	public List<DroneModel> getDrones() {
		return Drones;
	}
	public void setDrones(List<DroneModel> drones) {
		Drones = drones;
	}
	/**
	 * getEnemies and getEnemy return the same list, and setEnemy replaces what both return.
	 */
	public List<EnemyModel> getEnemies() {
		return Enemy;
	}
	public void setEnemy(List<EnemyModel> enemy) {
		Enemy = enemy;
	}
	public List<EnemyModel> getEnemy() {
		return Enemy;
	}
	public List<UsedItem> getUsedItem() {
		return UsedItem;
	}
	public void setUsedItem(List<UsedItem> usedItem) {
		UsedItem = usedItem;
	}
	
}
