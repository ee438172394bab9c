package listener;

import gameobject.enemy.Enemy;

public interface FTUDroneEnemyCountListener {
    /**
     * This interface will active when main drone has killed a enemy
     */
    void droneEnemyCountListener(Enemy enemy);
}
