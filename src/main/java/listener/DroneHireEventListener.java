/*
 * Callback contract receiving a drone name string and an int mode.
 */
package listener;

public interface DroneHireEventListener {
    void droneHireEventListener(String droneName, int mode);
}
