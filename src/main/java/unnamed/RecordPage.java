package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The averages page: average speeds over the last 1, 5 and 10 minutes.
 */
public final class RecordPage extends LayoutItem {
	/** Spans in seconds; the speed history holds 600 seconds. */
	private static final int[] SPANS = { 60, 300, 600 };

	public RecordPage(LayoutItem parent) {
		super(parent);
	}

	public final void paintItem(Graphics g, TrackState state) {
		// Labels end at the middle; values start 3 px after it.
		int cx = this.x + this.width / 2;
		for (int i = 0; i < SPANS.length; ++i) {
			int top = this.y + 5 + i * this.renderer.getLineHeight();
			// speedOver gives tenths of km/h
			this.renderer.drawLine(g, Strings.getText("average." + SPANS[i]), cx, top, Graphics.TOP | Graphics.RIGHT);
			this.renderer.drawLine(g, Units.formatSpeed(state.speedHistory.speedOver(SPANS[i]) / 10), cx + 3, top, Graphics.TOP | Graphics.LEFT);
		}
	}
}
