/*
 * Fallback for unrecognised phones: setLight does nothing and the remaining capabilities keep the
 * base defaults.
 */
package unnamed;

import de.pfattner.speedo.Speedo;

public final class UnknownPlatform extends Platform {
    public UnknownPlatform(Speedo speedo) {
        super(speedo);
    }

    public final String getPlatformName() {
		return "Unknown (" + System.getProperty("microedition.platform") + ")";
	}

	public final void setLight(int level) {
	}
	
	public final boolean usesNativeFonts() {
		return false;
	}
	
	public final boolean dimsWithAlpha() {
		return true;
	}
	
}
