/*
 * Drives a paged scroll pane with no screen. Pages are added and laid out, a fling is run to its
 * end by stepping time, and each test reads the page the listener reported and where the pane came
 * to rest.
 */
package utils.customview;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import listener.HorizontalScrollPaneListener;

import org.junit.BeforeClass;
import org.junit.Test;

public class PagedScrollPaneTest {
    /**
     * Stays -1 until the listener reports a page; JUnit builds a new instance for each test, so
     * every test starts from -1.
     */
    private int reported = -1;

    /** A ScrollPane and a Table only need some Gdx.app and Gdx.files to exist; nothing is drawn. */
    @BeforeClass
    public static void setUpGdx() {
        Gdx.app = (Application) nothing(Application.class);
        Gdx.files = (Files) nothing(Files.class);
    }

    private static Object nothing(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                return null;
            }
        });
    }

    /** Pages 100 wide in a pane 100 wide, laid out without a stage. */
    private void addPages(PagedScrollPane pane, int pages) {
        for (int i = 0; i < pages; i++) pane.addPage(new Actor(), 100, 50);
        pane.addHorizonatalScrollPaneListener(new HorizontalScrollPaneListener() {
            @Override
            public void onScrollEnded(int index) {
                reported = index;
            }
        });
        pane.setSize(100, 50);
        pane.validate();
    }

    /** Scrolls to scrollX, then runs a fling to its end. */
    private void flingFrom(PagedScrollPane pane, float scrollX) {
        pane.setScrollX(scrollX);
        pane.fling(1, 0, 0);
        // The two steps, 1.1 s in all, give the fling time to end and the snap to finish.
        pane.act(0.5f);
        pane.act(0.6f);
    }

    @Test
    public void snapsToNearestPageAfterFling() {
        PagedScrollPane pane = new PagedScrollPane();
        addPages(pane, 3);
        // Scroll 60 is past the middle of a 100-wide page, so the pane snaps forward to page 1 at
        // 100 rather than back to 0.
        flingFrom(pane, 60);
        assertEquals(1, reported);
        assertEquals(100, pane.getScrollX(), 0.01f);
    }

    @Test
    public void caruselWrapsFromFirstToLastPage() {
        Carusel carusel = new Carusel();
        addPages(carusel, 4);
        carusel.syncPages();
        flingFrom(carusel, 0);
        // Starting at scroll 0, the carousel ends on the last of four pages: index 3 at scroll
        // 400.
        assertEquals(3, reported);
        assertEquals(400, carusel.getScrollX(), 0.01f);
    }
}
