package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A canvas that paints nothing, used to measure the full-screen size.
 */
final class FullScreenCanvas extends Canvas {
	protected void paint(Graphics g) {
	}
}
