/*
 * Draws skill objects on a stage: fire and ice particles taken from reflection pools and laid
 * along a drag path, and hunters created fresh. Each particle call skips points near any drone,
 * asks LineNextPositionUtils for the next point spaced along the line, adds one particle there and
 * repeats until the helper reports no more room.
 */
package skill;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ReflectionPool;

import config.Calibrate;

import gameobject.drone.Drone;
import gameobject.skill.FireParticle;
import gameobject.skill.Hunter;
import gameobject.skill.IceParticle;

import model.PointAndBoolean;

import utils.CircleFormula;
import utils.LineNextPositionUtils;

import world.WorldController;

public class SkillUiManager {

    /**
     * fireParticle, iceParticle and lineNextPosition keep only the latest value and serve as
     * scratch for the draw calls.
     */
    private FireParticle fireParticle;
    private Pool<FireParticle> fireParticlePool = new ReflectionPool<>(FireParticle.class);
    private IceParticle iceParticle;
    private PointAndBoolean lineNextPosition;
    private Pool<IceParticle> iceParticlePool = new ReflectionPool<>(IceParticle.class);

    public void drawFireSkillParticle(WorldController worldController, Stage stage, float x, float y, float time, Drone drone, LineNextPositionUtils lineNextPositionUtils) {
        for (Drone drone1 : worldController.getDroneList()) {
            // A point within a drone's width plus Vy(15) of its centre, after offsetting the touch
            // by Vy(15), draws nothing.
            if (CircleFormula.inRound(drone1.getX(Align.center), drone1.getY(Align.center), x + Calibrate.Vy(15), y + Calibrate.Vy(15), drone1.getWidth() + Calibrate.Vy(15)))
                return;
        }

        fireParticle = fireParticlePool.obtain();
        // Spacing is the particle width minus Vy(6), so neighbouring particles overlap slightly.
        lineNextPosition =
                lineNextPositionUtils.getLineNextPositionByDistance(x, y, fireParticle.getWidth() - Calibrate.Vy(6));

        // When b is false the obtained particle is not placed; when true the call repeats with the
        // same touch point, so it ends only once the helper returns false.
        if (lineNextPosition.b) {
            fireParticle.setPosition(lineNextPosition.x, lineNextPosition.y);
            fireParticle.setFireEndTime(time);
            fireParticle.setWorldController(worldController);
            fireParticle.setDrone(drone);
            stage.addActor(fireParticle);
            if (lineNextPosition.b)
                drawFireSkillParticle(worldController, stage, x, y, time, drone, lineNextPositionUtils);
        }
    }

    public void drawIceSkillParticle(WorldController worldController, Stage stage, float x, float y, float time, int droneId, LineNextPositionUtils lineNextPositionUtils) {
        for (Drone drone : worldController.getDroneList()) {
            if (CircleFormula.inRound(drone.getX(Align.center), drone.getY(Align.center), x + Calibrate.Vy(15), y + Calibrate.Vy(15), drone.getWidth() + Calibrate.Vy(15)))
                return;
        }

        iceParticle = iceParticlePool.obtain();

        lineNextPosition = lineNextPositionUtils.getLineNextPositionByDistance(x, y, iceParticle.getWidth() - Calibrate.Vy(6));
        if (lineNextPosition.b) {
            iceParticle.setPosition(lineNextPosition.x, lineNextPosition.y);
            iceParticle.setIceEndTime(time);
            iceParticle.setWorldController(worldController);
            iceParticle.setCurrentDroneId(droneId);
            stage.addActor(iceParticle);
            if (lineNextPosition.b)
                drawIceSkillParticle(worldController, stage, x, y, time, droneId, lineNextPositionUtils);
        }
    }

    /**
     * Hunters are built new on each call rather than pooled.
     */
    public void drawHunter(WorldController worldController, Stage gameStage, Drone drone, int minDamageHunterPercent) {
        Hunter hunter = new Hunter(worldController, drone, minDamageHunterPercent);
        gameStage.addActor(hunter);
    }
}
