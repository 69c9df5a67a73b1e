/*
 * Three named int values, read statically; the class is abstract, so it cannot be instantiated.
 */
package app.res2;

public abstract class DimenRes
{
	public static int lib_base_invalid_res_id = 2131427339;

	public static int none_anim_duration = 2131427397;

	public static int slide_anim_duration = 2131427399;
}
