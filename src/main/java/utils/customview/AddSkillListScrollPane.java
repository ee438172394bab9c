/*
 * A ScrollPane that keeps its pages in an internal Table and, once a pan, drag or fling ends,
 * scrolls so the page nearest the scroll position sits centred. Pages come in through
 * addVerticalPage or addHorizontalPage, which also set the axis and the stepSpace offset added to
 * the final target; the last such call decides the axis for every page. act tracks gesture state
 * each frame and runs the matching snap method once, on the first frame after the gesture stops.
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

/**
 * Special {@link ScrollPane} which snaps to a single page horizontally or vertically after scrolling.
 */
public class AddSkillListScrollPane extends ScrollPane {

    /**
     * The Table that holds every page; each constructor creates it and sets it as the pane's only
     * widget.
     */
    private Table content;
    private float pickAmountX;

    private float pickDifferenceX = -1;
    /**
     * Set during any pan, drag or fling so that act can spot the frame on which the gesture ends.
     */
    private boolean wasPanDragFling = false;
    private float scrollToPageSpeed = 1000;
    private float pageSpacing;
    private boolean isHorizontal;
    /**
     * Extra offset added to the snap target; each add page call overwrites it.
     */
    private float stepSpace = 0f;

    /**
     * Creates a new scroll pane.
     */
    public AddSkillListScrollPane() {
        // The Table can only be built after the super call, so the pane starts empty and gets its
        // widget afterwards.
        super(null);
        content = new Table();
        super.setWidget(content);
    }

    public AddSkillListScrollPane(Actor widget, ScrollPane.ScrollPaneStyle style) {
        super(null, style);
        content = new Table();
        // Cells get 50 units of spacing by default; the no-argument constructor leaves the Table
        // defaults unchanged.
        content.defaults().space(50);
        super.setWidget(content);
    }

    public AddSkillListScrollPane(Skin skin) {
        super(null, skin);
        content = new Table();
        content.defaults().space(50);
        super.setWidget(content);
    }

    public AddSkillListScrollPane(Skin skin, String styleName) {
        super(null, skin, styleName);
        content = new Table();
        content.defaults().space(50);
        super.setWidget(content);
    }

    /**
     * Adds multiple pages to the scroll pane.
     *
     * @param pages The actors to put on the pages - each page will get a separate cell.
     */
    public void addPages(Actor... pages) {
        for (Actor page : pages) {
            // Pages go into the current row and change neither the axis nor stepSpace.
            content.add(page).expandY().fillY();
        }
    }

    public void addPage(Actor page) {
        content.add(page).expandY().fillY();
    }

    public void addVerticalPage(Actor page, float actorWidth, float actorHeight, float padBottom, float stepSpace) {
        isHorizontal = false;
        // Calling row after each cell stacks the pages in one column.
        content.add(page).width(actorWidth).height(actorHeight).padBottom(padBottom);
        content.row();
        this.stepSpace = stepSpace;
    }

    public void addHorizontalPage(Actor page, float actorWidth, float actorHeight, float stepSpace) {
        isHorizontal = true;
        // No row call, so the pages line up on a single row.
        content.add(page).width(actorWidth).height(actorHeight);
        this.stepSpace = stepSpace;

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The flag is cleared before snapping so the snap runs once per gesture rather than every
        // frame.
        if (wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
            wasPanDragFling = false;
            if (isHorizontal)
                horizontalScrollToPage();
            else
                verticalScrollToPage();
        } else if (isPanning() || isDragging() || isFlinging()) {
            wasPanDragFling = true;
        }
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        // content is assigned only after the superclass constructor returns, so any earlier call
        // sees null here; otherwise every cell is also forced to the new width.
        if (content != null) {
            for (Cell<?> cell : content.getCells())
                cell.width(width);
            content.invalidate();
        }
    }

    /**
     * Sets the spacing between pages, in pixels.
     *
     * @param pageSpacing The desired spacing.
     */
    public void setPageSpacing(float pageSpacing) {
        if (content != null) {
            // Changing the defaults applies the spacing to pages added later, and the loop applies
            // it to cells already present.
            content.defaults().space(pageSpacing);
            for (Cell<?> cell : content.getCells())
                cell.space(pageSpacing);
            content.invalidate();
        }
    }

    private void horizontalScrollToPage() {
        float width = getWidth();
        float scrollX = getScrollX();
        float maxX = getMaxX();

        // At either end of the scroll range no snap happens, so the pane can rest fully scrolled.
        if (scrollX >= maxX || scrollX <= 0) return;
        Array<Actor> pages = content.getChildren();

        float pageX = 0;
        float pageWidth = 0;
        if (pages.size > 0) {
            int index = 0;
            // Picks the first page whose left edge plus 35% of its width lies past scrollX,
            // falling back to the last page; with 300-wide pages at x 0, 300 and 600 and scrollX
            // 400, the page at 300 is chosen.
            for (Actor a : pages) {
                index++;
                pageX = a.getX();
                pageWidth = a.getWidth();
                if (scrollX < pageX + (pageWidth) * 0.35) {
                    Gdx.app.log("horizonatal scrol ===", "" + index);
                    break;
                }
            }
            // Centres the chosen page: with width 400, pageWidth 300 and stepSpace 0, the target
            // is 300 - 50 = 250, then clamped to 0..maxX.
            setScrollX(MathUtils.clamp(stepSpace + pageX - (width - pageWidth) / 2, 0, maxX));
        }
    }

    private void verticalScrollToPage() {
        float height = getHeight();
        float scrollY = getScrollY();
        float maxY = getMaxY();

        if (scrollY >= maxY || scrollY <= 0) return;
        Array<Actor> pages = content.getChildren();

        float pageY = 0;
        float pageHeight = 0;
        if (pages.size > 0) {
            int index = 0;
            for (Actor a : pages) {
                index++;
                pageHeight = a.getHeight();
                // Actor y grows upward while scrollY counts down from the top, so the page's top
                // edge is converted to a distance from the content's top.
                pageY = content.getHeight() - a.getY() - pageHeight;
                // Picks the first page whose top 35% still lies past scrollY, falling back to the
                // last page.
                if (scrollY < pageY + (pageHeight) * 0.35) {
                    Gdx.app.log("vertical scrol", "" + index);
                    break;
                }
            }
            setScrollY(MathUtils.clamp(stepSpace + pageY - (height - pageHeight) / 2, 0, maxY));
        }
    }

}
