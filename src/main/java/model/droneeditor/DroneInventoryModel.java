/*
 * One inventory entry for a drone, linking an entry ID to an item both by ItemID and by a full
 * DroneItemModel, with a purchase date kept as a string. Values come from the constructor and
 * plain setters, with no cross-checks between them.
 */
package model.droneeditor;

public class DroneInventoryModel {
    private int ID;
    /**
     * The constructor does not assign this, so it stays 0 until setDroneID is called.
     */
    private int DroneID;
    private String PurchaseDate;
    private int ItemID;
    private DroneItemModel Item;

    /**
     * ItemID and Item are stored independently; nothing checks that item.getID() equals itemID, so
     * keeping them consistent falls to whoever builds the entry.
     */
    public DroneInventoryModel(int ID, String purchaseDate, String useDate,
                               int itemID, DroneItemModel item) {
        this.ID = ID;
        PurchaseDate = purchaseDate;
        ItemID = itemID;
        Item = item;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getDroneID() {
        return DroneID;
    }

    public void setDroneID(int droneID) {
        DroneID = droneID;
    }

    public String getPurchaseDate() {
        return PurchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        PurchaseDate = purchaseDate;
    }

    public int getItemID() {
        return ItemID;
    }

    public void setItemID(int itemID) {
        ItemID = itemID;
    }

    public DroneItemModel getItem() {
        return Item;
    }

    public void setItem(DroneItemModel item) {
        Item = item;
    }
}
