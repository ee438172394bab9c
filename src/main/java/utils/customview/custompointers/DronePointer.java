/*
 * Builds drone cards for scene2d screens: a nine-patch background holding the name, an image and
 * XP/level/slot rows, wrapped by the resource manager into a Stack with a selector image. The two
 * getOneItem variants add a click listener that reports the drone to the registered listener. That
 * listener then shows the selector on the clicked card and hides it on every other Stack directly
 * inside the given items table. getOneItemInventory builds a similar card with no click handling.
 * Fonts and the selector drawable are created once in init and reused by every card, and the
 * listener must be registered before building an initially selected card.
 */
package utils.customview.custompointers;

import assets.R;
import assets.ResourceManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import listener.SelectedDroneItemListener;

import model.droneeditor.DroneModel;

import utils.ValueConverter;

public class DronePointer {

    /**
     * Card size passed to getSelectorView. The two-argument constructor overwrites it before init
     * runs.
     */
    public float ITEM_WIDTH = Calibrate.Vx(133);
    public float ITEM_HEIGHT = Calibrate.Vy(157);
    private Drawable item_selector_rectangle;

    private Label.LabelStyle nameLabelStyle;
    private Label.LabelStyle droneLevelLabelStyle;
    private Label.LabelStyle droneExperienceLabelStyle;
    private SelectedDroneItemListener selectedDroneItemListener;
    private ResourceManager res;

    /**
     * Row captions used by the first getOneItem and getOneItemInventory. The second getOneItem
     * writes its own "XP" and "Level" literals.
     */
    private String XP = "XP";
    private String LEVEL = "LEVEL";
    private String SLOTS = "SLOTS";

    public DronePointer() {
        init();
    }

    public DronePointer(float width, float height) {
        ITEM_WIDTH = width;
        ITEM_HEIGHT = height;
        init();
    }

