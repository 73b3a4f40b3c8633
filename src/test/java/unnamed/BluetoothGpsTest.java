/*
 * Starts the MIDlet once for the class with Phone.startPastMessage and drives the Bluetooth GPS
 * search from the main screen. The found receiver's URL is stored and its data reaches the
 * TrackState, a second search stores a URL again, and a search started while another inquiry holds
 * the radio still finds one. Two further tests feed a GpsReceiver NMEA text over a local socket
 * and call MainCanvas.onEvent directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

import org.junit.BeforeClass;
import org.junit.Test;

import de.pfattner.speedo.Speedo;

/** J2 and J4 against the emulated GPS receiver, and the rules of the main screen's counting. */
public class BluetoothGpsTest {
	static Speedo speedo;
	static MainCanvas canvas;

	@BeforeClass
	public static void start() {
		canvas = Phone.startPastMessage(Phone.JAD, "--impl", "standin.Devices");
		speedo = Speedo.instance;
	}

	/** Options, Search Bluetooth GPS, Yes. */
	private static void searchGps() {
		Phone.choose(canvas, Phone.SEARCH_GPS);
		canvas.keyPressed(Phone.LEFT_SOFT);
	}

	@Test
	public void searchFindsTheReceiverStoresItsUrlAndShowsItsData() {
		searchGps();
		// The search runs on other threads, so the test polls until the URL is stored.
		Phone.waitFor(() -> MenuItem.readString("gps") != null);
		String url = MenuItem.readString("gps");
		assertTrue(url, url.startsWith("btspp://"));
		assertEquals(2, MenuItem.readInt("gps.internal"));
		TrackState t = canvas.tracker;
		Phone.waitFor(() -> t.dailyDistance > 0 && t.getDurationSeconds() > 1);
		assertTrue(t.speed > 40 && t.speed < 60); // km/h
		assertEquals(7, t.satellites); // satellites above 30 dB in the GSV sentences
		assertTrue(t.altitude >= 510 && t.altitude <= 530);
		assertEquals(t.dailyDistance, t.totalDistance);
		assertNull(canvas.getMessage());
		// the next start's receiver takes the stored URL
		assertEquals(url, new GpsReceiver().gpsUrl);
	}

	@Test
	public void searchAgainForgetsTheUrlAndSearchesAnew() {
		GpsReceiver receiver = GpsManager.getInstance().receiver;
		Phone.waitFor(() -> receiver.gpsUrl != null);
		searchGps();
		// The GPS is expected to be disabled right after the key press, before the new search
		// finds a receiver.
		assertEquals(false, GpsManager.getInstance().enabled);
		// The first wait passes once the searching message shows or a URL is back, so a search
		// that ends quickly does not hang the test; the second wait then needs both the URL and a
		// cleared message.
		Phone.waitFor(() -> Strings.getText("gps.searching").equals(canvas.getMessage()) || receiver.gpsUrl != null);
		Phone.waitFor(() -> receiver.gpsUrl != null && canvas.getMessage() == null);
		assertEquals(receiver.gpsUrl, MenuItem.readString("gps"));
	}

	@Test
	public void searchStartsAgainOnceAnotherInquiryLeavesTheRadio() throws Exception {
		GpsReceiver receiver = GpsManager.getInstance().receiver;
		DiscoveryAgent agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
		boolean[] busy = { true };
		DiscoveryListener other = new DiscoveryListener() {
			public void deviceDiscovered(RemoteDevice device, DeviceClass type) {
			}

			public void servicesDiscovered(int id, ServiceRecord[] records) {
			}

			public void serviceSearchCompleted(int id, int code) {
			}

			// While busy is true, the other listener restarts its inquiry as soon as one ends,
			// keeping the radio occupied.
			public void inquiryCompleted(int code) {
				try {
					if (busy[0]) {
						agent.startInquiry(DiscoveryAgent.GIAC, this);
					}
				} catch (BluetoothStateException e) {
					throw new IllegalStateException(e);
				}
			}
		};
		agent.startInquiry(DiscoveryAgent.GIAC, other);
		searchGps();
		// the receiver tries its inquiry while the other one runs
		Phone.waitFor(() -> Strings.getText("gps.searching").equals(canvas.getMessage()));
		// Half a second with the radio held lets the receiver's attempt meet the busy radio before
		// the other inquiry stops.
		MenuCanvas.sleep(500);
		busy[0] = false;
		Phone.waitFor(() -> receiver.gpsUrl != null);
	}

