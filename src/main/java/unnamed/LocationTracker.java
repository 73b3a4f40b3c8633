/*
 * Wraps a platform LocationProvider. start resets the current fix, obtains a provider that must
 * report speed and course, and registers a LocationHandler; stop unregisters that handler. The
 * provider is kept across stop and start, so only the handler is recreated. The listener must be
 * set before the first start, because start notifies it.
 */
package unnamed;

import javax.microedition.location.Criteria;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;

public final class LocationTracker {

    public EventListener listener;
    NavData current;
    NavData buffer;
    boolean negateAltitude;
    private LocationProvider provider;
    private LocationListener locationListener;

    public LocationTracker() {
        this.current = new NavData();
        this.buffer = new NavData();
        this.negateAltitude = false;
    }

    public final void start() throws GpsException {
        this.negateAltitude = Platform.current.invertsAltitude();
        this.current.valid = false;
        // The time and date texts are reset to all-zero strings until a fix supplies real values.
        this.current.timeText = "000000";
        this.current.dateText = "000000";
        if(this.provider == null) {
            // The reset state is announced only while no provider exists yet, which is normally
            // the first start.
            this.listener.onEvent(0, this.current);
            Criteria criteria;
            (criteria = new Criteria()).setSpeedAndCourseRequired(true);

            try {
                this.provider = LocationProvider.getInstance(criteria);
            } catch (LocationException e) {
                // On failure the provider stays null, so the next start tries again.
                throw new GpsException();
            }
        }

        if(this.locationListener == null) {
            this.locationListener = new LocationHandler(this);
            // The 1, 1, 1 arguments request updates every second with a one-second timeout and
            // maximum age.
            this.provider.setLocationListener(this.locationListener, 1, 1, 1);
        }
    }

    public final void stop() {
        if(this.provider != null) {
            // Passing a null listener unregisters the handler, while the provider object itself is
            // kept.
            this.provider.setLocationListener(null, 0, 0, 0);
        }

        this.locationListener = null;
    }
}
