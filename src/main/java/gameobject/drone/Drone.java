/*
 * Base drone actor. It holds a characteristics model converted by DroneService, one SkillActor per
 * skill, and a static circular Box2D body that follows the actor's center. Health and experience
 * changes go through setHealth and incrementExperience, which report deaths, level-ups and UI
 * refreshes to WorldController. Poison and level-up animations are drawn from drawTexture while
 * their AnimationUtils fields are non-null. Floating damage or heal numbers come from the world
 * controller's notification pool and are tracked in notificationsViews until their actions free
 * them. Many gameplay hooks are empty in this class.
 */
package gameobject.drone;

import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.meltevel.game.dronify.MainGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import constants.B2DVars;
import config.Calibrate;

import gameobject.AbstractGameObject;
import gameobject.enemy.Enemy;

import interfaces.gameplay.IDroneEffects;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import listener.ShieldFromDamagesListener;

import model.droneeditor.DroneModel;
import model.droneeditor.DroneSkillModel;
import model.gameplay.GameDroneCharacteristicsModel;

import skill.SkillActor;

import utils.AnimationUtils;
import utils.DisplayUtils;
import utils.PointR;
import utils.customview.CustomGameNotificationsView;
import utils.customview.custompointers.EnemyForcePointer;

import world.DroneService;
import world.WorldController;

/**
 * Базовый класс уровня дрона
 */
public class Drone extends AbstractGameObject implements IDroneEffects {
    /**
     * Added to the characteristics' resource id when reporting death, so resource id 5 is reported
     * as 15.
     */
    public static final int DRONE_VIEW_COUNT = 10;
    public Sprite droneSprite;
    protected DroneService droneService;
    protected BodyDef droneBodyDef;
    protected FixtureDef droneFixtureDef;
    protected GameDroneCharacteristicsModel droneCharacteristics;
    protected Table skillItemsTable;
    protected List<SkillActor> skillActorsList;
    public boolean isCollideOtherDrone;
    protected final float HIGH_SPEED = 400f;
    protected ResourceManager res;
    protected EnemyForcePointer droneHealthPointer;
    protected ShieldFromDamagesListener shieldFromDamagesListener;
    protected float droneRadius;
    private ParticleEffect poisionParticle;
    protected  Texture emptyTexture;
    protected boolean isAnimatedDronePanel;
    /**
     * Set on each regen tick: true when a regen was applied, false otherwise.
     */
    private boolean isDroneRegened;
    /**
     * Makes the death branch of setHealth run only once per drone.
     */
    private boolean isDroneDied;
    public void init(WorldController _worldController,DroneService _droneService,DroneModel _droneModel,PointR pos){
    }
    protected void setupDrone () {
    }
    public void checkHisBounds(){
    }
    protected List<Integer> activeSkillsIDs = new ArrayList<>();
    protected Label testLabel;
    protected List<CustomGameNotificationsView>notificationsViews = new ArrayList<>();
    /**
     * Starts from a point centered below the drone, one drone width down, then moves x inward if
     * the actor's current left or right edge comes within the offset of the screen edge. For this
     * reason the caller must place the actor first. With an offset of 10 and an actor 200 wide
     * sitting at x = -30, x becomes 110, so the left edge lands at 10. y is never adjusted.
     */
    protected PointR getActorPosInDisplay(Actor actor) {
        float offset = Calibrate.Vx(10);
        PointR pos = new PointR(getX(Align.center), getY() - getWidth());
        if (actor.getX() < offset) {
            pos.x = actor.getWidth()/2 + offset;
        }
        if (actor.getX() + actor.getWidth() > DisplayUtils.WIDTH - offset) {
            pos.x = DisplayUtils.WIDTH - actor.getWidth()/2 - offset;
        }
        return pos;
    }
    public Drone () {
        res = ResourceManager.getInstance();
        // A 1x1 fully transparent alpha texture; the pixmap can be disposed once the texture is
        // built, and the texture itself is released in destroy.
        Pixmap pixmap = new Pixmap(1,1, Pixmap.Format.Alpha);
        pixmap.setColor(0f, 0f, 0f, 0.0f);
        emptyTexture = new Texture(pixmap);
        pixmap.dispose();
    }
    /**
     * Showing sets alpha to zero at once, places the table below the drone and then clamps it into
     * the screen, because getActorPosInDisplay reads the table's current x. It then fades in over
     * 0.2 s. Hiding only fades out over 0.2 s, and visibility stays true.
     */
    public void hideShowSkillsLayer (boolean isShow){
        if(skillItemsTable != null){
            skillItemsTable.setVisible(true);
            if (isShow){
                skillItemsTable.addAction(Actions.fadeOut(0f));
                PointR skillTablePos = new PointR(getX(Align.center), getY() - getWidth());
                skillItemsTable.setPosition(skillTablePos.x,skillTablePos.y,Align.center);
                PointR pos = getActorPosInDisplay(skillItemsTable);
                skillItemsTable.setPosition(pos.x,pos.y,Align.center);
                skillItemsTable.addAction(Actions.fadeIn(0.2f));
            }
            else {
                skillItemsTable.addAction(Actions.fadeOut(0.2f));
            }
        }
    }
    public GameDroneCharacteristicsModel getDroneCharacteristics() {
        return droneCharacteristics;
    }
    /**
     * Needs droneService and worldController set first. The first call builds one SkillActor per
     * skill. Later calls only swap the model into actors whose skill id matches, so skills absent
     * from the existing list are not added and the actors keep their other state.
     */
    public void setDroneCharacteristics(DroneModel _droneModel) {
        this.droneCharacteristics = droneService.gameDroneModelCastToDroneModel(_droneModel);
        if(skillActorsList == null){
            skillActorsList = new ArrayList<>();
            for (DroneSkillModel droneSkillModel : droneCharacteristics.getSkills()){
                skillActorsList.add(new SkillActor(this,droneSkillModel,worldController.getSkillManager(),worldController));
            }
        }else {
            for (DroneSkillModel droneSkillModel : droneCharacteristics.getSkills()){
                for (SkillActor droneSkill : skillActorsList){
                    if (droneSkill.getDroneSkillModel().getSkillID() == droneSkillModel.getSkillID()){
                        droneSkill.setDroneSkillModel(droneSkillModel);
                    }
                }
            }
        }
    }

