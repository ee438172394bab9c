/*
 * Mutable pairing of a Drone with a shield flag; both are set by the constructor and can be
 * replaced through the setters.
 */
package model.gameplay;

import gameobject.drone.Drone;

public class DroneShieldMode {

	private Drone drone;
	private boolean isShield;

	public DroneShieldMode(Drone drone, boolean isShield) {
		super();
		this.drone = drone;
		this.isShield = isShield;
	}

	public Drone getDrone() {
		return drone;
	}

	public void setDrone(Drone drone) {
		this.drone = drone;
	}

	public boolean isShield() {
		return isShield;
	}

	public void setIsShield(boolean isShield) {
		this.isShield = isShield;
	}

}
