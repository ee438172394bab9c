/*
 * Holds one dropped item from a session-end result. The constructor sets the resource ID and item
 * ID, and there is also a drone-only flag.
 */
package model.sessionend.response;

public class DroppedItemModel {

    private int ResourceID;
    private int ItemID;
    /**
     * The constructor does not set this flag, so it stays false until setIsDroneOnly is called.
     */
    private boolean IsDroneOnly;

    public DroppedItemModel(int resourceID, int itemId) {
        ResourceID = resourceID;
        ItemID = itemId;
    }

    public int getResourceID() {
        return ResourceID;
    }

    public void setResourceID(int resourceID) {
        ResourceID = resourceID;
    }

    public int getItemID() {
        return ItemID;
    }

    public void setItemID(int itemID) {
        ItemID = itemID;
    }

    public boolean isDroneOnly() {
        return IsDroneOnly;
    }

    public void setIsDroneOnly(boolean isDroneOnly) {
        IsDroneOnly = isDroneOnly;
    }
}
