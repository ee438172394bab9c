package listener;

public interface FTUDroneDropListener {
    /**
     * This interface will active when drone is dropped on target
     * @param droneIndex     main drone index
     */
    void droneDropedListener(int droneIndex);
}
