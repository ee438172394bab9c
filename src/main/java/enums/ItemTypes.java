/*
 * Names three item kinds as plain constants, with DEFAULT first.
 */
package enums;

public enum  ItemTypes {
    DEFAULT,
    GOLD,
    EXPERIENCE,
}
