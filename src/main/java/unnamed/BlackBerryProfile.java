package unnamed;

import de.pfattner.speedo.Speedo;

/**
 * Platform with fixed answers: no backlight control, vibration or sound, and setLight ignores its
 * level.
 */
public final class BlackBerryProfile extends Platform {
   public BlackBerryProfile(Speedo speedo) {
      super(speedo);
   }

   public final String getPlatformName() {
      // If the property is undefined, getProperty returns null and the name shows "null".
      return "BlackBerry (" + System.getProperty("microedition.platform") + ")";
   }

   public final boolean canAdjustBacklight() {
      return false;
   }

   public final void setLight(int level) {
   }

   public final int getDefaultLevel() {
      return 2;
   }

   public final int getDefaultDepth() {
      return 3;
   }

   public final boolean isEmulated() {
      return true;
   }

   public final boolean supportsVibration() {
      return false;
   }

   public final boolean supportsSound() {
      return false;
   }

   public final boolean isSlowDevice() {
      return true;
   }
}
