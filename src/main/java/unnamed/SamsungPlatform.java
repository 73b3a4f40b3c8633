/*
 * Samsung phone support: switches the backlight through the vendor LCDLight class, and reports
 * native fonts, no alpha dimming and no NMEA setup commands.
 */
package unnamed;

import com.samsung.util.LCDLight;

import de.pfattner.speedo.Speedo;

public final class SamsungPlatform extends Platform {
    public SamsungPlatform(Speedo speedo) {
        super(speedo);
    }

    public final String getPlatformName() {
		return "Samsung (" + System.getProperty("microedition.platform") + ")";
	}

	public final void setLight(int level) {
		// Without LCDLight support, the display backlight is flashed indefinitely for any positive
		// level.
		if(LCDLight.isSupported()) {
			if (level > 0) {
				LCDLight.on(0);
			} else {
				LCDLight.off();
			}
		}
		else {
			speedo.display.flashBacklight(level > 0 ?
				Integer.MAX_VALUE : 0);		
		}
	}
	
	public final boolean usesNativeFonts() {
		return true;
	}
	
	public final boolean dimsWithAlpha() {
		return false;
	}

	public final boolean supportsNmeaSetup() {
		return false;
	}
}
