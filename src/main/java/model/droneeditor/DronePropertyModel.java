/*
 * Holder of five float values, set once in the constructor and read through getters.
 */
package model.droneeditor;

/**
 * The drone's characteristics as the drone editor shows them.
 */
public class DronePropertyModel {

    private float currentHealth;
    private float maxHealth;
    private float regen;
    private float power;
    private float consumption;

    /**
     * Values are kept as given: nothing checks that currentHealth stays within maxHealth or that
     * any value is non-negative.
     */
    public DronePropertyModel(float currentHealth, float maxHealth, float regen, float power, float consumption) {
        this.currentHealth = currentHealth;
        this.maxHealth = maxHealth;
        this.regen = regen;
        this.power = power;
        this.consumption = consumption;
    }

    public float getCurrentHealth() {
        return currentHealth;
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public float getRegen() {
        return regen;
    }

    public float getPower() {
        return power;
    }

    public float getConsumption() {
        return consumption;
    }
}
