/*
 * Parameterless single-method callback contract for implementers to respond to.
 */
package listener;

public interface NoInternetConnectionListener {
    void internetConnectionListener();
}
