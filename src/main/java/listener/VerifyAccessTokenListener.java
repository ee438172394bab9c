/*
 * Callback receiving a boolean access result from its caller.
 */
package listener;

public interface VerifyAccessTokenListener {
    void addVerifyAccessTokenListener(boolean access);
}
