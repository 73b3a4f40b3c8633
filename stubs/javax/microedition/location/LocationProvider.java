package javax.microedition.location;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for JSR-179's LocationProvider, the phone's own GPS, a device that cannot be had here.
 * It plays the fixes of the file named by the system property {@code location.fixes} to its
 * listener, one per interval, from the first again after the last. Each line of the file is
 * {@code latitude longitude altitude speed course} (degrees, metres, metres per second, degrees),
 * optionally followed by NMEA sentences handed on as the fix's extra info; '#' starts a comment.
 * Without the file, getInstance throws LocationException, as a phone with its GPS off does.
 */
public class LocationProvider {
	public static final int AVAILABLE = 1;
	public static final int TEMPORARILY_UNAVAILABLE = 2;
	public static final int OUT_OF_SERVICE = 3;

	private final List<String[]> fixes;
	private Thread player;

	private LocationProvider(List<String[]> fixes) {
		this.fixes = fixes;
	}

	public static LocationProvider getInstance(Criteria criteria) throws LocationException {
		String name = System.getProperty("location.fixes");
		if (name == null || !new File(name).isFile()) {
			throw new LocationException("no location provider available");
		}
		List<String[]> fixes = new ArrayList<String[]>();
		try (BufferedReader in = new BufferedReader(new FileReader(name))) {
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					fixes.add(line.split("\\s+"));
				}
			}
		} catch (IOException e) {
			throw new LocationException(e.toString());
		}
		return new LocationProvider(fixes);
	}

	/** Plays the fixes to the listener every interval seconds; a null listener stops it. */
	public synchronized void setLocationListener(final LocationListener listener, int interval, int timeout, int maxAge) {
		if (player != null) {
			player.interrupt();
			player = null;
		}
		if (listener == null || fixes.isEmpty()) {
			return;
		}
		final long period = Math.max(interval, 1) * 1000L;
		player = new Thread("location fixes") {
			public void run() {
				for (int i = 0; !isInterrupted(); i = (i + 1) % fixes.size()) {
					listener.locationUpdated(LocationProvider.this, toLocation(fixes.get(i)));
					try {
						Thread.sleep(period);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		player.setDaemon(true);
		player.start();
	}

	private static Location toLocation(String[] f) {
		StringBuilder nmea = new StringBuilder();
		for (int i = 5; i < f.length; i++) {
			nmea.append(f[i]).append("\r\n");
		}
		Coordinates c = new Coordinates(Double.parseDouble(f[0]), Double.parseDouble(f[1]), Float.parseFloat(f[2]));
		return new Location(c, Float.parseFloat(f[3]), Float.parseFloat(f[4]), System.currentTimeMillis(),
				nmea.length() > 0 ? nmea.toString() : null);
	}
}
