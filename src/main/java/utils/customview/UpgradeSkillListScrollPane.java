/*
 * A ScrollPane whose content is an internal Table of pages, snapping to a page after the user
 * stops panning, dragging or flinging. act records that one of those motions was seen and, on the
 * first frame after all have ended, calls the horizontal or vertical snap chosen by the last
 * addHorizontalPage or addVerticalPage call. Pages added with addPage or addPages leave that
 * choice as it was, vertical by default. stepSpace, also set by those calls, is added to each snap
 * target.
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

public class UpgradeSkillListScrollPane extends ScrollPane {
    private Table content;
    private float pickDifferenceX = -1, pickAmountX;
    private float pageSpacing;
    private boolean wasPanDragFling = false;
    private boolean isHorizontal;
    private float scrollToPageSpeed = 1000f;
    private float stepSpace = 0;

    /**
     * Unlike the other constructors, this one does not set the content's default cell spacing to
     * 50.
     */
    public UpgradeSkillListScrollPane() {
        super(null);
        content = new Table();
        setWidget(content);
    }

    public UpgradeSkillListScrollPane(final Actor widget, final ScrollPaneStyle style) {
        super(null, style);
        content = new Table();
        content.defaults().space(50f);
        setWidget(content);
    }

    public UpgradeSkillListScrollPane(final Skin skin) {
        super(null, skin);
        content = new Table();
        content.defaults().space(50f);
        setWidget(content);
    }

    public UpgradeSkillListScrollPane(final Skin skin, final String styleName) {
        super(null, skin, styleName);
        content = new Table();
        content.defaults().space(50f);
        setWidget(content);
    }

    public void addPages(final Actor... pages) {
        for (Actor page : pages) {
            content.add(page).expandY().fillY();
        }
    }

    /**
     * Add single page to content
     *
     * @param page added page
     */
    public void addPage(final Actor page) {
        content.add(page).expandY().fillY();
    }

    /**
     * Each call ends the row, so pages stack top to bottom.
     */
    public void addVerticalPage(final Actor page, float actorWidth, float actorHeighth, float padBottom, float stepSpace) {
        isHorizontal = false;
        content.add(page).width(actorWidth).height(actorHeighth);
        content.row();
        this.stepSpace = stepSpace;
    }

    public void addHorizontalPage(final Actor page, float actorWidth, float actorHeighth, float stepSpace) {
        isHorizontal = true;
        // No row is ended, so pages line up left to right in one row.
        content.add(page).width(actorWidth).height(actorHeighth);
        this.stepSpace = stepSpace;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
            wasPanDragFling = false;
            if (isHorizontal) {
                horizontalScrollToPage();
            } else {
                verticalScrollToPage();
            }
        } else if (isPanning() || isDragging() || isFlinging()) {
            wasPanDragFling = true;
        }
    }

    /**
     * Forces every existing cell to the pane's width, so each page fills one viewport
     * horizontally; cells added later keep their own width.
     */
    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        if (content != null) {
            for (Cell cell : content.getCells()) {
                cell.width(width);
            }
            content.invalidate();
        }
    }

    /**
     * Updates the defaults for cells added later and each existing cell, then invalidates so the
     * layout is recomputed.
     */
    public void setPageSpacing(float pageSpacing) {
        if (content != null) {
            content.defaults().space(pageSpacing);
            for (Cell cell : content.getCells()) {
                cell.space(pageSpacing);
            }
            content.invalidate();
        }
    }

    /**
     * Snaps the scroll position to the page under the current scroll once scrolling has stopped.
     */
    private void horizontalScrollToPage() {
        final float width = getWidth();
        final float scrollX = getScrollX();
        final float maxX = getMaxX();

        // At either scroll end the position is left alone, so a scroll fully to the first or last
        // page is not pulled back.
        if (scrollX >= maxX || scrollX <= 0) return;
        Array<Actor> pages = content.getChildren();

        float pageX = 0;
        float pageWidth = 0;
        if (pages.size > 0) {

            int index = 0;

            for (Actor page : pages) {
                index++;
                pageX = page.getX();
                pageWidth = page.getWidth();
                if (scrollX < (pageX + pageWidth * .35)) {
                    Gdx.app.log("horizonatal scrol ===", "" + index);
                    break;
                }

            }

            // Centres the chosen page in the viewport: with width 400, a page at x 500 of width
            // 200 and stepSpace 0, scrollX becomes 500 - (400 - 200) / 2 = 400, then clamped to
            // 0..maxX.
            setScrollX(MathUtils.clamp(stepSpace + pageX - (width - pageWidth) / 2, 0, maxX));
        }

    }

    private void verticalScrollToPage() {
        final float height = getHeight();
        final float scrollY = getScrollY();
        final float maxY = getMaxY();

        if (scrollY >= maxY || scrollY <= 0) return;
        Array<Actor> pages = content.getChildren();
        float pageY = 0;
        float pageHeight = 0;
        if (pages.size > 0) {


            int index = 0;

            for (Actor page : pages) {
                index++;
                // Actor y grows upward from the content's bottom; for example content height 1000,
                // page y 600 and height 200 give 1000 - 600 - 200 = 200 from the top.
                pageY = content.getHeight() - page.getY() - page.getHeight();
                pageHeight = page.getHeight();
                // pageY is measured from the top of the content, like scrollY. Takes the first
                // page, in the order added, whose top edge plus 35% of its height lies past
                // scrollY. If none matches, the last page is used.
                if (scrollY < (pageY + pageHeight * .35)) {
                    Gdx.app.log("vertical scrol", index + "");
                    break;
                }

            }

            setScrollY(MathUtils.clamp(stepSpace + (pageY - (height - pageHeight) / 2), 0, maxY));
        }

    }

}
