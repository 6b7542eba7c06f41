// Stand-in for the one-key login SDK's lock class, under its shrunk name (no SDK is served here).
package v1;

/**
 * LoginActivity synchronizes on this class around v1.l_2.a.
 */
public final class b_2 {
}
