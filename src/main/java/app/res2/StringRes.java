/*
 * Seventeen named ints, four focus_ names and thirteen white_noise_ names, with values running
 * consecutively from 2131886082 to 2131886098 in name order.
 */
package app.res2;

public abstract class StringRes
{
	public static int focus_finish = 2131886082;
	public static int focus_finish_short = 2131886083;
	public static int focus_interupt = 2131886084;
	public static int focus_start = 2131886085;
	/**
	 * These share names with the DrawableRes white_noise fields but hold different values, so each
	 * use must name the class.
	 */
	public static int white_noise_campfire = 2131886086;
	public static int white_noise_cave = 2131886087;
	public static int white_noise_coffee_store = 2131886088;

	public static int white_noise_crickets = 2131886089;
	public static int white_noise_forest = 2131886090;
	public static int white_noise_heavy_rain = 2131886091;
	public static int white_noise_ocean = 2131886092;
	public static int white_noise_office = 2131886093;
	public static int white_noise_stream = 2131886094;
	public static int white_noise_temple = 2131886095;
	public static int white_noise_thunder = 2131886096;
	public static int white_noise_wind = 2131886097;
	public static int white_noise_wind_chime = 2131886098;
}
