package listener;

/**
 * This interface will active when player collect gems
 */
public interface CollectGemEnableListener {
    /**
     * No arguments are passed, so implementers decide what collecting gems enables.
     */
    void collectGemEnableListener();
}
