/*
 * Extends IEffects with three parameterless effect hooks that implementers must define.
 */
package interfaces.gameplay;

public interface IEnemyEffects extends IEffects {
    void iceBarrier();
    void poison();
    void explode();
}
