package unnamed;

import com.nokia.mid.ui.DeviceControl;

import de.pfattner.speedo.Speedo;

/**
 * Provides phone-specific initialization.
 */
public final class NokiaPlatform extends Platform {
	/** Multithreaded helper class for sustaining the active backlight state 
	 *  on Nokia phones. */
	private BacklightKeeper lightController;

	public NokiaPlatform(Speedo speedo) {
		super(speedo);
		this.lightController = new BacklightKeeper();
		// Started in the constructor, so the keeper thread runs from the moment the platform is
		// created.
		new Thread(this.lightController).start();
	}

	public final String getPlatformName() {
		return "Nokia (" + System.getProperty("microedition.platform") + ")";
	}

	public final void setLight(int level) {
		// The level is kept for the keeper thread and applied to light 0 immediately.
		this.lightController.brightness = level;
		DeviceControl.setLights(0, level);
	}
	
}
