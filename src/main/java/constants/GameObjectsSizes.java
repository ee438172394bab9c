/*
 * Fixed sizes for drones, tanks, enemies and the target, scaled from the 800x480 design height by
 * Calibrate.Vy at class initialization; the target width is DisplayUtils.WIDTH without scaling.
 */
package constants;

import config.Calibrate;

import utils.DisplayUtils;

public class GameObjectsSizes
{
	private static float relation = 1f;
	
	/**
	 * E.g. on a 960-pixel-high screen, Vy(39) gives a drone radius of 78.
	 */
	private static final float droneRadius = Calibrate.Vy(39);
	private static final float tankRadius = Calibrate.Vy(43);
	private static final float enemyRadius = Calibrate.Vy(20);
	private static final float targetWidth = DisplayUtils.WIDTH;
	private static final float targetHeight = Calibrate.Vy(106);
	
	public static float getDroneRadius()
	{
		return droneRadius;
	}
	
	public static float getEnemyRadius()
	{
		return enemyRadius;
	}

	public static float getTankRadius()
	{
		return tankRadius;
	}
	
	public static float getTargetWidth()
	{
		return targetWidth;
	}

	public static float getTargetHeight()
	{
		return targetHeight;
	}

	

	
	
}
