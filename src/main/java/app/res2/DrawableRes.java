/*
 * Maps each drawable name to an int, with one public static field per name and no methods or other
 * state. Callers read a field by name and pass the int on, and nothing here checks or converts it.
 * Names are laid out in ASCII order, and the initial values rise with that order. A new entry
 * placed by name keeps this pattern only if its value falls between its neighbours. The fields are
 * not final, so any code can reassign one at runtime, and every later reader sees the new value.
 */
package app.res2;

public abstract class DrawableRes
{
	/**
	 * Because these fields are not final, they are not constant expressions in Java. They cannot
	 * be used as switch case labels or as annotation arguments, and callers read the field's
	 * current value each time instead of a literal copied in at compile time.
	 */
	public static int activity_main_focus_selected = 2131230839;
	public static int activity_main_focus_selector = 2131230840;
	public static int activity_main_focus_unselected = 2131230841;
	/**
	 * Each tab has selected, selector and unselected entries, and each holds its own consecutive
	 * value: 2131230842, 2131230843 and 2131230844 here. Using the wrong suffix quietly returns a
	 * different entry and raises no error.
	 */
	public static int activity_main_home_selected = 2131230842;
	public static int activity_main_home_selector = 2131230843;
	public static int activity_main_home_unselected = 2131230844;
	public static int activity_main_setting_selected = 2131230845;
	public static int activity_main_setting_selector = 2131230846;
	public static int activity_main_setting_unselected = 2131230847;
	public static int add_time_clock_view_line_bkg = 2131230848;
	public static int app_limit_title_icon = 2131230849;
	public static int app_operation_add_ic = 2131230850;
	public static int app_operation_item_arrow = 2131230851;
	public static int app_statistic_decrease = 2131230852;
	public static int app_statistic_increase = 2131230853;
	public static int app_statistic_list_y_divider = 2131230854;
	public static int app_statistic_removed_icon = 2131230855;
	/**
	 * Values skip here: 2131230855 is followed by 2131230858, so no field holds 2131230856 or
	 * 2131230857. Stepping through the values one at a time therefore does not land only on
	 * defined entries.
	 */
	public static int bottom_list_dialog_item_selector = 2131230858;
	public static int calendar_date_item_view_bkg = 2131230867;
	/**
	 * Each direction has a plain entry and a disable entry. Because next sorts before pre,
	 * calendar_next is 2131230868 and calendar_pre is 2131230870.
	 */
	public static int calendar_next = 2131230868;
	public static int calendar_next_disable = 2131230869;
	public static int calendar_pre = 2131230870;
	public static int calendar_pre_disable = 2131230871;
	public static int calendar_pro_btn_bkg = 2131230872;
	public static int calendar_recycler_view_x_divider = 2131230873;
	public static int calendar_recycler_view_y_divider = 2131230874;
	public static int card_shadow = 2131230875;
	public static int chart_marker_view_bkg = 2131230876;
	public static int checkbox_checked = 2131230877;
	public static int checkbox_unchecked = 2131230878;
	public static int choose_timer_pomodoro_choose_time_arrow = 2131230879;
	public static int choose_timer_type_arrow = 2131230880;
	public static int choose_timer_type_bkg_selector = 2131230881;
	public static int circle_indicator_normal_bkg = 2131230882;
	public static int circle_indicator_selected_bkg = 2131230883;
	public static int circular_progress_view_indicator = 2131230884;
	/**
	 * The trailing 1 makes this a separate field with the next value, 2131230885, and not an alias
	 * of the unsuffixed name.
	 */
	public static int circular_progress_view_indicator1 = 2131230885;
	public static int color_accent_share = 2131230886;
	public static int create_tag_emoji_arrow = 2131230887;
	public static int create_tag_emoji_bkg = 2131230888;
	public static int custom_webview_progress_bar = 2131230889;
	public static int date_picker_blue_bottom_mask = 2131230890;
	public static int date_picker_blue_top_mask = 2131230891;
	public static int date_picker_bottom_mask = 2131230892;
	public static int date_picker_top_mask = 2131230893;
	public static int dialog_input_bkg = 2131230899;
	public static int dialog_join_wechat_indicator = 2131230900;
	public static int dropdown_arrow = 2131230901;
	/**
	 * edi_app_limit_save_ic sorts ahead of the edit_app_limit entries because the underscore comes
	 * before t in ASCII. It is a separate field from edit_app_limit_save_ic_enable and
	 * edit_app_limit_save_ic_not_enable.
	 */
	public static int edi_app_limit_save_ic = 2131230902;
	public static int edit_app_limit_pause = 2131230903;
	public static int edit_app_limit_resume = 2131230904;
	public static int edit_app_limit_save_ic_enable = 2131230905;
	public static int edit_app_limit_save_ic_not_enable = 2131230906;
	public static int focus_add_focus_btn_bkg = 2131230907;
	public static int focus_add_focus_icon = 2131230908;
	public static int focus_cancel_icon = 2131230909;
	public static int focus_clock_item_bkg = 2131230910;
	public static int focus_clock_separator = 2131230911;
	public static int focus_cover_notify_btn_bkg = 2131230912;
	public static int focus_cover_notify_icon_mask = 2131230913;
	public static int focus_cover_notify_logo = 2131230914;
	public static int focus_delete = 2131230915;
	public static int focus_detail_fail = 2131230916;
	public static int focus_detail_icon_bkg = 2131230917;
	public static int focus_edit_icon = 2131230918;
	public static int focus_home_bottom_layout_bkg = 2131230919;
	public static int focus_list_drag_bkg = 2131230920;
	public static int focus_notify_bkg = 2131230921;
	public static int focus_notify_break_finish = 2131230922;
	public static int focus_notify_btn_bkg = 2131230923;
	public static int focus_notify_close = 2131230924;
	public static int focus_notify_countdown_finish = 2131230925;
	public static int focus_notify_icon = 2131230926;
	public static int focus_notify_interupt = 2131230927;
	public static int focus_notify_pomodoro_finish = 2131230928;
	public static int focus_notify_start_break = 2131230929;
	public static int focus_progress_view_indicator = 2131230930;
	public static int focus_select_normal_ic = 2131230931;
	public static int focus_select_strict_ic = 2131230932;
	public static int focus_setting_item_bkg_selector = 2131230933;
	public static int focus_setting_item_bkg_selector1 = 2131230934;
	public static int focus_setting_item_view_arrow = 2131230935;
	public static int focus_setting_item_view_bottom_round_selector = 2131230936;
	public static int focus_setting_step_next = 2131230937;
	public static int focus_setting_step_next_not_enable = 2131230938;
	public static int focus_setting_step_pre = 2131230939;
	public static int focus_setting_step_pre_not_enable = 2131230940;
	public static int focus_share_card_bkg = 2131230941;
	public static int focus_start_focus_btn_bkg = 2131230942;
	public static int focus_start_focus_icon = 2131230943;
	public static int focus_statistic_bottom_layout_bkg = 2131230944;
	public static int focus_statistic_bottom_selected_item_bkg = 2131230945;
	public static int focus_statistic_item_share = 2131230946;
	public static int focus_statistic_tag_empty = 2131230947;
	public static int focus_statistic_tag_progress_bkg = 2131230948;
	public static int focus_statistic_tag_y_divider = 2131230949;
	public static int focus_statistic_title_edit = 2131230950;
	public static int focus_statistic_title_share = 2131230951;
	public static int focus_tag_list_item_view_edit_icon = 2131230952;
	public static int focus_tag_list_item_view_timer_add_time = 2131230953;
	public static int focus_tag_list_item_view_timer_countdown = 2131230954;
	public static int focus_tag_list_item_view_timer_pomodoro = 2131230955;
	public static int focus_title_bar_cancel = 2131230956;
	public static int focus_title_bar_ok = 2131230957;
	/**
	 * Every focus_ name sorts before the focusing_ names because the underscore comes before i.
	 * That is why this entry, 2131230958, directly follows focus_title_bar_ok at 2131230957.
	 */
	public static int focusing_app_white_list = 2131230958;
	public static int focusing_flip_clock = 2131230959;
	public static int focusing_normal = 2131230960;
	public static int focusing_pause = 2131230961;
	public static int focusing_play = 2131230962;
	public static int focusing_stop = 2131230963;
	public static int focusing_stop_tips_bkg = 2131230964;
	public static int focusing_strict = 2131230965;
	public static int focusing_white_noise = 2131230966;
	public static int go_to_sleep_icon = 2131230967;
	/**
	 * guide_1 to guide_4 start with the consecutive values 2131230968 to 2131230971, so guide_1
	 * plus n minus 1 gives guide_n for n from 1 to 4, as long as no field has been reassigned.
	 * guide_1 plus 4 is 2131230972, which is home_event_best_detox, not a fifth guide entry.
	 */
	public static int guide_1 = 2131230968;
	public static int guide_2 = 2131230969;
	public static int guide_3 = 2131230970;
	public static int guide_4 = 2131230971;
	public static int home_event_best_detox = 2131230972;
	public static int home_event_check_every = 2131230973;
	public static int home_event_item_bkg = 2131230974;
	public static int home_event_pickup_times = 2131230975;
	public static int home_event_sleep_first_pickup = 2131230976;
	public static int home_event_sleep_last_pickup = 2131230977;

