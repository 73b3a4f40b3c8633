package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Unit conversions and texts. Coordinates are in degrees x 600000 unless said otherwise.
 */
public final class Units {
	/** 0 metric, 1 imperial. */
	public static int mode;

	/** Metres per coordinate unit (degrees x 600000) along a meridian. */
	private static final double METRES_PER_UNIT = 6371000.0 * Math.PI / 180.0 / 600000.0;

	/** Distance in metres of a move by dLon and dLat at the given latitude. */
	public static int distance(int dLon, int dLat, int latitude) {
		double y = dLat * METRES_PER_UNIT;
		double x = dLon * METRES_PER_UNIT * Math.cos(Math.toRadians(latitude / 600000.0));
		return (int) Math.sqrt(x * x + y * y);
	}

	/** A speed in km/h, or a distance in metres, in the chosen unit (mph, or miles x 1000). */
	public static int convertSpeed(int value) {
		return mode == 1 ? (int) (value * 1000L / 1609) : value;
	}

	/** The speed digits: a speed in km/h in the chosen unit; -1 (no fix) stays -1. */
	public static int speedDigits(int speed) {
		return speed == -1 ? -1 : convertSpeed(speed);
	}

	/** Latitude text from degrees x 100000. */
	public static String formatLatitude(int value, String north, String south) {
		return (value < 0 ? south : north) + " " + formatDegrees(value);
	}

	/** Longitude text from degrees x 100000. */
	public static String formatLongitude(int value, String west, String east) {
		return (value < 0 ? west : east) + " " + formatDegrees(value);
	}

	private static String formatDegrees(int value) {
		value = Math.abs(value);
		String fraction = String.valueOf(100000 + value % 100000).substring(1);
		return value / 100000 + "." + fraction + "\u00b0";
	}

	/** hh:mm:ss from seconds. */
	public static String formatTime(int seconds) {
		return twoDigits(seconds / 3600) + ":" + twoDigits(seconds / 60 % 60) + ":" + twoDigits(seconds % 60);
	}

	/** A duration in seconds as text. */
	public static String formatDuration(int seconds) {
		return formatTime(seconds) + " h";
	}

	/** A distance in metres as text in the chosen unit, with one decimal. */
	public static String formatDistance(int metres) {
		int value = convertSpeed(metres);
		return value / 1000 + "." + value % 1000 / 100 + (mode == 1 ? " mi" : " km");
	}

	/** A speed in km/h as text in the chosen unit. */
	public static String formatSpeed(int speed) {
		return convertSpeed(speed) + " " + Strings.getText(mode == 1 ? "mode.imperial" : "mode.metrical");
	}

	/** A recording's date text, e.g. 2009-06-25 12:35:19. */
	public static String formatDate(long time) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		return c.get(Calendar.YEAR) + "-" + twoDigits(c.get(Calendar.MONTH) + 1) + "-" + twoDigits(c.get(Calendar.DAY_OF_MONTH))
			+ " " + twoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(c.get(Calendar.MINUTE)) + ":" + twoDigits(c.get(Calendar.SECOND));
	}

	static String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
