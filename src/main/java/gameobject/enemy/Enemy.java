/*
 * Enemy is a pooled game object that flies across the screen as a Box2D circle body.
 * init(worldController, model) takes speed, health, start edge and heading from the model, then
 * builds the body. Each act call moves the actor along its heading and copies that position onto
 * the body, and draw reads the body position back. When health reaches zero, destroy sets up a
 * type-specific break animation and a floating label. draw plays them, deactivates the body and,
 * after five seconds of animation time, returns the label and the enemy to their pools through
 * EnemyFactory.
 */
package gameobject.enemy;

import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.meltevel.game.dronify.MainGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import constants.B2DVars;
import config.Calibrate;

import constants.GameObjectsSizes;

import enums.EnemyTypes;

import gameobject.AbstractGameObject;
import gameobject.drone.Drone;
import gameobject.skill.Hunter;

import interfaces.gameplay.IEnemyEffects;

import listener.HunterRemoveListener;

import model.gameplay.EnemyModel;

import utils.ColorUtils;
import utils.DisplayUtils;
import utils.PixmapEditorView;
import utils.PointR;
import utils.TestUtils;
import utils.customview.CustomGameNotificationsView;
import utils.customview.custompointers.EnemyForcePointer;

import world.WorldController;

public class Enemy extends AbstractGameObject implements IEnemyEffects{

    /**
     * Supplies speed, health, start point, type, resource id, gold and modifier; reset nulls it,
     * so init must run again before reuse.
     */
    protected EnemyModel enemyModel;

    private int time;

    private BodyDef enemyBodyDef;

    private FixtureDef enemyFixtureDef;

    /**
     * Body position cached by draw each frame.
     */
    private Vector2 position;

    protected Drone currentDrone;
    
    private Hunter currentHunter;

    /**
     * Speed saved by stopEnemyMoving so startEnemyMoving can restore it.
     */
    private float tempSpeed;

    protected Sprite enemySprite;
    private EnemyForcePointer enemyForcePointer;

    /**
     * Set once calcStartVector has placed the actor; it gates movement in act and the
     * body-to-actor sync in draw, and reset clears it.
     */
    private boolean isEnemyPosInit;

    private final String name = "enemy";
    
    private String usedDroneName = "";

    private TextureRegion[] animFrames;

    private TextureRegion currentFrame;

    /**
     * Break animation; it is non-null only from setupBreakAnimation until the break duration has
     * elapsed in draw.
     */
    private Animation animation;
    /**
     * Reused by CalculateNextPosition to avoid allocating a vector each step; reset replaces it.
     */
    private Vector2 tempVector = new Vector2();
    private float animTime = 0;
    /**
     * Set by draw once health is zero, and cleared by fullDestroyEnemyObject and reset.
     */
    public boolean enemyIsBreak;
    /**
     * Seconds of animTime after which draw calls startBreak and drops the animation.
     */
    private float enemyBreakAnimDuration;
    private CustomGameNotificationsView enemyInfoLabel;
    private boolean breakAnimationOff;
    private Image breakAnimImage;
    /**
     * -1 means unset; any other value makes setupBreakAnimation show a red "- value" label instead
     * of a type animation.
     */
    public int isEnemyFellPlanetHealth = -1;
    private Color breakAnimColor;
    private boolean isSoundPlayed;
    public float holderID;
    /**
     * Kept so the same listener instance can later be unregistered from currentHunter.
     */
    private HunterRemoveListener hunterRemoveListener;
    private Texture enemyHealthPointerTexture;
    /**
     * Zero is the breaking state that draw checks; setEnemyHealth clamps negative values to zero.
     */
    private float enemyHealth;
    public Drone lastDrone;

    /**
     * Builds no body, so init(worldController, model) must follow before act or draw, which both
     * use body.
     */
    public Enemy() {
        init();
    }

