package unnamed;

import de.pfattner.speedo.Speedo;

/**
 * Platform glue for Windows devices.
 *
 * @see Platform
 */
public final class WindowsPlatform extends Platform {

   /**
    * Constructor for Windows platform.
    *
    * @param speedo the running midlet instance
    */
   public WindowsPlatform(Speedo speedo) {
      super(speedo);
   }

   /**
    * Returns the platform identification string, including the JVM platform name.
    *
    * @return "Windows (&lt;platform name&gt;)"
    */
   public final String getPlatformName() {
      return "Windows (" + System.getProperty("microedition.platform") + ")";
   }

   /**
    * Switches the backlight on or off by flashing it.
    *
    * <p>A level above 0 flashes the backlight for {@link Integer#MAX_VALUE}
    * milliseconds, a level of 0 switches it off.</p>
    *
    * @param level the requested backlight level (0 = off, > 0 = on)
    */
   public final void setLight(int level) {
      if (level > 0) {
         speedo.display.flashBacklight(Integer.MAX_VALUE);
      } else {
         speedo.display.flashBacklight(0);
      }
   }

   /**
    * Indicates whether this platform has native backlight hardware control.
    *
    * @return always {@code true}
    */
   public final boolean hasNativeBacklight() {
      return true;
   }

   /**
    * Indicates whether the backlight is always on.
    *
    * @return always {@code false}
    */
   public final boolean isLightAlwaysOn() {
      return false;
   }

   /**
    * Indicates whether backlight level can be adjusted on this platform.
    *
    * @return always {@code false}
    */
   public final boolean canAdjustBacklight() {
      return false;
   }
}
