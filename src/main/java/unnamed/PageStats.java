package unnamed;

/**
 * Statistics of one recording, as StatsRecorder counts them and RmsRecorder stores them.
 */
public final class PageStats {
	/** Distance in metres. */
	public int distance;
	/** Time in seconds between samples with speed. */
	public int durationSeconds;
	/** Highest speed in km/h. */
	public int maxSpeed;
	/** Ascent in metres. */
	public int ascent;
	/** Highest altitude in metres. */
	public int maxAltitude;
	/** Lowest altitude in metres; Integer.MAX_VALUE while none was counted. */
	public int minAltitude;
	/** Altitude the ascent is measured from; -1 means none yet. Not stored. */
	public int lastAltitude = -1;
}