    /**
     * Fetches the resource singleton and builds the shared styles. Both constructors call it, so
     * every builder method can assume res and the styles are set.
     */
    private void init() {
        res = ResourceManager.getInstance();
        item_selector_rectangle =res.getDrawableOfAtlas("item_selector_rectangle");
        nameLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.NORMAL), Color.WHITE);
        droneLevelLabelStyle = new Label.LabelStyle(res.generateMavenProMediumFont((int) Calibrate.V("y", 12)), Color.WHITE);
        // XP text uses an opaque orange RGBA color to set it apart from the white level and slot
        // text.
        droneExperienceLabelStyle = new Label.LabelStyle(res.generateMavenProMediumFont((int) Calibrate.V("y", 12)), new Color(0xFAAF3BFF));
    }

    /**
     * Cards built here share one selection state through itemsTable. If firstItemSelected is true,
     * the selector is shown at once and the listener is told immediately, before any click.
     */
    public Actor getOneItem(final DroneModel droneModel, final Table itemsTable, boolean firstItemSelected, final int selectedDroneIndex) {
        Table itemTable = new Table();
        itemTable.setBackground(res.processNinePatchFile("item_background.9.png"));

        final Label nameLabel = new Label("", nameLabelStyle);
        // Ellipsis together with the fixed cell width below trims long names instead of widening
        // the card.
        nameLabel.setEllipsis(true);
        nameLabel.clear();
        nameLabel.setText(droneModel.getName());
        nameLabel.setAlignment(Align.center);

        itemTable.add(nameLabel).size(ITEM_WIDTH, Calibrate.Vy(46)).row();

        Image img = new Image();
        res.showDownloadeImages(img, droneModel.getSmallResourceID());

        itemTable.add(img).
                size(Calibrate.Vy(78), Calibrate.Vy(78)).
                pad(Calibrate.Vy(8), Calibrate.Vx(26), Calibrate.PAD10, Calibrate.Vx(26)).row();

        Label xpNameLabel = new Label( XP, droneExperienceLabelStyle);
        Label levelNameLabel = new Label(LEVEL, droneLevelLabelStyle);
        Label slotNameLabel = new Label(SLOTS, droneLevelLabelStyle);

        xpNameLabel.setAlignment(Align.left);
        levelNameLabel.setAlignment(Align.left);
        slotNameLabel.setAlignment(Align.left);

        Label xpLabel = new Label(ValueConverter.withSuffix(String.valueOf((int)droneModel.getExperienceByLevel())), droneExperienceLabelStyle);
        Label levelLabel = new Label(String.valueOf(droneModel.getLevel()), droneLevelLabelStyle);
        // Free slots are the item limit minus inventories held; for example, a limit of 6 with 4
        // held shows 2. The value can go negative if more are held than the limit.
        Label slotLabel = new Label(String.valueOf(droneModel.getItemLimit() - droneModel.getInventories().size()), droneLevelLabelStyle);

        xpLabel.setAlignment(Align.right);
        levelLabel.setAlignment(Align.right);
        slotLabel.setAlignment(Align.right);

        Table table1 = new Table();
        Table table2 = new Table();
        Table table3 = new Table();

        table1.add(xpNameLabel).expand();
        table1.add(xpLabel).expand();
        table2.add(levelNameLabel).expand();
        table2.add(levelLabel).expand();
        table3.add(slotNameLabel).expand();
        table3.add(slotLabel).expand();

        // Each caption row has a fixed height of PAD10. Expanded cells push the caption to the
        // left and the value to the right.
        itemTable.add(table1).size(ITEM_WIDTH, Calibrate.PAD10).row();
        itemTable.add(table2).size(ITEM_WIDTH, Calibrate.PAD10).row();
        itemTable.add(table3).size(ITEM_WIDTH, Calibrate.PAD10).padBottom(Calibrate.PAD10).row();

        Image selectorImage = new Image();
        selectorImage.setDrawable(item_selector_rectangle);
        // Child index 1 of the returned Stack is treated as the selector image by the visibility
        // toggles below.
        final Stack stack = res.getSelectorView(itemTable, selectorImage, ITEM_WIDTH, ITEM_HEIGHT, Calibrate.Vy(8), false);
        // childrenOnly lets only the children receive hits. The click then bubbles up to the
        // listener attached to the stack.
        stack.setTouchable(Touchable.childrenOnly);
        stack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The listener is notified before the selection is redrawn. It receives the drone
                // id and the index given to this card.
                if (selectedDroneItemListener != null)
                    selectedDroneItemListener.selectedDroneItemListener(droneModel.getID(), selectedDroneIndex);
                // Only Stacks that are direct children of itemsTable are toggled. Cards nested
                // inside other containers keep their selector state.
                for (Actor a : itemsTable.getChildren()) {
                    if (a instanceof Stack) {
                        Stack s = (Stack) a;
                        if (s.equals(stack))
                            s.getChildren().get(1).setVisible(true);
                        else
                            s.getChildren().get(1).setVisible(false);
                    }
                }
            }
        });
        if (firstItemSelected) {
            // Since firstItemSelected is true here, this shows the selector.
            stack.getChildren().get(1).setVisible(firstItemSelected);
            // If no listener has been registered yet, this initial selection is not reported.
            if (selectedDroneItemListener != null)
                selectedDroneItemListener.selectedDroneItemListener(droneModel.getID(), selectedDroneIndex);
        }
        return stack;
    }

    /**
     * A simpler card without slots, used for listings where the click reports only the drone id.
     * It shares the same selector toggling over itemsTable.
     */
    public Actor getOneItem(final DroneModel droneModel, final Table itemsTable) {
        Table itemTable = new Table();
        itemTable.setBackground(res.processNinePatchFile("item_background.9.png"));

        String droneName = droneModel.getName();
        int droneLevelValue = droneModel.getLevel();

        Label droneNameLabel = new Label(droneName, nameLabelStyle);
        droneNameLabel.setAlignment(Align.center);
        itemTable.add(droneNameLabel).align(Align.center).size(Calibrate.Vx(130), Calibrate.Vy(13)).padTop(Calibrate.Vy(10)).row();

        Image itemImage = new Image();
        itemImage.setSize(Calibrate.Vx(79), Calibrate.Vx(79));
        // Dead drones load the image at getResourceID() + 10 instead of the small image.
        if (droneModel.isDead())
            res.showDownloadeImages(itemImage, droneModel.getResourceID()+ 10);
        else
            res.showDownloadeImages(itemImage, droneModel.getSmallResourceID());

        // The cell size, not the earlier setSize, decides how large the image is drawn.
        itemTable.add(itemImage).size(Calibrate.Vx(79), Calibrate.Vx(79)).align(Align.center).padTop(Calibrate.Vy(8)).row();

        Table droneExperienceTable = new Table();
        droneExperienceTable.align(Align.center);

        Label droneExperienceLabel = new Label("XP", droneExperienceLabelStyle);
        droneExperienceTable.add(droneExperienceLabel).size(Calibrate.Vx(15), Calibrate.Vy(13));

        Label droneExperienceLabelValue = new Label(ValueConverter.withSuffix(String.valueOf((int)droneModel.getExperienceByLevel())), droneExperienceLabelStyle);
        droneExperienceLabelValue.setAlignment(Align.right);
        droneExperienceTable.add(droneExperienceLabelValue).size(Calibrate.Vx(95), Calibrate.Vy(13));

        itemTable.add(droneExperienceTable).size(Calibrate.Vx(110), Calibrate.Vy(13)).row();

        Table droneLevelTable = new Table();
        droneLevelTable.align(Align.center);

        Label droneLevelLabel = new Label("Level", droneLevelLabelStyle);
        droneLevelTable.add(droneLevelLabel).size(Calibrate.Vx(15), Calibrate.Vy(13));

        Label driveLevelLabelValue = new Label("" + droneLevelValue, droneLevelLabelStyle);
        driveLevelLabelValue.setAlignment(Align.right);
        droneLevelTable.add(driveLevelLabelValue).size(Calibrate.Vx(95), Calibrate.Vy(13));

        // This is the last row, so no row() call is needed. Its bottom padding gives the card's
        // lower margin.
        itemTable.add(droneLevelTable).size(Calibrate.Vx(110), Calibrate.Vy(13)).padTop(Calibrate.Vy(2)).padBottom(Calibrate.Vy(10));

        Image selectorImage = new Image();
        selectorImage.setDrawable(item_selector_rectangle);
        final Stack stack = res.getSelectorView(itemTable, selectorImage, ITEM_WIDTH, ITEM_HEIGHT, Calibrate.Vy(8), false);
        // Unlike the other variant, the stack itself is touchable, so hits can land on it
        // directly.
        stack.setTouchable(Touchable.enabled);
        stack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (selectedDroneItemListener != null)
                    selectedDroneItemListener.selectedDroneItemListener(droneModel.getID());
                for (Actor a : itemsTable.getChildren()) {
                    if (a instanceof Stack) {
                        Stack s = (Stack) a;
                        if (s.equals(stack))
                            s.getChildren().get(1).setVisible(true);
                        else
                            s.getChildren().get(1).setVisible(false);
                    }
                }
            }
        });
        return stack;
    }

    /**
     * Display-only card with no click listener. The selector is still created and can be toggled
     * by whoever owns the returned stack.
     */
    public Actor getOneItemInventory(final DroneModel droneModel,
                                     boolean showSlots) {
        Table itemTable = new Table();
        itemTable.setBackground(res.processNinePatchFile("item_background.9.png"));

        final Label nameLabel = new Label("", nameLabelStyle);
        nameLabel.setEllipsis(true);
        nameLabel.clear();
        nameLabel.setText(droneModel.getName());
        nameLabel.setAlignment(Align.center);

        itemTable.add(nameLabel).size(ITEM_WIDTH, Calibrate.Vy(46)).row();

        Image img = new Image();
        res.showDownloadeImages(img, droneModel.getSmallResourceID());

        itemTable.add(img).
                size(Calibrate.Vy(78), Calibrate.Vy(78)).
                pad(Calibrate.Vy(8), Calibrate.Vx(26), Calibrate.PAD10, Calibrate.Vx(26)).row();

        Label xpNameLabel = new Label(XP, droneExperienceLabelStyle);
        Label levelNameLabel = new Label(LEVEL, droneLevelLabelStyle);
        Label slotNameLabel = new Label(SLOTS, droneLevelLabelStyle);

        xpNameLabel.setAlignment(Align.left);
        levelNameLabel.setAlignment(Align.left);
        slotNameLabel.setAlignment(Align.left);

        Label xpLabel = new Label(ValueConverter.withSuffix(String.valueOf((int)droneModel.getExperienceByLevel())), droneExperienceLabelStyle);
        Label levelLabel = new Label(String.valueOf(droneModel.getLevel()), droneLevelLabelStyle);
        Label slotLabel = new Label(String.valueOf(droneModel.getItemLimit() - droneModel.getInventories().size()), droneLevelLabelStyle);

        xpLabel.setAlignment(Align.right);
        levelLabel.setAlignment(Align.right);
        slotLabel.setAlignment(Align.right);

        Table table1 = new Table();
        Table table2 = new Table();
        Table table3 = new Table();

        table1.add(xpNameLabel).expand();
        table1.add(xpLabel).expand();
        table2.add(levelNameLabel).expand();
        table2.add(levelLabel).expand();

        // When slots are hidden, table3 stays empty but is still added below. Its row therefore
        // keeps the same height and padding, so cards with and without slots line up.
        if (showSlots) {
            table3.add(slotNameLabel).expand();
            table3.add(slotLabel).expand();
        }

        itemTable.add(table1).size(ITEM_WIDTH, Calibrate.PAD10).row();
        itemTable.add(table2).size(ITEM_WIDTH, Calibrate.PAD10).row();
        itemTable.add(table3).size(ITEM_WIDTH, Calibrate.PAD10).padBottom(Calibrate.PAD10).row();

        Image selectorImage = new Image();
        selectorImage.setDrawable(item_selector_rectangle);
        final Stack stack = res.getSelectorView(itemTable, selectorImage, ITEM_WIDTH,
                ITEM_HEIGHT, Calibrate.Vy(8), false);
        stack.setTouchable(Touchable.childrenOnly);

        return stack;
    }

    /**
     * Holds a single listener, and each call replaces the previous one. Null is allowed because
     * every use checks it first.
     */
    public void addSelectedDroneItemSelectedListener(SelectedDroneItemListener
                                                            selectedDroneItemListener) {
        this.selectedDroneItemListener = selectedDroneItemListener;
    }
}
