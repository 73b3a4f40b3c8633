package javax.microedition.location;

/** Stand-in for JSR-179's Location: one fix read from the fix file. */
public class Location {
	/** The extra info type that carries the fix's NMEA sentences. */
	static final String NMEA = "application/X-jsr179-location-nmea";

	private final Coordinates coordinates;
	private final float speed;
	private final float course;
	private final long timestamp;
	private final String nmea;

	Location(Coordinates coordinates, float speed, float course, long timestamp, String nmea) {
		this.coordinates = coordinates;
		this.speed = speed;
		this.course = course;
		this.timestamp = timestamp;
		this.nmea = nmea;
	}

	public boolean isValid() {
		return true;
	}

	/** Speed in metres per second. */
	public float getSpeed() {
		return speed;
	}

	public float getCourse() {
		return course;
	}

	public Coordinates getQualifiedCoordinates() {
		return coordinates;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getExtraInfo(String mimeType) {
		return NMEA.equals(mimeType) ? nmea : null;
	}
}
