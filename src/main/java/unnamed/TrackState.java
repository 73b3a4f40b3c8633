package unnamed;

import java.io.IOException;

public final class TrackState {

    public NavData gpsData;
    public SpeedHistory gpsStats;
    public StatsRecorder output;
    public boolean running;
    public boolean connected;
    public int maxSpeed;
    public int minAltitude;
    public int lapCount;
    public int heading;
    public int totalAltitude;
    public long durationMs;
    public int longitude;
    public int latitude;
    public int maxAltitude;
    public int minSpeed;
    public int pointCount;
    public int bestTime;
    public int averageSpeed;
    private long startTime;
    public long lastUpdateTime;
    public int idleSeconds;
    public final int index;

    public TrackState(StatsRecorder output, int index) {
        this.gpsData = new NavData();
        this.gpsStats = new SpeedHistory();
        this.running = false;
        this.idleSeconds = 0;
        this.output = output;
        this.index = index;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Starting opens output with no name; running is set only once that succeeded. An IOException
     * from opening or closing output is passed on.
     */
    public final boolean toggleRunning() throws IOException {
        this.idleSeconds = 0;
        if(!this.running) {
            this.output.begin((String)null);
            this.running = true;
        } else {
            this.running = false;
            this.output.finish();
        }

        return this.running;
    }

    public final int getDurationSeconds() {
        return (int)(this.durationMs / 1000L);
    }

    /**
     * Duration is kept in milliseconds.
     */
    public final void setDurationSeconds(int seconds) {
        this.durationMs = (long)(seconds * 1000);
    }

    /**
     * Elapsed time runs from construction or from the last setElapsedSeconds.
     */
    public final int getElapsedSeconds() {
        return (int)((System.currentTimeMillis() - this.startTime) / 1000L);
    }

    public final void setElapsedSeconds(int seconds) {
        // Moves the start back so elapsed reads the given seconds now, e.g. 90 sets it 90000 ms
        // before now.
        this.startTime = System.currentTimeMillis() - (long)(seconds * 1000);
    }
}
