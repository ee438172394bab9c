/*
 * Carries out the drone skills: useSkill reads a numeric id as a SkillsTypeEnum ordinal and calls
 * the matching method with the model's level values. Timed effects change the drone now and
 * schedule a libGDX Timer task, whose delay is in seconds, to undo the change. The barrier skills
 * register a drag listener with the WorldController under a per-drone key and drop it two seconds
 * later, while particles and hunters are drawn by the shared SkillUiManager. ShieldFromDamages
 * keeps the damage absorbed so far in the dmgSum field.
 */
package skill;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;

import config.Calibrate;

import gameobject.drone.DefaultDrone;
import gameobject.drone.Drone;
import gameobject.enemy.Enemy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import listener.GameStageTouchListeners;
import listener.ShieldFromDamagesListener;

import model.droneeditor.DroneSkillModel;

import utils.CircleFormula;
import utils.GameUtils;
import utils.LineNextPositionUtils;

import world.WorldController;

public class SkillManager implements IDroneSkill {
    private final Stage gameStage;
    private final WorldController worldController;
    private final int ANNEXATION_DURATION = 30;
    private final SkillUiManager skillUiManager = new SkillUiManager();
    /**
     * One total for every shield this manager starts: each activation resets it to 0, and every
     * listener still attached adds into it.
     */
    int dmgSum = 0;

    public SkillManager(Stage gameStage, WorldController worldController) {
        this.gameStage = gameStage;
        this.worldController = worldController;
    }

    @Override
    public void Annexation(DefaultDrone drone, final int percent, final int skillTime) {
        float originalSpeed = drone.getDroneCharacteristics().getConsumtionSpeedFloat();
        float consumtionSpeed = drone.getDroneCharacteristics().getConsumtionSpeedFloat();
        consumtionSpeed = consumtionSpeed + (percent * consumtionSpeed / 100);
        drone.setConsumtionSpeed(consumtionSpeed);
        Task task = new Task() {
            @Override
            public void run() {
                drone.setConsumtionSpeed(originalSpeed);
                showLog("Annexation" + originalSpeed);
            }
        };
        Timer.schedule(task, skillTime);
        showLog("Annexation" + consumtionSpeed);
    }

    @Override
    public void Freedom(DefaultDrone drone, int percent) {
        if (drone.getEnemies() != null) {
            int i = 0;
            // releases every attached enemy, always taking the first remaining one
            while (drone.getEnemies().size() > 0) {
                Enemy enemy = drone.getEnemies().get(i);
                enemy.setCurrentDrone(null);
                enemy.setUsedDroneName("");
                enemy.setCurrentHunter(null);
                drone.getEnemies().remove(enemy);
                i--;
                // Each released enemy is booked to this drone as defeated with percent of its
                // normal experience, e.g. 40 XP at 50 gives 20, and then has its health set to
                // zero.
                float userXp = GameUtils.calcEnemyExperience(enemy.getEnemyModel(), worldController.XP_BONUS);
                worldController.dronesUsedDataAddEnemy(drone.getDroneCharacteristics().getID(), true, enemy.getEnemyModel().getEnemyType(), enemy.getEnemyModel().getModifier(), enemy.getEnemyModel().getGold(), (userXp * percent) / 100);
                enemy.setEnemyHealth(0f);
                i++;
            }
        }
        showLog("Freedom percent" + percent);
    }

    @Override
    public void RedCross(Drone drone, int percent) {
        drone.healthIncrement(percent);
        drone.redCrossAnim(percent);
    }

    @Override
    public void Adrenaline(DefaultDrone drone, int percent, int skillTime) {
        final int tempPower = (int) (drone.getDroneCharacteristics().getPower() * percent / 100f);
        drone.setPower(drone.getDroneCharacteristics().getPower() + tempPower);
        Task task = new Task() {
            @Override
            public void run() {
                drone.setPower(drone.getDroneCharacteristics().getPower() - tempPower);
                showLog("Adrenaline tempPower -- " + tempPower);
            }
        };
        Timer.schedule(task, skillTime);
        showLog("Adrenaline tempPower ++" + tempPower);
    }


    @Override
    public void Magnet(final Drone drone, final int percent) {
        List<Enemy> enemies = new ArrayList<>();
        for (Actor actor : gameStage.getActors()) {
            // Free means attached to no drone and not already pulled by a Magnet; the name set
            // below keeps them out of later pulls.
            if (actor instanceof Enemy && ((Enemy) actor).getCurrentDrone() == null && ((Enemy) actor).getUsedDroneName().equals("")) {
                enemies.add((Enemy) actor);
            }
        }
        Collections.sort(enemies, new Comparator<Enemy>() {
            @Override
            public int compare(Enemy lhs, Enemy rhs) {
                return Double.compare(CircleFormula.length(lhs.getX(), lhs.getY(), drone.getX(), drone.getY()), CircleFormula.length(rhs.getX(), rhs.getY(), drone.getX(), drone.getY()));
            }
        });
        showLog("Magnet " + enemies.size());
        // With 7 free enemies and a level value of 3, only the 3 nearest after sorting are turned.
        int forLen = enemies.size() < percent ? enemies.size() : percent;
        for (int i = 0; i < forLen; i++) {
            Enemy enemy = enemies.get(i);
            double angle = CircleFormula.getAngleBetweenTwoPointsFromRadian(enemy.getX(), enemy.getY(), drone.getX(), drone.getY());
            enemy.actorVector.setAngle((float) Math.toDegrees(angle));
            enemy.setUsedDroneName(drone.getName());
        }
    }


    @Override
    public void OzoneShield(final Drone drone, int skillTime, int skillId) {
        drone.activateOzoneShield();

        Task task = new Task() {
            @Override
            public void run() {
                drone.deactivateOzoneShield();
            }
        };
        Timer.schedule(task, skillTime);

    }

