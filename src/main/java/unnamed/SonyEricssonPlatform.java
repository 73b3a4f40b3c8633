package unnamed;

import com.nokia.mid.ui.DeviceControl;

import de.pfattner.speedo.Speedo;

/**
 * Platform glue for Sony Ericsson devices.
 *
 * <p>Backlight control uses the {@code DeviceControl.setLights} API.
 * A separate {@link BacklightFlasher} thread is started that is kept
 * informed of the current backlight level.</p>
 *
 * @see Platform
 */
public final class SonyEricssonPlatform extends Platform {

   /**
    * Runnable that keeps track of the backlight level.
    */
   private BacklightFlasher lightController;

   /**
    * Constructor for Sony Ericsson platform.
    *
    * <p>Creates the {@link BacklightFlasher} thread and starts it.</p>
    *
    * @param speedo the running midlet instance
    */
   public SonyEricssonPlatform(Speedo speedo) {
      super(speedo);
      this.lightController = new BacklightFlasher(this);
      new Thread(this.lightController).start();
   }

   /**
    * Returns the platform identification string, including the JVM platform name.
    *
    * @return "SonyEricsson (&lt;platform name&gt;)"
    */
   public final String getPlatformName() {
      return "SonyEricsson (" + System.getProperty("microedition.platform") + ")";
   }

   /**
    * Sets the device backlight level.
    *
    * <p>Updates {@link BacklightFlasher#level} and delegates to
    * {@link DeviceControl#setLights(int, int)}.</p>
    *
    * @param level the desired backlight intensity
    */
   public final void setLight(int level) {
      this.lightController.level = level;
      DeviceControl.setLights(0, level);
   }
}
