/*
 * Four launcher names mapped to four consecutive ints, from 2131689472 through 2131689475.
 */
package app.res2;

public abstract class MipmapRes
{
	public static int ic_launcher = 2131689472;
	public static int ic_launcher_background = 2131689473;
	public static int ic_launcher_foreground = 2131689474;

	public static int ic_launcher_round = 2131689475;
}
