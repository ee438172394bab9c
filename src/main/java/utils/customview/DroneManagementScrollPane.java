/*
 * Lays out actors as pages in a Table that serves as the scroll pane's widget, and when a pan,
 * drag or fling stops, scrolls so the page under the current position is centred, offset by
 * stepSpace. Pages go into one row through addPage, addPages and addHorizontalPage, or into one
 * column through addVerticalPage. The last horizontal or vertical add call sets the axis and
 * offset that act() uses for snapping. The snap reports the chosen page index to the registered
 * listener, and the slide methods scroll straight to a page by index.
 */
package utils.customview;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import listener.HorizontalScrollPaneListener;
import listener.VerticalScrollPaneListener;

/** This class extend from ScrollPane (libGdx) and snaps the pane to the nearest page
 * after a pan, drag or fling has ended
 * */

public class DroneManagementScrollPane extends ScrollPane {
    /**
     * Holds the pages; every add, spacing, snap and slide method works on this table's cells or
     * children, in the order they were added.
     */
    protected Table content;
    private float pickAmountX;
    private float pickDifferenceX = -1;
    /**
     * True when the previous tick saw a pan, drag or fling; act() uses it to detect the first tick
     * after the gesture ends.
     */
    private boolean wasPanDragFling = false;
    private float scrollToPageSpeed = 1000;
    private VerticalScrollPaneListener verticalScrollPaneListener;
    private HorizontalScrollPaneListener horizontalScrollPaneListener;
    /**
     * Extra offset added to the computed scroll target; set by whichever page-adding method with a
     * stepSpace argument was called last.
     */
    private float stepSpace = 0;
    /**
     * Chooses the snap axis in act(); set by whichever of addHorizontalPage or addVerticalPage was
     * called last.
     */
    private boolean isHorizontal;
    private int itemIndex;
    private float pageSpacing;
    private boolean isScrolled;

    public DroneManagementScrollPane () {
        super(null);
        content = new Table();
        setWidget(content);
    }

    public DroneManagementScrollPane (Actor widget, ScrollPaneStyle style) {
        super(null, style);
        content = new Table();
        content.defaults().space(50);
        setWidget(content);
    }

    public DroneManagementScrollPane (Skin skin) {
        super(null, skin);
        content = new Table();
        content.defaults().space(50);
        setWidget(content);
    }

    public DroneManagementScrollPane (Skin skin, String styleName) {
        super(null, skin, styleName);
        content = new Table();
        content.defaults().space(50);
        setWidget(content);
    }

    public void addPages (Actor... actor) {

        for(Actor a : actor){
            // Every actor goes into the same row, stretched to the table's height.
            content.add(a).expandY().fillY();
        }
    }

    public void addVerticalScrollPaneListener(VerticalScrollPaneListener listener){
        this.verticalScrollPaneListener = listener;
    }
    public void addHorizontalScrollPaneListener(HorizontalScrollPaneListener listener){
        this.horizontalScrollPaneListener = listener;
    }


    public void addPage (Actor content) {
        this.content.add(content).expandY().fillY();
    }
    public void addVerticalPage(Actor content,float width,float height,float stepSpace){
        isHorizontal = false;
        this.content.add(content).width(width).height(height);
        // Calling row() after each page stacks the pages in one column instead of one row.
        this.content.row();
        this.stepSpace = stepSpace;
    }
    public void addHorizontalPage(Actor content, float width, float height, float stepSpace){
        isHorizontal = true;
        this.content.add(content).width(width).height(height);
        this.stepSpace = stepSpace;
    }

    @Override
    public void act (float delta) {
        super.act(delta);

        /* To know pan/drag/fling has ended, every tick we save if we are panning/dragging/flinging.
           When a tick passes where we thought we weren't panning/dragging/flinging, but we were
           during the previous frame, we scroll the pane to the nearest page index*/
        if(wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
            // Cleared before snapping so the snap runs once per gesture end instead of on every
            // later tick.
            wasPanDragFling = false;
            if (isHorizontal){
                horizontalScrollToPage();
            }else {
                verticalScrollToPage();
            }
        } else if(isPanning() || isDragging() || isFlinging()) {
            wasPanDragFling = true;
        }
    }

    public void setWidth(float width) {
        super.setWidth(width);

        // Every cell gets the pane width so one page fills the viewport horizontally; the null
        // check skips this while content has not been assigned.
        if(content != null) {
            for(Cell c : content.getCells()) {
                c.width(width);
            }
            content.invalidate();
        }
    }

