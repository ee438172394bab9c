package listener;

public interface FTUDroneStartDragListnere {
    /**
     * Active when drone start to be used in fight
     */
    void droneStartDragListener(int droneIndex);
}
