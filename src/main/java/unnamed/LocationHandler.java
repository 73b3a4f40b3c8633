/*
 * Location listener that copies each update into the tracker's current NavData and then notifies
 * tracker.listener with event 0. For a valid fix it stores speed in km/h, course, coordinates in
 * degrees × 600000, altitude in metres, and HHMMSS and DDMMYY strings. NMEA sentences attached to
 * the location are parsed into a separate buffer, and only the satellite count and HDOP are copied
 * from it. Provider state changes update only validity and the satellite count before sending the
 * same notification.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.location.Coordinates;
import javax.microedition.location.Location;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;

final class LocationHandler implements LocationListener {

    private LocationTracker tracker;

    public final void locationUpdated(LocationProvider provider, Location location) {
        this.tracker.current.valid = location.isValid();
        if(this.tracker.current.valid) {
            // Metres per second × 3.6 gives km/h, truncated, e.g. 10 m/s becomes 36. An unknown
            // (NaN) speed or course casts to 0.
            this.tracker.current.speed = (int)(location.getSpeed() * 3.6D);
            this.tracker.current.course = (int)location.getCourse();
            Coordinates coordinates = location.getQualifiedCoordinates();
            // Degrees × 600000 equals minutes × 10000, e.g. 48.5° becomes 29100000.
            this.tracker.current.longitude = (int)(coordinates.getLongitude() * 600000.0D);
            this.tracker.current.latitude = (int)(coordinates.getLatitude() * 600000.0D);
            this.tracker.current.altitude = (int)coordinates.getAltitude();
            // negateAltitude is set from the platform in LocationTracker.start, and only negative
            // altitudes are flipped.
            if(this.tracker.negateAltitude && this.tracker.current.altitude < 0) {
                this.tracker.current.altitude = -this.tracker.current.altitude;
            }

            StringBuffer timeBuffer = new StringBuffer();
            StringBuffer dateBuffer = new StringBuffer();

            try {
                Calendar calendar = Calendar.getInstance();
                long timestamp;
                // timestamps before mid-2009 are treated as unset
                if((timestamp = location.getTimestamp()) < 1245900000000L) {
                    timestamp = System.currentTimeMillis();
                }

                calendar.setTime(new Date(timestamp));
                // Each field is zero-padded to two digits, e.g. 9:05:07 gives "090507".
                if(calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                    timeBuffer.append("0");
                }

                timeBuffer.append(calendar.get(Calendar.HOUR_OF_DAY));
                if(calendar.get(Calendar.MINUTE) < 10) {
                    timeBuffer.append("0");
                }

                timeBuffer.append(calendar.get(Calendar.MINUTE));
                if(calendar.get(Calendar.SECOND) < 10) {
                    timeBuffer.append("0");
                }

                timeBuffer.append(calendar.get(Calendar.SECOND));
                if(calendar.get(Calendar.DAY_OF_MONTH) < 10) {
                    dateBuffer.append("0");
                }

                dateBuffer.append(calendar.get(Calendar.DAY_OF_MONTH));
                // Calendar months start at 0, hence the + 1.
                if(calendar.get(Calendar.MONTH) + 1 < 10) {
                    dateBuffer.append("0");
                }

                dateBuffer.append(calendar.get(Calendar.MONTH) + 1);
                if(calendar.get(Calendar.YEAR) % 100 < 10) {
                    dateBuffer.append("0");
                }

                dateBuffer.append(calendar.get(Calendar.YEAR) % 100);
                // Both strings are assigned only after every field is built, so any Throwable
                // leaves the previous texts in place.
                this.tracker.current.timeText = timeBuffer.toString();
                this.tracker.current.dateText = dateBuffer.toString();
            } catch (Throwable e) {
            }
        }

        String nmea;
        // The NMEA block runs even when the fix is invalid, so the satellite count can update
        // without a position.
        if((nmea = location.getExtraInfo("application/X-jsr179-location-nmea")) != null) {
            // Each newline-terminated sentence is trimmed, which also drops a trailing carriage
            // return, before it is parsed. Text left without a final newline is parsed once more
            // below.
            for(int lineEnd = nmea.indexOf('\n'); lineEnd != -1; lineEnd = nmea.indexOf('\n')) {
                String sentence = nmea.substring(0, lineEnd).trim();
                nmea = nmea.substring(lineEnd + 1);
                NmeaParser.parseSentenceWithOptions(this.tracker.buffer, sentence.getBytes(), true);
            }

            if(nmea.length() > 0) {
                NmeaParser.parseSentenceWithOptions(this.tracker.buffer, nmea.getBytes(), true);
            }

            // Only the satellite count and the HDOP come from the parsed sentences.
            this.tracker.current.satellites = this.tracker.buffer.satellites;
            this.tracker.current.hdop = this.tracker.buffer.hdop;
        }

        // The listener is notified on every update, whether or not the fix is valid.
        this.tracker.listener.onEvent(0, this.tracker.current);
    }

    public final void providerStateChanged(LocationProvider provider, int newState) {
        switch(newState) {
        // Out of service also zeroes the satellite count.
        case LocationProvider.AVAILABLE:
            this.tracker.current.valid = true;
            break;
        case LocationProvider.TEMPORARILY_UNAVAILABLE:
            this.tracker.current.valid = false;
            break;
        case LocationProvider.OUT_OF_SERVICE:
            this.tracker.current.satellites = 0;
            this.tracker.current.valid = false;
        }

        // Every state change sends the same notification as a location update.
        this.tracker.listener.onEvent(0, this.tracker.current);
    }

    LocationHandler(LocationTracker tracker) {
        this.tracker = tracker;
    }
}
