/*
 * Converts layout values designed for an 800x480 screen into pixels for the real screen, scaling
 * by width, height or their mean. The screen size is read once when the class initializes, so
 * Gdx.graphics must exist before first use and later size changes are not picked up.
 */
package config;

import com.badlogic.gdx.Gdx;

public class Calibrate
{
	private static float screenWidth = Gdx.graphics.getWidth();
	private static float screenHeight = Gdx.graphics.getHeight();
	private static final float mW = 800.0f;
	private static final float mH = 480.0f;
	public static final float PAD10 = Calibrate.Vy(10.0f);
	
	
	/**
	 * Returns 0 for any axis other than "x" or "y"; a null axis throws because equals is called on
	 * it.
	 */
	public static float V(String xy, float value)
	{
		if(xy.equals("x"))
			return (screenWidth * value) / mW;
		
		else if (xy.equals("y"))
			return (screenHeight * value) / mH;
		
		return 0;

	}
	
	// scales by the mean of the x and y ratios against a 640x360 base, rounded to one decimal
	public static float V(float value)
	{
		float ratioX = screenWidth / 640.0f;
		float ratioY = screenHeight / 360.0f;
		float meanRatio = (ratioX + ratioY) / 2;
		// E.g. 1000x600: ratios 1.5625 and 1.667 average 1.615, which is stored as 1.6.
		meanRatio = (float)Math.round(meanRatio * 10) / (float)10;
		return meanRatio * value;
	}
	
	public static float Vx(float value)
	{
		float ratioX = screenWidth / mW;
		return ratioX * value;
	}
	public static float Vy(float value)
	{
		float ratioY = screenHeight / mH;
		return ratioY * value;
	}

	public static int I(float value)
	{
		float ratioX = screenWidth / mW;
		float ratioY = screenHeight / mH;
		float meanRatio = (ratioX + ratioY) / 2;
		return (int) ((meanRatio * value));
	}
}
