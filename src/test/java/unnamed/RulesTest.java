/*
 * Exercises the rules that need no screen: NmeaParser on single sentences, the Units conversions
 * and texts, and SpeedHistory's ring of averages. Units.mode is static, so metric() puts it back
 * to 0 after each test. parse hands the sentence over as bytes; in these cases only an accepted
 * RMC returns true, and GGA returns false even when its values are taken.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;

/** The rules the GPS input and the pages rest on: NMEA parsing, units and texts, average speeds. */
public class RulesTest {
	@After
	public void metric() {
		Units.mode = 0;
	}

	private static boolean parse(NavData nav, String sentence) {
		return NmeaParser.parseSentence(nav, sentence.getBytes());
	}

	@Test
	public void rmcGivesPositionSpeedCourseAndTime() {
		NavData nav = new NavData();
		// 4807.0380 N is 48 degrees plus 7.038 minutes: 48 x 600000 + 7.038 x 10000 = 28870380, so
		// one minute is 10000 units. 22.4 knots x 1.852 is 41.48, kept as 41 km/h.
		assertTrue(parse(nav, "$GPRMC,123519.00,A,4807.0380,N,01131.0000,E,022.4,084.4,230394,003.1,W*44"));
		assertTrue(nav.valid);
		assertEquals(28870380, nav.latitude); // latitude, degrees x 600000
		assertEquals(6910000, nav.longitude); // longitude
		assertEquals(41, nav.speed); // 22.4 knots in km/h
		assertEquals(84, nav.course); // course
		assertEquals("230394", nav.dateText);
		assertEquals("123519.00", nav.timeText);
	}

	@Test
	public void southAndWestAreNegativeAndNoCourseWhileStanding() {
		NavData nav = new NavData();
		nav.course = 12;
		// 33 degrees 51.2 minutes S is -(19800000 + 512000) = -20312000, and 151 degrees 12.6
		// minutes W is -90726000. At 0.5 knots the speed is 0 and the earlier course of 12 is
		// expected to stay.
		assertTrue(parse(nav, "$GPRMC,123519.00,A,3351.2000,S,15112.6000,W,000.5,270.0,230394,,*38"));
		assertEquals(-20312000, nav.latitude);
		assertEquals(-90726000, nav.longitude);
		assertEquals(0, nav.speed);
		assertEquals(12, nav.course);
	}

	@Test
	public void voidFixKeepsThePosition() {
		NavData nav = new NavData();
		nav.longitude = 5;
		// With status V the sentence is still accepted, but valid turns false and the position
		// fields are not copied.
		assertTrue(parse(nav, "$GPRMC,123519.00,V,4807.0380,N,01131.0000,E,022.4,084.4,230394,003.1,W*53"));
		assertFalse(nav.valid);
		assertEquals(5, nav.longitude);
	}

	@Test
	public void ggaAndGsvGiveSatellitesAndAltitude() {
		NavData nav = new NavData();
		// 545.4 m is kept as 545.
		assertFalse(parse(nav, "$GPGGA,123519.00,4807.0380,N,01131.0000,E,1,08,0.9,545.4,M,46.9,M,,*69"));
		assertEquals(8, nav.satellites);
		assertEquals(545, nav.altitude);
		// GSV counts the satellites above 30 dB, from its first message on
		parse(nav, "$GPGSV,2,1,08,01,40,083,46,02,17,308,41,12,07,344,25,14,22,228,45*78");
		// The first message's signal levels 46, 41, 25 and 45 give three above 30; the second's
		// 38, 33, 28 and 44 add three more, making 6.
		assertEquals(3, nav.satellites);
		parse(nav, "$GPGSV,2,2,08,16,55,050,38,19,12,112,33,22,30,270,28,25,65,180,44*70");
		assertEquals(6, nav.satellites);
	}

