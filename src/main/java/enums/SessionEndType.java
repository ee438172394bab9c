/*
 * Names four ways a play session can end, as plain constants.
 */
package enums;

public enum SessionEndType {
    GameEnd,
    GameOver,
    QuitGame,
    AppKill
}