	public static int home_event_sleep_time = 2131230978;

	public static int home_event_unstop_use = 2131230979;
	public static int home_event_vip = 2131230980;
	public static int home_event_x_divider = 2131230981;
	public static int home_event_y_divider = 2131230982;
	public static int home_fragment_back_today_bkg = 2131230983;
	public static int home_next_day = 2131230984;
	public static int home_pre_day = 2131230985;
	public static int home_screen_limit_bkg = 2131230986;
	public static int home_screen_statistic_bkg = 2131230987;
	public static int home_screen_time_icon = 2131230988;
	public static int home_screen_time_not_pro_icon = 2131230989;
	public static int home_screen_timeline_bkg = 2131230990;
	/**
	 * The values jump from 2131230990 to 2131231009 here, so the home_ and ic_ entries are not
	 * adjacent numbers.
	 */
	public static int ic_stat_notification = 2131231009;
	public static int join_wechat_btn_bkg = 2131231011;
	public static int launch_app_icon = 2131231012;
	public static int launch_screen = 2131231013;
	public static int login_btn_bkg = 2131231014;

	public static int login_input_error = 2131231015;
	public static int login_pwd_invisible = 2131231016;
	public static int login_pwd_visible = 2131231017;
	/**
	 * Another jump, from 2131231017 to 2131231088, and then to 2131231102 on the next line. No
	 * field in this table holds the values in between.
	 */
	public static int multiple_checkbox_checked = 2131231088;
	public static int notify_cover_screen_time = 2131231102;
	public static int permission_checkbox_checked = 2131231104;
	public static int permission_checkbox_unchecked = 2131231105;
	public static int permission_icon_1 = 2131231106;
	public static int permission_icon_2 = 2131231107;
	public static int permission_icon_3 = 2131231108;
	public static int permission_icon_notification = 2131231109;
	public static int permission_item_view_bg = 2131231110;
	public static int permission_no_ok_ic = 2131231111;
	public static int pomodoro_choose_time_vertical_bkg = 2131231112;

