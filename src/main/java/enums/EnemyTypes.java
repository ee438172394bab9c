/*
 * Names seven enemy kinds as plain constants with no attached data.
 */
package enums;

public enum EnemyTypes {
    DEFAULT,
    GEM,
    GOLD,
    EXPERIENCE,
    STANDARD,
    POISON,
    EXPLODE
}
