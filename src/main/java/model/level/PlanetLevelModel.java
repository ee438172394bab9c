/*
 * Describes one level of a planet: id, stage, planet id, level number, text description, an
 * availability state code and a background resource id. It also holds an optional best score,
 * rating and planet health. The ten-argument constructor is the only way to create one, and
 * setters can change every field afterwards.
 */
package model.level;

public class PlanetLevelModel {
    /**
     * The last three arguments are Integer, so callers may pass null for them, while the other
     * numeric arguments are primitives and cannot be null. No argument is validated.
     */
    public PlanetLevelModel(int ID, int stage, int planetID, int level, String description, int availabilityState, int planetBackgroundResID,Integer maxScore, Integer rating, Integer planetHealth) {
        this.ID = ID;
        Stage = stage;
        PlanetID = planetID;
        Level = level;
        Description = description;
        AvailabilityState = availabilityState;
        PlanetBackgroundResID = planetBackgroundResID;
        MaxScore = maxScore;
        Rating = rating;
        PlanetHealth = planetHealth;

    }


    private int ID ;
    private int Stage ;
    private int PlanetID ;
    private int Level ;
    private String Description ;
    /**
     * An int code whose meaning is left to the code that reads it; this class does not limit its
     * range.
     */
    private int AvailabilityState ;
    private int PlanetBackgroundResID ;
    /**
     * Unboxing the result of getMaxScore, getRating or getPlanetHealth into an int throws
     * NullPointerException when the stored value is null.
     */
    private Integer MaxScore ;
    private Integer Rating ;
    private Integer PlanetHealth ;


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getStage() {
        return Stage;
    }

    public void setStage(int stage) {
        Stage = stage;
    }

    public int getPlanetID() {
        return PlanetID;
    }

    public void setPlanetID(int planetID) {
        PlanetID = planetID;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getAvailabilityState() {
        return AvailabilityState;
    }

    public void setAvailabilityState(int availabilityState) {
        AvailabilityState = availabilityState;
    }

    public int getPlanetBackgroundResID() {
        return PlanetBackgroundResID;
    }

    public void setPlanetBackgroundResID(int planetBackgroundResID) {
        PlanetBackgroundResID = planetBackgroundResID;
    }

    public Integer getMaxScore() {
        return MaxScore;
    }

    public void setMaxScore(Integer maxScore) {
        MaxScore = maxScore;
    }

    public Integer getRating() {
        return Rating;
    }

    public void setRating(Integer rating) {
        Rating = rating;
    }

    public Integer getPlanetHealth() {
        return PlanetHealth;
    }

    public void setPlanetHealth(Integer planetHealth) {
        PlanetHealth = planetHealth;
    }
}
