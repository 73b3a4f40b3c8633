/*
 * Lazily created single instance that switches between two location sources: the platform location
 * tracker when enabled, and the receiver when disabled. The choice is persisted under gps.internal
 * as 1 (enabled) or 2 (disabled).
 */
package unnamed;

public final class GpsManager {

    public boolean enabled = false;
    public GpsReceiver receiver = new GpsReceiver();
    public LocationTracker tracker = new LocationTracker();

    private static GpsManager instance;

    private GpsManager() {
        int setting;
        // A stored 1 or 0 means enabled; any other value, such as the 2 written by
        // setEnabled(false), means disabled.
        this.enabled = (setting = MenuItem.readInt("gps.internal")) == 1 || setting == 0;
    }

    public static GpsManager getInstance() {
        if(instance == null) {
            instance = new GpsManager();
        }

        return instance;
    }

    public final void setEnabled(boolean enabled) throws GpsException {
        this.enabled = enabled;
        MenuItem.writeInt("gps.internal", this.enabled?1:2);
        // Enabling stops the receiver before starting the tracker.
        if(enabled) {
            this.receiver.pause();
            this.tracker.start();
        } else {
            // Disabling only clears the receiver's paused flag and stops the tracker.
            this.receiver.paused = false;
            this.tracker.stop();
        }

    }

    /**
     * pause and resume affect the receiver only while it is the active source, that is, while
     * enabled is false.
     */
    public final void resume() {
        if(!this.enabled) {
            this.receiver.paused = false;
        }

    }

    public final void pause() {
        if(!this.enabled) {
            this.receiver.pause();
        }

    }
}
