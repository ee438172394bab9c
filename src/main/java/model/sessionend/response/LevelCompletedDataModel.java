/*
 * Carries the outcome of a level: score, rate, gold and gem amounts, a completed flag, one dropped
 * item and a list of per-drone results. There is no constructor, so every field starts at zero,
 * false or null until a setter runs.
 */
package model.sessionend.response;

import java.util.List;

public class LevelCompletedDataModel {

    private int Score;
    private int Rate;
    private long Gold;
    private long Gem;
    private boolean Completed;

    private DroppedItemModel DroppedItem;
    /**
     * setDrones stores the caller's list itself and getDrones returns that same list, so changes
     * made to it show up here.
     */
    private List<SessionEndDroneModel> Drones;

    public List<SessionEndDroneModel> getDrones() {
        return Drones;
    }

    public void setDrones(List<SessionEndDroneModel> drones) {
        Drones = drones;
    }

    public long getGold() {
        return Gold;
    }

    public void setGold(long gold) {
        Gold = gold;
    }

    public long getGem() {
        return Gem;
    }

    public void setGem(long gem) {
        Gem = gem;
    }

    public DroppedItemModel getDroppedItem() {
        return DroppedItem;
    }

    public void setDroppedItem(DroppedItemModel droppedItem) {
        DroppedItem = droppedItem;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getRate() {
        return Rate;
    }

    public void setRate(int rate) {
        Rate = rate;
    }

    public boolean isCompleted() {
        return Completed;
    }

    public void setCompleted(boolean completed) {
        Completed = completed;
    }
}
