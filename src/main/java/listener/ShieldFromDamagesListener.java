package listener;

public interface ShieldFromDamagesListener {
    /**
     * @description "This interface method responsible of cube shield damage and enemy contact.
     *                 it will make protection and inflict damage to the enemy"
     *
     * @return float "This value return the remaining damage.
     *                 In the other hand, if it return 0 means the shield stood the damage."
     * */
    float EnemyContactedInShield(float damageValue);
}
