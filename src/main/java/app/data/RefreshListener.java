package app.data;

/**
 * Told when the home config has been fetched.
 */
public interface RefreshListener {
    void refreshHomeConfig();
}
