/*
 * Base for phone-specific behaviour: one subclass instance is kept in the static current field and
 * queried by other code, e.g. GpsReceiver checks supportsNmeaSetup and usesWatchdog when opening a
 * connection. Subclasses must supply the platform name and backlight control; every other
 * capability has a default that they override where a phone differs.
 */
package unnamed;

import de.pfattner.speedo.Speedo;

/**
 * Optimizations for specific mobile phone platforms.
 */
public abstract class Platform {
	/** Instance of the phone-specific subclass, if applicable. */
	public static Platform current;
	
	protected final Speedo speedo;
	
	int fullScreenWidth;

	protected Platform(Speedo speedo) {
		this.speedo = speedo;
	}
	
    /**
     * Any Throwable while loading, including linkage errors, counts as unavailable.
     */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }		
	}	

	public abstract String getPlatformName();
	public abstract void setLight(int level);
	public boolean slidesPages() {
		return true;
	}
	
	public boolean usesNativeFonts() {
		return false;
	}
	
	public boolean dimsWithAlpha() {
		return true;
	}
	
	public int getDimPasses() {
		return 1;
	}

	public boolean usesWatchdog() {
		return true;
	}

	public boolean isSmallScreen() {
		return false;
	}

	public int getLeftKeyCode() {
		return -6;
	}

	public int getRightKeyCode() {
		return -7;
	}

	public int getRecordingInterval() {
		return 1;
	}
	
	public boolean usesNativeCommands() {
		return false;
	}
	
	public boolean hasBacklightOption() {
		return true;
	}
	
	public boolean hasGpsOptions() {
		return true;
	}

	public boolean supportsNmeaSetup() {
		return true;
	}

	public boolean invertsAltitude() {
		return false;
	}
}
