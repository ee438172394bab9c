/*
 * Parameterless onClose callback contract implemented by interested listeners.
 */
package listener;

public interface SelectDroneDialogCloseListener {
    void onClose();
}
