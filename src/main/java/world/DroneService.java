/*
 * Converts drone data between DroneModel and GameDroneCharacteristicsModel by copying fields one
 * by one into newly built objects, and applies one regeneration step to a live Drone. The
 * DroneModel side keeps health and stats in a DroneCharacteristicModel, while the game side takes
 * them as constructor arguments.
 */
package world;

import gameobject.drone.Drone;

import model.droneeditor.DroneCharacteristicModel;
import model.droneeditor.DroneModel;
import model.gameplay.GameDroneCharacteristicsModel;

/** This class handle drone operations
 * - cast between drone Model and game drone Model
 * - regenerate drone health**/
public class DroneService {

    public DroneService(){}


    /**
     * Builds a DroneModel from the game-side model: the resource IDs come from the
     * original-resource getters, experience is cast to int, and the health and stat fields are
     * packed into a new DroneCharacteristicModel.
     */
    public DroneModel droneModelCastToGameDroneModel(GameDroneCharacteristicsModel gameDroneCharacteristicsModel){
        DroneModel newDroneModel = new DroneModel();

        newDroneModel.setID(gameDroneCharacteristicsModel.getID());
        newDroneModel.setName(gameDroneCharacteristicsModel.getName());
        newDroneModel.setLevel(gameDroneCharacteristicsModel.getLevel());
        newDroneModel.setResourceID(gameDroneCharacteristicsModel.getOriginalResourceID());
        newDroneModel.setSmallResourceID(gameDroneCharacteristicsModel.getOriginalSmallResourceID());
        newDroneModel.setIsDead(gameDroneCharacteristicsModel.isDroneDead());
        newDroneModel.setExperience((int) gameDroneCharacteristicsModel.getExperience());
        newDroneModel.setHolderCount(gameDroneCharacteristicsModel.getHolderCount());
        newDroneModel.setProfessionID(gameDroneCharacteristicsModel.getProfessionID());

        DroneCharacteristicModel characteristicModel = new DroneCharacteristicModel(gameDroneCharacteristicsModel.getCurrentHealth(),
                gameDroneCharacteristicsModel.getRegen(),gameDroneCharacteristicsModel.getConsumtionSpeed(),gameDroneCharacteristicsModel.getPower(),
                gameDroneCharacteristicsModel.getHealthLastUpdate(),gameDroneCharacteristicsModel.getMaxHealth(),gameDroneCharacteristicsModel.getRadius());
        newDroneModel.setCharacteristic(characteristicModel);

        newDroneModel.setSkills(gameDroneCharacteristicsModel.getSkills());

        return newDroneModel;
    }

    /**
     * Reads the characteristics object from m first, so m must have one set or the first getter
     * call throws a NullPointerException; identity fields, skills and inventories are copied after
     * construction.
     */
    public GameDroneCharacteristicsModel gameDroneModelCastToDroneModel(DroneModel m) {
        DroneCharacteristicModel gameCharacteristics = m.getCharacteristic();

        GameDroneCharacteristicsModel newDrone = new GameDroneCharacteristicsModel(gameCharacteristics.getCurrentHealth(),
                gameCharacteristics.getRegen(), gameCharacteristics.getConsumtionSpeed(), gameCharacteristics.getPower(),
                gameCharacteristics.getHealthLastUpdate(), gameCharacteristics.getMaxHealth(), gameCharacteristics.getRadius(),m.getOriginalResourceID(),m.getOriginalSmallResourceID(),m.getExperience(),m.getHolderCount(),m.getProfessionID());
        newDrone.setDroneDead(m.isDead());
        newDrone.setID(m.getID());
        newDrone.setName(m.getName());
        newDrone.setLevel(m.getLevel());
        newDrone.setSkills(m.getSkills());
        newDrone.setInventories(m.getInventories());
        return newDrone;
    }

   public DroneCharacteristicModel parsGameDroneCharacteriticsToDroneCharacteristics(GameDroneCharacteristicsModel gameDroneCharacteristics){
       DroneCharacteristicModel droneCharacteristicModel = new DroneCharacteristicModel(gameDroneCharacteristics.getCurrentHealth(),
               0f,gameDroneCharacteristics.getConsumtionSpeed(),gameDroneCharacteristics.getPower(),gameDroneCharacteristics.getHealthLastUpdate(),gameDroneCharacteristics.getMaxHealth(),gameDroneCharacteristics.getRadius());
       return droneCharacteristicModel;
   }

    public void regenDrone(Drone drone) {
        // Each call passes the drone's regen value to healthIncrement once, so the healing rate
        // depends on how often the caller invokes this.
        float increment = drone.getDroneCharacteristics().getRegen();
        drone.healthIncrement(increment);
    }

}
