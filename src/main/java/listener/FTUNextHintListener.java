package listener;

/**
 * This interface will active every time user goes to next hint
 */
public interface FTUNextHintListener {
    /**
     * No hint index is passed, so implementers keep their own hint position.
     */
    void nextHintListener();
}
