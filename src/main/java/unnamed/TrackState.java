/*
 * Mutable trip state read by the display items: the latest position, speed, distances and timing,
 * plus the recorder that toggleRunning starts and stops. Elapsed time is derived from a start
 * timestamp, while duration is a stored millisecond count that callers set and read in seconds.
 */
package unnamed;

import java.io.IOException;

public final class TrackState {

    public NavData gpsData;
    public SpeedHistory speedHistory;
    public StatsRecorder recorder;
    public boolean running;
    public boolean connected;
    public int course;
    public int satellites;
    public int altitude;
    public int speed;
    public int maxSpeed;
    public long durationMs;
    public int longitude;
    public int latitude;
    public int dailyDistance;
    public int totalDistance;
    public int sessionDistance;
    public int eventDistance;
    public int sampleDistance;
    private long startTime;
    public long lastUpdateTime;
    public int eventsSinceSample;
    /**
     * Fixed when the object is built and never changed afterwards.
     */
    public final int recordingInterval;

    public TrackState(StatsRecorder recorder, int recordingInterval) {
        this.gpsData = new NavData();
        this.speedHistory = new SpeedHistory();
        this.running = false;
        this.eventsSinceSample = 0;
        this.recorder = recorder;
        this.recordingInterval = recordingInterval;
        // Elapsed time counts from construction until setElapsedSeconds moves the start.
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Starting opens the recorder with no name; running is set only once that succeeded. An IOException
     * from opening or closing the recording is passed on.
     */
    public final boolean toggleRunning() throws IOException {
        // The event counter is cleared on both start and stop.
        this.eventsSinceSample = 0;
        if(!this.running) {
            this.recorder.begin(null);
            this.running = true;
        } else {
            this.running = false;
            this.recorder.finish();
        }

        return this.running;
    }

    public final int getDurationSeconds() {
        // Whole seconds, truncated, e.g. 5999 ms reads as 5.
        return (int)(this.durationMs / 1000L);
    }

    public final void setDurationSeconds(int seconds) {
        this.durationMs = seconds * 1000;
    }

    public final int getElapsedSeconds() {
        // Current time minus startTime, in whole seconds, e.g. a start 90500 ms ago reads as 90.
        return (int)((System.currentTimeMillis() - this.startTime) / 1000L);
    }

    public final void setElapsedSeconds(int seconds) {
        // Moving startTime back by the given seconds makes getElapsedSeconds return that value
        // now, so passing 0 restarts the count.
        this.startTime = System.currentTimeMillis() - seconds * 1000;
    }
}
