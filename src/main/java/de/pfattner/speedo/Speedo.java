/*
 * Starts the MIDlet only once: it records the running instance and its Display, picks a Platform
 * from the phone's platform name into Platform.current, shows the splash screen and hands the rest
 * of startup to a StartupThread. Tests call choosePlatform directly with a name.
 */
package de.pfattner.speedo;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.BlackBerryProfile;
import unnamed.MainCanvas;
import unnamed.MotorolaPlatform;
import unnamed.NokiaPlatform;
import unnamed.Platform;
import unnamed.SamsungPlatform;
import unnamed.SiemensPlatform;
import unnamed.SonyEricssonPlatform;
import unnamed.SplashScreen;
import unnamed.StartupThread;
import unnamed.UnknownPlatform;
import unnamed.WindowsPlatform;

/**
 * The MIDlet: chooses the platform, shows the splash screen and lets StartupThread build the
 * main screen.
 */
public final class Speedo extends MIDlet {
	/** The running MIDlet. */
	public static Speedo instance;
	public Display display;
	public MainCanvas mainCanvas;
	public SplashScreen splashScreen;

	protected void startApp() {
		// startApp runs again after each resume from pause; a display that is already set means
		// startup has happened, so nothing is built twice.
		if (display != null) {
			return;
		}
		instance = this;
		display = Display.getDisplay(this);
		// Platform.current is set before the splash screen and StartupThread are created, so it
		// already holds the chosen platform when they exist.
		Platform.current = choosePlatform(this, System.getProperty("microedition.platform"));
		splashScreen = new SplashScreen();
		display.setCurrent(splashScreen);
		new StartupThread(this).start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	/**
	 * Picks the platform by the phone's platform name, where the vendor API that the platform
	 * needs is there; any other phone gets UnknownPlatform.
	 */
	static Platform choosePlatform(Speedo speedo, String name) {
		// A null name becomes empty, which matches no prefix and ends in UnknownPlatform;
		// lowercasing lets e.g. "SIE-S65/50" match "sie".
		String lower = name == null ? "" : name.toLowerCase();
		boolean nokiaUi = Platform.isClassAvailable("com.nokia.mid.ui.DeviceControl");
		if (lower.startsWith("sonyericsson") && nokiaUi) {
			return new SonyEricssonPlatform(speedo);
		} else if (lower.startsWith("nokia") && nokiaUi) {
			return new NokiaPlatform(speedo);
		} else if ((lower.startsWith("sie") || lower.startsWith("benq")) && Platform.isClassAvailable("com.siemens.mp.game.Light")) {
			return new SiemensPlatform(speedo);
		} else if (lower.startsWith("samsung") && Platform.isClassAvailable("com.samsung.util.LCDLight")) {
			return new SamsungPlatform(speedo);
		} else if (lower.startsWith("moto")) {
			// Motorola, Windows and RIM names are chosen without checking for a vendor class.
			return new MotorolaPlatform(speedo);
		} else if (lower.startsWith("windows")) {
			return new WindowsPlatform(speedo);
		} else if (lower.startsWith("rim") || lower.startsWith("blackberry")) {
			return new BlackBerryProfile(speedo);
		}
		return new UnknownPlatform(speedo);
	}
}
