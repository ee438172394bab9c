/*
 * Describes one prize tied to a leaderboard position, with item id, resource id, name and
 * description, all changeable through setters. The shared positionComparator sorts a prize list so
 * that the lowest position comes first.
 */
package model.leadeboard;

import java.util.Comparator;

public class PrizeListModel {
    private int Position;
    private int ItemID;
    private int ResourceID;
    private String Name;
    private String Description;

    public PrizeListModel(int position, int itemID, int resourceID, String name, String description) {
        Position = position;
        ItemID = itemID;
        ResourceID = resourceID;
        Name = name;
        Description = description;
    }

    /**
     * Compares with explicit less-than and greater-than tests instead of subtraction, so it cannot
     * overflow. For positions 3 and 1 it returns 1, which places the prize at position 1 before
     * the one at 3. Equal positions return 0, so a stable sort keeps their original order.
     */
    public static Comparator<PrizeListModel> positionComparator = new Comparator<PrizeListModel>() {
        public int compare(PrizeListModel lhs, PrizeListModel rhs) {
            int position_1 = lhs.getPosition();
            int position_2 = rhs.getPosition();

            //ascending order
            return position_1 < position_2 ? -1 : position_1 > position_2 ? 1 : 0;
        }
    };

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public int getItemID() {
        return ItemID;
    }

    public void setItemID(int itemID) {
        ItemID = itemID;
    }

    public int getResourceID() {
        return ResourceID;
    }

    public void setResourceID(int resourceID) {
        ResourceID = resourceID;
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
}
