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
      if (fullScreenWidth == 0) {
         Canvas canvas = new FullScreenCanvas();
         canvas.setFullScreenMode(true);
         fullScreenWidth = canvas.getWidth();
      }

      legacyDevice = fullScreenWidth < 240;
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
    * Indicates whether pages slide when they change.
    *
    * @return true for new models, false for old models
    */
   public final boolean slidesPages() {
      return !this.legacyDevice;
   }

   /**
    * Indicates whether the phone's own fonts are used instead of the bitmap fonts.
    *
    * @return always true
    */
   public final boolean usesNativeFonts() {
      return true;
   }

   /**
    * Indicates whether boxes are dimmed with alpha blending rather than filled grey.
    *
    * @return true for new models, false for legacy models
    */
   public final boolean dimsWithAlpha() {
      return !this.legacyDevice;
   }

   /**
    * Number of times the dimming is drawn on Motorola devices.
    */
   public final int getDimPasses() {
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
   public final boolean isSmallScreen() {
      return this.legacyDevice;
   }

   /**
    * Returns true on any device other than an old Motorola.
    */
   public final boolean usesWatchdog() {
      return !this.legacyDevice;
   }

   /**
    * Recording interval for Motorola devices.
    */
   public final int getRecordingInterval() {
      return 3;
   }
}
