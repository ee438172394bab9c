/*
 * Callback contract receiving a list of Integer drone ids on selection.
 */
package listener;

import java.util.List;

public interface DroneSelectedListener {
    void onDroneSelectedListener(List<Integer> droneIdList);
}
