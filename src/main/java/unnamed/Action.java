package unnamed;

/**
 * What a ConfirmScreen runs when the user answers yes.
 */
public interface Action {
	void perform();
}
