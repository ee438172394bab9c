package utils.customview;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import listener.HorizontalScrollPaneListener;

/**
 * Horizontal pager: pages sit side by side in one row of content, and when a pan, drag or fling
 * ends the pane snaps to the nearest page and reports it. Scrolling, the end-of-gesture check and
 * the centring come from DroneManagementScrollPane; only the snap rule and the reporting differ.
 */
public class PagedScrollPane extends DroneManagementScrollPane {
    private HorizontalScrollPaneListener horizontalScrollPaneListener;

    public void addPage(Actor page, float width, float height) {
        addHorizontalPage(page, width, height, 0);
    }

    /**
     * Centres the child at index page in the view.
     */
    public void slidePage(int page) {
        horizontalSlideToPage(page);
    }

    public void addHorizonatalScrollPaneListener(HorizontalScrollPaneListener listener) {
        this.horizontalScrollPaneListener = listener;
    }

    /**
     * Called with the child index the pane snaps to; Carusel maps it to a real page first.
     */
    protected void horizonatalScroll(int currentPage) {
        if (horizontalScrollPaneListener != null) horizontalScrollPaneListener.onScrollEnded(currentPage);
    }

    /**
     * Picks the last page whose left edge lies left of the middle of the view. Unlike the drone
     * editor's rule this also snaps at either end, so a Carusel can land on a padding page and wrap.
     */
    @Override
    protected void horizontalScrollToPage() {
        Array<Actor> pages = content.getChildren();
        if (pages.size == 0) return;
        float middle = getScrollX() + getWidth() / 2;
        int page = 0;
        for (int i = 1; i < pages.size; i++) {
            if (pages.get(i).getX() <= middle) page = i;
        }
        horizonatalScroll(page);
        slidePage(page);
    }
}