    /**
     * The body is created at the actor's current position, which init leaves at (0, 0);
     * isEnemyPosInit stays false, so act does not move it.
     */
    public Enemy(WorldController worldController, int enemyHealth, float speed, Vector2 actorVector) {
        this.worldController = worldController;
        this.enemyHealth = enemyHealth;
        this.speed = speed;
        this.actorVector = actorVector;
        init();
        initEnemyPhysics();
    }

    private void init() {
        setName(name + this.hashCode());
        // Width and height are the diameter, twice the enemy radius.
        setWidth(GameObjectsSizes.getEnemyRadius() * 2);
        setHeight(GameObjectsSizes.getEnemyRadius() * 2);
        setBounds(0, 0, getWidth(), getHeight());
        enemySprite = new Sprite(ResourceManager.getInstance().getTexture(ResourceManagerHelper.ENEMY));
    }

    /**
     * Order matters: speed must be set before calcStartVector, which scales the heading to speed,
     * and initEnemyPhysics must come last so the body starts at the position calcStartVector set.
     */
    public void init(WorldController worldController, EnemyModel enemy) {
        this.worldController = worldController;
        this.enemyModel = enemy;
        // For example, a model speed of 10 becomes 2 units per step.
        speed = enemy.getSpeed() / 5f;

        enemyHealth = enemy.getEnemyHealth();

        actorVector = calcStartVector(enemy.getStartPoint(), enemy.getDirection());

        // Created once per instance and kept across pool reuse, because reset does not clear it.
        if (enemyHealthPointerTexture == null) {
            enemyHealthPointerTexture = new Texture(PixmapEditorView.getPixmapRoundedRectangle((int) getWidth(), (int) Calibrate.Vy(7), 3, 128));
        }
        TextureRegionDrawable enemyHealthPointerBg = new TextureRegionDrawable(new TextureRegion(enemyHealthPointerTexture));
        enemyForcePointer = new EnemyForcePointer(getWidth(), Calibrate.Vy(7), (int) enemyHealth, enemyHealthPointerBg);

        // A downloaded image replaces the default sprite when present; on any exception the trace
        // is printed and the default sprite stays.
        try {
            Texture texture = ResourceManager.getInstance().getDownloadedImages(enemyModel.getResourceID());
            if (texture != null) {
                enemySprite = new Sprite(texture);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initEnemyPhysics();
    }

    /**
     * Calculates start vector of enemy when creating
     *
     * @param startPoint - start point of flying enemy (1 - top right
     *                   corner; 2 - top left corner; 3 - top middle; 4 - left; 5 - right)
     * @param direction  - direction of enemy (1 - towards bottom left corner; 2 - towards bottom middle;
     *                   3 - towards bottom right corner)
     * @return start vector with length equal to speed, or (-1, -1) for unknown values
     */
    private Vector2 calcStartVector(int startPoint, int direction) {
        // Each known start point both moves the actor onto that screen edge and aims from there;
        // the default leaves the position unchanged but still marks it initialised.
        Vector2 vector;
        switch (startPoint) {
            case 1:
                vector = getStartVectorByDirection(direction, DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
                setPosition(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
                break;
            case 2:
                vector = getStartVectorByDirection(direction, 0, DisplayUtils.HEIGHT);
                setPosition(0, DisplayUtils.HEIGHT);
                break;
            case 3:
                vector = getStartVectorByDirection(direction, DisplayUtils.WIDTH / 2f, DisplayUtils.HEIGHT);
                setPosition(DisplayUtils.WIDTH / 2f, DisplayUtils.HEIGHT);
                break;
            case 4:
                vector = getStartVectorByDirection(direction, 0, DisplayUtils.HEIGHT / 2f);
                setPosition(0, DisplayUtils.HEIGHT / 2f);
                break;
            case 5:
                vector = getStartVectorByDirection(direction, DisplayUtils.WIDTH, DisplayUtils.HEIGHT / 2f);
                setPosition(DisplayUtils.WIDTH, DisplayUtils.HEIGHT / 2f);
                break;
            default:
                vector = new Vector2(-1, -1);
                break;
        }
        isEnemyPosInit = true;
        return vector;
    }

    /**
     * Aims from (x1, y1) toward a point on the bottom edge (x = 0, WIDTH/2 or WIDTH at y = 0) and
     * scales the result to speed; for example, from (WIDTH/2, HEIGHT) with direction 2 the result
     * is (0, -speed).
     */
    private Vector2 getStartVectorByDirection(int direction, float x1, float y1) {
        Vector2 vector;
        switch (direction) {
            case 1:
                vector = new Vector2(mCos(x1, 0, y1, 0), mSin(x1, 0, y1, 0));
                break;
            case 2:
                vector = new Vector2(mCos(x1, DisplayUtils.WIDTH / 2f, y1, 0), mSin(x1, DisplayUtils.WIDTH / 2f, y1, 0));
                break;
            case 3:
                vector = new Vector2(mCos(x1, DisplayUtils.WIDTH, y1, 0), mSin(x1, DisplayUtils.WIDTH, y1, 0));
                break;
            default:
                vector = new Vector2(-1, -1);
                break;
        }
        vector.setLength(speed);
        return vector;
    }

    /**
     * X component of the unit vector from (x1, y1) to (x2, y2): the x difference divided by the
     * distance; note the argument order x1, x2, y1, y2.
     */
    private float mCos(float x1, float x2, float y1, float y2) {
        return (float) ((x2 - x1) / Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)));
    }

    /**
     * Y component of the same unit vector, using the same argument order as mCos.
     */
    private float mSin(float x1, float x2, float y1, float y2) {
        return (float) ((y2 - y1) / Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)));
    }

