/*
 * Int identifiers for animation resources, kept in mutable static fields, with names in sorted
 * order and values ascending.
 */
package app.res2;

public abstract class PageAnimRes {
    public static int bottom_dialog_enter = 2130771980;
    public static int bottom_dialog_exit = 2130771981;
    /**
     * This entry sits 14 above bottom_dialog_exit, and the next gap, up to 2130772020, is 25.
     */
    public static int decelerate_factor_interpolator = 2130771995;
    /**
     * The ten page_anim_ entries run consecutively from 2130772020 to 2130772029.
     */
    public static int page_anim_alpha_enter = 2130772020;
    public static int page_anim_alpha_exit = 2130772021;
    public static int page_anim_none = 2130772022;
    public static int page_anim_pop_enter = 2130772023;
    public static int page_anim_pop_exit = 2130772024;
    public static int page_anim_slide_left_enter = 2130772025;
    public static int page_anim_slide_left_exit = 2130772026;
    public static int page_anim_slide_right_enter = 2130772027;
    public static int page_anim_slide_right_exit = 2130772028;
    public static int page_anim_still = 2130772029;
}
