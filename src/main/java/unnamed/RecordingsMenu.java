package unnamed;

import de.pfattner.speedo.Speedo;

import java.util.Vector;

import javax.bluetooth.LocalDevice;

/**
 * Command screen showing the list of stored tracks.
 */
public final class RecordingsMenu extends ListScreen {
	Speedo midlet;
	/** Container for the tracks. */
	StatsRecorder recordings;
	Vector entries;
	/** MainController instance, or null if no service search is active. */
	public MainController searchTask = null;
	/** Bluetooth destination to upload to, or null if not paired. */
	public String serverUrl = null;
	/** Bluetooth destination device name, or null if not paired. */
	public String serverName = null;
	
	/**
	 * Command ids 1 to 8 are handled in onItemSelected(MenuItem); ids 6 and 4 are "---"
	 * separators.
	 */
	public RecordingsMenu(Speedo midlet, StatsRecorder recordings) {
		super(Strings.getText("options.recordings"));
		this.midlet = midlet;
		this.recordings = recordings;
		addSecondaryItem(new MenuItem(Strings.getText("back")));
		addPrimaryItem(new MenuItem(5,
			Strings.getText("rec.statistics")));
		addPrimaryItem(new MenuItem(6,
			"---"));		
		addPrimaryItem(new MenuItem(1,
				Strings.getText("rec.send")));
		addPrimaryItem(new MenuItem(8,
				Strings.getText("rec.upload")));
		addPrimaryItem(new MenuItem(3,
				Strings.getText("rec.delete")));
		addPrimaryItem(new MenuItem(7,
				Strings.getText("rec.continue")));
		
		// The paired-device entry is added only when both the name and the URL are stored.
		serverName = MenuItem.readString("bluetooth.name");
		serverUrl = MenuItem.readString("bluetooth.url");
		if (serverName != null && serverUrl != null) {
			addOrReplaceItem(new MenuItem(4,
				"---"));		
			addPrimaryItem(new MenuItem(2,
				Strings.getText("rec.sendto") + "\n" + serverName));
		}
		
		// List indexes follow the order of getRecordings, so entries.elementAt(id) maps a
		// selected index back to its record.
		entries = recordings.getRecordings();
		for (int idx = 0; idx < entries.size(); ++idx) {
			addItem(idx, ((TimedMessage) entries.elementAt(idx)).text);
		}
	}

	/**
	 * Takes a list index and loads that recording's statistics on a separate thread.
	 */
	public final void onItemSelected(int id) {
		String filename = ((TimedMessage) entries.elementAt(id)).name;
		new StatisticsLoader(this, filename).start();
	}

	private void sendRecording(final int id, final String url, final String rcptName) {
		// Any active logging is stopped before the upload starts.
		midlet.mainCanvas.stopLogging();
		final String filename = 	((TimedMessage) entries.elementAt(id)).name;
		String xmlName = ((TimedMessage) entries.elementAt(id)).text;
		// The record name is the display text with spaces turned into underscores and all colons
		// removed, e.g. "Run 10:30" becomes "Run_1030".
		xmlName = xmlName.replace(' ', '_');
		int idx = xmlName.indexOf(':');
		while (idx != -1) {
			xmlName = xmlName.substring(0, idx) + xmlName.substring(idx + 1);
			idx = xmlName.indexOf(':');
		}
		final String xmlRecordName = xmlName;
        new UploadTask(this, filename, xmlRecordName, url, rcptName).start();
    }

	/**
	 * Also clears searchTask, so a later back command no longer cancels an inquiry.
	 */
	public final void clearSearch() {
		this.setMessage(null);
		searchTask = null;
	}

	public final void onItemSelected(MenuItem mi) {
		switch (mi.command) {
			case 5: // statistics
				// getSelectedId() returns -1 when no recording is selected; every recording
				// command then does nothing.
				if (getSelectedId() != -1) {
					onItemSelected(getSelectedId());
				}
				break;
			case 3: // delete
				if (getSelectedId() != -1) {
					new DeleteTask(this, getSelectedId()).start();
				}
				break;
			case 1: // send
				if (getSelectedId() != -1) {	
					sendRecording(getSelectedId(), null, null);
				}
				break;
			case 2: // send to the paired device
				if (getSelectedId() != -1) {	
					sendRecording(getSelectedId(), serverUrl, serverName);
				}
				break;
			// With an active search, cancels the inquiry and lets the GPS go on before returning to
			// the main canvas.
			case 0: // back
				if (searchTask != null) {
					searchTask.stopped = true;
					try {
						LocalDevice.getLocalDevice().getDiscoveryAgent().cancelInquiry(searchTask);
					} catch (Exception ex) {
					}
					GpsManager.getInstance().resume();
				}
				midlet.display.setCurrent(midlet.mainCanvas);
				break;
			case 7: // continue recording
				if (getSelectedId() != -1) {
					// Logging restarts into the selected recording's file.
					midlet.mainCanvas.stopLogging();
					String filename = 	((TimedMessage) entries.elementAt(getSelectedId())).name;
					midlet.mainCanvas.startLogging(filename);
					midlet.display.setCurrent(midlet.mainCanvas);
				}
				break;
			case 8: // upload
				if (getSelectedId() != -1) {
					int id = getSelectedId();
					String text = ((TimedMessage) entries.elementAt(id)).text;
					UploadScreen uploadScreen = new UploadScreen(midlet, this, id, text);
					midlet.display.setCurrent(uploadScreen);
				}
				break;
		}
		// Repaints even when the command did nothing.
		repaint();
	}

    public final void showList() {
        midlet.display.setCurrent(this);
    }

	/**
	 * Shows the stored statistics for the file, or a message when none are found.
	 */
	static void showStatistics(RecordingsMenu parent, String filename) {
		PageStats stats = parent.recordings.findStats(filename);
		if (stats != null) {
			parent.midlet.display.setCurrent(
				new StatisticsScreen(parent, stats.minAltitude, stats.maxAltitude, stats.maxSpeed, stats.durationSeconds, stats.distance));
			parent.setMessage(null);
		} else {
			parent.showMessage(Strings.getText("stat.none"));
		}
	}

}
