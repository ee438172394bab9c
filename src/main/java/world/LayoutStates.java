/*
 * Names the visibility states a layout can switch between.
 */
package world;

enum LayoutStates {

    ALL_ALPHA,
    ALL_HIDE,
    WITHOUT_DRONE_TABLE_HIDE,
    WITHOUT_DRONE_CHARACTERISTICS_HIDE,
    DRONE_CHARACTERISTICS_HIDE,

}
