/*
 * Draws a title bar with a white label centred 2 pixels below its top; with the gradient flag set,
 * a red gradient bar with rounded corners is painted underneath first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Static helper class that draws miscellaneous bars such as title bars.
 */
public final class BarPainter {

	public static void drawTitleBar(Graphics g, int x, int y, int width, int height, String label, boolean showGradient) {
		if (showGradient) {
			int[] inset = new int[] {
				5, 3, 2, 1, 1
			};
			for (int ccRow = 0; ccRow < height; ++ccRow) {
				// The blend factor is the row's percentage of the height, e.g. row 10 of 20 gives
				// 50.
				g.setColor(MenuCanvas.blendColor(0xd00404, 
					0x630707, ccRow * 100 / height));
				// The first and last five rows are shortened by the inset values to round the
				// corners, e.g. row 0 spans from x + 5 to x + width - 6.
				if (ccRow < inset.length) {
					g.drawLine(x + inset[ccRow], y + ccRow,
						x + width - 1 - inset[ccRow], y + ccRow);
				} else if (height - ccRow - 1 < inset.length) {
					g.drawLine(x + inset[height - ccRow - 1], y + ccRow,
						x + width - 1 - inset[height - ccRow - 1], y + ccRow);
				} else {
					g.drawLine(x, y + ccRow, x + width - 1, y + ccRow);
				}
			}
			g.setColor(0xffffff);
			BarPainter.textRenderer.drawLine(g, label, x + width / 2, y + 2, Graphics.HCENTER | Graphics.TOP);
		} else {
			g.setColor(0xffffff);
			BarPainter.textRenderer.drawLine(g, label, x + width / 2, y + 2, Graphics.HCENTER | Graphics.TOP);
		}
			
	}

	/** BitmapFont instance used for the bar labels. */
	public static BitmapFont textRenderer;
}
