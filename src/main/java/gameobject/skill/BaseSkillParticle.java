/*
 * Base for skill particles: it pairs a scene2d actor with a static Box2D circle in the shared
 * physics world. The constructor builds the body right away. Each position setter then moves the
 * body to the actor's top-right corner, so the body follows the actor whenever its position is set
 * through them. Drawing, movement and enemy contact do nothing here, and subclasses override them.
 * destroy removes both the object and its physics body.
 */
package gameobject.skill;

import com.meltevel.game.dronify.MainGame;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import gameobject.AbstractGameObject;
import gameobject.enemy.Enemy;
import constants.B2DVars;

public class BaseSkillParticle extends AbstractGameObject
{
    protected Drawable image;
    private Vector2 position;
    protected Enemy enemy;

    /**
     * Skill body definition
     */
    private BodyDef skillBodyDef;

    /**
     * Specifies a skill's fixture definition.
     * These properties can be changed at run-time.
     */
    private FixtureDef skillFixtureDef;

    public BaseSkillParticle()
    {
        setOrigin(Align.center);
        // The body is created before any subclass sets a size, so its radius comes from whatever
        // height the actor has at this point. Subclasses resize the shape afterwards.
        initEnemyPhysics();
        setZIndex(0);
    }

    @Override
    public void move(float dt)
    {
        // needs to do nothing
    }

    @Override
    public void reset()
    {
        image = null;
    }

    @Override
    public void enemyContact(Enemy enemy)
    {
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
    }

    protected void initEnemyPhysics() {
        /***************************************** LOADING ************************************/
        skillBodyDef = new BodyDef();
        // The simulation does not move a static body. It changes place only through setTransform
        // in the setters below.
        skillBodyDef.type = BodyDef.BodyType.StaticBody;
        body = MainGame.world.createBody(skillBodyDef);

        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(getHeight() / 2);

        skillFixtureDef = new FixtureDef();

        /*************************************** COLLISION FILTER *********************************************/
        skillFixtureDef.shape = circleShape;
        // skill category
        skillFixtureDef.filter.categoryBits = B2DVars.BiT_SKILL_PARTICLE;
        // categories this fixture collides with
        skillFixtureDef.filter.maskBits = B2DVars.BiT_TARGET | B2DVars.BiT_DRONE | B2DVars.BiT_ENEMY;
        /********************************** PARAMETERS ******************************************************/
        // restitution is elasticity or bounce associated with this material
        skillFixtureDef.restitution = 1f;
        // MathUtils.random(int) yields a whole number from 0 to 5 inclusive.
        skillFixtureDef.density = MathUtils.random(5);
        skillFixtureDef.friction = 0;

        body.createFixture(skillFixtureDef);
        // The fixture keeps its own copy of the shape, so the shape can be disposed once
        // createFixture has returned.
        circleShape.dispose();
        // Lets code that holds the body get back to this particle.
        body.setUserData(this);

        // Places the body at the actor's current lower-left corner. Later moves go through the
        // overridden setters, which use the top-right corner instead.
        body.setTransform(getX(), getY(), 0);
    }

    /**
     * Same setup, but with an explicit radius and without placing the body. The body stays where
     * it was created until a position setter runs.
     */
    protected void initEnemyPhysics(float size) {
        /***************************************** LOADING ************************************/
        skillBodyDef = new BodyDef();
        skillBodyDef.type = BodyDef.BodyType.StaticBody;
        body = MainGame.world.createBody(skillBodyDef);

        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(size);

        skillFixtureDef = new FixtureDef();

        /*************************************** COLLISION FILTER *********************************************/
        skillFixtureDef.shape = circleShape;
        // skill category
        skillFixtureDef.filter.categoryBits = B2DVars.BiT_SKILL_PARTICLE;
        // categories this fixture collides with
        skillFixtureDef.filter.maskBits = B2DVars.BiT_TARGET | B2DVars.BiT_DRONE | B2DVars.BiT_ENEMY;
        /********************************** PARAMETERS ******************************************************/
        // restitution is elasticity or bounce associated with this material
        skillFixtureDef.restitution = 1f;
        skillFixtureDef.density = MathUtils.random(5);
        skillFixtureDef.friction = 0;

        body.createFixture(skillFixtureDef);
        circleShape.dispose();
        body.setUserData(this);
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        // Uses the top-right corner rather than the x just set. An actor at (10, 10) of size 30 by
        // 30 puts the body at (40, 40).
        body.setTransform(getX(Align.topRight), getY(Align.topRight), 0);
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        body.setTransform(getX(Align.topRight), getY(Align.topRight), 0);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        body.setTransform(getX(Align.topRight), getY(Align.topRight), 0);
    }

    /**
     * Removes the object through the superclass first and then its physics body. Without the
     * second step, the static body would stay in the world.
     */
    @Override
    public void destroy()
    {
        // skill class object
        super.destroy();

        // skill particle physics
        super.destroyBody();
    }
}