	public static int pomodoro_timer_break_btn_bkg = 2131231113;
	public static int pomodoro_timer_break_icon = 2131231114;
	public static int pomodoro_timer_break_top_icon = 2131231115;
	public static int pomodoro_timer_btn_bkg = 2131231116;
	public static int pomodoro_timer_icon = 2131231117;
	public static int pomodoro_timer_top_icon = 2131231118;
	public static int pro_close = 2131231119;
	/**
	 * Names sort as strings, not by their trailing number, so icon10 to icon12 sit between icon1
	 * and icon2. For example, icon1 is 2131231120 and icon1 plus 1 gives 2131231121, which is
	 * icon10; icon2 is 2131231124. Computing iconN as icon1 plus N minus 1 returns the wrong
	 * field.
	 */
	public static int pro_item_view_icon1 = 2131231120;
	public static int pro_item_view_icon10 = 2131231121;
	public static int pro_item_view_icon11 = 2131231122;
	public static int pro_item_view_icon12 = 2131231123;
	public static int pro_item_view_icon2 = 2131231124;
	public static int pro_item_view_icon3 = 2131231125;
	public static int pro_item_view_icon4 = 2131231126;
	public static int pro_item_view_icon5 = 2131231127;
	public static int pro_item_view_icon6 = 2131231128;
	public static int pro_item_view_icon7 = 2131231129;
	public static int pro_item_view_icon8 = 2131231130;
	public static int pro_item_view_icon9 = 2131231131;

