/*
 * Drives recording and the tracks menu through the running MIDlet, started once past the internal
 * GPS message. Options, Record turns recording on and off, Phone.drive feeds positions to the
 * canvas, and each track lives in a "rec." store with a "stat" twin, read back through RecordStore
 * and the recorder. FullRecorder stands in for the tracker's recorder to show how open and save
 * failures reach the screen. The tests remove the tracks they make, so later tests can count the
 * entries in the list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import de.pfattner.speedo.Speedo;

/** J11-J15: recording and the tracks menu. */
public class RecordingTest {
	static Speedo speedo;
	static MainCanvas canvas;

	@BeforeClass
	public static void start() {
		canvas = Phone.startPastMessage(Phone.JAD);
		speedo = Speedo.instance;
	}

	static List<String> stores() {
		return Arrays.asList(RecordStore.listRecordStores());
	}

	@Test
	public void recordStartsAndStopsAndStoresSamplesAndStatistics() throws Exception {
		// toggleRecording also closes the message that Record shows.
		Phone.toggleRecording(canvas);
		assertTrue(canvas.tracker.running);
		assertTrue(canvas.getRecorder().getSizeAvailable() > 0); // free space on the status page
		Phone.drive(canvas, 10);
		Phone.toggleRecording(canvas);
		assertFalse(canvas.tracker.running);
		// Takes the last "rec." name listed as the new track.
		String name = null;
		for (String s : stores()) {
			if (s.startsWith("rec.")) {
				name = s;
			}
		}
		assertTrue(stores().contains("stat" + name));
		RecordStore store = RecordStore.openRecordStore(name, false);
		// Ten positions left five samples of 24 bytes in the first record, one for every second
		// position.
		assertEquals(5 * 24, store.getRecordSize(1)); // every second fix
		store.closeRecordStore();
		PageStats stats = canvas.getRecorder().findStats(name);
		// Each position moves 150 units of latitude, about 28 m, so ten of them come to more than
		// 200 m; 50 km/h is the speed drive sends.
		assertTrue(stats.distance > 200);
		assertEquals(50, stats.maxSpeed);
		canvas.getRecorder().deleteRecording(new TimedMessage(0, name, null));
	}

	/** A recorder whose store cannot be opened while full is set, and that cannot take the last samples. */
	static final class FullRecorder extends StatsRecorder {
		/**
		 * While full is set openRecording fails; finished records that onFinish ran.
		 */
		boolean full = true, finished;

		/**
		 * Casting to the unchecked type parameter lets a checked IOException leave a method that
		 * declares none.
		 */
		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T {
			throw (T) thrown;
		}

		protected String openRecording(String key) {
			if (full) {
				throw FullRecorder.<RuntimeException>sneaky(new IOException("full"));
			}
			return "rec.1";
		}

		/**
		 * Always failing here means any samples still buffered when recording stops cannot be
		 * written.
		 */
		protected void saveBuffer(byte[] data) throws IOException {
			throw new IOException("full");
		}

		protected void onFinish() {
			finished = true;
		}

		/**
		 * The remaining overrides store nothing, so no record store is touched while this recorder
		 * is in place.
		 */
		protected PageStats findStats(String key) {
			return null;
		}

		protected void saveStats(PageStats stats) {
		}

		public void deleteRecording(TimedMessage msg) {
		}

		public int getSize() {
			return 0;
		}

		public int getSizeAvailable() {
			return 0;
		}

		public Vector getRecordings() {
			return new Vector();
		}
	}

