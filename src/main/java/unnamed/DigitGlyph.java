package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A seven-segment digit, margin + thickness + length + thickness + margin wide and
 * thickness + 4 margins + 2 lengths tall.
 */
final class DigitGlyph {
	/** Lit segments a (top), b (top right), c (bottom right), d (bottom), e, f, g (middle) per digit 0-9; 10 is blank. */
	private static final int[] SEGMENTS = { 0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f, 0x00 };

	private int length;
	private int thickness;
	private int margin;

	DigitGlyph(int segmentLength, int segmentThickness, int margin) {
		this.length = segmentLength;
		this.thickness = segmentThickness;
		this.margin = margin;
	}

	/**
	 * Draws the digit (10 = blank); highlighted adds the decimal point at the lower right. Unlit
	 * segments are drawn in the background colour, or not at all when it is -1.
	 */
	final void draw(Graphics g, int x, int y, int digit, boolean highlighted, int foreground, int background) {
		int left = x + margin;
		int right = left + thickness + length;
		int top = y + margin;
		int middle = top + margin + length;
		int bottom = middle + margin + length;
		int vertical = length + margin - thickness;
		for (int segment = 0; segment < 7; ++segment) {
			boolean lit = (SEGMENTS[digit] & (1 << segment)) != 0;
			if (!lit && background == -1) {
				continue;
			}
			g.setColor(lit ? foreground : background);
			switch (segment) {
			case 0: g.fillRect(left + thickness, top, length, thickness); break;
			case 1: g.fillRect(right, top + thickness, thickness, vertical); break;
			case 2: g.fillRect(right, middle + thickness, thickness, vertical); break;
			case 3: g.fillRect(left + thickness, bottom, length, thickness); break;
			case 4: g.fillRect(left, middle + thickness, thickness, vertical); break;
			case 5: g.fillRect(left, top + thickness, thickness, vertical); break;
			default: g.fillRect(left + thickness, middle, length, thickness); break;
			}
		}
		if (highlighted) {
			g.setColor(foreground);
			g.fillRect(right + thickness + margin, bottom, thickness, thickness);
		}
	}
}