    public List<SkillActor> getSkillActorsList () {
        return skillActorsList;
    }

    /**
     * No lower clamp here; setHealth treats any result at or below zero as death.
     */
    public void healthDecrement (float deltaValue) {
        float currentHealth = getDroneCharacteristics().getCurrentHealth();
        currentHealth -= deltaValue;
        setHealth(currentHealth);
    }

    public void healthIncrement (float deltaValue) {
        float currentHealth = getDroneCharacteristics().getCurrentHealth();
        currentHealth += deltaValue;
        if(currentHealth > getDroneCharacteristics().getMaxHealth()){
            currentHealth = getDroneCharacteristics().getMaxHealth();
        }
        setHealth(currentHealth);
    }

    /**
     * The death branch reports to the world controller, removes the actor from its stage, then
     * frees the body and texture before marking the model dead at zero health with a timestamp
     * string. Later calls at or below zero return at once, and the death branch skips the UI
     * refresh.
     */
    public void setHealth(float health) {
        if (health <= 0) {
            if (isDroneDied) return;
            isDroneDied = true;
            worldController.droneDied(this,this.droneCharacteristics.getResourceID() + DRONE_VIEW_COUNT);
            remove();
            destroy();
            droneCharacteristics.setCurrentHealth(0);
            droneCharacteristics.setDroneDead(true);
            droneCharacteristics.setDroneDeathTime(new Date().toString());
            return;
        }
        // Clamps to max health.
        float currentHealth = health > droneCharacteristics.getMaxHealth() ?
                droneCharacteristics.getMaxHealth() :
                health;
        droneCharacteristics.setCurrentHealth(currentHealth);
        worldController.refreshDroneDataInUi(this);
    }

    /**
     * Levels up repeatedly while experience reaches the next level's threshold. With thresholds of
     * 100 for level 2 and 250 for level 3, adding 200 to 90 gives 290 and raises level 1 to 3 in
     * two passes, each with its own level-up callback, animation and UI refresh. The experience
     * display is refreshed once at the end.
     */
    public void incrementExperience (float deltaExperience) {
        droneCharacteristics.setExperience(droneCharacteristics.getExperience() + deltaExperience);
        boolean nextLevel = true;
        while (nextLevel) {
            if (droneCharacteristics.getExperience() >= worldController.getDroneExperienceByLevel(droneCharacteristics.getLevel()+1)) {
                droneCharacteristics.setLevel(droneCharacteristics.getLevel() + 1);
                if (droneCharacteristics.getExperience() < worldController.getDroneExperienceByLevel(droneCharacteristics.getLevel()+1)) {
                    nextLevel = false;
                }
                worldController.droneLevelUp(this);
                levelUp();
                worldController.refreshDroneDataInUi(this);
            }
            else {
                nextLevel = false;
            }
        }
        worldController.refreshDroneExperience(this);
    }

