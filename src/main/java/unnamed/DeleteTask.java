package unnamed;

/**
 * Deletes a recording off the UI thread, then shows the list without it.
 */
final class DeleteTask extends Thread {
	private RecordingsMenu menu;
	private int id;

	DeleteTask(RecordingsMenu menu, int id) {
		this.menu = menu;
		this.id = id;
	}

	public final void run() {
		this.menu.recordings.deleteRecording((TimedMessage) this.menu.entries.elementAt(this.id));
		this.menu.midlet.display.setCurrent(new RecordingsMenu(this.menu.midlet, this.menu.recordings));
	}
}