    @Override
    public void MineField(Drone drone) {

    }

    @Override
    public void Hunters(Drone drone, int percent, int minDamageHunterPercent) {
        for (int i = 0; i < percent; i++) {
            skillUiManager.drawHunter(worldController, gameStage, drone, minDamageHunterPercent);
        }

    }

    @Override
    public void FireBarrier(final Drone drone, final int time, final int skillTime) {
        // The key holds the drone id, so each drone's fire listener is registered and removed
        // under its own name.
        final String key = drone.getDroneCharacteristics().getID() + "_FireBarrier";
        final LineNextPositionUtils lineNextPositionUtils = new LineNextPositionUtils();
        worldController.addTouchListener(key, new GameStageTouchListeners() {
            @Override
            public void dragged(Stage stage, float x, float y) {
                // Each drag point lays particles that last for time, the first level value;
                // skillTime is not read.
                skillUiManager.drawFireSkillParticle(worldController, stage, x, y, time, drone, lineNextPositionUtils);
            }

            @Override
            public void touchDown(float x, float y) {

            }

            @Override
            public void touchUp(float x, float y) {
                // Clearing the previous points makes the next drag start a new line instead of
                // joining the last one.
                lineNextPositionUtils.resetPrevPositions();
            }
        });

        Task task = new Task() {
            @Override
            public void run() {
                worldController.removeTouchListener(key);
            }
        };
        // The listener lives two seconds whatever the level values are.
        Timer.schedule(task, 2);
    }

    @Override
    public void IceBarrier(final Drone drone, final int time, final int skillTime) {
        final String key = drone.getDroneCharacteristics().getID() + "_IceBarrier";
        final LineNextPositionUtils lineNextPositionUtils = new LineNextPositionUtils();

        worldController.addTouchListener(key, new GameStageTouchListeners() {
            @Override
            public void dragged(Stage stage, float x, float y) {
                // This loop variable shadows the drone parameter only inside the loop; after it,
                // drone is the caster again, whose id tags the particles. A drag point near any
                // drone draws nothing.
                for (Drone drone : worldController.getDroneList()) {
                    if (CircleFormula.inRound(drone.getX(Align.center), drone.getY(Align.center), x + Calibrate.Vy(15), y + Calibrate.Vy(15), drone.getWidth() + Calibrate.Vy(15)))
                        return;
                }
                skillUiManager.drawIceSkillParticle(worldController, stage, x, y, time, drone.getDroneCharacteristics().getID(), lineNextPositionUtils);

            }

            @Override
            public void touchDown(float x, float y) {

            }

            @Override
            public void touchUp(float x, float y) {
                lineNextPositionUtils.resetPrevPositions();
            }
        });
        Task task = new Task() {
            @Override
            public void run() {
                worldController.removeTouchListener(key);
            }
        };
        Timer.schedule(task, 2);
    }

    @Override
    public void ShieldFromDamages(final Drone drone, final int percent, int skillID) {
        drone.activatePowerShield();
        dmgSum = 0;
        drone.addShieldFromDamagesListener(new ShieldFromDamagesListener() {
            @Override
            public float EnemyContactedInShield(float enemyDmg) {
                dmgSum += enemyDmg;
                float enemyLeftDamage = 0;
                if (dmgSum > percent) {
                    drone.deactivatePowerShield();
                    enemyLeftDamage = dmgSum - percent;
                }
                return enemyLeftDamage;
            }
        });
    }

    @Override
    public void useSkill(Drone drone, int id, DroneSkillModel droneSkillModel) {
        SkillsTypeEnum skillsTypeEnum = SkillsTypeEnum.values()[id];
        switch (skillsTypeEnum) {
            default:
            case EnemiesNumber:
                break;
            case Annexation:
                Annexation((DefaultDrone) drone, droneSkillModel.getSkillLevelProp1(), droneSkillModel.getSkillLevelProp2());
                break;
            case Freedom:
                Freedom((DefaultDrone) drone, droneSkillModel.getSkillLevelProp1());
                break;
            case RedCross:
                RedCross(drone, droneSkillModel.getSkillLevelProp1());
                break;
            case Adrenaline:
                Adrenaline((DefaultDrone) drone, droneSkillModel.getSkillLevelProp1(), droneSkillModel.getSkillLevelProp2());
                break;
            case Magnet:
                Magnet(drone, droneSkillModel.getSkillLevelProp1());
                break;
            case OzoneShield:
                OzoneShield(drone, droneSkillModel.getSkillLevelProp1(), droneSkillModel.getSkillID());
                break;
            case MineField:
                MineField(drone);
                break;
            case Hunters:
                Hunters(drone, droneSkillModel.getSkillLevelProp1(), droneSkillModel.getSkillLevelProp2());
                break;
            case FireBarrier:
                FireBarrier(drone, droneSkillModel.getSkillLevelProp1(), droneSkillModel.getSkillLevelProp2());
                break;
            case IceBarrier:
                IceBarrier(drone, droneSkillModel.getSkillLevelProp1(), 5);
                break;
            case ShieldFromDamages:
                ShieldFromDamages(drone, droneSkillModel.getSkillLevelProp1(), droneSkillModel.getSkillID());
                break;
        }
    }


    private void showLog(String log) {
        Gdx.app.log("skillManager", log);
    }

    /**
     * The ordinal of each constant is its numeric skill id, e.g. Freedom is 2 and
     * ShieldFromDamages 12, so reordering changes which skill an id selects.
     */
    public enum SkillsTypeEnum {
        None, EnemiesNumber, Freedom, RedCross, Adrenaline, Magnet, OzoneShield, Annexation, MineField, Hunters, FireBarrier, IceBarrier, ShieldFromDamages

    }

}