	@Test
	public void recordingThatCannotBeOpenedOrSavedSaysSoAndIsOff() throws Exception {
		// The real recorder is kept and put back in finally, so later tests record into stores
		// even if an assertion fails.
		StatsRecorder rms = canvas.tracker.recorder;
		FullRecorder full = new FullRecorder();
		canvas.tracker.recorder = full;
		try {
			// With the store unopenable, Record leaves tracking off and shows rec.error;
			// overlayText reads that message by reflection.
			Phone.choose(canvas, Phone.RECORD);
			assertFalse(canvas.tracker.running);
			assertEquals(Strings.getText("rec.error"), Phone.overlayText(canvas));
			Phone.press(canvas, Canvas.FIRE);
			// continuing a track from the tracks menu
			canvas.startLogging("rec.1");
			assertFalse(canvas.tracker.running);
			assertEquals(Strings.getText("rec.error"), Phone.overlayText(canvas));
			Phone.press(canvas, Canvas.FIRE);

			// it opens, but the last samples cannot be saved when it stops
			full.full = false;
			Phone.toggleRecording(canvas);
			assertTrue(canvas.tracker.running);
			Phone.choose(canvas, Phone.RECORD);
			assertFalse(canvas.tracker.running);
			assertTrue(full.finished);
			assertEquals(Strings.getText("rec.error"), Phone.overlayText(canvas));
			Phone.press(canvas, Canvas.FIRE);
			// stopped by the tracks menu
			canvas.startLogging("rec.1");
			canvas.stopLogging();
			assertEquals(Strings.getText("rec.error"), Phone.overlayText(canvas));
			Phone.press(canvas, Canvas.FIRE);
		} finally {
			canvas.tracker.recorder = rms;
		}
	}

	@Test
	public void tracksAreListedNewestFirstWithStatisticsDeleteAndContinue() throws Exception {
		Phone.record(canvas, 6);
		// The short sleep makes the two tracks start at different times.
		MenuCanvas.sleep(5);
		Phone.record(canvas, 6);
		RecordingsMenu menu = Phone.openTracks(canvas);
		assertEquals(2, menu.entries.size());
		TimedMessage newest = (TimedMessage) menu.entries.elementAt(0);
		TimedMessage older = (TimedMessage) menu.entries.elementAt(1);
		assertTrue(newest.time > older.time);
		// Each entry's text is its start time in Units.formatDate form.
		assertEquals(Units.formatDate(newest.time), newest.text);

		// Statistics of the selected (newest) track, and back
		Phone.press(menu, Canvas.FIRE);
		Phone.waitFor(() -> speedo.display.getCurrent() instanceof StatisticsScreen);
		StatisticsScreen screen = (StatisticsScreen) speedo.display.getCurrent();
		// drive sends altitudes 500 to 505; the range 501 to 505 fits every second position being
		// kept.
		assertEquals(Strings.getText("stat.height") + "501 m - 505 m", ((TextItem) screen.items.elementAt(0)).text);
		screen.keyPressed(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> speedo.display.getCurrent() instanceof RecordingsMenu);

		// Continue the older track: its statistics add up
		Phone.press(menu, Canvas.DOWN);
		int before = menu.recordings.findStats(older.name).distance;
		Phone.choose(menu, 4);
		Phone.waitFor(() -> speedo.display.getCurrent() == canvas);
		assertTrue(canvas.tracker.running);
		Phone.drive(canvas, 6);
		Phone.toggleRecording(canvas);
		assertTrue(menu.recordings.findStats(older.name).distance > before);

		// Delete the newest
		menu = Phone.openTracks(canvas);
		RecordingsMenu old = menu;
		// Item 3 deletes the selected newest track; the list then comes back as a new screen,
		// hence the wait for a displayable other than the old one.
		Phone.choose(menu, 3);
		Phone.waitFor(() -> speedo.display.getCurrent() != old);
		menu = (RecordingsMenu) speedo.display.getCurrent();
		assertEquals(1, menu.entries.size());
		assertEquals(older.name, ((TimedMessage) menu.entries.elementAt(0)).name);
		assertFalse(stores().contains(newest.name));
		assertFalse(stores().contains("stat" + newest.name));
		menu.keyPressed(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> speedo.display.getCurrent() == canvas);
		// The older track is removed directly so it is not left for later tests.
		menu.recordings.deleteRecording(older);
	}

	@Test
	public void trackWithoutStatisticsSaysSo() throws Exception {
		// A "rec." store without a "stat" twin: FIRE shows stat.none on the menu itself instead of
		// opening statistics.
		RecordStore.openRecordStore("rec.1000", true).closeRecordStore();
		RecordingsMenu menu = Phone.openTracks(canvas);
		Phone.press(menu, Canvas.FIRE);
		Phone.waitFor(() -> Strings.getText("stat.none").equals(menu.getMessage()));
		assertTrue(speedo.display.getCurrent() == menu);
		menu.recordings.deleteRecording((TimedMessage) menu.entries.elementAt(0));
		menu.keyPressed(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> speedo.display.getCurrent() == canvas);
	}
}
