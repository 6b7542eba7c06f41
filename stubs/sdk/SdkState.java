// Stand-in for the one-key login SDK's init timing (no SDK is served here).
package sdk;

public final class SdkState {

    /**
     * Milliseconds the init has already spent, taken off HttpRequestTask's form-post timeouts. The
     * stand-in makes no init request, so it stays 0 unless a test sets it.
     */
    public static long elapsedMillis;
}
