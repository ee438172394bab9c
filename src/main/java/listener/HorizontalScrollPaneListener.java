/*
 * Callback contract invoked with an int index when scrolling ends.
 */
package listener;

public interface HorizontalScrollPaneListener {
    void onScrollEnded(int index);
}
