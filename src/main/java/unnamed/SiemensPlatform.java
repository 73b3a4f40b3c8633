/*
 * Siemens/BenQ phone support: treats any positive level as backlight on through the vendor Light
 * class, and turns off page sliding and alpha dimming while using native fonts.
 */
package unnamed;

import com.siemens.mp.game.Light;

import de.pfattner.speedo.Speedo;

public final class SiemensPlatform extends Platform {
    public SiemensPlatform(Speedo speedo) {
        super(speedo);
    }

    public final String getPlatformName() {
		return "Siemens/BenQ (" + System.getProperty("microedition.platform") + ")";
	}

	public final void setLight(int level) {
		if (level > 0) {
			Light.setLightOn();
		} else {
			Light.setLightOff();
		}
	}
	
	/**
	 * Pages change without sliding.
	 */
	public final boolean slidesPages() {
		return false;
	}
	
	public final boolean usesNativeFonts() {
		return true;
	}
	
	public final boolean dimsWithAlpha() {
		return false;
	}
}
