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
    * Indicates whether the phone's own fonts are used instead of the bitmap fonts.
    *
    * @return always {@code true}
    */
   public final boolean usesNativeFonts() {
      return true;
   }

   /**
    * Indicates whether boxes are dimmed with alpha blending rather than filled grey.
    *
    * @return always {@code false}
    */
   public final boolean dimsWithAlpha() {
      return false;
   }

   /**
    * Indicates whether pages slide when they change on this platform.
    *
    * @return always {@code false}
    */
   public final boolean slidesPages() {
      return false;
   }
}
