/*
 * Shows one drone skill as a square button made of the downloaded skill image, a shadow layer
 * shown when the skill can be used, and a label with the remaining cool down otherwise. The cool
 * down comes from the model's stored use date and is then kept in originalCoolDown, which
 * coolDownDecrement counts down and refreshSkillUi turns into label text and layer visibility.
 * Tapping the shadow while the game runs and no cool down is left calls SkillManager.useSkill and
 * stamps a new use date in server time. A long press instead opens a tooltip through the
 * WorldController.
 */
package skill;

import assets.R;
import assets.ResourceManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import gameobject.drone.Drone;

import java.text.SimpleDateFormat;
import java.util.Date;

import model.droneeditor.DroneSkillModel;
import model.tooltype.ToolTipModel;

import utils.CustomDate;
import utils.GameUtils;
import utils.SharedPreferanceHelper;
import utils.customview.ToolTipView;

import world.WorldController;

public class SkillActor extends Stack {
    private DroneSkillModel droneSkillModel;
    private ResourceManager res;
    private Button shadowButton;
    private Table coolDownTable;
    private Label skillCoolDown;
    private CustomDate customDate = new CustomDate();
    /**
     * Remaining cool down in milliseconds; 0 means the skill is ready.
     */
    private long originalCoolDown;
    private SkillManager skillManager;
    private Drone drone;
    private Label.LabelStyle whitLabelStyleNormal;
    private Label.LabelStyle whitLabelStyleSmall;
    private SimpleDateFormat serverDateFormat;
    private int serverTimeDifference;
    private WorldController worldController;
    private Button toolTipButton;

    private ActorGestureListener longClickListener = new ActorGestureListener() {
        @Override
        public boolean longPress(Actor actor, float x, float y) {
            ToolTipModel toolTipModel = new ToolTipModel(droneSkillModel.getName(), "LEVEL ", String.valueOf(droneSkillModel.getLevel()), droneSkillModel.getSkillDescription());
            ToolTipView toolTipView = new ToolTipView();
            Table table = toolTipView.getToolTypeView(toolTipModel);
            toolTipView.setPosition(SkillActor.this, table);
            if (worldController != null) {
                worldController.addToolTip(table);
            }
            return false;
        }
    };
    private Label.LabelStyle whitLabelStyleSmall_5;

    /**
     * Fields are set before initUi because it reads the model, size and drone;
     * addLongClickListener must follow initUi, which creates toolTipButton.
     */
    public SkillActor(Drone drone, DroneSkillModel droneSkillModel, SkillManager skillManager, WorldController worldController) {
        this.worldController = worldController;
        this.skillManager = skillManager;
        this.drone = drone;
        setSize(Calibrate.Vy(50f), Calibrate.Vy(50f));
        this.droneSkillModel = droneSkillModel;
        res = ResourceManager.getInstance();
        initUi();
        addLongClickListener();
    }

    /**
     * Leaves worldController null, so long presses show no tooltip and taps never fire the skill.
     */
    public SkillActor(Drone drone, SkillManager skillManager, float width, float height, DroneSkillModel droneSkillModel) {
        this.skillManager = skillManager;
        this.drone = drone;
        setSize(width, height);
        this.droneSkillModel = droneSkillModel;
        res = ResourceManager.getInstance();
        initUi();
        addLongClickListener();
    }

