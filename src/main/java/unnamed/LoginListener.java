package unnamed;

/**
 * Receives the login that LoginForm asked for.
 */
public interface LoginListener {
	void login(String username, String password);
}
