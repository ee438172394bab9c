/*
 * Collision category bits, each a single distinct bit, plus a PPM of one.
 */
package constants;

public interface B2DVars {
	
	short PPM = 1;

	
	//category bits
	short BiT_DRONE = 4;
	short BiT_TARGET = 2;
	short BiT_ENEMY = 16;
	short BIT_OZONE_SHIELD = 64;
	short BiT_SKILL_PARTICLE = 32;

}
