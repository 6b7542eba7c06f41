// Stand-in for the one-key login SDK's session (no SDK is served here).
package session;

/**
 * LoginManager.session; the stand-in never opens one, so ClearSessionTask only finds null.
 */
public final class SessionState {
}
