/*
 * Unchecked exception thrown when component startup fails, built from a message, a cause, or both.
 */
package app.startup;

public final class StartupException extends RuntimeException {

	public StartupException(String message) {
		super(message);
	}

	public StartupException(String message, Throwable throwable) {
		super(message, throwable);
	}

	public StartupException(Throwable throwable) {
		super(throwable);
	}
}
