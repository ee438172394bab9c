/*
 * Holder of one gem pack, filled by its constructor and read through getters, with no setters.
 */
package model.shop;

/**
 * One gem pack of the payment dialog. Price and unit are display text.
 */
public class GemModel {

    private int itemID;
    private int resourceID;
    private String name;
    private String price;
    private String unit;

    /**
     * Strings are stored as passed, and null is not rejected here.
     */
    public GemModel(int itemID, int resourceID, String name, String price, String unit) {
        this.itemID = itemID;
        this.resourceID = resourceID;
        this.name = name;
        this.price = price;
        this.unit = unit;
    }

    public int getItemID() {
        return itemID;
    }

    public int getResourceID() {
        return resourceID;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }
}
