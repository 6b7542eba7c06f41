package app.callback;

/**
 * Receives the choice a dialog reports.
 */
public interface ResultCallback<T> {
    void onResult(T data);
}
