package listener;

public interface FTUDroneReviveListener {
    /**
     * Active when drone is revived and ready to be used in fight
     */
    void droneReviveListener();
}
