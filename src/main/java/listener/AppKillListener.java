package listener;

/**
 * This interface listen to app kill event and manage it.
 */
public interface AppKillListener {
    /**
     * No arguments are passed, so any state to handle on kill must already be reachable.
     */
    void appKilled();
}
