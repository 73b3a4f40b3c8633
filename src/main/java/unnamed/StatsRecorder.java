package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * StatsRecorder serializes samples into a buffer, hands full buffers on to be stored
 * and keeps running statistics for the current page.
 */
public abstract class StatsRecorder {
	
	private ByteArrayOutputStream buffer;
	private DataOutputStream dataOut;
	
	// time of the last moving sample and the accumulated time between such samples
	private long lastTickMillis = 0;
	private long totalMillis = 0;
	
	private PageStats stats;
	private int recordCount = 0;
	
	/**
	 * Resets the timing, then either continues the stored stats for this path or starts new ones,
	 * and always opens a fresh buffer. The result comes from openRecording.
	 */
	public final String begin(String path) throws IOException {
		lastTickMillis = 0;
		totalMillis = 0;
		
		stats = findStats(path);
		
		if (stats == null) {
			// this is a new one
			stats = new PageStats();
			stats.durationSeconds = 0;
			stats.distance = 0;
			// Min starts at MAX_VALUE and max at MIN_VALUE so the first counted sample sets both.
			stats.minAltitude = Integer.MAX_VALUE;
			stats.maxAltitude = Integer.MIN_VALUE;
			stats.maxSpeed = 0;
			stats.ascent = 0;
			// -1 means no previous value yet for the ascent tracking.
			stats.lastAltitude = -1;
		} else {
			// this page exists, keep appending stats to it
			totalMillis = stats.durationSeconds * 1000;
		}
		
		buffer = new ByteArrayOutputStream();
		dataOut = new DataOutputStream(buffer);
		return openRecording(path);
	}
	
	/**
	 * Called at the end of begin(); its result is returned from begin().
	 */
	protected abstract String openRecording(String key);
	
	/**
	 * onFinish() always runs; an error saving the remaining samples is then passed on.
	 */
	public final void finish() throws IOException {
		// Buffer is null only if begin() never ran; in that case only onFinish() is called.
		try {
			if (buffer != null) {
				byte[] data = buffer.toByteArray();
				saveStats(stats);
				saveBuffer(data);
			}
		} finally {
			onFinish();
		}
	}
	
	protected abstract void onFinish();
	
	/**
	 * Find the stats for the given key; return null if the stats don't exist.
	 */
	protected abstract PageStats findStats(String key);
	
	/**
	 * Save record page statistics (max, min, duration, etc)
	 * @param stats
	 */
	protected abstract void saveStats(PageStats stats);
	
	/**
	 * Write a block of buffered records.
	 * @param data
	 * @throws IOException 
	 */
	protected abstract void saveBuffer(byte[] data) throws IOException;
	
	/**
	 * Each record is 24 bytes: 1 boolean byte, 3 shorts, 1 byte and 4 ints. Missing date or time
	 * text on nd is replaced with "000000". Text that is not numeric makes parseInt throw before
	 * anything is written or any stats change.
	 */
	public final void recordSample(NavData nd, int distance) throws IOException {
		if (nd.dateText == null || "".equals(nd.dateText)) {
			nd.dateText = "000000";
		}
		if (nd.timeText == null || "".equals(nd.timeText)) {
			nd.timeText = "000000";
		}
		int dotpos;
		int date, time;
		// Only the digits before the dot are stored, so "123519.00" is written as 123519.
		if ((dotpos = nd.dateText.indexOf('.')) != -1) {
			String s = nd.dateText.substring(0, dotpos);
			date = Integer.parseInt(s);
		} else {
			date = Integer.parseInt(nd.dateText);
		}
		if ((dotpos = nd.timeText.indexOf('.')) != -1) {
			String s = nd.timeText.substring(0, dotpos);
			time = Integer.parseInt(s);
		} else {
			time = Integer.parseInt(nd.timeText);
		}
		++recordCount;
		// serialize the point and write it to the buffer
		// granularity: 1 bit (valid)
		dataOut.writeBoolean(nd.valid);
		dataOut.writeShort(nd.course);
		dataOut.writeShort(nd.speed);
		dataOut.writeShort(nd.altitude);
		dataOut.writeByte(nd.satellites);
		dataOut.writeInt(nd.latitude);
		dataOut.writeInt(nd.longitude);
		dataOut.writeInt(date);
		dataOut.writeInt(time);
		
		long now = System.currentTimeMillis();
		
		stats.distance += distance;
		if (nd.valid) {
			if (nd.speed > 1) {
				// Zero means there is no previous counted sample, so this sample only starts the
				// clock. A valid sample with a speed of 1 or less resets it so that gap is not
				// counted. For example, ticks at 1000 and 3500 ms add 2500, which gives a duration
				// of 2 seconds.
				if (lastTickMillis != 0) {
					totalMillis += (now - lastTickMillis);
					stats.durationSeconds = (int) (totalMillis / 1000);
				}
				lastTickMillis = now;
				if (nd.altitude < stats.minAltitude) {
					stats.minAltitude = nd.altitude;
				}
				if (nd.altitude > stats.maxAltitude) {
					stats.maxAltitude = nd.altitude;
				}
				if (nd.speed > stats.maxSpeed) {
					stats.maxSpeed = nd.speed;
				}
			} else {
				lastTickMillis = 0;
			}
			
			// Rises below 3 leave lastAltitude unchanged so they can add up: 100, 102, 104 adds 4 at
			// the third sample. Drops always move lastAltitude down.
			if (stats.lastAltitude == -1) {
				stats.lastAltitude = nd.altitude;
			} else if (nd.altitude - stats.lastAltitude >= 3) {
				// rises of less than 3 are ignored
				stats.ascent += (nd.altitude - stats.lastAltitude);
				stats.lastAltitude = nd.altitude;
			} else if (nd.altitude < stats.lastAltitude) {
				// always keep this up-to-date
				stats.lastAltitude = nd.altitude;
			}
		}
		
		// Every 60 samples the buffer and stats are saved. finish() saves the remainder.
		if (recordCount >= 60) {
			dataOut.close();
			buffer.close();
			byte[] data = buffer.toByteArray();
			buffer = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(buffer);
			this.saveBuffer(data);
			// update stats as well
			this.saveStats(stats);
			recordCount = 0;
		}
	}
	
	public abstract void deleteRecording(TimedMessage recording);
	
	public abstract int getSize();
	
	public abstract int getSizeAvailable();
	
	public abstract Vector getRecordings();
}
