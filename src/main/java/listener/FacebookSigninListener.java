/*
 * Parameterless callback contract with a single isSignIn method to implement.
 */
package listener;

public interface FacebookSigninListener {
    void isSignIn();
}
