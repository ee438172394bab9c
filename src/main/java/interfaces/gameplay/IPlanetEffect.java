package interfaces.gameplay;

public interface IPlanetEffect extends IEffects{
    /**
     * @description "This value specifies the time in which the next poison damage will be inflicted."
     * */
    float POISON_DELTA_TIME = 10;
    /**
     * @description "This method make the poison effect."
     * */
    void poisoned();
}