	public static int pro_purchase_layout_bkg = 2131231132;
	public static int pro_purchase_layout_solid_btn_bkg = 2131231133;

	public static int pro_purchase_layout_stroke_btn_bkg = 2131231134;

	public static int pro_top_icon = 2131231135;
	public static int pro_vip_icon = 2131231136;
	public static int pro_x_divider = 2131231137;
	public static int pro_y_divider = 2131231138;
	public static int progress_bar_bar = 2131231139;
	public static int progress_bar_track = 2131231140;
	public static int purchase_checkbox_checked = 2131231141;
	public static int purchase_checkbox_unchecked = 2131231142;
	public static int report_daily_range_arrow = 2131231143;
	public static int report_decreased_ic = 2131231144;
	public static int report_increased_ic = 2131231145;
	public static int report_item_view_bkg = 2131231146;
	public static int report_item_view_daily_not_prepare = 2131231147;

	public static int report_next = 2131231148;
	public static int report_pre = 2131231149;
	public static int report_shadow = 2131231150;
	public static int screen_time_medium_widget_preview = 2131231151;

	public static int screen_time_report_ic = 2131231152;
	public static int screen_time_small_widget_preview = 2131231153;
	public static int screen_time_statistic_always_allow = 2131231154;
	public static int screen_time_statistic_limit = 2131231155;
	public static int screen_time_widget_refresh_bkg = 2131231156;
	public static int screen_time_widget_refresh_icon = 2131231157;
	public static int select_tag_view_emoji_bkg = 2131231158;
	public static int selected_icon = 2131231159;

	public static int setting_app_fancy_text = 2131231160;
	public static int setting_app_offscreen = 2131231161;
	public static int setting_bottom_logo = 2131231162;
	public static int setting_card_shadow = 2131231163;
	public static int setting_feedback = 2131231164;
	public static int setting_item_view_arrow = 2131231165;
	public static int setting_item_view_bottom_round_selector = 2131231166;
	public static int setting_item_view_round_selector = 2131231167;
	public static int setting_item_view_selector = 2131231168;
	public static int setting_item_view_top_round_selector = 2131231169;
	public static int setting_join_wechat = 2131231170;

	public static int setting_learn_more_bkg = 2131231171;
	public static int setting_learn_more_btn_bkg = 2131231172;
	public static int setting_pro_icon = 2131231173;
	public static int setting_share_app = 2131231174;
	public static int setting_weibo = 2131231175;
	public static int share_app_name_ic = 2131231176;
	public static int share_focus_bottom_icon = 2131231177;
	public static int small_pro_icon = 2131231178;
	public static int statistic_close_btn_bkg = 2131231179;
	public static int statistic_range_indicator_bkg = 2131231180;
	public static int statistic_share_btn_bkg = 2131231181;
	public static int switch_thumb = 2131231182;

