/*
 * Holds a flat table of named int values as public static fields, with no methods and no other
 * state. A caller reads a value by naming the field on the class, for example
 * ResourceIds.login_btn, and gets whatever that field holds at that moment, which starts as its
 * initialiser. The 765 fields run from NONE at 2131361802 down to widget_container at 2131363100,
 * and each value is larger than the one above it. So no two fields start out equal, and the
 * numbers rise in the same order as the names.
 */
package app.res2;

/**
 * The class is abstract but declares no abstract members, so it can never be created with new and
 * is only used through its static fields. The fields are public static but not final, so any code
 * can assign a new value at run time and every later read sees that value. Because they are not
 * constant variables, the compiler reads them when the code runs instead of copying them into
 * callers. For the same reason they cannot be used as switch case labels or as annotation element
 * values.
 */
public abstract class ResourceIds {
    /**
     * NONE holds 2131361802, the smallest value in the table. Code that tells entries apart by
     * comparing ints relies on the values staying distinct. Giving any field a value already held
     * by another would make the two impossible to tell apart. Keeping new entries in rising order
     * next to their name neighbours is the easiest way to keep them distinct.
     */
    public static int NONE = 2131361802;
    /**
     * ONLY_BG and ONLY_TITLE hold the consecutive values 2131361805 and 2131361806. No field here
     * holds the two values between them and NONE, 2131361803 and 2131361804.
     */
    public static int ONLY_BG = 2131361805;
    public static int ONLY_TITLE = 2131361806;
    /**
     * TITLE_AND_BG holds 2131361814, eight above ONLY_TITLE, and is the last upper-case name.
     * Upper-case letters sort before lower-case ones by character code, which is why these four
     * come first. The lower-case names below carry on the same rising order of values.
     */
    public static int TITLE_AND_BG = 2131361814;
    /**
     * The two action_ fields hold 2131361868 and 2131361874. The first is 54 above TITLE_AND_BG
     * and the two are six apart. Neither belongs to a run of consecutive values, so the five
     * values between them are held by no field here.
     */
    public static int action_login_fragment_to_register_fragment = 2131361868;
    public static int action_register_fragment_to_login_fragment = 2131361874;
    /**
     * From activity_calendar_bkg through activity_choose_timer_fragment, eighteen fields hold the
     * unbroken values 2131361877 to 2131361894. Each is exactly one above the field before it. A
     * new field placed by name inside this run cannot take the next number without colliding with
     * the field below it, unless the later values are shifted too.
     */
    public static int activity_calendar_bkg = 2131361877;
    public static int activity_calendar_data_bkg = 2131361878;
    public static int activity_calendar_date = 2131361879;
    public static int activity_calendar_limit_tips = 2131361880;
    public static int activity_calendar_next = 2131361881;
    public static int activity_calendar_pre = 2131361882;
    public static int activity_calendar_pro_btn = 2131361883;
    public static int activity_calendar_pro_btn_text = 2131361884;
    public static int activity_calendar_view_pager = 2131361885;
    /**
     * The seven week_day fields hold 2131361886 through 2131361892 in name order, so the digit in
     * each name matches its place in the run. For example, week_day_4 is three lines below
     * week_day_1 and holds 2131361886 + 3 = 2131361889. The _layout entry after them sorts last
     * because the character 7 comes before the letter l.
     */
    public static int activity_calendar_week_day_1 = 2131361886;
    public static int activity_calendar_week_day_2 = 2131361887;
    public static int activity_calendar_week_day_3 = 2131361888;
    public static int activity_calendar_week_day_4 = 2131361889;
    public static int activity_calendar_week_day_5 = 2131361890;
    public static int activity_calendar_week_day_6 = 2131361891;
    public static int activity_calendar_week_day_7 = 2131361892;
    public static int activity_calendar_week_day_layout = 2131361893;
    public static int activity_choose_timer_fragment = 2131361894;
    /**
     * One value, 2131361895, is skipped before activity_main_container. From there, 69 fields
     * through activity_time_line_title hold the unbroken run 2131361896 to 2131361964. Because the
     * run is unbroken, a field's value equals 2131361896 plus how far it sits below
     * activity_main_container.
     */
    public static int activity_main_container = 2131361896;
    public static int activity_main_tab_layout = 2131361897;
    public static int activity_pro_close = 2131361898;
    public static int activity_pro_layout = 2131361899;
    public static int activity_pro_msg = 2131361900;
    public static int activity_pro_msg_list = 2131361901;
    public static int activity_pro_title = 2131361902;
    public static int activity_pro_top_space = 2131361903;
    public static int activity_report_date = 2131361904;
    public static int activity_report_date_bottom_line = 2131361905;
    public static int activity_report_next_layout = 2131361906;
    public static int activity_report_pre_layout = 2131361907;
    public static int activity_report_save = 2131361908;
    public static int activity_report_share = 2131361909;
    public static int activity_report_title_bar = 2131361910;
    public static int activity_report_title_bar_back = 2131361911;
    public static int activity_report_title_range = 2131361912;
    public static int activity_report_title_share = 2131361913;
    public static int activity_report_title_title = 2131361914;
    public static int activity_report_view_pager = 2131361915;
    public static int activity_share_focus_title_bar = 2131361916;
    /**
     * As a check on that run, activity_statistic_about sits 21 entries below
     * activity_main_container and holds 2131361896 + 21 = 2131361917.
     */
    public static int activity_statistic_about = 2131361917;
    public static int activity_statistic_about_title = 2131361918;
    public static int activity_statistic_chart_view_pager = 2131361919;
    /**
     * activity_statistic_chart_view_pager comes before activity_statistic_chat_tips because, after
     * the shared prefix, r sorts before t. Their values, 2131361919 and 2131361920, follow the
     * same order.
     */
    public static int activity_statistic_chat_tips = 2131361920;
    public static int activity_statistic_close = 2131361921;
    public static int activity_statistic_close_layout = 2131361922;
    public static int activity_statistic_content_layout = 2131361923;
    public static int activity_statistic_data1_msg = 2131361924;
    public static int activity_statistic_data1_title = 2131361925;
    public static int activity_statistic_data2_msg = 2131361926;
    public static int activity_statistic_data2_title = 2131361927;
    public static int activity_statistic_data2_title_guide_line = 2131361928;
    public static int activity_statistic_data3_msg = 2131361929;
    public static int activity_statistic_data3_title = 2131361930;
    public static int activity_statistic_data3_title1 = 2131361931;
    public static int activity_statistic_data4_msg = 2131361932;
    public static int activity_statistic_data4_title = 2131361933;
    public static int activity_statistic_data4_title1 = 2131361934;
    public static int activity_statistic_day = 2131361935;
    public static int activity_statistic_divider_bottom = 2131361936;
    public static int activity_statistic_divider_top = 2131361937;
    public static int activity_statistic_icon = 2131361938;
    public static int activity_statistic_month = 2131361939;
    public static int activity_statistic_pro = 2131361940;
    public static int activity_statistic_pro_layout = 2131361941;
    public static int activity_statistic_range_indicator = 2131361942;
    public static int activity_statistic_share = 2131361943;
    public static int activity_statistic_share_layout = 2131361944;
    public static int activity_statistic_snapshot_layout = 2131361945;
    public static int activity_statistic_title = 2131361946;
    public static int activity_statistic_week = 2131361947;
    public static int activity_statistic_year = 2131361948;
    public static int activity_time_line_close = 2131361949;
    public static int activity_time_line_date = 2131361950;
    public static int activity_time_line_empty_layout = 2131361951;
    public static int activity_time_line_empty_title = 2131361952;
    public static int activity_time_line_next = 2131361953;
    public static int activity_time_line_not_pro_button = 2131361954;
    public static int activity_time_line_not_pro_icon_1 = 2131361955;
    public static int activity_time_line_not_pro_icon_2 = 2131361956;
    public static int activity_time_line_not_pro_icon_3 = 2131361957;
    public static int activity_time_line_not_pro_icon_4 = 2131361958;
    public static int activity_time_line_not_pro_icon_5 = 2131361959;
    public static int activity_time_line_not_pro_layout = 2131361960;
    public static int activity_time_line_not_pro_tips = 2131361961;
    public static int activity_time_line_pre = 2131361962;
    public static int activity_time_line_recycler_view = 2131361963;
    public static int activity_time_line_title = 2131361964;
    /**
     * The add_ fields start after a gap of one value, 2131361965. They run through nine
     * consecutive values, from 2131361966 to 2131361974.
     */
    public static int add_focus_duration = 2131361966;
    public static int add_focus_end = 2131361967;
    public static int add_focus_start = 2131361968;
    public static int add_focus_tag = 2131361969;
    public static int add_focus_title_bar = 2131361970;
    public static int add_time_timer_view_clock_view = 2131361971;
    public static int add_time_timer_view_progress = 2131361972;
    public static int add_time_timer_view_time = 2131361973;
    public static int add_time_timer_view_tips = 2131361974;
    /**
     * Ten values, 2131361975 through 2131361984, are held by no field here. From
     * app_operation_app_bar, 29 fields then run without a break to 2131362013 at
     * app_title_bar_share.
     */
    public static int app_operation_app_bar = 2131361985;
    public static int app_operation_bottom_tips = 2131361986;
    public static int app_operation_item_separator = 2131361987;
    public static int app_operation_item_view_content = 2131361988;
    public static int app_operation_item_view_icon = 2131361989;
    public static int app_operation_item_view_title = 2131361990;
    public static int app_operation_recycler_view = 2131361991;
    public static int app_operation_title = 2131361992;
    public static int app_operation_title_bar = 2131361993;
    public static int app_share_view_item_view = 2131361994;
    public static int app_share_view_tips = 2131361995;
    /**
     * Within that run, app_statistic_item_view_always_allow is eleven entries below
     * app_operation_app_bar and holds 2131361985 + 11 = 2131361996.
     */
    public static int app_statistic_item_view_always_allow = 2131361996;
    public static int app_statistic_item_view_always_allow_layout = 2131361997;
    public static int app_statistic_item_view_chart = 2131361998;
    public static int app_statistic_item_view_chart_share_icon = 2131361999;
    public static int app_statistic_item_view_chart_share_layout = 2131362000;
    public static int app_statistic_item_view_chart_tips = 2131362001;
    public static int app_statistic_item_view_chart_tips_icon = 2131362002;
    public static int app_statistic_item_view_chart_title = 2131362003;
    public static int app_statistic_item_view_chart_total_duration = 2131362004;
    public static int app_statistic_item_view_layout = 2131362005;
    public static int app_statistic_item_view_limit = 2131362006;
    public static int app_statistic_item_view_limit_layout = 2131362007;
    public static int app_statistic_item_view_pro_mask = 2131362008;
    public static int app_statistic_list_app_bar = 2131362009;
    public static int app_statistic_list_recycler_view = 2131362010;
    public static int app_statistic_share_view_app_name = 2131362011;
    public static int app_statistic_title_bar_back = 2131362012;
    public static int app_title_bar_share = 2131362013;
    /**
     * The bottom_list_dialog_ block starts 15 above app_title_bar_share, at 2131362028. Its eight
     * fields take consecutive values up to 2131362035.
     */
    public static int bottom_list_dialog_add_item_view_icon = 2131362028;
    public static int bottom_list_dialog_recycler_view = 2131362029;
    public static int bottom_list_dialog_select_item_view_icon = 2131362030;
    public static int bottom_list_dialog_select_item_view_icon_layout = 2131362031;
    public static int bottom_list_dialog_select_item_view_is_selected = 2131362032;
    public static int bottom_list_dialog_select_item_view_msg = 2131362033;
    public static int bottom_list_dialog_select_item_view_title = 2131362034;
    public static int bottom_list_dialog_title = 2131362035;
    /**
     * After six unused values, 2131362036 to 2131362041, the four calendar_date_item_view_ fields
     * hold 2131362042 to 2131362045.
     */
    public static int calendar_date_item_view_bkg = 2131362042;
    public static int calendar_date_item_view_date = 2131362043;
    public static int calendar_date_item_view_progress = 2131362044;
    public static int calendar_date_item_view_progress_bkg = 2131362045;
    /**
     * The two chart_marker_view_ fields hold 2131362058 and 2131362059, twelve values past the end
     * of the calendar block. The two values after them are also unused before the next run.
     */
    public static int chart_marker_view_circle = 2131362058;
    public static int chart_marker_view_text = 2131362059;
    /**
     * From choose_emoji_recycler_view through choose_timer_type_arrow, 32 fields hold the unbroken
     * run 2131362062 to 2131362093.
     */
    public static int choose_emoji_recycler_view = 2131362062;
    public static int choose_emoji_title_bar = 2131362063;
    public static int choose_timer_addtime = 2131362064;
    public static int choose_timer_addtime_layout = 2131362065;
    public static int choose_timer_count_down = 2131362066;
    public static int choose_timer_count_down_bottom_mask = 2131362067;
    public static int choose_timer_count_down_center_mask = 2131362068;
    public static int choose_timer_count_down_duration = 2131362069;
    public static int choose_timer_count_down_hour = 2131362070;
    public static int choose_timer_count_down_hour_unit = 2131362071;
    public static int choose_timer_count_down_layout = 2131362072;
    public static int choose_timer_count_down_minute = 2131362073;
    public static int choose_timer_count_down_minute_unit = 2131362074;
    public static int choose_timer_count_down_progress = 2131362075;
    public static int choose_timer_count_down_top_mask = 2131362076;
    /**
     * choose_timer_pomodoro is fifteen entries into that run and holds 2131362062 + 15 =
     * 2131362077. Its longer-named siblings follow it because a shorter name that is a prefix of a
     * longer one sorts first.
     */
    public static int choose_timer_pomodoro = 2131362077;
    public static int choose_timer_pomodoro_auto_break = 2131362078;
    public static int choose_timer_pomodoro_choose_time_view = 2131362079;
    public static int choose_timer_pomodoro_choose_time_view_layout = 2131362080;
    public static int choose_timer_pomodoro_count = 2131362081;
    public static int choose_timer_pomodoro_duration = 2131362082;
    public static int choose_timer_pomodoro_icon_guide_line = 2131362083;
    public static int choose_timer_pomodoro_layout = 2131362084;
    public static int choose_timer_pomodoro_long_break = 2131362085;
    public static int choose_timer_pomodoro_short_break = 2131362086;
    public static int choose_timer_pomodoro_time = 2131362087;
    public static int choose_timer_pomodoro_time_arrow_guide = 2131362088;
    public static int choose_timer_pomodoro_time_guide = 2131362089;
    public static int choose_timer_pomodoro_top_icon = 2131362090;
    public static int choose_timer_time_layout = 2131362091;
    public static int choose_timer_title_bar = 2131362092;
    public static int choose_timer_type_arrow = 2131362093;
    /**
     * Sixteen values, 2131362094 to 2131362109, are skipped. The four continuous_use_challenge_
     * fields then hold 2131362110 to 2131362113.
     */
    public static int continuous_use_challenge_limit = 2131362110;
    public static int continuous_use_challenge_scroll_view = 2131362111;
    public static int continuous_use_challenge_switch = 2131362112;
    public static int continuous_use_challenge_tips = 2131362113;
    /**
     * The countdown_timer_ fields hold 2131362116 to 2131362118, and the create_tag_ fields below
     * hold 2131362121 to 2131362127. Each block is preceded by two skipped values.
     */
    public static int countdown_timer_progress = 2131362116;
    public static int countdown_timer_time = 2131362117;
    public static int countdown_timer_tips = 2131362118;
    public static int create_tag_delete = 2131362121;
    public static int create_tag_emoji = 2131362122;
    public static int create_tag_emoji_arrow = 2131362123;
    public static int create_tag_timer = 2131362124;
    public static int create_tag_title = 2131362125;
    public static int create_tag_title_bar = 2131362126;
    public static int create_tag_title_mask = 2131362127;
    /**
     * custom_webview_progress_bar and custom_webview_webview hold 2131362131 and 2131362132. The
     * three values before them and the two after them are held by no field.
     */
    public static int custom_webview_progress_bar = 2131362131;
    public static int custom_webview_webview = 2131362132;
    /**
     * The nine data_item_ fields hold 2131362135 to 2131362143. Within each numbered group the
     * icon, title and value entries sit on consecutive numbers. For example, data_item_2_icon is
     * 2131362138, three above data_item_1_icon.
     */
    public static int data_item_1_icon = 2131362135;
    public static int data_item_1_title = 2131362136;
    public static int data_item_1_value = 2131362137;
    public static int data_item_2_icon = 2131362138;
    public static int data_item_2_title = 2131362139;
    public static int data_item_2_value = 2131362140;
    public static int data_item_3_icon = 2131362141;
    public static int data_item_3_title = 2131362142;
    public static int data_item_3_value = 2131362143;
    /**
     * Fourteen values are skipped before the ten dialog_date_picker_ fields, which hold 2131362158
     * to 2131362167.
     */
    public static int dialog_date_picker_am_pm = 2131362158;
    public static int dialog_date_picker_bottom_mask = 2131362159;
    public static int dialog_date_picker_center_mask = 2131362160;
    public static int dialog_date_picker_day = 2131362161;
    public static int dialog_date_picker_hour = 2131362162;
    public static int dialog_date_picker_icon = 2131362163;
    public static int dialog_date_picker_minute = 2131362164;
    public static int dialog_date_picker_ok = 2131362165;
    public static int dialog_date_picker_title = 2131362166;
    public static int dialog_date_picker_top_mask = 2131362167;
    /**
     * A gap of 21 unused values separates the date picker block from the twelve edit_app_limit_
     * fields. Those fields hold 2131362189 to 2131362200.
     */
    public static int edit_app_limit_app = 2131362189;
    public static int edit_app_limit_app_icon = 2131362190;
    public static int edit_app_limit_big_title = 2131362191;
    public static int edit_app_limit_bottom_btn_layout = 2131362192;
    public static int edit_app_limit_bottom_delete = 2131362193;
    public static int edit_app_limit_bottom_resume_or_pause = 2131362194;
    public static int edit_app_limit_bottom_resume_or_pause_text = 2131362195;
    public static int edit_app_limit_limit = 2131362196;
    public static int edit_app_limit_notify_app = 2131362197;
    public static int edit_app_limit_notify_content = 2131362198;
    public static int edit_app_limit_notify_title = 2131362199;
    public static int edit_app_limit_title_bar = 2131362200;
    /**
     * After 26 skipped values, the longest unbroken run begins here. It covers 141 fields, from
     * focus_cover_notify_btn1 at 2131362227 through focusing_white_noise_playing at 2131362367.
     * Any field inside it can be checked as 2131362227 plus its distance below this line.
     */
    public static int focus_cover_notify_btn1 = 2131362227;
    public static int focus_cover_notify_btn2 = 2131362228;
    public static int focus_cover_notify_icon = 2131362229;
    public static int focus_cover_notify_msg = 2131362230;
    public static int focus_cover_notify_title = 2131362231;
    public static int focus_detail_duration = 2131362232;
    public static int focus_detail_end = 2131362233;
    public static int focus_detail_layout = 2131362234;
    public static int focus_detail_mode = 2131362235;
    public static int focus_detail_msg = 2131362236;
    public static int focus_detail_ok = 2131362237;
    public static int focus_detail_ok_layout = 2131362238;
    public static int focus_detail_share = 2131362239;
    public static int focus_detail_share_layout = 2131362240;
    public static int focus_detail_start = 2131362241;
    public static int focus_detail_tag = 2131362242;
    public static int focus_detail_tag_icon_view = 2131362243;
    public static int focus_detail_timer = 2131362244;
    public static int focus_detail_title = 2131362245;
    public static int focus_notify_btn = 2131362246;
    public static int focus_notify_close = 2131362247;
    public static int focus_notify_icon = 2131362248;
    public static int focus_notify_layout = 2131362249;
    public static int focus_notify_msg = 2131362250;
    public static int focus_notify_title = 2131362251;
    public static int focus_remind_setting_play_voice_on_mute = 2131362252;
    public static int focus_remind_setting_start_focus_notify = 2131362253;
    public static int focus_remind_setting_start_focus_vibrate = 2131362254;
    public static int focus_remind_setting_start_focus_voice = 2131362255;
    public static int focus_setting_focus_mode = 2131362256;
    public static int focus_setting_item_view_arrow = 2131362257;
    public static int focus_setting_item_view_pro_icon = 2131362258;
    public static int focus_setting_item_view_right_layout = 2131362259;
    public static int focus_setting_item_view_step_next = 2131362260;
    public static int focus_setting_item_view_step_pre = 2131362261;
    public static int focus_setting_item_view_step_text = 2131362262;
    public static int focus_setting_item_view_switch = 2131362263;
    public static int focus_setting_item_view_tag_icon_view = 2131362264;
    public static int focus_setting_item_view_text = 2131362265;
    public static int focus_setting_item_view_title = 2131362266;
    public static int focus_setting_page_clock_show_content = 2131362267;
    public static int focus_setting_page_clock_show_seconds = 2131362268;
    public static int focus_setting_pause_count = 2131362269;
    public static int focus_setting_pause_duration = 2131362270;
    public static int focus_setting_remind_setting_finish_vibrate = 2131362271;
    public static int focus_setting_remind_setting_finish_voice = 2131362272;
    public static int focus_setting_remind_setting_interrupt_vibrate = 2131362273;
    public static int focus_setting_remind_setting_interrupt_voice = 2131362274;
    /**
     * By that rule, focus_setting_tab_layout is 48 entries into the run and holds 2131362227 + 48
     * = 2131362275.
     */
    public static int focus_setting_tab_layout = 2131362275;
    public static int focus_setting_title_bar = 2131362276;
    public static int focus_setting_view_pager = 2131362277;
    public static int focus_setting_white_noise = 2131362278;
    public static int focus_statistic_block_chart = 2131362279;
    public static int focus_statistic_block_chart_layout = 2131362280;
    public static int focus_statistic_block_chart_pro_mask = 2131362281;
    public static int focus_statistic_block_chart_time_layout = 2131362282;
    public static int focus_statistic_block_chart_tips_icon = 2131362283;
    public static int focus_statistic_block_chart_tips_text = 2131362284;
    public static int focus_statistic_block_chart_top_layout = 2131362285;
    public static int focus_statistic_card_top_icon = 2131362286;
    public static int focus_statistic_card_top_layout_msg = 2131362287;
    public static int focus_statistic_card_top_layout_share = 2131362288;
    public static int focus_statistic_card_top_layout_title = 2131362289;
    public static int focus_statistic_duration_chart = 2131362290;
    public static int focus_statistic_duration_chart_top_layout = 2131362291;
    public static int focus_statistic_duration_pro_mask = 2131362292;
    public static int focus_statistic_item_view_block_chart = 2131362293;
    public static int focus_statistic_item_view_duration_chart = 2131362294;
    public static int focus_statistic_item_view_layout = 2131362295;
    public static int focus_statistic_item_view_overview = 2131362296;
    public static int focus_statistic_item_view_tag_duration_chart = 2131362297;
    /**
     * focus_statistic_overview_time is 71 entries into the run and holds 2131362227 + 71 =
     * 2131362298. Each _value entry takes the number directly after its label entry.
     */
    public static int focus_statistic_overview_time = 2131362298;
    public static int focus_statistic_overview_time_value = 2131362299;
    public static int focus_statistic_overview_times = 2131362300;
    public static int focus_statistic_overview_times_value = 2131362301;
    public static int focus_statistic_overview_total_time = 2131362302;
    public static int focus_statistic_overview_total_time_value = 2131362303;
    public static int focus_statistic_overview_total_times = 2131362304;
    public static int focus_statistic_overview_total_times_guide = 2131362305;
    public static int focus_statistic_overview_total_times_value = 2131362306;
    public static int focus_statistic_share_view_app_name = 2131362307;
    public static int focus_statistic_share_view_item_view = 2131362308;
    public static int focus_statistic_share_view_tips = 2131362309;
    public static int focus_statistic_tag_change_color = 2131362310;
    public static int focus_statistic_tag_chart = 2131362311;
    public static int focus_statistic_tag_chart_pro_mask = 2131362312;
    public static int focus_statistic_tag_chart_top_layout = 2131362313;
    public static int focus_statistic_tag_list = 2131362314;
    public static int focus_statistic_tag_list_item_view_always_allow = 2131362315;
    public static int focus_statistic_tag_list_item_view_limit = 2131362316;
    public static int focus_statistic_tag_list_item_view_msg = 2131362317;
    public static int focus_statistic_tag_list_item_view_progress = 2131362318;
    public static int focus_statistic_tag_list_item_view_progress_bkg = 2131362319;
    public static int focus_statistic_tag_list_item_view_progress_layout = 2131362320;
    public static int focus_statistic_tag_list_item_view_tag_icon_view = 2131362321;
    public static int focus_statistic_tag_list_item_view_title = 2131362322;
    public static int focus_statistic_tag_list_separator = 2131362323;
    public static int focus_statistic_tag_list_view_all = 2131362324;
    public static int focus_statistic_title_bar = 2131362325;
    public static int focus_statistic_title_bar_back = 2131362326;
    public static int focus_statistic_title_bar_edit = 2131362327;
    public static int focus_statistic_title_bar_select_tag_view = 2131362328;
    public static int focus_statistic_title_bar_share = 2131362329;
    /**
     * The focus_title_bar_ entries come before the focusing_ entries that follow. After the shared
     * text focus, the underscore character sorts before the letter i.
     */
    public static int focus_title_bar_left_text = 2131362330;
    public static int focus_title_bar_right_text = 2131362331;
    public static int focus_title_bar_view = 2131362332;
    public static int focus_title_bar_view_bottom_line = 2131362333;
    public static int focus_title_bar_view_title = 2131362334;
    /**
     * focusing_clock_close is 108 entries into the run and holds 2131362227 + 108 = 2131362335.
     */
    public static int focusing_clock_close = 2131362335;
    public static int focusing_clock_close_ic = 2131362336;
    public static int focusing_clock_hour = 2131362337;
    public static int focusing_clock_hour_separator_bottom = 2131362338;
    public static int focusing_clock_hour_separator_top = 2131362339;
    public static int focusing_clock_layout = 2131362340;
    public static int focusing_clock_minute = 2131362341;
    public static int focusing_clock_second = 2131362342;
    public static int focusing_clock_tips = 2131362343;
    public static int focusing_flip_clock = 2131362344;
    public static int focusing_mode = 2131362345;
    public static int focusing_pause = 2131362346;
    public static int focusing_pause_count = 2131362347;
    public static int focusing_pause_layout = 2131362348;
    public static int focusing_pause_layout_bottom_view = 2131362349;
    public static int focusing_pause_stop = 2131362350;
    public static int focusing_play_layout = 2131362351;
    public static int focusing_resume = 2131362352;
    public static int focusing_resume_text = 2131362353;
    public static int focusing_resume_time = 2131362354;
    public static int focusing_resume_time_tips = 2131362355;
    public static int focusing_stop = 2131362356;
    public static int focusing_stop_text = 2131362357;
    public static int focusing_stop_tips = 2131362358;
    public static int focusing_timer_layout = 2131362359;
    public static int focusing_title_bar = 2131362360;
    public static int focusing_title_bar_cancel = 2131362361;
    public static int focusing_title_bar_setting = 2131362362;
    public static int focusing_title_bar_tag = 2131362363;
    public static int focusing_title_bar_text = 2131362364;
    public static int focusing_white_list = 2131362365;
    public static int focusing_white_noise = 2131362366;
    public static int focusing_white_noise_playing = 2131362367;
    /**
     * Two values, 2131362368 and 2131362369, are skipped. The fragment_ fields then hold 45
     * consecutive values from 2131362370 to 2131362414.
     */
    public static int fragment_focus_add_focus = 2131362370;
    public static int fragment_focus_back_today = 2131362371;
    public static int fragment_focus_bottom_layout = 2131362372;
    public static int fragment_focus_delete = 2131362373;
    public static int fragment_focus_edit = 2131362374;
    public static int fragment_focus_next_day = 2131362375;
    public static int fragment_focus_permission = 2131362376;
    public static int fragment_focus_pre_day = 2131362377;
    public static int fragment_focus_start_focus = 2131362378;
    public static int fragment_focus_tag_list = 2131362379;
    public static int fragment_focus_time_date = 2131362380;
    public static int fragment_focus_title_bar = 2131362381;
    public static int fragment_focus_title_bar_add_tag = 2131362382;
    public static int fragment_focus_title_bar_multiselect_done = 2131362383;
    /**
     * fragment_home_back_today is fourteen entries below fragment_focus_add_focus and holds
     * 2131362370 + 14 = 2131362384.
     */
    public static int fragment_home_back_today = 2131362384;
    public static int fragment_home_date_bar = 2131362385;
    public static int fragment_home_event_recycler_view = 2131362386;
    public static int fragment_home_next_day = 2131362387;
    public static int fragment_home_pre_day = 2131362388;
    public static int fragment_home_time_date = 2131362389;
    public static int fragment_home_time_limit = 2131362390;
    public static int fragment_home_time_line_first = 2131362391;
    public static int fragment_home_time_line_first_msg = 2131362392;
    public static int fragment_home_time_line_first_tag_icon_view = 2131362393;
    public static int fragment_home_time_line_first_title = 2131362394;
    public static int fragment_home_time_line_layout = 2131362395;
    public static int fragment_home_time_line_quote = 2131362396;
    public static int fragment_home_time_line_second = 2131362397;
    public static int fragment_home_time_line_second_msg = 2131362398;
    public static int fragment_home_time_line_second_tag_icon_view = 2131362399;
    public static int fragment_home_time_line_second_title = 2131362400;
    public static int fragment_home_time_line_title = 2131362401;
    public static int fragment_home_time_statistic = 2131362402;
    public static int fragment_home_time_statistic_bkg = 2131362403;
    public static int fragment_home_time_view_pager = 2131362404;
    public static int fragment_home_timeline_bkg = 2131362405;
    public static int fragment_home_timeline_shadow_bkg = 2131362406;
    public static int fragment_home_title_bar = 2131362407;
    public static int fragment_home_title_bar_date = 2131362408;
    public static int fragment_setting_pro_icon = 2131362409;
    public static int fragment_setting_pro_layout = 2131362410;
    public static int fragment_setting_pro_lear_more_btn = 2131362411;
    public static int fragment_setting_pro_msg = 2131362412;
    public static int fragment_setting_pro_title = 2131362413;
    public static int fragment_setting_title_bar = 2131362414;
    /**
     * The three go_to_sleep_ fields hold 2131362419 to 2131362421, after four unused values.
     */
    public static int go_to_sleep_icon = 2131362419;
    public static int go_to_sleep_ok_btn = 2131362420;
    public static int go_to_sleep_tips = 2131362421;
    /**
     * The twelve guide_ fields hold 2131362428 to 2131362439, after six unused values.
     */
    public static int guide_anim_divider_guide_line_left = 2131362428;
    public static int guide_anim_divider_guide_line_right = 2131362429;
    public static int guide_anim_divider_left = 2131362430;
    public static int guide_anim_divider_right = 2131362431;
    public static int guide_bottom_separator = 2131362432;
    public static int guide_bottom_tips = 2131362433;
    public static int guide_indicator = 2131362434;
    public static int guide_item_view_guide_line = 2131362435;
    public static int guide_item_view_image = 2131362436;
    public static int guide_item_view_msg = 2131362437;
    public static int guide_item_view_title = 2131362438;
    public static int guide_view_pager = 2131362439;
    /**
     * Five values are skipped before the home_ fields. Seventeen of them run from 2131362445 to
     * 2131362461.
     */
    public static int home_event_item_view_bkg = 2131362445;
    public static int home_event_item_view_content_layout = 2131362446;
    public static int home_event_item_view_icon = 2131362447;
    public static int home_event_item_view_msg = 2131362448;
    public static int home_event_item_view_msg1 = 2131362449;
    public static int home_event_item_view_shadow = 2131362450;
    public static int home_event_item_view_shadow_guide_view = 2131362451;
    public static int home_event_item_view_title = 2131362452;
    public static int home_event_item_view_vip_icon = 2131362453;
    public static int home_for_share_screen_time = 2131362454;
    public static int home_for_share_view_app_name = 2131362455;
    public static int home_for_share_view_date = 2131362456;
    public static int home_for_share_view_event_layout = 2131362457;
    public static int home_screen_time_item_view_icon = 2131362458;
    public static int home_screen_time_item_view_progress = 2131362459;
    public static int home_screen_time_item_view_time = 2131362460;
    public static int home_screen_time_item_view_tips = 2131362461;
    /**
     * horizontal holds 2131362463, one past the home_ run, and sorts after the home_ names because
     * r comes after m. join_wechat_btn below jumps 19, to 2131362482.
     */
    public static int horizontal = 2131362463;
    public static int join_wechat_btn = 2131362482;
    /**
     * The nine login_ fields hold 2131362498 to 2131362506 without a break, fifteen values past
     * join_wechat_btn.
     */
    public static int login_btn = 2131362498;
    public static int login_fragment = 2131362499;
    public static int login_input_layout = 2131362500;
    public static int login_nav_host = 2131362501;
    public static int login_phone_input = 2131362502;
    public static int login_pwd_input = 2131362503;
    public static int login_title = 2131362504;
    public static int login_title_bar = 2131362505;
    public static int login_title_separator = 2131362506;
    /**
     * nav_graph_login holds 2131362586, 80 above login_title_separator. That is the largest step
     * between neighbouring fields anywhere in the table.
     */
    public static int nav_graph_login = 2131362586;
    /**
     * From new_statistic_bottom_line through night_owl_reminder_time_30m, 41 fields hold the
     * unbroken run 2131362598 to 2131362638. The new_ names precede the night_ names because e
     * sorts before i.
     */
    public static int new_statistic_bottom_line = 2131362598;
    public static int new_statistic_date = 2131362599;
    public static int new_statistic_layout = 2131362600;
    public static int new_statistic_next_layout = 2131362601;
    public static int new_statistic_pager = 2131362602;
    public static int new_statistic_pre_layout = 2131362603;
    public static int new_statistic_time_layout = 2131362604;
    public static int new_statistic_title = 2131362605;
    public static int new_statistic_title_bar = 2131362606;
    public static int new_statistic_title_emoji = 2131362607;
    public static int night_custom_notify_input = 2131362608;
    public static int night_custom_notify_ok = 2131362609;
    public static int night_custom_notify_ok_icon = 2131362610;
    public static int night_custom_notify_preview = 2131362611;
    public static int night_owl_reminder_challenge_tips = 2131362612;
    public static int night_owl_reminder_custom_notify = 2131362613;
    public static int night_owl_reminder_custom_notify_layout = 2131362614;
    public static int night_owl_reminder_custom_notify_title = 2131362615;
    public static int night_owl_reminder_every_pickup = 2131362616;
    public static int night_owl_reminder_gap_layout = 2131362617;
    public static int night_owl_reminder_gap_title = 2131362618;
    public static int night_owl_reminder_limit = 2131362619;
    public static int night_owl_reminder_notify_aggresively = 2131362620;
    public static int night_owl_reminder_notify_aggresively_msg = 2131362621;
    public static int night_owl_reminder_notify_aggresively_select = 2131362622;
    public static int night_owl_reminder_notify_aggresively_title = 2131362623;
    public static int night_owl_reminder_notify_custom = 2131362624;
    public static int night_owl_reminder_notify_custom_pro = 2131362625;
    public static int night_owl_reminder_notify_custom_select = 2131362626;
    public static int night_owl_reminder_notify_gentle = 2131362627;
    public static int night_owl_reminder_notify_gentle_msg = 2131362628;
    public static int night_owl_reminder_notify_gentle_select = 2131362629;
    public static int night_owl_reminder_notify_gentle_title = 2131362630;
    public static int night_owl_reminder_notify_msg = 2131362631;
    public static int night_owl_reminder_notify_scroll_view = 2131362632;
    public static int night_owl_reminder_notify_title = 2131362633;
    public static int night_owl_reminder_scroll_view = 2131362634;
    public static int night_owl_reminder_switch = 2131362635;
    /**
     * The three time entries sort as 10m, 1h, 30m. Names compare character by character, so 10m
     * comes before 1h because the digit 0 sorts before the letter h. Their values, 2131362636 to
     * 2131362638, follow that same order.
     */
    public static int night_owl_reminder_time_10m = 2131362636;
    public static int night_owl_reminder_time_1h = 2131362637;
    public static int night_owl_reminder_time_30m = 2131362638;
    /**
     * Forty-two values are skipped before the permission_ and pickup_ fields. These 32 fields hold
     * the unbroken run 2131362681 to 2131362712.
     */
    public static int permission_item_1 = 2131362681;
    public static int permission_item_2 = 2131362682;
    public static int permission_item_3 = 2131362683;
    public static int permission_item_background = 2131362684;
    public static int permission_item_background_to_setting = 2131362685;
    public static int permission_item_checkbox_1 = 2131362686;
    public static int permission_item_checkbox_2 = 2131362687;
    public static int permission_item_checkbox_3 = 2131362688;
    public static int permission_item_checkbox_notification = 2131362689;
    public static int permission_item_content_1 = 2131362690;
    public static int permission_item_content_2 = 2131362691;
    public static int permission_item_content_3 = 2131362692;
    public static int permission_item_content_notification = 2131362693;
    public static int permission_item_icon_1 = 2131362694;
    public static int permission_item_icon_2 = 2131362695;
    public static int permission_item_icon_3 = 2131362696;
    public static int permission_item_icon_notification = 2131362697;
    public static int permission_item_notification = 2131362698;
    public static int permission_item_title_1 = 2131362699;
    public static int permission_item_title_2 = 2131362700;
    public static int permission_item_title_3 = 2131362701;
    public static int permission_item_title_3_white_list = 2131362702;
    public static int permission_item_title_notification = 2131362703;
    /**
     * The challenge entries sort as _10, _25, _every because digits come before letters.
     * pickup_times_challenge_10 is 23 entries into the run and holds 2131362681 + 23 = 2131362704.
     */
    public static int pickup_times_challenge_10 = 2131362704;
    public static int pickup_times_challenge_25 = 2131362705;
    public static int pickup_times_challenge_every = 2131362706;
    public static int pickup_times_challenge_gap_layout = 2131362707;
    public static int pickup_times_challenge_gap_title = 2131362708;
    public static int pickup_times_challenge_limit = 2131362709;
    public static int pickup_times_challenge_switch = 2131362710;
    public static int pickup_times_challenge_tips = 2131362711;
    public static int pickup_times_scroll_view = 2131362712;
    /**
     * After one skipped value, 2131362713, the eleven pomodoro_ fields hold 2131362714 to
     * 2131362724.
     */
    public static int pomodoro_choose_time_item_view_bottom_guide_line = 2131362714;
    public static int pomodoro_choose_time_item_view_horizontal = 2131362715;
    public static int pomodoro_choose_time_item_view_vertical = 2131362716;
    public static int pomodoro_timer_view_btn = 2131362717;
    public static int pomodoro_timer_view_icon = 2131362718;
    public static int pomodoro_timer_view_icon_guide_line = 2131362719;
    public static int pomodoro_timer_view_progress_view = 2131362720;
    public static int pomodoro_timer_view_time = 2131362721;
    public static int pomodoro_timer_view_tips = 2131362722;
    public static int pomodoro_timer_view_top_icon = 2131362723;
    public static int pomodoro_timer_view_top_icon_guide_line = 2131362724;
    /**
     * Three values are skipped before pro_item_view_bkg. From there, 24 fields run without a break
     * to pro_purchase_layout_unlogin_title at 2131362751.
     */
    public static int pro_item_view_bkg = 2131362728;
    public static int pro_item_view_icon = 2131362729;
    public static int pro_item_view_shadow = 2131362730;
    public static int pro_item_view_shadow_guide_view = 2131362731;
    public static int pro_item_view_title = 2131362732;
    public static int pro_purchase_layout_delete_account = 2131362733;
    public static int pro_purchase_layout_delete_account_container = 2131362734;
    public static int pro_purchase_layout_has_login_account = 2131362735;
    public static int pro_purchase_layout_has_login_account_value = 2131362736;
    public static int pro_purchase_layout_has_login_ali_pay = 2131362737;
    public static int pro_purchase_layout_has_login_channel = 2131362738;
    public static int pro_purchase_layout_has_login_purchase = 2131362739;
    public static int pro_purchase_layout_has_login_title = 2131362740;
    public static int pro_purchase_layout_has_login_we_chat = 2131362741;
    public static int pro_purchase_layout_privacy_layout = 2131362742;
    public static int pro_purchase_layout_privacy_layout_notes = 2131362743;
    public static int pro_purchase_layout_privacy_layout_privacy = 2131362744;
    public static int pro_purchase_layout_privacy_layout_terms = 2131362745;
    public static int pro_purchase_layout_privacy_logout = 2131362746;
    public static int pro_purchase_layout_pro_domestic_logout = 2131362747;
    public static int pro_purchase_layout_pro_domestic_title = 2131362748;
    public static int pro_purchase_layout_unlogin_login = 2131362749;
    public static int pro_purchase_layout_unlogin_register = 2131362750;
    public static int pro_purchase_layout_unlogin_title = 2131362751;
    /**
     * progress_item holds 2131362754, so the two values 2131362752 and 2131362753 fall between it
     * and the pro_purchase_ block. progress_ sorts after pro_ because the underscore comes before
     * g. The fifteen progress_item fields run on to 2131362768.
     */
    public static int progress_item = 2131362754;
    public static int progress_item_1 = 2131362755;
    public static int progress_item_1_icon = 2131362756;
    public static int progress_item_1_progress_bar = 2131362757;
    public static int progress_item_1_title = 2131362758;
    public static int progress_item_1_value = 2131362759;
    public static int progress_item_2 = 2131362760;
    public static int progress_item_2_icon = 2131362761;
    public static int progress_item_2_progress_bar = 2131362762;
    public static int progress_item_2_title = 2131362763;
    public static int progress_item_2_value = 2131362764;
    public static int progress_item_icon = 2131362765;
    public static int progress_item_progress_bar = 2131362766;
    public static int progress_item_title = 2131362767;
    public static int progress_item_value = 2131362768;
    /**
     * refresh_button and the register_ fields hold the eight consecutive values 2131362772 to
     * 2131362779.
     */
    public static int refresh_button = 2131362772;
    public static int register_fragment = 2131362773;
    public static int register_input_layout = 2131362774;
    public static int register_phone_input = 2131362775;
    public static int register_pwd_input = 2131362776;
    public static int register_pwd_input_show_pwd = 2131362777;
    public static int register_title = 2131362778;
    public static int register_verify_pwd_input = 2131362779;
    /**
     * After one skipped value, 2131362780, 42 report_item_view_ fields hold the unbroken run
     * 2131362781 to 2131362822.
     */
    public static int report_item_view_bottom = 2131362781;
    public static int report_item_view_bottom_app_name = 2131362782;
    public static int report_item_view_bottom_qr_code = 2131362783;
    public static int report_item_view_bottom_text = 2131362784;
    public static int report_item_view_bottom_tips = 2131362785;
    public static int report_item_view_bottom_tips_icon = 2131362786;
    public static int report_item_view_content_layout = 2131362787;
    public static int report_item_view_daily_checking_every = 2131362788;
    public static int report_item_view_daily_checking_every_guide = 2131362789;
    public static int report_item_view_daily_checking_every_value = 2131362790;
    public static int report_item_view_daily_continuous_us = 2131362791;
    public static int report_item_view_daily_continuous_us_value = 2131362792;
    public static int report_item_view_daily_detox = 2131362793;
    public static int report_item_view_daily_detox_guide = 2131362794;
    public static int report_item_view_daily_detox_value = 2131362795;
    /**
     * report_item_view_daily_first_pickup is fifteen entries into that run and holds 2131362781 +
     * 15 = 2131362796. Its _value partner takes the next number, 2131362797.
     */
    public static int report_item_view_daily_first_pickup = 2131362796;
    public static int report_item_view_daily_first_pickup_value = 2131362797;
    public static int report_item_view_daily_last_pickup = 2131362798;
    public static int report_item_view_daily_last_pickup_value = 2131362799;
    public static int report_item_view_daily_pickups = 2131362800;
    public static int report_item_view_daily_pickups_value = 2131362801;
    public static int report_item_view_daily_screen_time = 2131362802;
    public static int report_item_view_daily_screen_time_value = 2131362803;
    public static int report_item_view_daily_sleep_time = 2131362804;
    public static int report_item_view_daily_sleep_time_value = 2131362805;
    public static int report_item_view_daily_top = 2131362806;
    public static int report_item_view_data_layout = 2131362807;
    public static int report_item_view_detail_data_layout = 2131362808;
    public static int report_item_view_not_prepare_icon = 2131362809;
    public static int report_item_view_not_prepare_layout = 2131362810;
    public static int report_item_view_not_prepare_msg = 2131362811;
    public static int report_item_view_not_prepare_msg1 = 2131362812;
    public static int report_item_view_other_avg = 2131362813;
    public static int report_item_view_other_avg_value = 2131362814;
    public static int report_item_view_other_chart = 2131362815;
    public static int report_item_view_other_total = 2131362816;
    public static int report_item_view_other_total_guide = 2131362817;
    public static int report_item_view_other_total_value = 2131362818;
    public static int report_item_view_shadow_guide_view = 2131362819;
    public static int report_item_view_top_date = 2131362820;
    public static int report_item_view_top_icon = 2131362821;
    public static int report_item_view_top_title = 2131362822;
    /**
     * Fourteen values are skipped before the fifteen screen_time_ fields. They hold 2131362837 to
     * 2131362851.
     */
    public static int screen_time_challenge_exclude_focus_time = 2131362837;
    public static int screen_time_challenge_gap_layout = 2131362838;
    public static int screen_time_challenge_gap_title = 2131362839;
    public static int screen_time_challenge_limit = 2131362840;
    public static int screen_time_challenge_switch = 2131362841;
    public static int screen_time_challenge_time_15m = 2131362842;
    public static int screen_time_challenge_time_1h = 2131362843;
    public static int screen_time_challenge_time_30m = 2131362844;
    public static int screen_time_challenge_time_resume_or_pause = 2131362845;
    public static int screen_time_challenge_time_resume_or_pause_text = 2131362846;
    public static int screen_time_challenge_tips = 2131362847;
    public static int screen_time_scroll_view = 2131362848;
    public static int screen_time_statistic_title_bar_back = 2131362849;
    public static int screen_time_title_bar_report = 2131362850;
    public static int screen_time_title_bar_share = 2131362851;
    /**
     * The two select_tag_view_ fields hold 2131362868 and 2131362869, sixteen values past
     * screen_time_title_bar_share.
     */
    public static int select_tag_view_emoji_layout = 2131362868;
    public static int select_tag_view_text = 2131362869;
    /**
     * From setting_always_allow through share_share, 76 fields hold the unbroken run 2131362872 to
     * 2131362947. This is the second longest run in the table.
     */
    public static int setting_always_allow = 2131362872;
    public static int setting_app_limit = 2131362873;
    public static int setting_back_up_restore = 2131362874;
    public static int setting_back_up_to_local_auto = 2131362875;
    public static int setting_back_up_to_local_now = 2131362876;
    public static int setting_bottom_app_name_icon = 2131362877;
    public static int setting_continuous_use_challenge = 2131362878;
    public static int setting_create_one_year_app_usage = 2131362879;
    public static int setting_daily_insight_report = 2131362880;
    public static int setting_exception_mock = 2131362881;
    public static int setting_fancy_text = 2131362882;
    public static int setting_fancy_text_arrow = 2131362883;
    public static int setting_fancy_text_icon = 2131362884;
    public static int setting_fancy_text_msg = 2131362885;
    public static int setting_fancy_text_title = 2131362886;
    public static int setting_faqs = 2131362887;
    public static int setting_feedback = 2131362888;
    public static int setting_item_view_arrow = 2131362889;
    public static int setting_item_view_bottom_line = 2131362890;
    public static int setting_item_view_right_layout = 2131362891;
    public static int setting_item_view_select = 2131362892;
    public static int setting_item_view_select_pro = 2131362893;
    public static int setting_item_view_switch = 2131362894;
    public static int setting_item_view_switch_pro = 2131362895;
    public static int setting_item_view_text = 2131362896;
    public static int setting_item_view_title = 2131362897;
    public static int setting_layout_screen_time_challenge = 2131362898;
    public static int setting_layout_week_start = 2131362899;
    public static int setting_night_owl_reminder = 2131362900;
    public static int setting_not_record = 2131362901;
    public static int setting_off_screen_ios = 2131362902;
    public static int setting_off_screen_ios_arrow = 2131362903;
    public static int setting_off_screen_ios_icon = 2131362904;
    public static int setting_off_screen_ios_msg = 2131362905;
    public static int setting_off_screen_ios_title = 2131362906;
    public static int setting_other_app_layout = 2131362907;
    public static int setting_other_app_title = 2131362908;
    public static int setting_permissions = 2131362909;
    public static int setting_pick_up_db = 2131362910;
    public static int setting_pickup_time_challenge = 2131362911;
    public static int setting_pickup_time_format = 2131362912;
    /**
     * setting_privacy_policy is 41 entries into that run and holds 2131362872 + 41 = 2131362913.
     */
    public static int setting_privacy_policy = 2131362913;
    public static int setting_share_to_friends = 2131362914;
    public static int setting_terms_of_service = 2131362915;
    public static int setting_version = 2131362916;
    public static int setting_weekly_insight_report = 2131362917;
    public static int setting_write_log_to_local = 2131362918;
    public static int share_app_name = 2131362919;
    public static int share_app_slogan = 2131362920;
    public static int share_bottom_bkg_view = 2131362921;
    public static int share_bottom_layout = 2131362922;
    public static int share_cancel = 2131362923;
    public static int share_content_layout = 2131362924;
    public static int share_focus_card_bottom = 2131362925;
    public static int share_focus_card_emoji_icon = 2131362926;
    public static int share_focus_card_layout = 2131362927;
    public static int share_focus_card_msg = 2131362928;
    public static int share_focus_card_shadow_guide_view = 2131362929;
    public static int share_focus_card_time = 2131362930;
    public static int share_focus_card_time_today = 2131362931;
    public static int share_focus_card_time_today_value = 2131362932;
    public static int share_focus_card_time_total = 2131362933;
    public static int share_focus_card_time_total_guide_line = 2131362934;
    public static int share_focus_card_time_total_value = 2131362935;
    public static int share_focus_card_time_value = 2131362936;
    public static int share_focus_card_title = 2131362937;
    public static int share_focus_card_top_divider = 2131362938;
    public static int share_focus_card_top_icon = 2131362939;
    public static int share_focus_save = 2131362940;
    public static int share_focus_share = 2131362941;
    public static int share_for_snapshot = 2131362942;
    public static int share_icon = 2131362943;
    public static int share_qr_code = 2131362944;
    public static int share_save = 2131362945;
    public static int share_scroll_view = 2131362946;
    public static int share_share = 2131362947;
    /**
     * Forty-six values are skipped before tag_icon_view_emoji. From there, thirteen tag_ fields
     * run to 2131363006.
     */
    public static int tag_icon_view_emoji = 2131362994;
    public static int tag_icon_view_image = 2131362995;
    public static int tag_list_item_view = 2131362996;
    public static int tag_list_item_view_content_layout = 2131362997;
    public static int tag_list_item_view_multiple_choose = 2131362998;
    public static int tag_list_item_view_right_icon = 2131362999;
    public static int tag_list_item_view_right_layout = 2131363000;
    public static int tag_list_item_view_shadow = 2131363001;
    public static int tag_list_item_view_shadow_guide_view = 2131363002;
    public static int tag_list_item_view_tag_icon_view = 2131363003;
    public static int tag_list_item_view_time = 2131363004;
    public static int tag_list_item_view_timer = 2131363005;
    public static int tag_list_item_view_title = 2131363006;
    /**
     * After 27 skipped values, the time_line_ fields hold fifteen consecutive values, from
     * 2131363034 to 2131363048.
     */
    public static int time_line_item_view_bottom_place_holder = 2131363034;
    public static int time_line_item_view_emoji = 2131363035;
    public static int time_line_item_view_icon = 2131363036;
    public static int time_line_item_view_icon_layout = 2131363037;
    public static int time_line_item_view_line = 2131363038;
    public static int time_line_item_view_more = 2131363039;
    public static int time_line_item_view_msg = 2131363040;
    public static int time_line_item_view_msg1 = 2131363041;
    public static int time_line_item_view_time = 2131363042;
    public static int time_line_item_view_title = 2131363043;
    public static int time_line_operation_view_item_view_line = 2131363044;
    public static int time_line_operation_view_item_view_tag_icon_view = 2131363045;
    public static int time_line_operation_view_item_view_text = 2131363046;
    public static int time_line_operation_view_recycler_view = 2131363047;
    public static int time_line_operation_view_title = 2131363048;
    /**
     * Two values, 2131363049 and 2131363050, are skipped. The six title_bar_ fields then hold
     * 2131363051 to 2131363056.
     */
    public static int title_bar_date = 2131363051;
    public static int title_bar_view_bottom_line = 2131363052;
    public static int title_bar_view_left_btn = 2131363053;
    public static int title_bar_view_right_btn1 = 2131363054;
    public static int title_bar_view_right_btn2 = 2131363055;
    public static int title_bar_view_title = 2131363056;
    /**
     * verify_code_btn, verify_code_input and vertical hold 2131363080 to 2131363082, 24 above
     * title_bar_view_title. verify sorts before vertical because i comes before t.
     */
    public static int verify_code_btn = 2131363080;
    public static int verify_code_input = 2131363081;
    public static int vertical = 2131363082;
    /**
     * web_view and web_view_title_bar hold 2131363092 and 2131363093, after nine unused values.
     * The next block starts one value later.
     */
    public static int web_view = 2131363092;
    public static int web_view_title_bar = 2131363093;
    /**
     * The five white_noise_playing_view_line_ fields hold 2131363095 to 2131363099, and each index
     * in a name equals its offset from 2131363095. widget_container ends the table at 2131363100.
     * The 765 fields span 1,299 possible values, from 2131361802 to 2131363100, so 534 values in
     * that range are held by no field here.
     */
    public static int white_noise_playing_view_line_0 = 2131363095;
    public static int white_noise_playing_view_line_1 = 2131363096;
    public static int white_noise_playing_view_line_2 = 2131363097;
    public static int white_noise_playing_view_line_3 = 2131363098;
    public static int white_noise_playing_view_line_4 = 2131363099;
    public static int widget_container = 2131363100;
}
