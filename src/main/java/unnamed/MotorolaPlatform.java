package unnamed;

import de.pfattner.speedo.Speedo;

import javax.microedition.lcdui.Canvas;

/**
 * Platform glue for Motorola devices.
 *
 * <p>Backlight control flashes the display backlight via
 * {@code speedo.display.flashBacklight(int)}.</p>
 *
 * @see Platform
 */
public final class MotorolaPlatform extends Platform {

   /**
    * Flag indicating whether this is an older Motorola model
    * (full screen canvas width &lt; 240 pixels).
    */
   private boolean legacyDevice;

   /**
    * Constructor for Motorola platform.  Detects whether this
    * Motorola device is an older model.
    *
    * @param speedo the running midlet instance
    */
   public MotorolaPlatform(Speedo speedo) {
      super(speedo);
      if (priority == 0) {
         Canvas canvas = new FullScreenCanvas();
         canvas.setFullScreenMode(true);
         priority = canvas.getWidth();
         canvas.getWidth();
      }

      legacyDevice = priority < 240;
   }

   /**
    * Returns the platform identification string for the information
    * panel, including whether this is an old device.
    *
    * @return "Motorola (old=&lt;true|false&gt;)"
    */
   public final String getPlatformName() {
      return "Motorola (old=" + legacyDevice + ")";
   }

   /**
    * Switches the backlight on or off by flashing it.
    *
    * @param level the requested backlight level (0 = off, &gt; 0 = on)
    */
   public final void setLight(int level) {
      speedo.display.flashBacklight(level > 0 ? Integer.MAX_VALUE : 0);
   }

   /**
    * Indicates whether backlight level can be adjusted.
    *
    * @return true for new models, false for old models
    */
   public final boolean canAdjustBacklight() {
      return !this.legacyDevice;
   }

   /**
    * Indicates whether this platform has native backlight hardware control.
    *
    * @return always true
    */
   public final boolean hasNativeBacklight() {
      return true;
   }

   /**
    * Indicates whether the backlight is always on.
    *
    * @return true for new models, false for legacy models
    */
   public final boolean isLightAlwaysOn() {
      return !this.legacyDevice;
   }

   /**
    * Default backlight level for Motorola devices.
    */
   public final int getDefaultLevel() {
      return 2;
   }

   /**
    * Motorola soft key codes.
    */
   public final int getLeftKeyCode() {
      return -21;
   }
   public final int getRightKeyCode() {
      return -22;
   }

   /**
    * Returns true on old Motorola models.
    */
   public final boolean hasPointerInput() {
      return this.legacyDevice;
   }

   /**
    * Returns true on any device other than an old Motorola.
    */
   public final boolean usesWatchdog() {
      return !this.legacyDevice;
   }

   /**
    * Default depth value for Motorola devices.
    */
   public final int getDefaultDepth() {
      return 3;
   }
}
