/*
 * A PagedScrollPane set up as a wrap-around carousel: addPage puts an empty placeholder actor
 * before the first page and another once the table reaches five children. slidePage turns landing
 * on either placeholder into the real page at the other end. syncPages must run after the pages
 * are added, because pagesCount is 0 until then.
 */
package utils.customview;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Carusel extends PagedScrollPane {
    private int pagesCount;


    @Override
    public void slidePage(int page) {
        // With 6 children, a request for placeholder page 0 goes to page 4 and one for page 5 goes
        // to page 1.
        if (page == 0) page = pagesCount - 2;
        if (page == pagesCount - 1) page = 1;
        super.slidePage(page);
    }

    @Override
    protected void horizonatalScroll(int currentPage) {
        // Maps the scroll index to a real page number without the leading placeholder, wrapping at
        // both ends; with 6 children, index 0 becomes 3 and index 5 becomes 0.
        int i = currentPage == 0 ? (pagesCount - 3) : (currentPage - 1);
        if (i == pagesCount - 2) i = 0;
        super.horizonatalScroll(i);
    }

    public void syncPages() {
        // This slide still uses the old pagesCount, since the count is refreshed afterwards.
        slidePage(1);
        if (content != null)
            pagesCount = content.getChildren().size;
    }

    @Override
    public void addPage(Actor page, float width, float height) {
        if (content.getChildren().size == 0)
            content.add(new Actor()).width(width).height(height);

        super.addPage(page, width, height);
        if (content.getChildren().size == 5)
            content.add(new Actor()).width(width).height(height);
    }

    public void slideCaruselPage(int page) {
        slidePage(page + 1);
    }

}
