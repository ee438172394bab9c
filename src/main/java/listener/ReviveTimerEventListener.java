/*
 * Callback contract receiving a long millisecond value from its caller.
 */
package listener;

public interface ReviveTimerEventListener {
    void reviveTimerEventListener(long millis);
}
