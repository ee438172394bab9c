/*
 * Describes one item with its prices, category and usage figures, filled entirely through the
 * thirteen-argument constructor and exposed through plain getters and setters. The gold purchase
 * price is a String while the gem price and gold sell price are ints, so gold amounts cannot be
 * compared or summed without first parsing PriceGold. No field is derived from another and no
 * value is range-checked.
 */
package model.droneeditor;

public class DroneItemModel {


    private int ID;
    private String Name;
    private String Description;
    /**
     * Text rather than a number, unlike SellPriceGold; parse it before any arithmetic or
     * comparison with the sell price.
     */
    private String PriceGold;
    private int PriceGem;
    private int Rating;
    private int CategoryID;
    /**
     * Read through isDroneOnly and written through setIsDroneOnly; the two names differ in prefix
     * but touch this same field.
     */
    private boolean IsDroneOnly;
    private int UsageCount;
    private int Value;
    private int Duration;
    private int SellPriceGold;
    private int ResourceID;

    /**
     * Arguments are assigned in declaration order with no checks; null strings are kept as null,
     * and because many parameters are adjacent ints, swapping two of them still compiles.
     */
    public DroneItemModel(int ID, String name, String description, String priceGold, int priceGem, int rating, int categoryID, boolean isDroneOnly, int usageCount, int value, int duration, int sellPriceGold, int resourceID) {
        this.ID = ID;
        Name = name;
        Description = description;
        PriceGold = priceGold;
        PriceGem = priceGem;
        Rating = rating;
        CategoryID = categoryID;
        IsDroneOnly = isDroneOnly;
        UsageCount = usageCount;
        Value = value;
        Duration = duration;
        SellPriceGold = sellPriceGold;
        ResourceID = resourceID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPriceGold() {
        return PriceGold;
    }

    public void setPriceGold(String priceGold) {
        PriceGold = priceGold;
    }

    public int getPriceGem() {
        return PriceGem;
    }

    public void setPriceGem(int priceGem) {
        PriceGem = priceGem;
    }

    public int getRating() {
        return Rating;
    }

    public void setRating(int rating) {
        Rating = rating;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
    }

    public boolean isDroneOnly() {
        return IsDroneOnly;
    }

    public void setIsDroneOnly(boolean isDroneOnly) {
        IsDroneOnly = isDroneOnly;
    }

    public int getUsageCount() {
        return UsageCount;
    }

    public void setUsageCount(int usageCount) {
        UsageCount = usageCount;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public int getSellPriceGold() {
        return SellPriceGold;
    }

    public void setSellPriceGold(int sellPriceGold) {
        SellPriceGold = sellPriceGold;
    }

    public int getResourceID() {
        return ResourceID;
    }

    public void setResourceID(int resourceID) {
        ResourceID = resourceID;
    }
}
