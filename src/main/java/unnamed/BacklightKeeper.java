/*
 * Endless loop for a background thread: every eight seconds it reapplies brightness to the display
 * backlight (light 0), skipping the call while brightness is zero or below.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

final class BacklightKeeper implements Runnable {
    int brightness = 100;

    public final void run() {
        while(true) {
            if(this.brightness > 0) {
                DeviceControl.setLights(0, this.brightness);
            }

            try {
                Thread.sleep(8000L);
            } catch (InterruptedException e) {
            }
        }
    }
}