    /**
     * Each call adds a new body to the shared world; the fixture radius is height / 2.5, which is
     * 0.8 of the drawn radius, so a height of 50 gives a radius of 20.
     */
    private void initEnemyPhysics() {
        enemyBodyDef = new BodyDef();
        enemyBodyDef.type = BodyDef.BodyType.DynamicBody;
        enemyBodyDef.position.set(getX(), getY());

        body = MainGame.world.createBody(enemyBodyDef);
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius((getHeight() / 2.5f));

        enemyFixtureDef = new FixtureDef();
        enemyFixtureDef.shape = circleShape;

        enemyFixtureDef.filter.categoryBits = B2DVars.BiT_ENEMY;
        enemyFixtureDef.filter.maskBits = 118;
        enemyFixtureDef.restitution = 1.0f;
        // MathUtils.random(5) returns an integer from 0 to 5 inclusive, so density varies between
        // enemies; restitution 1 and friction 0 make collisions fully elastic.
        enemyFixtureDef.density = MathUtils.random(5);
        enemyFixtureDef.friction = 0f;

        body.createFixture(enemyFixtureDef);
        // Box2D copies the shape into the fixture, so the shape can be disposed at once.
        circleShape.dispose();
        // Lets code that holds only the body get back to this enemy.
        body.setUserData(this);
    }

    @Override
    public void act(float deltaTime) {
        super.act(deltaTime);
        if (isEnemyPosInit) {
            move(deltaTime);
            updateEffects();
        }

        if (enemyHealth == 0 && !isSoundPlayed) {
            isSoundPlayed = true;
        }
    }


    @Override
    public void move(float deltaTime) {
        PointR nextPosition = CalculateNextPosition();
        setPosition(nextPosition.x, nextPosition.y);
        rotateBy(speed * deltaTime);
        body.setTransform(getX(), getY(), getRotation());


        // Leaving the screen by more than 5 units removes the enemy at once, skipping the break
        // animation and label.
        if (getX() < -5 || getX() > DisplayUtils.WIDTH + 5 || getY() > DisplayUtils.HEIGHT + 5 || getY() < -5) {
            time = 0;
            enemyHealth = 0;
            fullDestroyEnemyObject();
        }
    }

    public void transformBody(float x, float y, float rotation) {
        body.setTransform(x, y, rotation);
    }

    /**
     * nor() normalises actorVector in place, so each step has length speed; for example, speed 2
     * with heading (0, -1) moves (100, 300) to (100, 298).
     */
    private PointR CalculateNextPosition() {
        tempVector.set(getX(), getY());
        Vector2 result = tempVector.add(actorVector.nor().x * speed, actorVector.nor().y * speed);
        return new PointR(result.x, result.y);
    }

