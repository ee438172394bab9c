package interfaces.gameplay;

/**
 * These two methods are inherited by the drone, enemy and planet effect interfaces.
 */
public interface IEffects{
    /**
     * @description "This method responsible of the timer of the effects."
     * */
    void updateEffects();

    /**
     * @description This set damage for target by current power effect if it has.
     * */
    void damage();
}
