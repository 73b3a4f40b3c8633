/*
 * Receives an event code together with the current navigation data.
 */
package unnamed;

public interface EventListener {
	void onEvent(int event, NavData navData);
}
