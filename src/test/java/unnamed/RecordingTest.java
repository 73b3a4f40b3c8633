package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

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
		Phone.toggleRecording(canvas);
		assertTrue(canvas.tracker.running);
		assertTrue(canvas.closePrimary().getVersion() > 0); // free space on the status page
		Phone.drive(canvas, 10);
		Phone.toggleRecording(canvas);
		assertFalse(canvas.tracker.running);
		String name = null;
		for (String s : stores()) {
			if (s.startsWith("rec.")) {
				name = s;
			}
		}
		assertTrue(stores().contains("stat" + name));
		RecordStore store = RecordStore.openRecordStore(name, false);
		assertEquals(5 * 24, store.getRecordSize(1)); // every second fix
		store.closeRecordStore();
		PageStats stats = canvas.closePrimary().findStats(name);
		assertTrue(stats.count > 200);
		assertEquals(50, stats.maxSatellites);
		canvas.closePrimary().setProfile(new TimedMessage(0, name, null));
	}

	@Test
	public void tracksAreListedNewestFirstWithStatisticsDeleteAndContinue() throws Exception {
		Phone.record(canvas, 6);
		MenuCanvas.sleep(5);
		Phone.record(canvas, 6);
		RecordingsMenu menu = Phone.openTracks(canvas);
		assertEquals(2, menu.entries.size());
		TimedMessage newest = (TimedMessage) menu.entries.elementAt(0);
		TimedMessage older = (TimedMessage) menu.entries.elementAt(1);
		assertTrue(newest.time > older.time);
		assertEquals(Units.formatDate(newest.time), newest.text);

		// Statistics of the selected (newest) track, and back
		Phone.press(menu, Canvas.FIRE);
		Phone.waitFor(() -> speedo.display.getCurrent() instanceof StatisticsScreen);
		StatisticsScreen screen = (StatisticsScreen) speedo.display.getCurrent();
		assertEquals(Strings.getText("stat.height") + "501 m - 505 m", ((TextItem) screen.items.elementAt(0)).text);
		screen.keyPressed(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> speedo.display.getCurrent() instanceof RecordingsMenu);

		// Continue the older track: its statistics add up
		Phone.press(menu, Canvas.DOWN);
		int before = menu.recordings.findStats(older.name).count;
		Phone.choose(menu, 4);
		Phone.waitFor(() -> speedo.display.getCurrent() == canvas);
		assertTrue(canvas.tracker.running);
		Phone.drive(canvas, 6);
		Phone.toggleRecording(canvas);
		assertTrue(menu.recordings.findStats(older.name).count > before);

		// Delete the newest
		menu = Phone.openTracks(canvas);
		RecordingsMenu old = menu;
		Phone.choose(menu, 3);
		Phone.waitFor(() -> speedo.display.getCurrent() != old);
		menu = (RecordingsMenu) speedo.display.getCurrent();
		assertEquals(1, menu.entries.size());
		assertEquals(older.name, ((TimedMessage) menu.entries.elementAt(0)).name);
		assertFalse(stores().contains(newest.name));
		assertFalse(stores().contains("stat" + newest.name));
		menu.keyPressed(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> speedo.display.getCurrent() == canvas);
		menu.recordings.setProfile(older);
	}

	@Test
	public void trackWithoutStatisticsSaysSo() throws Exception {
		RecordStore.openRecordStore("rec.1000", true).closeRecordStore();
		RecordingsMenu menu = Phone.openTracks(canvas);
		Phone.press(menu, Canvas.FIRE);
		Phone.waitFor(() -> Strings.getText("stat.none").equals(menu.getMessage()));
		assertTrue(speedo.display.getCurrent() == menu);
		menu.recordings.setProfile((TimedMessage) menu.entries.elementAt(0));
		menu.keyPressed(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> speedo.display.getCurrent() == canvas);
	}
}
