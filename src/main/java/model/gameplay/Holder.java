/*
 * Tracks occupancy of up to ten fixed angles, each starting free.
 */
package model.gameplay;

import java.util.HashMap;
import java.util.Map;

public class Holder {
	private Map<Float, Boolean> holdersPositionsList;
	private final float MAX_HOLDERS_COUNT = 10;
	private float angles[];

	public Holder(int holdersCount) {
		super();
		holdersPositionsList = new HashMap<Float, Boolean>();
		// The constructor takes the first holdersCount angles in this order; a count above 10
		// throws ArrayIndexOutOfBoundsException, and 0 or less leaves the map empty.
		angles  = new float[]{87f,16f, 260f, 160f, 329f, 194f, 38f, 235f, 128f, 300f};
		
		for (int i = 0; i < holdersCount; i++) {
			holdersPositionsList.put(angles[i], false);
		}
	}

	public Map<Float, Boolean> getHoldersPositionsList() {
		return holdersPositionsList;
	}

	/**
	 * A position not among the starting angles is added as a new entry.
	 */
	public void setHolder(Float position, Boolean isOccupied) {
		holdersPositionsList.put(position, isOccupied);
	}

	 // Returns the angle of the first unoccupied holder, or 0 if all are taken.
	 public float getFreeHolder() {
		 // "First" follows HashMap iteration order, not the order of the angles array.
		 for (Map.Entry<Float, Boolean> item : holdersPositionsList.entrySet()) {
			 if (!item.getValue()) {
				 return item.getKey();
			 }
		 }
		 
		 return 0;
	}
}