	public static int switch_trace = 2131231183;
	public static int tag_default_icon = 2131231184;
	public static int tag_ist_item_view_edit_bkg = 2131231185;
	public static int tag_list_item_view_emoji_bkg = 2131231186;

	public static int tag_list_item_view_multiple_choose = 2131231187;
	public static int tag_list_item_view_play = 2131231188;
	/**
	 * 2131231189 is skipped between tag_list_item_view_play and time_chart_circle.
	 */
	public static int time_chart_circle = 2131231190;
	public static int time_chart_view_gradient = 2131231191;

	public static int time_line_close = 2131231192;
	public static int time_line_empty_bkg = 2131231193;

	public static int time_line_empty_icon = 2131231194;
	public static int time_line_item_break = 2131231195;
	public static int time_line_item_no_data = 2131231196;
	public static int time_line_item_pickup = 2131231197;
	public static int time_line_item_sleep = 2131231198;

	public static int time_line_item_sleep_first_pickup = 2131231199;
	public static int time_line_item_sleep_last_pickup = 2131231200;

	public static int time_line_item_view_icon_bkg = 2131231201;
	public static int time_line_item_view_icon_stroke_bkg = 2131231202;
	public static int time_line_item_view_more = 2131231203;
	public static int time_line_next = 2131231204;
	public static int time_line_next_not_enable = 2131231205;
	public static int time_line_next_selector = 2131231206;

	public static int time_line_not_pro_btn_bkg = 2131231207;
	public static int time_line_page_bkg = 2131231208;

	public static int time_line_pre = 2131231209;
	public static int time_line_pre_not_enable = 2131231210;
	public static int time_line_pre_selector = 2131231211;
	public static int timeline_shadow = 2131231212;

	public static int title_bar_back = 2131231213;
	public static int title_bar_calendar = 2131231214;
	public static int title_bar_focus_setting = 2131231215;
	public static int title_bar_random = 2131231216;
	public static int title_bar_report = 2131231217;
	public static int title_bar_share_image = 2131231218;
	/**
	 * 2131231219 and 2131231220 are skipped before this entry.
	 */
	public static int white_item_bkg_secondary_selector = 2131231221;
	/**
	 * The white_noise drawables do not line up with the StringRes white_noise fields by a fixed
	 * offset. Here, white_noise_clock sits between cave at 2131231223 and coffee_store at
	 * 2131231225, so coffee_store is cave plus 2. In StringRes, coffee_store is cave plus 1.
	 */
	public static int white_noise_campfire = 2131231222;
	public static int white_noise_cave = 2131231223;
	public static int white_noise_clock = 2131231224;

	public static int white_noise_coffee_store = 2131231225;

	public static int white_noise_crickets = 2131231226;
	public static int white_noise_forest = 2131231227;
	public static int white_noise_heavy_rain = 2131231228;
	public static int white_noise_ocean = 2131231229;
	/**
	 * white_noise_off, like white_noise_clock above, has no field of the same name in StringRes,
	 * so code that pairs a drawable with a string by name finds nothing for these two.
	 */
	public static int white_noise_off = 2131231230;
	public static int white_noise_office = 2131231231;
	public static int white_noise_progress_view_bkg = 2131231232;
	public static int white_noise_progress_view_line_bkg = 2131231233;

	public static int white_noise_stream = 2131231234;
	public static int white_noise_temple = 2131231235;
	public static int white_noise_thunder = 2131231236;
	public static int white_noise_wind = 2131231237;
	public static int white_noise_wind_chime = 2131231238;
	public static int widget_data_item_progress_icon_bkg = 2131231239;
	/**
	 * The last two entries, the gradient and solid widget backgrounds, hold the consecutive values
	 * 2131231240 and 2131231241 and close the table.
	 */
	public static int widget_view_gradient_bkg = 2131231240;

	public static int widget_view_solid_bkg = 2131231241;
}
