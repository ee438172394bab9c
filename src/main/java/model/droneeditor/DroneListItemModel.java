/*
 * Read-only row data for a drone list: name, level, experience and a libGDX Drawable image, all
 * set once in the constructor and exposed only through getters.
 */
package model.droneeditor;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class DroneListItemModel {
    private String droneName;
    private int droneLevel;
    /**
     * Whole-number experience here, unlike the float Experience in DroneModel, so copying from
     * there truncates.
     */
    private int experience;
    private Drawable droneImage;

    public DroneListItemModel(String droneName, int droneLevel, int experience, Drawable droneImage) {
        this.droneName = droneName;
        this.droneLevel = droneLevel;
        this.experience = experience;
        this.droneImage = droneImage;
    }

    public String getDroneName() {
        return droneName;
    }

    public int getDroneLevel() {
        return droneLevel;
    }

    public int getExperience() {
        return experience;
    }

    public Drawable getDroneImage() {
        return droneImage;
    }
}
