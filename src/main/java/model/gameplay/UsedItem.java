/*
 * Mutable record of an item used in play: type ID, modifier, value and resource ID, set together
 * by the constructor and individually by the setters.
 */
package model.gameplay;

public class UsedItem {

	private int ItemTypeID;
	private int Modifier;
	private int Value;
	private int ResourceID;
	
	/**
	 * The fields are capitalized and the parameters are not, so plain assignment works without
	 * this.
	 */
	public UsedItem(int itemTypeID, int modifier, int value, int resourceID) {
		super();
		ItemTypeID = itemTypeID;
		Modifier = modifier;
		Value = value;
		ResourceID = resourceID;
	}
	
	public int getItemTypeID() {
		return ItemTypeID;
	}
	public void setItemTypeID(int itemTypeID) {
		ItemTypeID = itemTypeID;
	}
	public int getModifier() {
		return Modifier;
	}
	public void setModifier(int modifier) {
		Modifier = modifier;
	}
	public int getValue() {
		return Value;
	}
	public void setValue(int value) {
		Value = value;
	}
	public int getResourceID() {
		return ResourceID;
	}
	public void setResourceID(int resourceID) {
		ResourceID = resourceID;
	}
	
	
}
