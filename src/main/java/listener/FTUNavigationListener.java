package listener;

/**
 * This interface will active every time user goes to next hint
 */
public interface FTUNavigationListener {
    /**
     * This has the same documented trigger as FTUNextHintListener and carries no hint index.
     */
    void navigateListener();
}
