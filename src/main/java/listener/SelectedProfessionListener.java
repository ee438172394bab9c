/*
 * Callback contract receiving the int id of a profession.
 */
package listener;

public interface SelectedProfessionListener {
    void selectedProfessionListener(int professionId);
}