	private static String rmc(String time) {
		String body = "GPRMC," + time + ",A,4807.0380,N,01131.0000,E,022.4,084.4,230394,003.1,W";
		int sum = 0;
		for (int i = 0; i < body.length(); i++) {
			sum ^= body.charAt(i);
		}
		// The checksum is the XOR of every character between $ and *, printed as two upper-case
		// hex digits; OR with 0x100 keeps a leading zero, e.g. a sum of 0x0A gives 10A and then
		// 0A.
		return "$" + body + "*" + Integer.toHexString(0x100 | sum).substring(1).toUpperCase() + "\r\n";
	}

	@Test
	public void twoSentencesArrivingAcrossTheBufferEndAreReadApart() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		GpsReceiver receiver = new GpsReceiver();
		receiver.gpsUrl = "socket://127.0.0.1:" + server.getLocalPort();
		Vector<String> times = new Vector<String>();
		// The listener records the time text of each event 0.
		receiver.listener = (event, nav) -> {
			if (event == 0) {
				times.add(nav.timeText);
			}
		};
		receiver.start();
		try (Socket socket = server.accept()) {
			OutputStream out = socket.getOutputStream();
			// a line of 150 bytes, then two sentences at once: the 256-byte ring wraps in the second
			char[] line = new char[149];
			Arrays.fill(line, 'x');
			out.write((new String(line) + "\n").getBytes());
			out.flush();
			// The pause lets the receiver read the long line on its own before both sentences
			// arrive in one write.
			MenuCanvas.sleep(500);
			out.write((rmc("120001") + rmc("120002")).getBytes());
			out.flush();
			Phone.waitFor(() -> times.size() == 2);
		} finally {
			receiver.terminated = true;
			server.close();
		}
		assertEquals(Arrays.asList("120001", "120002"), times);
	}

	@Test
	public void onlyMovesOverTwentyMetresCountAndTimeOnlyWithSpeed() {
		MainCanvas rules = new MainCanvas(speedo);
		NavData nav = new NavData();
		nav.valid = true;
		nav.speed = 30; // km/h
		nav.latitude = 28882200; // 48.137 degrees x 600000
		nav.longitude = 6945000;
		rules.onEvent(0, nav);
		assertEquals(0, rules.tracker.dailyDistance);
		nav.latitude += 60; // about 11 m north: not counted, the anchor stays
		rules.onEvent(0, nav);
		assertEquals(0, rules.tracker.dailyDistance);
		nav.latitude += 60; // 22 m from the anchor
		rules.onEvent(0, nav);
		// The anchor stays at the first point, so the third point is 120 units, about 22 m, away
		// and all 22 m are counted.
		assertEquals(22, rules.tracker.dailyDistance);
		assertEquals(22, rules.tracker.totalDistance);

		nav.speed = 1; // standing: no time, no distance
		nav.latitude += 600;
		long before = rules.tracker.durationMs;
		MenuCanvas.sleep(20);
		rules.onEvent(0, nav);
		assertEquals(before, rules.tracker.durationMs);
		assertEquals(22, rules.tracker.dailyDistance);
		assertEquals(0, rules.tracker.lastUpdateTime);

		nav.valid = false;
		rules.onEvent(0, nav);
		// An invalid fix shows as speed -1, the value that Units.speedDigits keeps as -1.
		assertEquals(-1, rules.tracker.speed);
	}
}