    @Override
    public void reset() {
        // Unregisters first so the old hunter no longer calls back into this pooled instance.
        if(currentHunter != null){
            currentHunter.removeHunterRemoveListener(hunterRemoveListener);
        }

        enemyHealth = 0;
        speed = 0;

        time = 0;
        animTime = 0;
        holderID = 0;

        isSoundPlayed = false;
        enemyIsBreak = false;
        isEnemyFellPlanetHealth = -1;
        tempVector = new Vector2();
        isEnemyPosInit = false;
        animation = null;
        lastDrone = null;
        usedDroneName = "";
        currentDrone = null;
        currentHunter = null;
        enemyModel = null;
        hunterRemoveListener = null;
        // Restores the default sprite, because setupBreakAnimation sets it to null; the body is
        // not touched here, since fullDestroyEnemyObject destroys it and init builds a new one.
        enemySprite = new Sprite(ResourceManager.getInstance().getTexture(ResourceManagerHelper.ENEMY));
    }

    @Override
    public void enemyContact(Enemy enemy) {

    }

    @Override
    public void destroy() {
        time = 0;
        enemyHealth = 0;
        setupBreakAnimation();
    }


    /**
     * EnemyFactory.free reads enemyModel to choose the pool, so this must run while the model is
     * still set.
     */
    protected void fullDestroyEnemyObject() {
        RemoveActorEvent(this);
        this.enemyIsBreak = false;
        destroyBody();
        worldController.removeActor(this);
        EnemyFactory.free(this);
    }


    /**
     * The enemy type is used as an index into EnemyTypes.values(), so it must be a valid ordinal.
     * The planet-hit case builds no animation, so draw shows only the red label.
     */
    private void setupBreakAnimation() {
        EnemyTypes[] types = EnemyTypes.values();
        if (isEnemyFellPlanetHealth != -1) {
            breakAnimColor = Color.RED;
            initAndShowEnemyInfoLabel((int) Calibrate.I(15), "- " + isEnemyFellPlanetHealth);
        } else {
            switch (types[enemyModel.getEnemyType()]) {
                case GEM:
                    TextureAtlas gem_atlas = ResourceManager.getInstance().get(ResourceManagerHelper.GEM_ATLAS, TextureAtlas.class, true);
                    animFrames = new TextureRegion[9];
                    // Regions "1" to "8" fill slots 0 to 7 and slot 8 stays null; 9 frames at 0.1
                    // s match the 0.9 s duration, and draw skips the null frame.
                    for (int i = 1; i < 9; i++) {
                        if (i <= 9)
                            animFrames[i-1] = gem_atlas.findRegion(String.valueOf(i));
                    }

                    animation = new Animation(0.1f, animFrames);
                    enemyBreakAnimDuration = 0.9f;
                    enemySprite = null;
                    breakAnimColor = new Color(ColorUtils.DARK_BLUE);
                    initAndShowEnemyInfoLabel((int) Calibrate.I(20), enemyModel.getModifier() + " gem");
                    break;
                case GOLD:
                    TextureAtlas gold_atlas = ResourceManager.getInstance().get(ResourceManagerHelper.GOLD_ATLAS, TextureAtlas.class, true);
                    // 28 frames at 0.05 s last 1.4 s, which matches the duration set below.
                    animFrames = new TextureRegion[28];
                    for (int i = 0; i < 28; i++) {
                        animFrames[i] = gold_atlas.findRegion(String.valueOf(i));
                    }

                    animation = new Animation(0.05f, animFrames);
                    enemyBreakAnimDuration = 1.4f;
                    enemySprite = null;
                    breakAnimColor = new Color(ColorUtils.DARK_YELLOW);
                    // With gold 10 and GOLD_BONUS 2 the text is "10 x 2 gold"; with a bonus of 1
                    // or less it is "10 gold".
                    initAndShowEnemyInfoLabel((int) Calibrate.I(15), enemyModel.getGold() + (worldController.GOLD_BONUS > 1 ? " x " + worldController.GOLD_BONUS : "") + " gold");
                    break;
                default:
                    TextureAtlas standardEnemyBreakAnim_atlas = ResourceManager.getInstance().get(ResourceManagerHelper.STANDARD_ENEMY_ANIM_ATLAS, TextureAtlas.class, true);
                    animFrames = new TextureRegion[9];

                    // Same layout as the gem frames, but at 0.05 s per frame the regions end after
                    // 0.45 s, while the duration runs to 1.9 s.
                    for (int i = 1; i < 9; i++) {
                        animFrames[i - 1] = standardEnemyBreakAnim_atlas.findRegion(String.valueOf(i));
                    }

                    animation = new Animation(0.05f, animFrames);
                    breakAnimImage = new Image();
                    enemyBreakAnimDuration = 1.9f;
                    enemySprite = null;
                    breakAnimColor = new Color(ColorUtils.DARK_YELLOW);
                    initAndShowEnemyInfoLabel((int) Calibrate.I(15), enemyModel.getGold() + (worldController.GOLD_BONUS > 1 ? " x " + worldController.GOLD_BONUS : "") + " gold");
                    break;
            }
        }
    }

