package listener;

public interface FTUDroneLevelUpListener {
    /**
     * This interface will active when player's drone upgraded
     */
    void droneLevelUpListener();
}
