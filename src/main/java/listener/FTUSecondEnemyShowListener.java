package listener;

import gameobject.enemy.Enemy;

public interface FTUSecondEnemyShowListener {
    /**
     *This interface will active when second enemy spawns in game
     * */
    void secondEnemyShowListener(Enemy enemy);
}
