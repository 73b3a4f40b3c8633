/*
 * Sends a recorded track to the emulated Bluetooth stack started with "--impl standin.Devices",
 * which is expected to write received files into the temporary folder named by obex.folder.
 * start() turns on the Bluetooth GPS through its search, waits for the distance to grow, and
 * records six positions, so every test has one track to send. The tests follow the menu's
 * searchTask and the receiver's paused flag: a search pauses the GPS, and finishing or cancelling
 * is expected to clear searchTask and resume it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import de.pfattner.speedo.Speedo;

/** J16 and J17: sending a track to the emulated OBEX receiver, with the Bluetooth GPS on. */
public class SendTest {
	static Speedo speedo;
	static MainCanvas canvas;
	static File folder;

	@BeforeClass
	public static void start() throws Exception {
		// The property is set before the emulator starts.
		folder = Files.createTempDirectory("obex").toFile();
		System.setProperty("obex.folder", folder.getPath());
		canvas = Phone.startPastMessage(Phone.JAD, "--impl", "standin.Devices");
		speedo = Speedo.instance;
		// Options, Search Bluetooth GPS, Yes
		Phone.choose(canvas, Phone.SEARCH_GPS);
		canvas.keyPressed(Phone.LEFT_SOFT);
		Phone.waitFor(() -> canvas.tracker.dailyDistance > 0);
		Phone.record(canvas, 6);
	}

	@Test
	public void sendSearchesPicksSendsAndRemembersThenSendToSendsAgain() throws Exception {
		GpsReceiver gps = GpsManager.getInstance().receiver;
		RecordingsMenu menu = Phone.openTracks(canvas);
		String text = ((TimedMessage) menu.entries.elementAt(0)).text;
		// The expected file name is the entry text with spaces turned into underscores and colons
		// dropped, plus ".gpx".
		File file = new File(folder, text.replace(' ', '_').replace(":", "") + ".gpx");
		// Item 1 starts a device search; the single device listed is the one that can receive, and
		// FIRE picks it.
		Phone.choose(menu, 1); // Send via Bluetooth
		Phone.waitFor(() -> menu.searchTask != null);
		assertTrue(gps.paused);
		Phone.waitFor(() -> speedo.display.getCurrent() instanceof DeviceListScreen);
		DeviceListScreen devices = (DeviceListScreen) speedo.display.getCurrent();
		assertEquals(1, devices.items.size()); // the GPS receiver offers no OBEX
		Phone.press(devices, Canvas.FIRE);
		Phone.waitFor(() -> file.exists() && speedo.display.getCurrent() == menu && menu.searchTask == null);
		String gpx = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// Three points for six recorded positions, one for every second position.
		assertEquals(3, gpx.split("<trkpt ").length - 1);
		assertTrue(gpx.contains("<ele>501</ele><time>2026-12-17T12:00:00Z</time>"));
		// The chosen device's name and URL are stored so the next list can offer it directly.
		assertEquals("Track Receiver PC", MenuItem.readString("bluetooth.name"));
		assertTrue(MenuItem.readString("bluetooth.url").startsWith("btgoep://"));
		assertFalse(gps.paused);

		// the next tracks list sends straight to the remembered device
		menu.keyPressed(Phone.RIGHT_SOFT);
		RecordingsMenu again = Phone.openTracks(canvas);
		assertTrue(file.delete());
		// Item 5, present only once a device is remembered, sends without a search, so searchTask
		// stays null and the list stays current.
		Phone.choose(again, 5); // Send to Track Receiver PC
		Phone.waitFor(() -> file.exists() && again.getMessage() == null);
		assertNull(again.searchTask);
		assertTrue(speedo.display.getCurrent() == again);
		assertFalse(gps.paused);
		again.keyPressed(Phone.RIGHT_SOFT);
	}

	@Test
	public void backCancelsTheSearchAndTheGpsGoesOn() {
		GpsReceiver gps = GpsManager.getInstance().receiver;
		RecordingsMenu menu = Phone.openTracks(canvas);
		Phone.choose(menu, 1);
		Phone.waitFor(() -> menu.searchTask != null);
		// Back during the search stops it at once and resumes the GPS.
		MainController search = menu.searchTask;
		menu.keyPressed(Phone.RIGHT_SOFT); // Back on the tracks list
		assertTrue(search.stopped);
		assertFalse(gps.paused);
		Phone.waitFor(() -> speedo.display.getCurrent() == canvas);

		RecordingsMenu list = Phone.openTracks(canvas);
		Phone.choose(list, 1);
		Phone.waitFor(() -> speedo.display.getCurrent() instanceof DeviceListScreen);
		DeviceListScreen devices = (DeviceListScreen) speedo.display.getCurrent();
		// Back on the device list returns to the tracks list with no search left and no message.
		devices.keyPressed(Phone.RIGHT_SOFT); // Back on the device list
		Phone.waitFor(() -> speedo.display.getCurrent() == list);
		assertNull(list.searchTask);
		assertNull(list.getMessage());
		assertFalse(gps.paused);
		list.keyPressed(Phone.RIGHT_SOFT);
	}

	@Test
	public void searchWithNoObexDeviceSaysSo() {
		RecordingsMenu menu = Phone.openTracks(canvas);
		// Running the searcher directly with no devices found gives rec.nodevice, stops the search
		// and clears searchTask; an empty document is enough because nothing is sent.
		MainController search = new MainController(menu, new byte[0], "track");
		menu.searchTask = search;
		new ServiceSearcher(search).run(); // no device was found, or none is left
		assertEquals(Strings.getText("rec.nodevice"), menu.getMessage());
		assertTrue(search.stopped);
		assertNull(menu.searchTask);
		menu.keyPressed(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> speedo.display.getCurrent() == canvas);
	}
}
