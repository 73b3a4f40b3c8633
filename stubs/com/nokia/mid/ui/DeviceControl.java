package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's light control, a phone device that cannot be had here:
 * it keeps and prints the light level that the program asks for.
 */
public class DeviceControl {
	/** The level last set for each light number. */
	public static int[] lights = new int[4];

	public static void setLights(int num, int level) {
		lights[num] = level;
		System.out.println("DeviceControl: light " + num + " level " + level);
	}
}
