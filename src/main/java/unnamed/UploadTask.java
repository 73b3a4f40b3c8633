package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Sends a recording over Bluetooth OBEX: to the remembered device when there is one, else to a
 * device that a MainController search finds.
 */
final class UploadTask extends Thread {
	private RecordingsMenu menu;
	private String filename;
	private String name;
	private String url;
	private String rcptName;

	UploadTask(RecordingsMenu menu, String filename, String name, String url, String rcptName) {
		this.menu = menu;
		this.filename = filename;
		this.name = name;
		this.url = url;
		this.rcptName = rcptName;
	}

	public final void run() {
		byte[] document;
		try {
			document = createDocument(this.filename, this.name);
		} catch (Exception e) {
			this.menu.showMessage(Strings.getText("rec.upload.error.storage"));
			return;
		}
		MainController controller = new MainController(this.menu, document, this.name);
		if (this.url != null) {
			controller.send(this.url, this.rcptName);
		} else {
			controller.search();
		}
	}

	/**
	 * The recording in the given store as a GPX document: each valid sample becomes a track point
	 * with latitude, longitude, elevation and time.
	 */
	static byte[] createDocument(String filename, String name) throws RecordStoreException, IOException {
		StringBuffer gpx = new StringBuffer();
		gpx.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" creator=\"Speedo\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n<trk><name>");
		gpx.append(name).append("</name><trkseg>\n");
		RecordStore store = RecordStore.openRecordStore(filename, false);
		try {
			// Blocks are appended in order, so ascending ids keep the samples in time order.
			for (int id = 1; id < store.getNextRecordID(); ++id) {
				byte[] block;
				try {
					block = store.getRecord(id);
				} catch (InvalidRecordIDException e) {
					continue;
				}
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(block));
				// 24 bytes a sample, as StatsRecorder.recordSample writes it
				for (int left = block.length; left >= 24; left -= 24) {
					boolean valid = in.readBoolean();
					in.readShort();
					in.readShort();
					int altitude = in.readShort();
					in.readByte();
					int latitude = in.readInt();
					int longitude = in.readInt();
					int date = in.readInt();
					int time = in.readInt();
					if (valid) {
						gpx.append("<trkpt lat=\"").append(degrees(latitude)).append("\" lon=\"").append(degrees(longitude));
						gpx.append("\"><ele>").append(altitude).append("</ele>");
						if (date != 0) {
							// date is ddmmyy, time hhmmss
							gpx.append("<time>20").append(Units.twoDigits(date % 100)).append('-').append(Units.twoDigits(date / 100 % 100)).append('-').append(Units.twoDigits(date / 10000));
							gpx.append('T').append(Units.twoDigits(time / 10000)).append(':').append(Units.twoDigits(time / 100 % 100)).append(':').append(Units.twoDigits(time % 100)).append("Z</time>");
						}
						gpx.append("</trkpt>\n");
					}
				}
			}
		} finally {
			store.closeRecordStore();
		}
		gpx.append("</trkseg></trk>\n</gpx>\n");
		return gpx.toString().getBytes("UTF-8");
	}

	/** Degrees with six decimals from degrees x 600000. */
	private static String degrees(int value) {
		long micro = Math.abs((long) value) * 5 / 3;
		String fraction = String.valueOf(1000000 + micro % 1000000).substring(1);
		return (value < 0 ? "-" : "") + micro / 1000000 + "." + fraction;
	}
}