	@Test
	public void zeroChecksumIsAcceptedAndAWrongOneRefused() {
		NavData nav = new NavData();
		// A checksum of 00 is accepted as it stands, while a wrong one rejects the whole sentence
		// and leaves the NavData as it was: no time and an altitude of 0.
		assertTrue(parse(nav, "$GPRMC,123519.00,A,4807.0380,N,01131.0000,E,022.4,084.4,230394,003.1,W*00"));
		assertEquals(41, nav.speed);
		NavData other = new NavData();
		assertFalse(parse(other, "$GPRMC,123519.00,A,4807.0380,N,01131.0000,E,022.4,084.4,230394,003.1,W*45"));
		assertEquals(null, other.timeText);
		assertFalse(parse(other, "$GPGGA,123519.00,4807.0380,N,01131.0000,E,1,08,0.9,545.4,M,46.9,M,,*68"));
		assertEquals(0, other.altitude);
	}

	@Test
	public void distanceBetweenFixes() {
		// a minute of latitude is a nautical mile
		assertEquals(1853, Units.distance(0, 10000, 28882200));
		// a minute of longitude at 60 degrees is half of it
		assertEquals(926, Units.distance(10000, 0, 36000000));
		// 10000 units both ways at the equator is 1853 x the square root of 2, 2620.5, kept as
		// 2620.
		assertEquals(2620, Units.distance(10000, -10000, 0));
	}

	@Test
	public void unitConversionsAndTexts() {
		// In mode 0 speeds pass through unchanged, and -1, meaning no speed, stays -1 in both
		// modes.
		assertEquals(100, Units.convertSpeed(100));
		assertEquals(-1, Units.speedDigits(-1));
		assertEquals("12.3 km", Units.formatDistance(12345));
		assertEquals("100 km/h", Units.formatSpeed(100));
		Units.mode = 1;
		// In mode 1, 100 km/h is shown as 62 mph, and 12345 m as 7.67 miles cut down to "7.6 mi".
		assertEquals(62, Units.convertSpeed(100));
		assertEquals(62, Units.speedDigits(100));
		assertEquals(-1, Units.speedDigits(-1));
		assertEquals("7.6 mi", Units.formatDistance(12345));
		assertEquals("62 mph", Units.formatSpeed(100));
		// Coordinates here are hundred-thousandths of a degree: 4813700 is 48.13700, and the sign
		// picks the letter.
		assertEquals("N 48.13700\u00b0", Units.formatLatitude(4813700, "N", "S"));
		assertEquals("S 33.85333\u00b0", Units.formatLatitude(-3385333, "N", "S"));
		assertEquals("W 151.02100\u00b0", Units.formatLongitude(-15102100, "W", "E"));
		assertEquals("E 0.00500\u00b0", Units.formatLongitude(500, "W", "E"));
		assertEquals("01:02:05", Units.formatTime(3725));
		// formatTime does not stop at 24 hours: 93600 s is 26 h.
		assertEquals("26:00:00", Units.formatTime(93600));
		assertEquals("00:00:59 h", Units.formatDuration(59));
		Calendar c = Calendar.getInstance();
		c.set(2009, Calendar.JUNE, 5, 8, 5, 9);
		assertEquals("2009-06-05 08:05:09", Units.formatDate(c.getTime().getTime()));
	}

	@Test
	public void averageSpeedsOverTheRing() {
		// Samples hold the metres driven so far, so an empty ring gives 0. speedOver(60) with head
		// 100 reads slot 40: 1000 m in 60 s is 60 km/h, returned in tenths as 600.
		SpeedHistory history = new SpeedHistory();
		assertEquals(0, history.speedOver(60));
		history.samples[40] = 1000; // metres driven so far
		history.samples[100] = 2000;
		history.head = 100;
		assertEquals(600, history.speedOver(60)); // 1000 m a minute: 60.0 km/h
		// Ten slots back from head 5 lies at the end of the array, slot 596: 100 m in 10 s is 36
		// km/h, 360.
		history.samples[596] = 500;
		history.samples[5] = 600;
		history.head = 5;
		assertEquals(360, history.speedOver(10)); // across the end of the ring
	}
}
