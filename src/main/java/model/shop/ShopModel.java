package model.shop;

import java.util.List;

/**
 * One shop category with its items, as GetAllItems sends it.
 */
public class ShopModel {

    private String Description;
    private List<Item> Items;

    public String getDescription() {
        return Description;
    }

    public List<Item> getItems() {
        return Items;
    }

    /**
     * Static so that Gson can create it. A price of 0 means the item is not sold for that
     * currency.
     */
    public static class Item {
        private int ID;
        private String Name;
        private String Description;
        private long PriceGold;
        private long PriceGem;
        private int CategoryID;
        private boolean IsDroneOnly;
        private int ResourceID;

        public int getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }

        public String getDescription() {
            return Description;
        }

        public long getPriceGold() {
            return PriceGold;
        }

        public long getPriceGem() {
            return PriceGem;
        }

        public int getCategoryID() {
            return CategoryID;
        }

        public boolean getIsDroneOnly() {
            return IsDroneOnly;
        }

        public int getResourceID() {
            return ResourceID;
        }
    }
}
