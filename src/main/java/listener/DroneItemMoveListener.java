/*
 * Callback receiving a list of DroneModel items plus an int index.
 */
package listener;

import java.util.List;

import model.droneeditor.DroneModel;

public interface DroneItemMoveListener {
    void onMoved(List<DroneModel> droneList, int index);
}
