package javax.microedition.location;

/** Stand-in for JSR-179's LocationException: no location provider is available. */
public class LocationException extends Exception {
	public LocationException(String message) {
		super(message);
	}
}