    /**
     * The label comes from the world's notification pool; draw returns it to that pool after five
     * seconds.
     */
    private void initAndShowEnemyInfoLabel(int fontSize, String text){
        TestUtils.logTest("initAndShowEnemyInfoLabel  ------ " + text);
        enemyInfoLabel = worldController.gameNotificationsPool.obtain();
        enemyInfoLabel.setFontSizeAndColor(fontSize, breakAnimColor);
        enemyInfoLabel.setSize(Calibrate.Vy(50), Calibrate.Vy(50));
        enemyInfoLabel.setPosition(getX() - getWidth() / 2, getY() - getHeight() / 2);
        enemyInfoLabel.setText(text);
        enemyInfoLabel.setOrigin(getWidth() / 2, getHeight() / 2);
        enemyInfoLabel.setDebug(true);
        // It rises 50 units and fades to transparent over the same 5 seconds that draw waits
        // before freeing it.
        enemyInfoLabel.addAction(Actions.parallel(Actions.moveBy(0, Calibrate.Vy(50), 5), Actions.alpha(0, 5)));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // While the enemy is placed, the body is the source of truth, so collisions can change
        // where the enemy is drawn and where move starts next.
        position = body.getPosition();

        if (isEnemyPosInit) {
            setPosition(position.x, position.y);
        }
        if (enemyHealth > 0) {

            // The sprite is centred on the actor position, and the health bar is drawn just above
            // it.
            if (this.enemySprite != null) {
                enemySprite.setPosition(getX() - getWidth() / 2, getY() - getHeight() / 2);
                enemySprite.setSize(getWidth(), getHeight());
                enemySprite.draw(batch);
            }

            Actor enemyForceProgressActor = enemyForcePointer.getProgressPointer((int) enemyHealth);
            enemyForceProgressActor.setPosition(getX() - enemyForcePointer.getBarWidth() / 2, getY() + getHeight() / 2);
            enemyForceProgressActor.draw(batch, 1);
        }

        if (enemyHealth == 0) {
            enemyIsBreak = true;
            // animTime advances only while health is zero.
            animTime += Gdx.graphics.getDeltaTime();

            if (animation != null) {
                currentFrame = (TextureRegion) animation.getKeyFrame(animTime);
                // Only the gold animation has key frame indices above 10; for example, at animTime
                // 0.6 s the index is 12 and the enemy stops.
                if (animation.getKeyFrameIndex(animTime) > 10) {
                    speed = 0;
                }

                if (currentFrame != null) {
                    batch.setColor(1, 1, 1, 1);
                    // Gold and gem frames are centred, while other types are drawn one full height
                    // lower, with their bottom edge at y - height.
                    if(enemyModel.getEnemyType()==EnemyTypes.GOLD.ordinal()
                            || enemyModel.getEnemyType()== EnemyTypes.GEM.ordinal())
                        batch.draw(currentFrame, getX() - getWidth() / 2, getY() - getHeight() / 2, getWidth(), getHeight());
                    else
                        batch.draw(currentFrame, getX() - getWidth() / 2, getY() - getHeight(), getWidth(), getHeight());
                }
            }

            if (enemyInfoLabel != null) {
                speed = 0;
                enemyInfoLabel.draw(batch, 1);
                enemyInfoLabel.act(Gdx.graphics.getDeltaTime());
                // Every break branch creates a label, so a breaking enemy stops and its body
                // leaves the simulation here.
                body.setActive(false);
            }
            if (animTime >= enemyBreakAnimDuration) {
                // Nulling animation right after makes startBreak run at most once per break.
                if (animation!=null)
                    startBreak();
                animation = null;
            }

            // Five seconds matches the label's fade-out.
            if(animTime >= 5){
                worldController.gameNotificationsPool.free(enemyInfoLabel);
                fullDestroyEnemyObject();
            }

        }
    }

