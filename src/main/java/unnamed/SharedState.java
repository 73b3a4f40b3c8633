package unnamed;

/**
 * Holds static references shared between screens; textRenderer stays null until assigned.
 */
public final class SharedState {
	/** Shared BitmapFont instance. */
	public static BitmapFont textRenderer;
}
