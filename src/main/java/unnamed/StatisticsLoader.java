package unnamed;

/**
 * Loads a recording's statistics off the UI thread.
 */
final class StatisticsLoader extends Thread {
	private RecordingsMenu menu;
	private String filename;

	StatisticsLoader(RecordingsMenu menu, String filename) {
		this.menu = menu;
		this.filename = filename;
	}

	public final void run() {
		this.menu.setMessage(Strings.getText("wait"));
		RecordingsMenu.showStatistics(this.menu, this.filename);
	}
}
