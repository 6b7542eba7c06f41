/*
 * Integer attribute resource ids for theme and font attributes, one constant per attribute name.
 */
package app.theme.attrs;

public final class ThemeAttrIds {
	/**
	 * As static final int constants, these are inlined into the code that uses them, so changing a
	 * value requires recompiling that code.
	 */
	public static final int alpha = 2130903084;
	public static final int font = 2130903496;
	public static final int fontProviderAuthority = 2130903498;
	public static final int fontProviderCerts = 2130903499;
	public static final int fontProviderFetchStrategy = 2130903500;
	public static final int fontProviderFetchTimeout = 2130903501;
	public static final int fontProviderPackage = 2130903502;
	public static final int fontProviderQuery = 2130903503;
	public static final int fontProviderSystemFontFamily = 2130903504;
	public static final int fontStyle = 2130903505;
	public static final int fontVariationSettings = 2130903506;
	public static final int fontWeight = 2130903507;
	public static final int lStar = 2130903648;
	public static final int nestedScrollViewStyle = 2130903877;
	public static final int queryPatterns = 2130903935;
	public static final int shortcutMatchRequired = 2130903981;
	public static final int ttcIndex = 2130904222;
}
