package interfaces.gameplay;

import gameobject.enemy.Enemy;

public interface IDroneEffects extends IEffects{
    /**
     * @description "This value specifies the time in which the next poison damage will be inflicted."
     * */
    float POISON_DELTA_TIME = 10;

    /**
     * @description "This method activate invulnerablity of the drone for enemies."
     * */
    void activateOzoneShield();

    /**
     * @description "This method activate cube shield for the drone."
     * */
    void activatePowerShield();

    /**
     * @description "This method deactivate invulnerablity of the drone."
     * */
    void deactivateOzoneShield();

    /**
     * @description "This method deactivate cube shiled for the drone."
     * */
    void deactivatePowerShield();

    /**
     * @description "This method makes poison to the drone."
     * */
    void poisoned();

    /**
     *
     * @param enemy this is enemy is touch target.
     *
     *  @description "This method activate when shield touch the enemy."
     * */
    void shieldEnemyContact(Enemy enemy);
}
