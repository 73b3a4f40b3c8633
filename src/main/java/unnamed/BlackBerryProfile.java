package unnamed;

import de.pfattner.speedo.Speedo;

/**
 * Platform with fixed answers: native commands, no page sliding, no backlight or GPS options, and
 * setLight ignores its level.
 */
public final class BlackBerryProfile extends Platform {
   public BlackBerryProfile(Speedo speedo) {
      super(speedo);
   }

   public final String getPlatformName() {
      // If the property is undefined, getProperty returns null and the name shows "null".
      return "BlackBerry (" + System.getProperty("microedition.platform") + ")";
   }

   public final boolean slidesPages() {
      return false;
   }

   public final void setLight(int level) {
   }

   public final int getDimPasses() {
      return 2;
   }

   public final int getRecordingInterval() {
      return 3;
   }

   public final boolean usesNativeCommands() {
      return true;
   }

   public final boolean hasBacklightOption() {
      return false;
   }

   public final boolean hasGpsOptions() {
      return false;
   }

   public final boolean invertsAltitude() {
      return true;
   }
}
