/*
 * Keeps the backlight on: every 8 seconds, while level is positive, it sets light 0 to level
 * through DeviceControl and calls flashBacklight(100) on the speedo display. An interrupt during
 * the sleep ends the loop.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

final class BacklightFlasher implements Runnable {
   private boolean stopped;
   int level;
   private SonyEricssonPlatform platform;

   BacklightFlasher(SonyEricssonPlatform platform) {
      this.platform = platform;
      this.stopped = false;
      this.level = 100;
   }

   public final void run() {
      while(!this.stopped) {
         if(this.level > 0) {
            DeviceControl.setLights(0, this.level);
            this.platform.speedo.display.flashBacklight(100);
         }

         try {
            Thread.sleep(8000L);
         } catch (InterruptedException e) {
            this.stopped = true;
         }
      }

   }
}
