package unnamed;

/**
 * SlotPair holds two layout items and places the second directly after the first.
 */
public final class SlotPair {
	final LayoutItem first;
	final LayoutItem second;
	final int gap;

	public SlotPair(LayoutItem left, LayoutItem right, int vmargin) {
		this.first = left;
		this.second = right;
		this.gap = vmargin;

		first.x = 0;
		// The second item starts at the first item's right edge.
		second.x = first.x + first.width;
	}
}
