/*
 * Planet target actor with a static Box2D body shaped from the "target" entry of data/target.json,
 * drawn as an image whose drawable depends on the planet id. Enemy contacts subtract the enemy's
 * health from the planet life held by WorldController and can start a timed poison run. The poison
 * run advances only while the actor is drawn, because draw drives updateEffects. Setting life to
 * zero or less fades the image, swaps in the dead-planet drawable and fades it back in.
 */
package gameobject;

import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.meltevel.game.dronify.MainGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import constants.B2DVars;
import constants.GameObjectsSizes;

import enums.EnemyTypes;

import gameobject.enemy.Enemy;
import gameobject.enemy.ExplodeEnemy;

import interfaces.gameplay.IPlanetEffect;

import melvefen.BodyEditorLoader;

import world.WorldController;

public class Target extends AbstractGameObject implements IPlanetEffect {

    private Vector2 bottleModelOrigin,bottlePos;
    private BodyEditorLoader editorLoader;
    private BodyDef targetBodyDef;
    private FixtureDef targetFixtureDef;
    private int targetLife;
    private int poisonAmount = 0;
    private float poisonCounter = 0;
    private Image bgImage;
    private float time;
    public Target(WorldController worldController,int id) {
        this.worldController = worldController;
        // The image must exist before changeTexture runs, since that call sets its drawable.
        bgImage = new Image();
        changeTexture(id);
        init();
    }

    public int getTargetLife () {
        return targetLife;
    }

    public  void setTargetLife(int _health){
        targetLife = _health;
        // Each call with a value at or below zero queues another fade-and-swap sequence on the
        // image.
        if (targetLife <=0) planetDestroyAnimation();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        bottlePos = body.getPosition().sub(bottleModelOrigin);

        bgImage.setPosition(0, 0);
        bgImage.setSize(getWidth(), getHeight());
        bgImage.draw(batch, 1);
        // Acting here runs the destroy animation's actions, and updateEffects runs the poison
        // timer, so neither progresses while the target is not drawn.
        bgImage.act(Gdx.graphics.getDeltaTime());
        updateEffects();
    }

    private void targetCollider (){

        targetBodyDef = new BodyDef();

        targetBodyDef.type = BodyDef.BodyType.StaticBody;

        targetBodyDef.position.set(0,0);

        body = MainGame.world.createBody(targetBodyDef);

        targetFixtureDef = new FixtureDef();
        targetFixtureDef.filter.categoryBits = B2DVars.BiT_TARGET;
        // The loader scales the fixture by the actor width, so init must set the size before this
        // runs.
        editorLoader.attachFixture(body, "target", targetFixtureDef, getWidth());

        // Contact handling can read the body's user data to get back to this Target.
        body.setUserData(this);
    }

    private void init () {
        setWidth(GameObjectsSizes.getTargetWidth());
        setHeight(GameObjectsSizes.getTargetHeight());
        setX(0);
        setY(0);

        editorLoader = new BodyEditorLoader(Gdx.files.internal("data/target.json"));

        // The origin is copied so that later work on the returned vector does not go through the
        // loader's instance.
        bottleModelOrigin = editorLoader.getOrigin("target", getWidth()).cpy();

        targetCollider();

    }

    @Override
    public void move(float deltaTime) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void poisoned() {
        // The counter runs from 0 to 10, giving 11 ticks: with a poison amount of 5 the planet
        // loses 55 in all. The next call, or any call before the game has started, zeroes the
        // amount and ends the run.
        if (worldController.isGameStarted && poisonCounter <= 10f){
            worldController.minusPlanetLife(poisonAmount);
            poisonCounter ++;
        }
        else {
            poisonAmount = 0;
        }
    }

    @Override
    public void updateEffects() {
        time += Gdx.graphics.getDeltaTime();
        // Ticks roughly once per second of accumulated frame time; no tick happens while poison is
        // zero or targetLife is exactly zero.
        if (time > 1){
            if (poisonAmount != 0 && targetLife != 0){
                poisoned();
            }
            time = 0;
        }
    }

    @Override
    public void damage() {

    }

    @Override
    public void enemyContact(Enemy enemy) {
        // A poison hit replaces any running poison amount and restarts the 11-tick count.
        if (enemy.getEnemyModel().getEnemyType() == EnemyTypes.POISON.ordinal()){
            poisonAmount = enemy.getEnemyModel().getModifier();
            poisonCounter = 0;
        }
        if (enemy.getEnemyModel().getEnemyType() == EnemyTypes.EXPLODE.ordinal()){
            ((ExplodeEnemy)enemy).setExplodeTime(0);
        }
        // The enemy's full health goes off the planet life and is recorded on the enemy as an int
        // before its health is zeroed.
        worldController.minusPlanetLife(enemy.getEnemyHealth());
        enemy.isEnemyFellPlanetHealth = (int) enemy.getEnemyHealth();
        enemy.setEnemyHealth(0);
    }

    public void changeTexture (int planetID){
        // The drawable id is the planet id offset by 450, so planet 3 uses drawable 453.
        int resourceId = 450 + planetID;
        bgImage.setDrawable(ResourceManager.getInstance().getDrawableByID(resourceId));
    }

    private void planetDestroyAnimation () {
        // The image fades to 0.1 alpha over 0.8 s, takes the dead-planet drawable, then returns to
        // full alpha over 0.5 s.
        bgImage.addAction(Actions.sequence(Actions.alpha(0.1f, 0.8f),Actions.run(new Runnable() {
            @Override
            public void run() {
                bgImage.setDrawable(ResourceManager.getInstance().getDrawableByPath(ResourceManagerHelper.DEAD_PLANET));
            }
        }),Actions.alpha(1f, 0.5f)));
    }
}
