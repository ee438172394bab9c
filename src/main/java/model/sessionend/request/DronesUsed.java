/*
 * Describes one drone in a session: its id, experience, skill models, characteristic model,
 * whether it died, and a death time kept as a string. It can be created with just an id or empty,
 * and setters fill every field afterwards.
 */
package model.sessionend.request;

import java.util.List;

import model.droneeditor.DroneCharacteristicModel;
import model.droneeditor.DroneSkillModel;

public class DronesUsed {
    private Integer ID;
    private float Experience;
    private List<DroneSkillModel> Skills;
    private DroneCharacteristicModel Characteristic;
    /**
     * Boxed, so it stays null when never set, and unboxing that null into a boolean throws
     * NullPointerException.
     */
    private Boolean IsDroneDead;
    private String DroneDeathTime;

    public DronesUsed(Integer id) {
        ID = id;
    }

    /**
     * Leaves ID null as well; every other field starts null except Experience, which starts at
     * 0.0.
     */
    public DronesUsed() {
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public float getExperience() {
        return Experience;
    }

    public void setExperience(float experience) {
        Experience = experience;
    }

    public List<DroneSkillModel> getSkills() {
        return Skills;
    }

    public void setSkills(List<DroneSkillModel> skills) {
        Skills = skills;
    }

    public DroneCharacteristicModel getCharacteristic() {
        return Characteristic;
    }

    public void setCharacteristic(DroneCharacteristicModel characteristic) {
        Characteristic = characteristic;
    }

    public Boolean getIsDroneDead() {
        return IsDroneDead;
    }

    public void setIsDroneDead(Boolean isDroneDead) {
        IsDroneDead = isDroneDead;
    }

    public String getDroneDeathTime() {
        return DroneDeathTime;
    }

    public void setDroneDeathTime(String droneDeathTime) {
        DroneDeathTime = droneDeathTime;
    }

}
