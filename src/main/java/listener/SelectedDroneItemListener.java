package listener;

public interface SelectedDroneItemListener {
    /**
     * @param scrollPanePosition position item in scrollPane
     */
    void selectedDroneItemListener(int scrollPanePosition);

    /**
     * @param droneId       droneId
     * @param droneTypeInt  drone hierarchy type in each list
     */
    void selectedDroneItemListener(int droneId, int droneTypeInt);
}
