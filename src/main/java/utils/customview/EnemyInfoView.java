/*
 * Builds a scene2d Table card describing one enemy: its downloaded icon, colour-coded stat rows
 * and a wrapped description. The model comes from the one-argument constructor, from
 * setEnemyInfoModel, or from an index into enemyInfoList. Either getEnemyInfoView overload then
 * runs initUi, which creates a fresh table from the current model and returns it, so each call
 * builds new widgets instead of reusing the earlier table.
 */
package utils.customview;

import assets.R;
import assets.ResourceManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import enums.EnemyTypes;

import java.util.ArrayList;
import java.util.List;

import model.gameplay.EnemyInfoModel;

import utils.ColorUtils;

public class EnemyInfoView {
    /**
     * Source for getEnemyInfoView(int) and enemyInfoListSize.
     */
    private List<EnemyInfoModel> enemyInfoList = new ArrayList<EnemyInfoModel>();
    private Table enemyInfoTable;
    private final String HEALTH = "HP";
    private final String DMG = "DMG";
    private final String XP = "XP";
    private final String DESCRIPTION = "Description";
    private ResourceManager res;
    /**
     * Model drawn by the next initUi call; null until set, and overwritten by
     * getEnemyInfoView(int).
     */
    private EnemyInfoModel enemyInfoModel;

    /**
     * Leaves the model null, so setEnemyInfoModel must be called before getEnemyInfoView().
     */
    public EnemyInfoView() {
        res = ResourceManager.getInstance();
    }

    public EnemyInfoView(EnemyInfoModel enemyInfoModel) {
        this.enemyInfoModel = enemyInfoModel;
        res = ResourceManager.getInstance();
    }

    private void initUi() {
        // Stat names are coloured by kind (HP green, DMG red, XP dark yellow); all values, the
        // description heading and the text use the white style.
        Label.LabelStyle greenLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.SMALL), Color.GREEN);
        Label.LabelStyle redLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.SMALL), Color.RED);
        Label.LabelStyle yellowLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.SMALL), new Color(ColorUtils.DARK_YELLOW));
        Label.LabelStyle waitLabelStyle = new Label.LabelStyle(res.generateNeuropolFont(R.dimens.SMALL), Color.WHITE);

        // A new table is made on every call, so a table returned earlier is no longer the one held
        // here.
        enemyInfoTable = new Table();

        enemyInfoTable.setBackground(res.processNinePatchFile("item_background.9.png"));

        Image image = new Image();
        // Loads the icon for the model's resource ID into the image; the cell fixes it at Vy(56)
        // square.
        res.showDownloadeImages(image, enemyInfoModel.getResourceID());
        enemyInfoTable.add(image).size(Calibrate.Vy(56), Calibrate.Vy(56)).padTop(Calibrate.PAD10).padLeft(Calibrate.PAD10);

        Table infoTable = new Table();

        infoTable.add(infoTableItem(HEALTH, String.valueOf(enemyInfoModel.getLife()), greenLabelStyle, waitLabelStyle)).size(Calibrate.Vx(100), Calibrate.Vy(20)).top().row();

        // getEnemyType is compared with enum ordinals; POISON shows damage as a rate with a pt/s
        // suffix, EXPLODE as a plain number, and any other type gets no DMG row.
        if (enemyInfoModel.getEnemyType() == EnemyTypes.POISON.ordinal()) {
            infoTable.add(infoTableItem(DMG, enemyInfoModel.getDamage() + "pt/s", redLabelStyle, waitLabelStyle)).size(Calibrate.Vx(100), Calibrate.Vy(20)).top().row();
        }

        if (enemyInfoModel.getEnemyType() == EnemyTypes.EXPLODE.ordinal()) {
            infoTable.add(infoTableItem(DMG, String.valueOf(enemyInfoModel.getDamage()), redLabelStyle, waitLabelStyle)).size(Calibrate.Vx(100), Calibrate.Vy(20)).top().row();
        }

        infoTable.add(infoTableItem(XP, String.valueOf(enemyInfoModel.getExperience()), yellowLabelStyle, waitLabelStyle)).size(Calibrate.Vx(100), Calibrate.Vy(20)).top().row();

        // The stats column sits beside the icon in the first row; row() then starts the
        // description rows below.
        enemyInfoTable.add(infoTable).width(Calibrate.Vx(88)).center().pad(Calibrate.PAD10).row();

        Label descriptionNameLabel = new Label(DESCRIPTION, waitLabelStyle);
        descriptionNameLabel.setAlignment(Align.bottomLeft);
        // colspan(2) lets the heading, and the text below it, span both the icon and the stats
        // columns.
        enemyInfoTable.add(descriptionNameLabel).size(Calibrate.Vx(150), Calibrate.Vy(10)).pad(Calibrate.Vy(5)).colspan(2).row();

        Label descriptionLabel = new Label(enemyInfoModel.getDescription(), waitLabelStyle);
        descriptionLabel.setAlignment(Align.topLeft);
        // Wrapping keeps long descriptions inside the fixed Vx(150) by Vy(50) cell.
        descriptionLabel.setWrap(true);
        enemyInfoTable.add(descriptionLabel).size(Calibrate.Vx(150), Calibrate.Vy(50)).colspan(2).row();
    }

    private void initData() {
    }

    /**
     * Builds one stat row: a left-aligned name label Vx(60) wide and a value label Vx(40) wide,
     * which together fill the Vx(100) cell width the callers give each row.
     */
    private Table infoTableItem(String name, String value, Label.LabelStyle nameLabelStyle, Label.LabelStyle valueLabelStyle) {

        Table table = new Table();
        Label nameLabel = new Label(name, nameLabelStyle);
        nameLabel.setAlignment(Align.left);

        table.add(nameLabel).size(Calibrate.Vx(60), Calibrate.Vy(20));

        Label valueLabel = new Label(value, valueLabelStyle);
        valueLabel.setAlignment(Align.left);

        table.add(valueLabel).size(Calibrate.Vx(40), Calibrate.Vy(20));

        return table;
    }

    public int enemyInfoListSize() {
        return enemyInfoList.size();
    }

    /**
     * Draws the model set by the constructor or setEnemyInfoModel; throws NullPointerException up
     * front if none is set, instead of failing partway through initUi.
     */
    public Table getEnemyInfoView() {
        if (enemyInfoModel == null) {
            throw new NullPointerException("enemyInfoModel is null");
        }

        initUi();

        return enemyInfoTable;
    }

    public Table getEnemyInfoView(int index) {
        // Only the upper bound is checked; a negative index reaches List.get, which throws
        // IndexOutOfBoundsException.
        if (index >= enemyInfoList.size()) {
            throw new ArrayIndexOutOfBoundsException("list size is" + enemyInfoList.size());
        }

        // Replaces the current model, so a later getEnemyInfoView() call draws this entry too.
        enemyInfoModel = enemyInfoList.get(index);

        initUi();

        return enemyInfoTable;
    }

    public void setEnemyInfoModel(EnemyInfoModel enemyInfoModel) {
        this.enemyInfoModel = enemyInfoModel;
    }
}
