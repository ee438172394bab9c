/*
 * Holds a drone's health figures and other numeric stats, plus a textual HealthLastUpdate stamp
 * and a long RenesansTime. The two constructors differ only in whether RenesansTime is passed in.
 * Every field has a plain getter and setter with no checks and no derived values, so any relation
 * between the figures, such as current health versus maximum, is left to the code that sets them.
 */
package model.droneeditor;

public class DroneCharacteristicModel {

    private float CurrentHealth;
    private float Regen;
    private float ConsumtionSpeed;
    private float Power;
    /**
     * Kept as a string; this class never parses it into a time type, so its format is whatever the
     * setter or constructor received.
     */
    private String HealthLastUpdate;
    private float MaxHealth;
    private int Radius;
    /**
     * Only the eight-argument constructor or setRenesansTime gives this a value; otherwise it
     * stays at the long default of 0.
     */
    private long RenesansTime;

    /**
     * Sets seven fields and leaves RenesansTime at 0, so getRenesansTime returns 0 for objects
     * built this way.
     */
    public DroneCharacteristicModel(float currentHealth, float regen, float consumtionSpeed,
                                    float power, String healthLastUpdate, float maxHealth, int radius) {
        CurrentHealth = currentHealth;
        Regen = regen;
        ConsumtionSpeed = consumtionSpeed;
        Power = power;
        HealthLastUpdate = healthLastUpdate;
        MaxHealth = maxHealth;
        Radius = radius;
    }

    public DroneCharacteristicModel(float currentHealth, float regen, float consumtionSpeed,
                                    float power, String healthLastUpdate, float maxHealth, int radius, long renesanstime) {
        CurrentHealth = currentHealth;
        Regen = regen;
        ConsumtionSpeed = consumtionSpeed;
        Power = power;
        HealthLastUpdate = healthLastUpdate;
        MaxHealth = maxHealth;
        Radius = radius;
        RenesansTime = renesanstime;
    }

    public float getCurrentHealth() {
        return CurrentHealth;
    }

    /**
     * No clamping: a value above MaxHealth or below zero is stored as given.
     */
    public void setCurrentHealth(float currentHealth) {
        CurrentHealth = currentHealth;
    }

    public float getRegen() {
        return Regen;
    }

    public void setRegen(float regen) {
        Regen = regen;
    }

    public float getConsumtionSpeed() {
        return ConsumtionSpeed;
    }

    public void setConsumtionSpeed(float consumtionSpeed) {
        ConsumtionSpeed = consumtionSpeed;
    }

    public float getPower() {
        return Power;
    }

    public void setPower(float power) {
        Power = power;
    }

    public String getHealthLastUpdate() {
        return HealthLastUpdate;
    }

    public void setHealthLastUpdate(String healthLastUpdate) {
        HealthLastUpdate = healthLastUpdate;
    }

    public float getMaxHealth() {
        return MaxHealth;
    }

    public void setMaxHealth(float maxHealth) {
        MaxHealth = maxHealth;
    }

    public int getRadius() {
        return Radius;
    }

    public void setRadius(int radius) {
        Radius = radius;
    }

    public long getRenesansTime() {
        return RenesansTime;
    }

    public void setRenesansTime(long renesansTime) {
        RenesansTime = renesansTime;
    }
}
