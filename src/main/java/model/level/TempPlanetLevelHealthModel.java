/*
 * Holds one static list of health integers shared by all callers. It is null until set, and each
 * set replaces it for everyone.
 */
package model.level;

import java.util.List;

public class TempPlanetLevelHealthModel {
    private static List<Integer> planetsHealthList;

    public static List<Integer> getPlanetsHealthList() {
        return planetsHealthList;
    }

    public static void setPlanetsHealthList(List<Integer> planetsHealthList) {
        TempPlanetLevelHealthModel.planetsHealthList = planetsHealthList;
    }
}
