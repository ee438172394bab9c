/*
 * Callback receiving a boolean that reports whether the equipment changed.
 */
package listener;

public interface InventoryDialogCloseListener {
    void inventoryDialogCloseListener(boolean equipChanged);
}
