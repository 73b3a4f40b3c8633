package javax.microedition.location;

/** Stand-in for JSR-179's Coordinates: degrees and metres of one fix. */
public class Coordinates {
	private final double latitude;
	private final double longitude;
	private final float altitude;

	/**
	 * Accepts out-of-range degrees; JSR-179 throws IllegalArgumentException.
	 */
	public Coordinates(double latitude, double longitude, float altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getAltitude() {
		return altitude;
	}
}
