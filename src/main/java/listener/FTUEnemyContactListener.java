package listener;

import gameobject.drone.Drone;
import gameobject.enemy.Enemy;

public interface FTUEnemyContactListener {
    /**
     * This interface will active when enemy contacts with drone
     */
    void enemyContactListener(Enemy enemy, Drone drone);
}