    public void setPageSpacing(float pageSpacing){

        if (content != null){
            // defaults() only affects cells added later, so the loop below updates the existing
            // ones.
            content.defaults().space(pageSpacing);
            for (Cell c : content.getCells()){
                c.space(pageSpacing);
            }
            content.invalidate();
        }

    }

    public void setPageSpacings(float pageSpacing,int i){

        if (content != null){
            content.defaults().space(pageSpacing);
            // The last cell keeps its old spacing, so no gap is added after the final page.
            for (int a = 0 ; a < content.getCells().size ; a++){
                if (a != content.getCells().size - 1)
                content.getCells().get(a).space(pageSpacing);
            }
            content.invalidate();
        }

    }

    protected void horizontalScrollToPage() {
        float        width  = getWidth();
        float        scrollX = getScrollX();
        float        maxX   = getMaxX();
        /* No snapping when the pane is at either end of its scroll range */
        if(scrollX >= maxX || scrollX <= 0) return;
        Array<Actor> pages  = content.getChildren();
        float        pageX  = 0;
        float        pageWidth = 0;
        if(pages.size > 0) {
            int i = 0;
            for(Actor page : pages) {
                i++;
                pageX = page.getX();
                pageWidth = page.getWidth();
                // A page is chosen once the scroll position is less than 35% into it; e.g. pages
                // at x=0 and x=450, each 400 wide: scrollX 100 is below 140 and picks index 0,
                // while scrollX 200 passes 140 but is below 590 and picks index 1.
                if(scrollX < (pageX + pageWidth * 0.35)) {
                    if(horizontalScrollPaneListener != null) horizontalScrollPaneListener.onScrollEnded(i - 1);
                    break;
                }
            }
            // Centres the chosen page; e.g. a 400-wide viewport, pageX 450, pageWidth 400 and
            // stepSpace 0 give 450, then clamped to 0..maxX. If no page matched, the last page's
            // position is used and no listener is called.
            float newX = MathUtils.clamp(stepSpace + pageX - (width - pageWidth) / 2, 0, maxX);
            setScrollX(newX);
        }
    }

    private void verticalScrollToPage() {
       float  height  = getHeight();
       float  scrollY = getScrollY();
       float  maxY = getMaxY();

        // At either end of the scroll range nothing is snapped or reported.
        if(scrollY >= maxY || scrollY<= 0){

        }else {
            Array<Actor> pages = content.getChildren();
            float pageY = 0;
            float pageHeight = 0;

            if(pages.size > 0){
                // Indices count down from the end: the first child reports size - 1 and the last
                // reports 0; with 3 children, stopping on the second reports 1.
                itemIndex = content.getChildren().size;
                for(Actor page : pages){
                    pageY = page.getY();
                    pageHeight = page.getHeight();
                    itemIndex--;
                    // A page is chosen once scrollY exceeds its y minus twice its height.
                    if(scrollY > pageY - pageHeight * 2){
                        if(verticalScrollPaneListener != null) {
                            verticalScrollPaneListener.onScrollEnded(itemIndex);
                            Gdx.app.log("vertical scrol",""+itemIndex);
                        }
                        break;
                    }
                }

                float newY = MathUtils.clamp(stepSpace + pageY - (height - pageHeight) /2, 0, maxY);
                setScrollY(newY);
            }
        }
    }

    public void horizontalSlideToPage(int index) {
        float width = getWidth();
        float maxX   = getMaxX();

        Array<Actor> pages = content.getChildren();
        float pageX = 0;
        float pageWidth = 0;
        if (pages.size > 0){
            // index must be a valid child position; with no pages, pageX and pageWidth stay 0 and
            // the clamp yields 0.
            Actor tmp = pages.get(index);
            pageX = tmp.getX();
            pageWidth = tmp.getWidth();
        }
        // Unlike the snap, stepSpace is not added here.
        float newX = MathUtils.clamp(pageX - (width - pageWidth) / 2, 0 ,maxX);
        setScrollX(newX);
    }
    public void verticalSlideToPage(int index){
        float height = getHeight();
        float maxY = getMaxY();

        Array<Actor> pages = content.getChildren();
        // Picks the child at size - index; e.g. with 4 children, index 1 selects child 3.
        int i = content.getChildren().size - index;
        float pageY = 0;
        float pageHeight = 0;
        if (pages.size > 0){
            Actor tmp = pages.get(i);
            pageY = tmp.getY();
            pageHeight = tmp.getHeight();
        }
        float newY = MathUtils.clamp(stepSpace + pageY - (height - pageHeight) / 2, 0, maxY);
        setScrollY(newY);
    }


}
