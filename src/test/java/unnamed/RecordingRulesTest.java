/*
 * Checks the rules behind recording directly on RmsRecorder, StatisticsScreen and UploadTask, with
 * the emulator started once so that record stores are available. A recording begins with
 * begin(null), which returns a new store name, or with begin(name), which continues that store.
 * Samples go in through recordSample, and finish ends the recording before findStats reads the
 * statistics back. sample() fixes position and date, so only validity, speed and altitude vary
 * between samples.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules recording rests on: the statistics, the stores, the statistics screen and the track document. */
public class RecordingRulesTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	/**
	 * 28882200 and 6945000 are degrees x 600000, that is 48.137 and 11.575 degrees, as the track
	 * document test expects.
	 */
	private static NavData sample(boolean valid, int speed, int altitude) {
		NavData nav = new NavData();
		nav.valid = valid;
		nav.speed = speed;
		nav.altitude = altitude;
		nav.latitude = 28882200;
		nav.longitude = 6945000;
		nav.dateText = "171226";
		nav.timeText = "120000";
		return nav;
	}

	@Test
	public void timeCountsOnlyBetweenSamplesWithSpeedAndAltitudeRangeToo() throws Exception {
		// Five samples of 10 each, the invalid one included, give distance 50. Only the 1.1 s
		// between the two moving samples counts, truncated to 1 s, because the standing sample
		// stops the clock before the second sleep. The standing sample's 900 m and the invalid
		// sample's 10 m and 90 km/h are left out of the altitude range and the top speed.
		RmsRecorder recorder = new RmsRecorder();
		String name = recorder.begin(null);
		recorder.recordSample(sample(true, 30, 500), 10);
		MenuCanvas.sleep(1100);
		recorder.recordSample(sample(true, 30, 510), 10);
		recorder.recordSample(sample(true, 1, 900), 10); // standing: the clock stops
		MenuCanvas.sleep(1100);
		recorder.recordSample(sample(true, 40, 505), 10);
		recorder.recordSample(sample(false, 90, 10), 10); // no fix
		recorder.finish();
		PageStats stats = recorder.findStats(name);
		assertEquals(1, stats.durationSeconds);
		assertEquals(50, stats.distance);
		assertEquals(500, stats.minAltitude);
		assertEquals(510, stats.maxAltitude);
		assertEquals(40, stats.maxSpeed);
	}

	@Test
	public void smallRisesAddUpAndDropsMoveTheBase() throws Exception {
		// Ascent traced: 100 to 104 adds 4; the drop to 90 becomes the new base; 90 to 97 adds 7,
		// making 11. Continuing the track with 97 to 101 adds 4 more, making 15.
		RmsRecorder recorder = new RmsRecorder();
		String name = recorder.begin(null);
		int[] altitudes = { 100, 102, 104, 90, 92, 93, 97 };
		for (int i = 0; i < altitudes.length; i++) {
			recorder.recordSample(sample(true, 30, altitudes[i]), 0);
		}
		recorder.finish();
		assertEquals(4 + 7, recorder.findStats(name).ascent);
		// continuing the track keeps adding
		recorder.begin(name);
		recorder.recordSample(sample(true, 30, 97), 0);
		recorder.recordSample(sample(true, 30, 101), 0);
		recorder.finish();
		assertEquals(15, recorder.findStats(name).ascent);
	}

	@Test
	public void aPageIsSavedEverySixtySamples() throws Exception {
		// 59 samples stay in memory, and the 60th writes one record of 60 samples of 24 bytes,
		// 1440 bytes; 60 samples of distance 1 give 60.
		RmsRecorder recorder = new RmsRecorder();
		String name = recorder.begin(null);
		assertTrue(name.startsWith("rec."));
		for (int i = 0; i < 59; i++) {
			recorder.recordSample(sample(true, 30, 500), 1);
		}
		RecordStore store = RecordStore.openRecordStore(name, false);
		assertEquals(0, store.getNumRecords());
		recorder.recordSample(sample(true, 30, 500), 1);
		assertEquals(1, store.getNumRecords());
		assertEquals(60 * 24, store.getRecordSize(1));
		assertEquals(60, recorder.findStats(name).distance);
		recorder.finish();
	}

	@Test
	public void tracksAreListedNewestFirstAndOldStatisticsLackTheLowestAltitude() throws Exception {
		// with no record stores at all, there are none
		String[] all = RecordStore.listRecordStores();
		for (int i = 0; all != null && i < all.length; i++) {
			RecordStore.deleteRecordStore(all[i]);
		}
		assertEquals(0, new RmsRecorder().getRecordings().size());

		// Five "rec." stores and one other are created; the falling check shows the listing comes
		// newest first, and five entries have a time of 5000 or less.
		String[] names = { "rec.3000", "rec.1000", "rec.4000", "other", "rec.2000", "rec.5000" };
		for (int i = 0; i < names.length; i++) {
			RecordStore.openRecordStore(names[i], true).closeRecordStore();
		}
		Vector tracks = new RmsRecorder().getRecordings();
		long last = Long.MAX_VALUE;
		int count = 0;
		for (int i = 0; i < tracks.size(); i++) {
			TimedMessage track = (TimedMessage) tracks.elementAt(i);
			assertTrue(track.time < last);
			last = track.time;
			count += track.time <= 5000 ? 1 : 0;
		}
		assertEquals(5, count);

		// A statistics record of just five ints, 100 to 500, is expected to read as distance 100
		// and top altitude 500, with the lowest altitude -1 because the record has no value for
		// it.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int v = 1; v <= 5; v++) {
			out.writeInt(v * 100);
		}
		RecordStore old = RecordStore.openRecordStore("statrec.5000", true);
		old.addRecord(bytes.toByteArray(), 0, bytes.size());
		old.closeRecordStore();
		PageStats stats = new RmsRecorder().findStats("rec.5000");
		assertEquals(100, stats.distance);
		assertEquals(500, stats.maxAltitude);
		assertEquals(-1, stats.minAltitude);
		// Removes every store made here; deleteRecording uses only the name in the TimedMessage.
		for (int i = 0; i < names.length; i++) {
			new RmsRecorder().deleteRecording(new TimedMessage(0, names[i], null));
		}
	}

	@Test
	public void statisticsScreenAveragesAndShowsNoAltitudeAsDash() {
		// Items 0, 1 and 4 hold the height range, the distance and the average speed; 1000 m is
		// shown as "1.0 km".
		StatisticsScreen screen = new StatisticsScreen(null, 500, 530, 80, 360, 1000);
		assertEquals(Strings.getText("stat.height") + "500 m - 530 m", ((TextItem) screen.items.elementAt(0)).text);
		assertEquals(Strings.getText("stat.distance") + "1.0 km", ((TextItem) screen.items.elementAt(1)).text);
		assertEquals(Strings.getText("stat.speed.avg") + "9 km/h", ((TextItem) screen.items.elementAt(4)).text);
		// MAX_VALUE and MIN_VALUE as lowest and highest altitude mean no altitude was seen, shown
		// as a dash, and zero time and distance are expected to show 0 km/h.
		screen = new StatisticsScreen(null, Integer.MAX_VALUE, Integer.MIN_VALUE, 0, 0, 0);
		assertEquals(Strings.getText("stat.height") + "-", ((TextItem) screen.items.elementAt(0)).text);
		assertEquals(Strings.getText("stat.speed.avg") + "0 km/h", ((TextItem) screen.items.elementAt(4)).text);
	}

	@Test
	public void documentHasAPointForEachValidSample() throws Exception {
		// Four samples give two points. The southern sample keeps its signs: -20312000 / 600000 is
		// -33.853333 and -90726000 / 600000 is -151.21. The colon time throws
		// NumberFormatException and nothing of that sample is kept. The invalid sample adds no
		// point, and the sample without a date gets a point with no time element.
		RmsRecorder recorder = new RmsRecorder();
		String name = recorder.begin(null);
		NavData south = sample(true, 30, 12);
		south.latitude = -20312000;
		south.longitude = -90726000;
		south.timeText = "083005.00";
		recorder.recordSample(south, 0);
		NavData badTime = sample(true, 30, 14);
		badTime.timeText = "08:30:06";
		try {
			recorder.recordSample(badTime, 0);
			fail();
		} catch (NumberFormatException e) {
			// the sample is left out whole
		}
		recorder.recordSample(sample(false, 0, 0), 0);
		NavData noDate = sample(true, 30, 15);
		noDate.dateText = null;
		recorder.recordSample(noDate, 0);
		recorder.finish();
		String gpx = new String(UploadTask.createDocument(name, "Drive"), "UTF-8");
		assertTrue(gpx, gpx.contains("<name>Drive</name>"));
		assertEquals(2, gpx.split("<trkpt ").length - 1);
		assertTrue(gpx, gpx.contains("<trkpt lat=\"-33.853333\" lon=\"-151.210000\"><ele>12</ele><time>2026-12-17T08:30:05Z</time></trkpt>"));
		assertTrue(gpx, gpx.contains("<trkpt lat=\"48.137000\" lon=\"11.575000\"><ele>15</ele></trkpt>"));
	}
}
