/*
 * Pairs an inventory entry id with an Item that describes what is held: name, description,
 * category, gold and gem prices, rating, resource id, drone-only flag, value, duration and gold
 * sell price. Both classes are mutable holders whose setters store what they receive without
 * checks. Most Item fields are wrapper types and start as null, but ResourceID is a primitive int
 * and starts at 0.
 */
package model.inventory;

public class InventoryModel {

    private Integer ID;
    private Item Item;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer id) {
        this.ID = id;
    }

    public Item getItem() {
        return Item;
    }

    public void setItem(Item item) {
        this.Item = item;
    }

    /**
     * Declared as an inner, non-static class, so every Item is bound to an enclosing
     * InventoryModel instance and must be created through one, as in outer.new Item().
     */
    public class Item {
        private Integer ID;
        private String Name;
        /**
         * The gold buy price is held as a String, unlike the Integer gem price and the Integer
         * sell price, so a caller must convert it before doing arithmetic.
         */
        private String PriceGold;
        private Integer PriceGem;
        private Integer Rating;
        private Integer CategoryID;
        private String Description;
        private int ResourceID;
        private Boolean IsDroneOnly;
        private Integer Value;
        private Integer Duration;
        private Integer SellPriceGold;

        public Integer getID() {
            return ID;
        }

        public void setID(Integer id) {
            this.ID = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public String getPriceGold() {
            return PriceGold;
        }

        public void setPriceGold(String priceGold) {
            this.PriceGold = priceGold;
        }

        public Integer getPriceGem() {
            return PriceGem;
        }

        public void setPriceGem(Integer priceGem) {
            this.PriceGem = priceGem;
        }

        public Integer getRating() {
            return Rating;
        }

        public void setRating(Integer rating) {
            this.Rating = rating;
        }

        public Integer getCategoryID() {
            return CategoryID;
        }

        public void setCategoryID(Integer categoryID) {
            this.CategoryID = categoryID;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            this.Description = description;
        }

        public int getResourceID() {
            return ResourceID;
        }

        /**
         * The int argument named IconURL is stored as the resource id.
         */
        public void setResourceID(int IconURL) {
            this.ResourceID = IconURL;
        }

        public Boolean getIsDroneOnly() {
            return IsDroneOnly;
        }

        public void setIsDroneOnly(Boolean isDroneOnly) {
            this.IsDroneOnly = isDroneOnly;
        }

        public Integer getValue() {
            return Value;
        }

        public void setValue(Integer value) {
            this.Value = value;
        }

        public Integer getDuration() {
            return Duration;
        }

        public void setDuration(Integer duration) {
            this.Duration = duration;
        }

        public Integer getSellPriceGold() {
            return SellPriceGold;
        }

        public void setSellPriceGold(Integer sellPriceGold) {
            this.SellPriceGold = sellPriceGold;
        }
    }
}
