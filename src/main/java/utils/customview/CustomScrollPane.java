/*
 * Makes a scroll pane that, when nested two levels inside a PagedScrollPane, hands
 * mostly-horizontal drags to that outer pager and leaves mostly-vertical drags to itself. Each of
 * the four constructors passes its arguments to the matching ScrollPane constructor, makes the
 * pane touchable and attaches the same InputListener. On touch-down the listener stores the start
 * point in local coordinates and the start stage x in shared fields. Each later drag classifies
 * the gesture by its angle from that start point and, when horizontal, moves the pager by the
 * stage x step since the previous drag. Touch-up clears the gesture flag.
 */
package utils.customview;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class CustomScrollPane extends ScrollPane {

    /**
     * Local x of the last touch-down on this pane; drags measure their total offset from it to
     * classify the gesture.
     */
    private float downX;
    /**
     * Local y of the last touch-down, used with downX to get the drag angle.
     */
    private float downY;
    /**
     * Stage x of the touch when the pager was last moved, or of the touch-down if not yet moved.
     */
    private float lastStageX;
    /**
     * True while the latest drag counts as horizontal; recomputed on every drag past the dead zone
     * and cleared on touch-up.
     */
    private boolean isHorizonatalDraggGesture;

    /**
     * Wraps the widget through ScrollPane(Actor) and installs the drag-routing listener; the other
     * three constructors repeat the same listener.
     */
    public CustomScrollPane(Actor widget) {
        super(widget);
        // Makes sure the pane itself is hit, so the listener below receives its touch events.
        setTouchable(Touchable.enabled);
        this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                CustomScrollPane.this.downX = x;
                CustomScrollPane.this.downY = y;
                CustomScrollPane.this.lastStageX = event.getStageX();
                // Returning true makes this listener the handler of the touch, which is what lets
                // it receive the later touchDragged and touchUp calls.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);

                // Dead zone: a drag less than 2 units horizontally from the down point is ignored,
                // which also keeps the divisor below from being zero.
                if (Math.abs(x - downX) < 2) {
                    return;
                }

                // Cosine of the angle between the drag vector from the down point and the x axis;
                // for example dx = 10, dy = 10 gives about 0.707.
                double cosAlpha = (x - downX) / Math.sqrt((x - downX) * (x - downX) + (y - downY) * (y - downY));

                // An absolute cosine of at least 0.5 means within 60 degrees of horizontal: dx =
                // 10, dy = 10 counts as horizontal, while dx = 5, dy = 10 gives about 0.447 and
                // stays vertical.
                isHorizonatalDraggGesture = Math.abs(cosAlpha) >= 0.5;

                if (isHorizonatalDraggGesture) {
                    // Calls the enclosing ScrollPane's cancel(), so this pane stops handling the
                    // touch as its own scroll once the gesture is horizontal.
                    cancel();
                }

                // Only a pane whose parent's parent is a PagedScrollPane forwards the drag;
                // elsewhere a horizontal drag is only cancelled here.
                if (CustomScrollPane.this.getParent() != null && CustomScrollPane.this.getParent().getParent() instanceof PagedScrollPane) {
                    if (isHorizonatalDraggGesture) {
                        PagedScrollPane pagedScrollPanel = ((PagedScrollPane) CustomScrollPane.this.getParent().getParent());

                        // Moves the pager opposite to the finger by the stage x step since the
                        // previous forward: lastStageX 300 and stage x 280 (finger moved 20 left)
                        // raise scrollX by 20. Stage coordinates are used because scrolling the
                        // pager moves this pane, which would shift its local coordinates.
                        pagedScrollPanel.setScrollX(pagedScrollPanel.getScrollX() - (event.getStageX() - lastStageX));
                        // Advancing the reference makes each drag apply only its own increment
                        // instead of the total since touch-down.
                        lastStageX = event.getStageX();

                        // Diagnostic log under the tag scrollX with the pager's new scroll and the
                        // raw positions.
                        Gdx.app.log("scrollX", " dx = " + (pagedScrollPanel.getScrollX() + event.getStageX() - (downX))
                                + " event.getStageX() " + event.getStageX() + " downX " + downX);
                    }
                }
            }


            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                // Clears the flag so the next touch starts unclassified.
                isHorizonatalDraggGesture = false;
            }

        });
    }

    /**
     * Same listener as the widget-only constructor, with the style taken from the skin's default
     * ScrollPaneStyle.
     */
    public CustomScrollPane(Actor widget, Skin skin) {
        super(widget, skin);
        setTouchable(Touchable.enabled);
        this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                CustomScrollPane.this.downX = x;
                CustomScrollPane.this.downY = y;
                CustomScrollPane.this.lastStageX = event.getStageX();
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);

                // Same 2-unit dead zone, which also guards the division below.
                if (Math.abs(x - downX) < 2) {
                    return;
                }

                double cosAlpha = (x - downX) / Math.sqrt((x - downX) * (x - downX) + (y - downY) * (y - downY));

                isHorizonatalDraggGesture = Math.abs(cosAlpha) >= 0.5;

                // Same 60-degree split: horizontal drags stop this pane's own scrolling.
                if (isHorizonatalDraggGesture) {
                    cancel();
                }

                if (CustomScrollPane.this.getParent() != null && CustomScrollPane.this.getParent().getParent() instanceof PagedScrollPane) {
                    if (isHorizonatalDraggGesture) {
                        PagedScrollPane pagedScrollPanel = ((PagedScrollPane) CustomScrollPane.this.getParent().getParent());

                        pagedScrollPanel.setScrollX(pagedScrollPanel.getScrollX() - (event.getStageX() - lastStageX));
                        lastStageX = event.getStageX();

                        Gdx.app.log("scrollX", " dx = " + (pagedScrollPanel.getScrollX() + event.getStageX() - (downX))
                                + " event.getStageX() " + event.getStageX() + " downX " + downX);
                    }
                }
            }


            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                isHorizonatalDraggGesture = false;
            }

        });
    }

    /**
     * Same listener again, with the ScrollPaneStyle named styleName looked up in the skin.
     */
    public CustomScrollPane(Actor widget, Skin skin, String styleName) {
        super(widget, skin, styleName);
        setTouchable(Touchable.enabled);
        this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                CustomScrollPane.this.downX = x;
                CustomScrollPane.this.downY = y;
                CustomScrollPane.this.lastStageX = event.getStageX();
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);

                if (Math.abs(x - downX) < 2) {
                    return;
                }

                double cosAlpha = (x - downX) / Math.sqrt((x - downX) * (x - downX) + (y - downY) * (y - downY));

                isHorizonatalDraggGesture = Math.abs(cosAlpha) >= 0.5;

                if (isHorizonatalDraggGesture) {
                    cancel();
                }

                if (CustomScrollPane.this.getParent() != null && CustomScrollPane.this.getParent().getParent() instanceof PagedScrollPane) {
                    if (isHorizonatalDraggGesture) {
                        PagedScrollPane pagedScrollPanel = ((PagedScrollPane) CustomScrollPane.this.getParent().getParent());

                        pagedScrollPanel.setScrollX(pagedScrollPanel.getScrollX() - (event.getStageX() - lastStageX));
                        lastStageX = event.getStageX();

                        Gdx.app.log("scrollX", " dx = " + (pagedScrollPanel.getScrollX() + event.getStageX() - (downX))
                                + " event.getStageX() " + event.getStageX() + " downX " + downX);
                    }
                }
            }


            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                isHorizonatalDraggGesture = false;
            }

        });
    }

    /**
     * Same listener again, using the given style directly.
     */
    public CustomScrollPane(Actor widget, ScrollPaneStyle style) {
        super(widget, style);
        setTouchable(Touchable.enabled);
        this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                CustomScrollPane.this.downX = x;
                CustomScrollPane.this.downY = y;
                CustomScrollPane.this.lastStageX = event.getStageX();
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);

                if (Math.abs(x - downX) < 2) {
                    return;
                }

                double cosAlpha = (x - downX) / Math.sqrt((x - downX) * (x - downX) + (y - downY) * (y - downY));

                isHorizonatalDraggGesture = Math.abs(cosAlpha) >= 0.5;

                if (isHorizonatalDraggGesture) {
                    cancel();
                }

                if (CustomScrollPane.this.getParent() != null && CustomScrollPane.this.getParent().getParent() instanceof PagedScrollPane) {
                    if (isHorizonatalDraggGesture) {
                        PagedScrollPane pagedScrollPanel = ((PagedScrollPane) CustomScrollPane.this.getParent().getParent());

                        pagedScrollPanel.setScrollX(pagedScrollPanel.getScrollX() - (event.getStageX() - lastStageX));
                        lastStageX = event.getStageX();

                        Gdx.app.log("scrollX", " dx = " + (pagedScrollPanel.getScrollX() + event.getStageX() - (downX))
                                + " event.getStageX() " + event.getStageX() + " downX " + downX);
                    }
                }
            }


            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                isHorizonatalDraggGesture = false;
            }

        });
    }

}
