package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A GUI element at a fixed location of the main display.
 */
public abstract class LayoutItem {
	/** Render location X coordinate, in pixels. */
	public int x;
	/** Render location Y coordinate, in pixels. */
	public int y;
	/** Render width, in pixels. */
	public int width;
	/** Render height, in pixels. */
	public int height;
	/** If non-null, text shall be rendered with this instance if applicable. */
	public BitmapFont renderer;
	
	public LayoutItem() {
	}
	
	/**
	 * Copies position, size and renderer, so a subclass can take over an existing layout slot.
	 */
	public LayoutItem(LayoutItem source) {
		this.x = source.x;
		this.y = source.y;
		this.width = source.width;
		this.height = source.height;
		this.renderer = source.renderer;
	}

	/** Renders this element's appearance to the provided graphics context. */
	public abstract void paintItem(Graphics g, TrackState state);

	public final void drawBottomLine(Graphics g) {
		// Drawn on the last row inside the item, e.g. y 10 and height 20 draw at row 29.
		g.drawLine(x, y + height - 1, x + width, y + height - 1);
	}

	public final void applyClip(Graphics g) {
		// Replaces any previous clip rather than intersecting with it.
		g.setClip(x, y, width, height);
	}		

}
