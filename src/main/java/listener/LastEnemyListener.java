package listener;

/**
 * This interface will active when a lest enemy has destroyed.
 */
public interface LastEnemyListener {
    /**
     * No enemy is passed; the event only signals that the last one was removed.
     */
    void onLestEnemyRemoved();
}
