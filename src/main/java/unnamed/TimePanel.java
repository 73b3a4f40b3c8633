/*
 * Shows three labelled rows: the current clock time, the travel time and the total time. Each
 * value is formatted by Units.formatTime, and the rows are stacked one line height apart, starting
 * 5 pixels below the item's top.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

public final class TimePanel extends LayoutItem {
	
	public TimePanel(LayoutItem parent) {
		super(parent);
	}
	
	public final void paintItem(Graphics g, TrackState info) {
		// Labels end right-aligned at the horizontal center, and values start 3 pixels to the
		// right of it.
		int cx = this.x + width * 2 / 4;
		Calendar rightNow = Calendar.getInstance();
		// Seconds since midnight: 14:05:30 gives 50400 + 300 + 30 = 50730.
		int now = rightNow.get(Calendar.HOUR_OF_DAY) * 60 * 60 + rightNow.get(Calendar.MINUTE) * 60 + rightNow.get(Calendar.SECOND);
		int it = 0;
		renderer.drawLine(g, Strings.getText("time.current"), cx, y + 5 + it, Graphics.TOP | Graphics.RIGHT);
		renderer.drawLine(g, Units.formatTime(now), cx + 3, y + 5 + it, Graphics.TOP | Graphics.LEFT);
		it += renderer.getLineHeight();
		renderer.drawLine(g, Strings.getText("time.travel"), cx, y + 5 + it, Graphics.TOP | Graphics.RIGHT);
		renderer.drawLine(g, Units.formatTime(info.getDurationSeconds()), cx + 3, y + 5 + it, Graphics.TOP | Graphics.LEFT);
		it += renderer.getLineHeight();
		renderer.drawLine(g, Strings.getText("time.total"), cx, y + 5 + it, Graphics.TOP | Graphics.RIGHT);
		renderer.drawLine(g, Units.formatTime(info.getElapsedSeconds()), cx + 3, y + 5 + it, Graphics.TOP | Graphics.LEFT);
		it += renderer.getLineHeight();
	}
	
}
