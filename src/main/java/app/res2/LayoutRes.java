/*
 * Maps each layout name to an int through public static fields, with no methods or other state.
 * Names are in ASCII order, and the initial values rise with that order, mostly by one. Some steps
 * skip ranges, so the values are not a dense sequence. The fields are not final and can be
 * reassigned at runtime; every later reader sees the change.
 */
package app.res2;

public abstract class LayoutRes
{
	/**
	 * Being non-final, these fields are not constant expressions, so they cannot be used as switch
	 * case labels or annotation arguments. The activity_ entries run from 2131558428 up to
	 * 2131558458 without gaps.
	 */
	public static int activity_add_focus = 2131558428;
	public static int activity_app_operaion = 2131558429;
	public static int activity_app_statistic_list = 2131558430;
	public static int activity_calendar = 2131558431;
	public static int activity_choose_emoji = 2131558432;
	public static int activity_choose_timer = 2131558433;
	public static int activity_continuous_use_challenge = 2131558434;
	public static int activity_create_tag = 2131558435;
	public static int activity_edit_app_limit = 2131558436;
	public static int activity_focus_cover_notify = 2131558437;
	public static int activity_focus_detail = 2131558438;
	public static int activity_focus_notify = 2131558439;
	public static int activity_focus_setting = 2131558440;
	public static int activity_focusing = 2131558441;
	/**
	 * The activity_focus_ names all come before activity_focusing because the underscore sorts
	 * before i in ASCII.
	 */
	public static int activity_focusing_clock = 2131558442;
	public static int activity_go_to_sleep = 2131558443;
	public static int activity_guide = 2131558444;
	public static int activity_login = 2131558445;
	public static int activity_main = 2131558446;
	public static int activity_new_statistic = 2131558447;
	public static int activity_night_owl_reminder = 2131558448;
	public static int activity_night_owl_reminder_notify = 2131558449;
	public static int activity_pickup_times_challenge = 2131558450;

	public static int activity_pro = 2131558451;
	public static int activity_report = 2131558452;
	public static int activity_screen_time_challenge = 2131558453;
	public static int activity_share = 2131558454;
	public static int activity_share_focus = 2131558455;
	public static int activity_statistic = 2131558456;
	public static int activity_time_line = 2131558457;
	public static int activity_web_view = 2131558458;
	public static int add_time_timer_view = 2131558459;
	public static int app_operation_item_view = 2131558460;
	public static int app_statistic_for_share_view = 2131558461;

	public static int app_statistic_item_view = 2131558462;

	public static int app_statistic_title_bar = 2131558463;
	public static int bottom_list_dialog = 2131558464;
	public static int bottom_list_dialog_add_item_view = 2131558465;
	public static int bottom_list_dialog_big_icon_select_item_view = 2131558466;
	public static int bottom_list_dialog_select_item_view = 2131558467;
	public static int calendar_date_item_view = 2131558468;
	public static int chart_marker_view = 2131558469;
	public static int choose_timer_count_down = 2131558470;
	public static int choose_timer_pomodoro = 2131558471;
	public static int countdown_timer_view = 2131558472;

	/**
	 * 2131558473 is skipped, so custom_webview is countdown_timer_view plus 2, not plus 1.
	 */
	public static int custom_webview = 2131558474;
	/**
	 * Here the values jump from 2131558474 to 2131558490.
	 */
	public static int dialog_date_picker = 2131558490;

	public static int dialog_join_wechat = 2131558491;
	public static int dialog_night_custom_notify = 2131558492;
	public static int focus_cover_notify = 2131558493;
	public static int focus_setting_item_view = 2131558494;

	/**
	 * Each variant with a suffix follows its base name focus_setting_item_view and holds the next
	 * consecutive value, as a separate field.
	 */
	public static int focus_setting_item_view_step = 2131558495;
	public static int focus_setting_item_view_switch = 2131558496;
	public static int focus_setting_item_view_text = 2131558497;
	public static int focus_statistic_block_chart = 2131558498;
	public static int focus_statistic_card_top_layout = 2131558499;
	public static int focus_statistic_duration_chart = 2131558500;
	public static int focus_statistic_for_share_view = 2131558501;
	public static int focus_statistic_item_view = 2131558502;

	public static int focus_statistic_overview = 2131558503;
	public static int focus_statistic_tag_duration_chart = 2131558504;
	public static int focus_statistic_tag_list_empty_item_view = 2131558505;
	public static int focus_statistic_tag_list_item_view = 2131558506;

	public static int focus_statistic_title_bar = 2131558507;
	public static int focus_title_bar_view = 2131558508;
	public static int fragment_choose_timer = 2131558509;
	public static int fragment_focus = 2131558510;
	public static int fragment_focus_general_setting = 2131558511;

	public static int fragment_focus_remind_setting = 2131558512;
	public static int fragment_home = 2131558513;
	public static int fragment_login = 2131558514;
	public static int fragment_register = 2131558515;
	public static int fragment_setting = 2131558516;
	public static int guide_item_view = 2131558517;
	public static int home_event_item_view = 2131558518;
	public static int home_for_share_view = 2131558519;
	public static int home_screen_time_item_view = 2131558520;

	public static int home_time_line_layout = 2131558521;

	/**
	 * A wide jump, from 2131558521 to 2131558606, separates home_time_line_layout from
	 * permission_view.
	 */
	public static int permission_view = 2131558606;
	public static int pomodoro_choose_time_item_view = 2131558607;
	public static int pomodoro_timer_view = 2131558608;
	public static int pro_item_view = 2131558609;

	public static int pro_purchase_layout = 2131558610;

	public static int pro_purchase_layout_privacy_layout = 2131558611;
	public static int report_item_view_bottom = 2131558612;

	public static int report_item_view_daily = 2131558613;
	public static int report_item_view_other = 2131558614;
	public static int report_item_view_top = 2131558615;
	public static int screen_time_medium_widget = 2131558616;

	public static int screen_time_small_widget = 2131558617;
	public static int screen_time_statistic_title_bar = 2131558618;
	/**
	 * 2131558619 to 2131558621 are skipped before select_tag_view.
	 */
	public static int select_tag_view = 2131558622;
	public static int setting_item_view = 2131558623;

	public static int setting_item_view_select = 2131558624;

	public static int setting_item_view_switch = 2131558625;
	public static int setting_item_view_text = 2131558626;
	public static int single_focus_statistic_title_bar = 2131558627;
	/**
	 * 2131558628 is skipped before tag_icon_view.
	 */
	public static int tag_icon_view = 2131558629;

	public static int tag_list_item_view = 2131558630;
	public static int time_line_item_view = 2131558631;

	public static int time_line_operation_item_view = 2131558632;
	public static int time_line_operation_view = 2131558633;
	public static int title_bar_view = 2131558634;
	public static int white_noise_playing_view = 2131558635;
}
