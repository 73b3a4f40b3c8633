package com.siemens.mp.game;

/**
 * Stand-in for the Siemens game API's light control, a phone device that cannot be had here:
 * it keeps and prints the light state.
 */
public class Light {
	public static boolean on;

	public static void setLightOn() {
		on = true;
		System.out.println("Light: on");
	}

	public static void setLightOff() {
		on = false;
		System.out.println("Light: off");
	}
}