    private void initUi() {
        serverDateFormat = GameUtils.getServerDateFormater();
        // Device minus server time in seconds, taken off local epoch millis so stored use dates are
        // written in server time.
        serverTimeDifference = SharedPreferanceHelper.loadIntInPreferance("server_time_difference");

        whitLabelStyleSmall = new Label.LabelStyle(res.generateMavenProMediumFont(R.dimens.SMALL), Color.WHITE);
        whitLabelStyleSmall.background = res.getDrawableOfAtlas("cool_down_label_bg");

        whitLabelStyleNormal = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.NORMAL), Color.WHITE);

        whitLabelStyleSmall_5 = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.SMALL_5), Color.WHITE);

        Stack container = new Stack();
        // Only children receive touches; the image and label are made untouchable so taps reach
        // the shadow and tooltip buttons under them.
        container.setTouchable(Touchable.childrenOnly);

        Button.ButtonStyle shadowButtonStyle = new Button.ButtonStyle();
        shadowButtonStyle.up = res.getDrawableOfAtlas("skill_shadow");
        shadowButtonStyle.down = res.getPixmap(0, 0, 0, 0f);
        shadowButton = new Button(shadowButtonStyle);
        shadowButton.setSize(getHeight(), getHeight());

        Table imageTable = new Table();

        Image img = new Image();
        res.showDownloadeImages(img, droneSkillModel.getResourceId());
        img.setTouchable(Touchable.disabled);

        // The cell is shrunk by Vy(14) and padded by Vy(7) on each side; the cool down cell uses
        // the same numbers so both cover one area.
        imageTable.add(img).size(getHeight() - Calibrate.Vy(14), getHeight() - Calibrate.Vy(14)).pad(Calibrate.Vy(7));


        coolDownTable = new Table();


        skillCoolDown = new Label("", whitLabelStyleSmall);
        skillCoolDown.clear();
        skillCoolDown.setAlignment(Align.center);
        skillCoolDown.setTouchable(Touchable.disabled);

        // A cool down left over from an earlier use shows at once; zero gives an empty string,
        // which makes the shadow visible instead.
        String temp = castDateCustomDateFormat(calcCoolDown());
        skillCoolDownSetText(temp);

        coolDownTable.add(skillCoolDown).size(getHeight() - Calibrate.Vy(14), getHeight() - Calibrate.Vy(14)).pad(Calibrate.Vy(7));

        Button.ButtonStyle style = new Button.ButtonStyle(null, null, null);
        toolTipButton = new Button(style);
        toolTipButton.setSize(getWidth(), getHeight());
        // Later children are drawn over earlier ones, so the cool down label sits on top and the
        // tooltip button at the bottom.
        container.addActor(toolTipButton);
        container.addActor(shadowButton);
        container.addActor(imageTable);
        container.addActor(coolDownTable);

        Table table = new Table();
        table.add(container).size(getHeight()).row();

        addActor(table);
        originalCoolDown = calcCoolDown();

        // Passive skills and actors without a drone get no tap handler.
        if (isSkillActive() && drone != null) {
            shadowButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // getListeners here is the actor's own list, whose first entry is
                    // longClickListener since nothing is added before it; a tap that ends a long
                    // press therefore opens the tooltip without firing the skill.
                    if (getListeners().get(0) instanceof ActorGestureListener) {
                        if (((ActorGestureListener) getListeners().get(0)).getGestureDetector().isLongPressed()) {
                            return;
                        }
                    }
                    if (worldController != null && worldController.isGameStarted && !worldController.isPaused) {
                        // Both the local counter and a fresh reading from the use date must be
                        // zero, so a counter that reached zero early does not fire a skill still
                        // cooling down by the clock.
                        if (originalCoolDown == 0 && calcCoolDown() == 0) {
                            skillManager.useSkill(drone, droneSkillModel.getSkillID(), droneSkillModel);
                            GameUtils.getDateTimeNow();
                            Date currentDate = new Date();
                            // store the use time in server time so the cool down survives restarts
                            String formattedDateTimeNow = serverDateFormat.format(currentDate.getTime() - serverTimeDifference * 1000L);
                            getDroneSkillModel().setUseDate(formattedDateTimeNow);
                            // The new use date is just now, so this gives the full cool down, e.g.
                            // 45 seconds becomes 45000.
                            originalCoolDown = calcCoolDown();
                            Gdx.app.log("ASd", "asd");
                        }
                    }
                }
            });
        }
    }

    private void addLongClickListener() {
        addListener(longClickListener);
        toolTipButton.addListener(longClickListener);
    }

    /**
     * Maps the skill id to SkillsTypeEnum by ordinal, so an id outside 0 to 12 throws; only
     * EnemiesNumber (id 1) counts as passive, and None (id 0) counts as active. For example id 5
     * is Magnet, which is active.
     */
    private boolean isSkillActive() {
        boolean isActiveSkill = false;
        switch (SkillManager.SkillsTypeEnum.values()[droneSkillModel.getSkillID()]) {
            case EnemiesNumber:

                isActiveSkill = false;

                break;
            case None:
            case Freedom:
            case RedCross:
            case Adrenaline:
            case Magnet:
            case OzoneShield:
            case Annexation:
            case MineField:
            case Hunters:
            case FireBarrier:
            case IceBarrier:
            case ShieldFromDamages:

                isActiveSkill = true;

                break;
        }
        return isActiveSkill;
    }


    /**
     * Seconds of cool down minus seconds since the use date, turned into milliseconds, so the two
     * GameUtils values are treated as seconds. With a 60 second cool down used 20 seconds ago the
     * result is (60 - 20) * 1000 = 40000; used 70 seconds ago, or never (null date), it is 0.
     */
    private long calcCoolDown() {
        long result = 0;
        if (droneSkillModel.getUseDate() != null) {
            long dateLong = GameUtils.getTimeFromDate(droneSkillModel.getUseDate());
            result = (droneSkillModel.getCoolDown() - (GameUtils.getDateTimeNow() - dateLong)) * 1000;
            if (result > 0)
                return result;
        }
        return 0;
    }


    /**
     * Takes a count of seconds from the caller. From 2500 ms a step of 1 leaves 1500, then 500,
     * and the next call sees less than 1000 and sets 0 so the shadow returns. Passive skills are
     * never changed.
     */
    public void coolDownDecrement(int coolDown) {
        if (isSkillActive()) {
            if (originalCoolDown < 1000) {
                originalCoolDown = 0;
                refreshSkillUi();
            } else {
                originalCoolDown = (originalCoolDown - (coolDown * 1000));
                refreshSkillUi();
            }


        }
    }

    /**
     * Zero maps to the empty string that skillCoolDownSetText reads as ready; other values are
     * formatted by the shared CustomDate.
     */
    public String castDateCustomDateFormat(long milliseconds) {
        String result = "";
        if (milliseconds == 0) {
            return result;
        }
        customDate.setMilliseconds(milliseconds);
        String temp = customDate.toString();
        result = temp;
        return result;
    }

    private void refreshSkillUi() {
        String temp = castDateCustomDateFormat(originalCoolDown);
        skillCoolDownSetText(temp);
    }

    /**
     * Picks one of three states: a passive skill shows neither layer, empty text shows the shadow,
     * and any other text shows the label.
     */
    private void skillCoolDownSetText(String text) {
        if (!isSkillActive()) {
            shadowButton.setVisible(false);
            coolDownTable.setVisible(false);
        } else if (text.isEmpty()) {
            shadowButton.setVisible(true);
            coolDownTable.setVisible(false);
        } else {
            skillCoolDown.setText(text);
            shadowButton.setVisible(false);
            coolDownTable.setVisible(true);
        }
    }

    public DroneSkillModel getDroneSkillModel() {

        return droneSkillModel;
    }

    /**
     * Nothing on screen is rebuilt; later taps, cool down reads and tooltips use the new model,
     * while the image stays as loaded.
     */
    public void setDroneSkillModel(DroneSkillModel droneSkillModel) {
        this.droneSkillModel = droneSkillModel;
    }
}
