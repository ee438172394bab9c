/*
 * Callback contract invoked with an int index when scrolling ends.
 */
package listener;

public interface VerticalScrollPaneListener {
    void onScrollEnded(int index);
}
