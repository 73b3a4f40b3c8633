package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SignalBar extends LayoutItem {
	private DigitPanel bar;
	
	public SignalBar(LayoutItem parent) {
		super(parent);
        // The panel takes 80% of the width and 3/5 of the height, e.g. a 50x20 item gives 40x12.
        this.bar = 
			new DigitPanel(width * 80 / 100, height * 3 / 5, 4);
	}

	/** Renders this element's appearance to the provided graphics context. */
	public final void paintItem(Graphics g, TrackState currentState) {
		// Centred horizontally; shows the daily distance in tenths of a km or mile.
		bar.drawNumber(g, x + (width - bar.getTotalWidth()) / 2, 
				y + 10,
			Units.convertSpeed(currentState.dailyDistance) / 100,
			1, Theme.accentColor, Theme.borderColor);
	}

    
}
