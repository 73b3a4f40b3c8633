package unnamed;

/**
 * Data class for a text label whose rendered height is cached.
 */
public final class TextItem {
	/** Index of the item. */			
	public int order;
	/** Contents of this text label. */
	String text;
	/**
	 * Stores the height of the MenuCanvas.buttonFont text obtained from
	 * getHeight().
	 */
	private int cachedHeight = -1;

	public TextItem(int order, String text) {
		this.order = order;
		this.text = text;		
	}
	
	/**
	 * Measured once and then cached, where -1 means not yet measured; adds 4 pixels to the font
	 * measure.
	 */
	public final int getHeight() {
		if (cachedHeight != -1) {
			return cachedHeight;
		}
		cachedHeight = MenuCanvas.buttonFont.textHeight(text) + 4;
		return cachedHeight;
	}
}
