package listener;

/**
 * This interface will active when a dialog should hide
 */
public interface FBCloseDialogListener {
    /**
     * The name lets a single listener tell which dialog should close.
     */
    void dialogCloseListener(String name);
}
