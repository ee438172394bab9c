/*
 * Parameterless single-method callback contract whose reaction implementers define.
 */
package listener;

public interface PaymentDialogIsShowListener {
    void paymentDialogIsShowListener();
}
