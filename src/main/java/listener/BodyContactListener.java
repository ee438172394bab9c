/*
 * Box2D contact listener that sends the start of each contact to game objects, chosen by the user
 * data of the two touching bodies. beginContact reads both bodies' user data and tests each pair
 * of a target, drone, skill particle or DroneShieldMode with an enemy. For a matching pair it
 * calls the handler on the side that is not the enemy, but only while the enemy is not broken and
 * its health is above zero. Drone contacts are further limited to enemies whose used-drone name is
 * empty or equals that drone's name. The temp fields are reassigned on each matching contact
 * rather than carrying meaning between calls.
 */
package listener;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import gameobject.Target;
import gameobject.drone.Drone;
import gameobject.enemy.Enemy;
import gameobject.skill.BaseSkillParticle;

import model.gameplay.DroneShieldMode;

import world.WorldController;

/**
 * This class implement all contact event in the world. All actions starts there and other actions and actors will manage there.
 */
public class BodyContactListener implements ContactListener {

    private WorldController worldController;
    /**
     * User data of the bodies behind fixture A and fixture B for the current contact, overwritten
     * on every beginContact call.
     */
    private Object obj1, obj2;
    private Drone tempDrone;
    private Enemy tempEnemy;
    private BaseSkillParticle tempSkillParticle;
    private DroneShieldMode droneShieldMode;

    public BodyContactListener(WorldController worldController) {
        this.worldController = worldController;
    }

    @Override
    public void beginContact(Contact contact) {
        // User data is read from the bodies, not the fixtures, so the objects tested below must be
        // attached with Body.setUserData.
        obj1 = contact.getFixtureA().getBody().getUserData();
        obj2 = contact.getFixtureB().getBody().getUserData();

        // Both orders of each pair are tested because either body may arrive as fixture A.
        boolean collisionTargetEnemy =
                ((obj1 instanceof Target && obj2 instanceof Enemy));
        boolean collisionEnemyTarget =
                ((obj1 instanceof Enemy && obj2 instanceof Target));
        boolean collisionDroneEnemy =
                ((obj1 instanceof Drone && obj2 instanceof Enemy));
        boolean collisionEnemyDrone =
                ((obj1 instanceof Enemy && obj2 instanceof Drone));
        boolean collisionEnemySkillParticle =
                ((obj1 instanceof Enemy && obj2 instanceof BaseSkillParticle));
        boolean collisionSkillParticleEnemy =
                ((obj1 instanceof BaseSkillParticle && obj2 instanceof Enemy));
        boolean collisionShieldEnemy =
                ((obj1 instanceof DroneShieldMode && obj2 instanceof Enemy));
        boolean collisionEnemyShield =
                ((obj1 instanceof Enemy && obj2 instanceof DroneShieldMode));


        //If target collided with enemy:
        if(collisionTargetEnemy) {
            Target tempTarget = (Target) obj1;
            tempEnemy = (Enemy) obj2;
            // A broken enemy, or one at zero or less health, triggers nothing, so contacts with
            // dying enemies are ignored.
            if(!tempEnemy.enemyIsBreak && tempEnemy.getEnemyHealth() > 0) tempTarget.enemyContact(tempEnemy);
        }
        if(collisionEnemyTarget) {
            Target tempTarget = (Target) obj2;
            tempEnemy = (Enemy) obj1;
            if(!tempEnemy.enemyIsBreak && tempEnemy.getEnemyHealth() > 0) tempTarget.enemyContact(tempEnemy);
        }


        //If drone collided with enemy:
        if(collisionEnemyDrone){
            tempEnemy = (Enemy) obj1;
            tempDrone = (Drone) obj2;
            // Example: an enemy with an empty used-drone name reacts with any drone; one whose
            // name equals this drone's name reaches only that drone; any other name skips the
            // call.
            if(!tempEnemy.enemyIsBreak && tempEnemy.getEnemyHealth() > 0 && (tempEnemy.getUsedDroneName().equals("") || tempEnemy.getUsedDroneName().equals(tempDrone.getName()))) tempDrone.enemyContact(tempEnemy);
        }
        if(collisionDroneEnemy){
            tempEnemy = (Enemy) obj2;
            tempDrone = (Drone) obj1;
            if(!tempEnemy.enemyIsBreak  && tempEnemy.getEnemyHealth() > 0 && (tempEnemy.getUsedDroneName().equals("") || tempEnemy.getUsedDroneName().equals(tempDrone.getName()))) tempDrone.enemyContact(tempEnemy);
        }


        //If skillParticle collided with enemy:
        if(collisionEnemySkillParticle){
            tempEnemy = (Enemy) obj1;
            tempSkillParticle = (BaseSkillParticle) obj2;
            if(!tempEnemy.enemyIsBreak && tempEnemy.getEnemyHealth() > 0) tempSkillParticle.enemyContact(tempEnemy);
        }
        if(collisionSkillParticleEnemy){
            tempEnemy = (Enemy) obj2;
            tempSkillParticle = (BaseSkillParticle) obj1;
            if(!tempEnemy.enemyIsBreak && tempEnemy.getEnemyHealth() > 0) tempSkillParticle.enemyContact(tempEnemy);
        }


        //If shield collided with enemy:
        if(collisionShieldEnemy){
            droneShieldMode = (DroneShieldMode) obj1;
            tempEnemy = (Enemy) obj2;
            // The shield's user data is a DroneShieldMode, so the contact goes to the drone it
            // returns, not to the shield object itself.
            if(!tempEnemy.enemyIsBreak && tempEnemy.getEnemyHealth() > 0) ((DroneShieldMode) obj1).getDrone().shieldEnemyContact(tempEnemy);
        }
        if(collisionEnemyShield){
            droneShieldMode = (DroneShieldMode) obj2;
            tempEnemy = (Enemy) obj1;
            if(!tempEnemy.enemyIsBreak && tempEnemy.getEnemyHealth() > 0) ((DroneShieldMode) obj2).getDrone().shieldEnemyContact(tempEnemy);
        }


    }

    /**
     * No action is taken when a contact ends or before it is solved.
     */
    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        Body body = null;
        if(contact.getFixtureA() != null &&
                contact.getFixtureA().getUserData() != null &&
                contact.getFixtureA().getUserData() instanceof Enemy){
            body = contact.getFixtureA().getBody();
        }

        // Fixture B is checked second, so when both sides pass, its body replaces the one taken
        // from fixture A.
        if(contact.getFixtureB() != null &&
                contact.getFixtureB().getBody().getUserData() != null &&
                contact.getFixtureB().getBody().getUserData() instanceof Enemy){
            body = contact.getFixtureB().getBody();
        }
    }
}