    private AnimationUtils levelUpAnimationUtils;
    private float levelUpRadius;
    private Timer.Task levelUpClearTask;
    /**
     * The animation is built only when none is showing. Every level-up cancels and reschedules the
     * clear task, so the animation disappears 1.4 s after the last level-up.
     */
    private void levelUp () {
        if(levelUpAnimationUtils == null){
            // Frames are built in a runnable posted to the render thread. Until it runs,
            // levelUpAnimationUtils stays null and drawTexture skips the animation.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    levelUpRadius = getWidth();
                    // frames 1..15 forward, then mirrored back
                    TextureRegion[] textureRegions = new TextureRegion[30];
                    TextureAtlas levelUpAtlas = res.get(ResourceManagerHelper.DRONE_LEVEL_UP_PACK, TextureAtlas.class,true);
                    int indexRegion;
                    // Region i fills slots i-1 and 30-i, so i=1 fills 0 and 29 and i=15 fills 14
                    // and 15, which leaves no slot empty.
                    for (int i = 1; i <= 15; i++) {
                        indexRegion = i-1;
                        textureRegions[indexRegion] = levelUpAtlas.findRegion(String.valueOf(i));
                        textureRegions[30-i] = levelUpAtlas.findRegion(String.valueOf(i));
                    }
                    levelUpAnimationUtils = new AnimationUtils(textureRegions,0.05f);
                }
            });
        }
        if (levelUpClearTask != null) {
            levelUpClearTask.cancel();
        }
        levelUpClearTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                levelUpAnimationUtils = null;
            }
        },1.4f);
    }
    /**
     * Poison is drawn first so the level-up effect is layered above it; each effect is drawn at
     * twice its radius around the actor's lower-left corner.
     */
    protected void drawTexture(Batch batch){
        if(poisonAnimationUtils != null){
            poisonAnimationUtils.drawAnim(batch,getX() - poisonRadius *0.3f,getY() - poisonRadius *0.3f,2 * poisonRadius,2 * poisonRadius);
        }
        if(levelUpAnimationUtils != null){
            levelUpAnimationUtils.drawAnim(batch,getX() - levelUpRadius /2,getY() - levelUpRadius /2,2 * levelUpRadius,2 * levelUpRadius);
        }
    }
    protected void droneDamageValueLabelAnimation(Color fontColor, String damageValue){
        CustomGameNotificationsView damageValueLabel = worldController.gameNotificationsPool.obtain();
        damageValueLabel.setText(damageValue);
        damageValueLabel.setFontSizeAndColor(Calibrate.I(15),fontColor);
        damageValueLabel.setPosition(getX(Align.top),getY(Align.top));
        // The label rises 50 units while fading out over 3 s, waits another 3 s, then leaves
        // notificationsViews and returns to the pool, so it stays tracked for about 6 s.
        damageValueLabel.addAction(Actions.parallel(Actions.moveBy(0,Calibrate.Vy(50),3)
                ,Actions.sequence(Actions.alpha(0,3)
                        ,Actions.delay(3),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        notificationsViews.remove(damageValueLabel);
                        worldController.gameNotificationsPool.free(damageValueLabel);
                    }
                })))
        );
        notificationsViews.add(damageValueLabel);
    }

    public void redCrossAnim(int poisonValue){
        // A value of 5 shows "+5" in green.
        droneDamageValueLabelAnimation(Color.GREEN,"+" + poisonValue);
    }

    private AnimationUtils poisonAnimationUtils;
    private float poisonRadius;
    protected int poisonAmount;
    private int poisonCounter;
    protected void initPhysics () {
        droneBodyDef = new BodyDef();
        droneBodyDef.type = BodyDef.BodyType.StaticBody;
        body = MainGame.world.createBody(droneBodyDef);
        CircleShape circleShape = new CircleShape();
        // The radius is half the actor height, so the size must be set before this runs.
        circleShape.setRadius(getHeight()/2);
        droneFixtureDef = new FixtureDef();
        droneFixtureDef.shape = circleShape;
        droneFixtureDef.filter.categoryBits = B2DVars.BiT_DRONE;
        droneFixtureDef.filter.maskBits = 22;
        body.createFixture(droneFixtureDef);
        // Box2D copies the shape into the fixture, so the shape can be disposed right after
        // createFixture.
        circleShape.dispose();
        body.setUserData(this);
        // getX(Align.bottom) and getY(Align.center) together give the actor's center, which is
        // where the body sits.
        body.setTransform(getX(Align.bottom), getY(Align.center), 0);
    }

    private void initPoisonedAnimation () {
        // Called on every poison tick, so a fresh animation replaces the previous one each time.
        poisonRadius = getWidth()*0.7f;
        poisonAnimationUtils = new AnimationUtils(ResourceManagerHelper.POISONED_DRONE_ATLAS, 4,0.8f);
    }

    protected void setupSkillTable (List<SkillActor> skillsActors) {
        // A null or empty list returns without creating a table; otherwise the actor must already
        // be on a stage for the addActor call below.
        if(skillsActors == null || skillsActors.isEmpty()) return;
        skillItemsTable = new Table();
        int count = 1;
        for (SkillActor sa : skillsActors) {
            // count starts at 1, so at most four skills are added.
            if (count > 4) break;

            skillItemsTable.add(sa).size(sa.getWidth(), sa.getHeight()).pad(Calibrate.Vy(5));
            count ++;
        }
        skillItemsTable.setSize(Calibrate.Vx(240), Calibrate.Vy(70));
        skillItemsTable.setOrigin(skillItemsTable.getX() + skillItemsTable.getWidth() / 2, skillItemsTable.getY() + skillItemsTable.getHeight() / 2);
        hideShowSkillsLayer(true);
        getStage().addActor(skillItemsTable);
    }

    /**
     * Each run posts exactly one tick to the render thread: every skill cooldown drops by 1, and
     * regen is applied only when the regen rate is positive and health is below max.
     */
    Thread coolDownAndRegenThread = new Thread(){
        @Override
        public void run () {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    coolDownDecrement();
                    if (getDroneCharacteristics().getRegen() > 0
                            && getDroneCharacteristics().getCurrentHealth() < getDroneCharacteristics().getMaxHealth()){
                        droneService.regenDrone(Drone.this);
                        isDroneRegened = true;
                    }else {
                        isDroneRegened = false;
                    }
                }
            });
        }
    };

    /**
     * Needs setDroneCharacteristics to have built the skill list first.
     */
    protected void coolDownDecrement  () {
        for (SkillActor sa : getSkillActorsList())
            sa.coolDownDecrement(1);
    }

    @Override
    public void move(float deltaTime) {
        // The static body is moved to the actor's center on every call rather than simulated.
        body.setTransform(getX(Align.bottom), getY(Align.center), 0);
    }

    @Override
    public void reset() {

    }

    @Override
    public void enemyContact(Enemy enemy) {

    }

    @Override
    public void destroy() {
        super.destroy();
        destroyBody();
        emptyTexture.dispose();
    }

    @Override
    public void activateOzoneShield() {

    }

    @Override
    public void deactivateOzoneShield() {

    }

    @Override
    public void activatePowerShield() {

    }

    @Override
    public void deactivatePowerShield() {

    }

    @Override
    public void shieldEnemyContact(Enemy enemy) {

    }

    /**
     * The counter runs from 0 to 10, giving 11 ticks, each removing poisonAmount and showing a red
     * label: an amount of 4 costs 44 in all. The next call clears the amount, counter and
     * animation.
     */
    @Override
    public void poisoned() {
        if (poisonCounter <= 10f) {
            initPoisonedAnimation();
            healthDecrement(poisonAmount);
            poisonCounter ++;
            droneDamageValueLabelAnimation(Color.RED,"-" + poisonAmount);
        } else {
            poisonAmount = 0;
            poisonCounter = 0;
            poisonAnimationUtils = null;
        }
    }

    @Override
    public void updateEffects() {

    }

    @Override
    public void damage() {

    }

    public void poisonAnim(int poisonAmount){
        // Shows the red label only; health is not changed.
        droneDamageValueLabelAnimation(Color.RED,"-" + poisonAmount);
    }

    public void addShieldFromDamagesListener(ShieldFromDamagesListener _shieldFromDamagesListener){
        // Holds a single listener; a new one replaces the old.
        this.shieldFromDamagesListener = _shieldFromDamagesListener;
    }
}
