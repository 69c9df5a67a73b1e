/*
 * Six font names, each mapped to a distinct int; the values rise by one in name order, starting at
 * 2131296256.
 */
package app.res2;

public abstract class FontRes
{
	public static int inter_ui_black = 2131296256;
	public static int inter_ui_bold = 2131296257;
	public static int inter_ui_medium = 2131296258;

	public static int inter_ui_regular = 2131296259;

	public static int sequel_100_wide_55_wide = 2131296260;

	public static int sequel_100_wide_75_wide = 2131296261;
}
