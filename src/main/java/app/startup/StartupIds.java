/*
 * Holds the string resource id that AppInitializer reads to match metadata values.
 */
package app.startup;

public final class StartupIds {
	public static final int androidx_startup = 2131689499;
}
