/*
 * Collects the values of one game session: a session string, the drones used, play time, an
 * end-state code, planet health, and gold and gem amounts. Setters fill the fields, and toString
 * lists them one per line.
 */
package model.sessionend.request;

import java.util.ArrayList;
import java.util.List;

public class ComplexDataModel {
    private String Session;

    /**
     * Starts as an empty list, so getDronesUsed does not return null unless setDronesUsed has been
     * given null.
     */
    private List<DronesUsed> DronesUsed = new ArrayList<>();
    /**
     * Stored and returned as an Integer, but the setter takes an int. It is null before the first
     * set, and once set it cannot be put back to null.
     */
    private Integer PlayTime;
    private int GameEndStates;
    private int PlanetHealth;
    private int Gold;
    private int Gem;


    public String getSession() {
        return Session;
    }

    public void setSession(String session) {
        Session = session;
    }

    public List<DronesUsed> getDronesUsed() {
        return DronesUsed;
    }

    public void setDronesUsed(List<DronesUsed> dronesUsed) {
        DronesUsed = dronesUsed;
    }

    public Integer getPlayTime() {
        return PlayTime;
    }

    public void setPlayTime(int playTime) {
        PlayTime = playTime;
    }

    public int getGameEndStates() {
        return GameEndStates;
    }

    public void setGameEndStates(int gameEndStates) {
        GameEndStates = gameEndStates;
    }

    public int getPlanetHealth() {
        return PlanetHealth;
    }

    public void setPlanetHealth(int planetHealth) {
        PlanetHealth = planetHealth;
    }

    public int getGold() {
        return Gold;
    }

    public void setGold(int gold) {
        Gold = gold;
    }

    public int getGem() {
        return Gem;
    }

    public void setGem(int gem) {
        Gem = gem;
    }

    @Override
    public String toString() {
        return "Session " + Session + "\n" +
                "DronesUsed " + DronesUsed.toString() + "\n" +
                "PlayTime " + PlayTime + "\n" +
                "GameEndStates " + GameEndStates + "\n" +
                "PlanetHealth " + PlanetHealth + "\n" +
                "Gold " + Gold + "\n" +
                "Gem " + Gem + "\n" +
                "PlanetHealth " + PlanetHealth + "\n";
    }
}
