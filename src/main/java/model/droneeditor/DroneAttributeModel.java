/*
 * Plain holder: the constructor sets all four values and nothing changes them afterwards.
 */
package model.droneeditor;

/**
 * The drone's attribute points as the drone editor shows them.
 */
public class DroneAttributeModel {

    private int strength;
    private int voltage;
    private int intelligence;
    private int addAttributeCount;

    /**
     * Arguments are stored as given, with no range checks.
     */
    public DroneAttributeModel(int strength, int voltage, int intelligence, int addAttributeCount) {
        this.strength = strength;
        this.voltage = voltage;
        this.intelligence = intelligence;
        this.addAttributeCount = addAttributeCount;
    }

    public int getStrength() {
        return strength;
    }

    public int getVoltage() {
        return voltage;
    }

    public int getIntelligence() {
        return intelligence;
    }
}