    /**
     * Deactivates the body and detaches from the hunter so the hunter no longer points back at a
     * breaking enemy.
     */
    protected void startBreak() {
        body.setActive(false);
        if (currentHunter != null) {
            currentHunter.removeHunterRemoveListener(hunterRemoveListener);
        }
        currentHunter = null;
    }

    @Override
    public void poison() {

    }

    @Override
    public void iceBarrier() {

    }

    @Override
    public void explode() {

    }
    public Body getBody() {
        return this.body;
    }

    public EnemyModel getEnemyModel() {
        return this.enemyModel;
    }

    public float getEnemyHealth() {
        return enemyHealth;
    }

    /**
     * Mirrors health into the model; a value at or below zero is clamped to 0 in both and starts
     * the break, so 2 health hit for 3 ends at 0, not -1. The model must be set.
     */
    public void setEnemyHealth(float enemyHealth) {
        this.enemyHealth = enemyHealth;
        enemyModel.setEnemyHealth(enemyHealth);
        if (enemyHealth <= 0) {
            this.enemyHealth = 0;
            enemyModel.setEnemyHealth(0f);
            this.destroy();
        }
    }
    
	public void setUsedDroneName(String usedDroneName) {
		this.usedDroneName = usedDroneName;
	}

	public String getUsedDroneName() {
		return this.usedDroneName; 
	}

	public void setCurrentDrone(Drone drone) {
	    this.currentDrone = drone;
    }


	public Drone getCurrentDrone() {
        return this.currentDrone;
    }

    /**
     * Saves speed only when it is nonzero, so a second stop does not overwrite the saved speed
     * with 0.
     */
    public void stopEnemyMoving() {
        if (speed != 0) {
            tempSpeed = speed;
        }
        speed = 0;
    }

    public void startEnemyMoving(){
        speed = tempSpeed;
    }

    @Override
    public void updateEffects() {
    }

    @Override
    public void damage() {

    }

    /**
     * Reassigning the same hunter does nothing. Otherwise the old listener is unregistered and a
     * new one is registered that clears currentHunter when that hunter is removed; passing null
     * only detaches.
     */
    public void setCurrentHunter(Hunter currentHunter) {
        if(this.currentHunter!=currentHunter) {
            if(this.currentHunter!=null){
                this.currentHunter.removeHunterRemoveListener(hunterRemoveListener);
            }
            this.currentHunter = currentHunter;
            if(currentHunter!=null){
                hunterRemoveListener = new HunterRemoveListener() {
                    @Override
                    public void remove() {
                        super.remove();
                        Enemy.this.currentHunter = null;
                    }
                };
                this.currentHunter.addHunterRemoveListener(hunterRemoveListener);
            }
        }
    }

    public Hunter getCurrentHunter() {
        return currentHunter;
    }

    public void setBreakAnimationOff(boolean breeakAnimationOff) {
        this.breakAnimationOff = breeakAnimationOff;
    }
}
