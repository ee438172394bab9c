/*
 * Names three drone kinds as plain constants with no attached behaviour.
 */
package enums;

public enum DroneTypes {
    NORMAL,
    TANK,
    DEFAULT
}
