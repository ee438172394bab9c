/*
 * Chooses among three WorldController pools by enemy type ordinal: POISON and EXPLODE have their
 * own pools, and every other type shares enemiesPool. setWordControllerObj must be called first,
 * because both methods read the static controller. free routes by the enemy's model type, so the
 * model must still be set, and a POISON or EXPLODE enemy must be a PoisonerEnemy or ExplodeEnemy
 * for the cast to succeed.
 */
package gameobject.enemy;

import enums.EnemyTypes;

import world.WorldController;

public class EnemyFactory {
    private static WorldController worldController;

    public static void setWordControllerObj(WorldController worldController){
        EnemyFactory.worldController = worldController;
    }
    /**
     * An ordinal outside the range of EnemyTypes throws ArrayIndexOutOfBoundsException.
     */
    public static Enemy getInstance(int types){
        EnemyTypes[] enemyTypes = EnemyTypes.values();
        Enemy enemy;
        switch(enemyTypes[types]){
            case POISON:
                enemy = worldController.poisonEnemiesPool.obtain();
                break;
            case EXPLODE:
                enemy = worldController.explodeEnemiesPool.obtain();
                break;
            default:
                enemy = worldController.enemiesPool.obtain();
        }

        return enemy;
    }

    public static void free(Enemy enemy){
        EnemyTypes[] enemyTypes = EnemyTypes.values();
        switch(enemyTypes[enemy.getEnemyModel().getEnemyType()]){
            case POISON:
                worldController.poisonEnemiesPool.free((PoisonerEnemy) enemy);
                break;
            case EXPLODE:
                worldController.explodeEnemiesPool.free((ExplodeEnemy) enemy);
                break;
            default:
                worldController.enemiesPool.free(enemy);
        }
    }
}
