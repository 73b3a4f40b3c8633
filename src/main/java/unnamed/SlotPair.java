package unnamed;

/**
 * SlotPair holds two layout items and places the second directly after the first.
 */
public final class SlotPair {
	final LayoutItem leaving;
	final LayoutItem entering;
	final int direction;

	public SlotPair(LayoutItem left, LayoutItem right, int vmargin) {
		this.leaving = left;
		this.entering = right;
		this.direction = vmargin;

		leaving.x = 0;
		// The second item starts at the first item's right edge.
		entering.x = leaving.x + leaving.width;
	}
}
