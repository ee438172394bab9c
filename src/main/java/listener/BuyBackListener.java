/*
 * Single-method callback receiving one boolean flag, handled by implementers.
 */
package listener;

public interface BuyBackListener {
    void buyBackListener(boolean isBuyBack);
}
