/*
 * Declares the drone skills as one method each, plus useSkill, which chooses one by numeric id and
 * feeds it level values from a DroneSkillModel. Annexation, Freedom and Adrenaline take a
 * DefaultDrone, and the rest take any Drone.
 */
package skill;

import gameobject.drone.DefaultDrone;
import gameobject.drone.Drone;

import model.droneeditor.DroneSkillModel;

public interface IDroneSkill {

    public void Annexation(DefaultDrone drone, int skillLevelProp1, int skillLevelProp2);

    public void Freedom(DefaultDrone drone, int skillLevelProp1);

    public void RedCross(Drone drone, int skillLevelProp1);

    public void Adrenaline(DefaultDrone drone, int skillLevelProp1, int skillLevelProp2);

    public void Magnet(Drone drone, int skillLevelProp1);

    public void OzoneShield(Drone drone, int skillLevelProp1, int skillID);

    public void MineField(Drone drone);

    public void Hunters(Drone drone, int skillLevelProp1, int skillLevelProp2);

    public void FireBarrier(Drone drone, int skillLevelProp1, int skillLevelProp2);

    public void IceBarrier(Drone drone, int skillLevelProp1, int i);

    public void ShieldFromDamages(Drone drone, int skillLevelProp1, int skillID);

    /**
     * Implementations turn id into a skill and pull that skill's arguments from droneSkillModel.
     */
    public void useSkill(Drone drone, int id, DroneSkillModel droneSkillModel);
}
