/*
 * Lists the eight planets in order from the Sun as plain constants.
 */
package enums;

public enum PlanetEnum {
    MERCURY,
    VENUS,
    EARTH,
    MARS,
    JUPITER,
    SATURN,
    URANUS,
    NEPTUNE;
}
