package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * Stand-in for a Bluetooth GPS receiver, a device that cannot be had here: an emulated BlueCove
 * device with a Serial Port service that sends the lines of an NMEA file to whoever connects, paced
 * like a serial link with about one fix (ending in its RMC sentence) a second, and from the first
 * line again after the last.
 */
public class GpsDevice implements Runnable {
	private final String file;

	public GpsDevice(String file) {
		this.file = file;
	}

	public void run() {
		try {
			List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.ISO_8859_1);
			LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
			StreamConnectionNotifier notifier = (StreamConnectionNotifier) Connector.open("btspp://localhost:" + new UUID(0x1101) + ";name=GPS");
			while (true) {
				StreamConnection connection = notifier.acceptAndOpen();
				try (OutputStream out = connection.openOutputStream()) {
					for (int i = 0; true; i = (i + 1) % lines.size()) {
						out.write((lines.get(i) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
						out.flush();
						Thread.sleep(lines.get(i).startsWith("$GPRMC") ? 700 : 100);
					}
				} catch (IOException e) {
					// the phone closed the connection: wait for the next one
				} finally {
					connection.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
