package com.samsung.util;

/**
 * Stand-in for the Samsung LCD light API, a phone device that cannot be had here:
 * it keeps and prints the light state.
 */
public class LCDLight {
	public static boolean on;

	public static boolean isSupported() {
		return true;
	}

	public static void on(int duration) {
		on = true;
		System.out.println("LCDLight: on (" + duration + ")");
	}

	public static void off() {
		on = false;
		System.out.println("LCDLight: off");
	}
}
