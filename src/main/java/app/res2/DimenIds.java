/*
 * Holds a fixed table of named integer identifiers for size values, one public static int per
 * name, with nothing in the class that reads or changes them. Callers reach each value as
 * DimenIds.name, and the static initializers run once, when the class is first initialized. Names
 * are sorted alphabetically by prefix, and the numbers rise strictly in that same order, from
 * 2131165265 at the top to 2131166186 at the bottom. Because the list is strictly ascending, no
 * two names share a value, so a value maps back to exactly one name in this table.
 */
package app.res2;

/**
 * Being abstract, the class cannot be created with new, and it has no instance state. Every member
 * is static, so the only way to use it is through the class name or through a subclass.
 */
public abstract class DimenIds {

    /**
     * Each field is public static but not final, so any code can assign a new value at runtime.
     * Since these are not constant variables, the compiler does not inline them into callers. A
     * reassignment is therefore seen by every later read through the class, and a read before
     * class initialization still gets the listed value, because reading triggers initialization.
     */
    public static int add_focus_item_gap = 2131165265;
    public static int add_time_clock_view_line_round_radius = 2131165266;
    public static int add_time_clock_view_line_width = 2131165267;
    public static int add_time_clock_view_long_line_height = 2131165268;
    public static int add_time_clock_view_normal_line_height = 2131165269;
    public static int app_statistic_list_top_padding = 2131165270;
    /**
     * The numbering is not contiguous. app_statistic_list_top_padding above is 2131165270 and this
     * one is 2131165272, so 2131165271 is absent from the table. Adding an offset to a neighbour's
     * value cannot be relied on to produce another listed id.
     */
    public static int big_btn_height = 2131165272;
    public static int big_text_min_text_size = 2131165273;
    public static int biggest_shape_corner_radius = 2131165274;
    public static int bottom_list_dialog_bottom_margin = 2131165275;
    public static int bottom_list_dialog_content_top_margin = 2131165276;
    public static int bottom_list_dialog_icon_msg_item_height = 2131165277;
    public static int bottom_list_dialog_icon_size = 2131165278;
    public static int bottom_list_dialog_item_height = 2131165279;
    public static int bottom_list_dialog_item_text_size = 2131165280;
    public static int bottom_list_dialog_tag_icon_size = 2131165281;
    public static int bottom_list_dialog_title_text_size = 2131165282;
    public static int bottom_list_dialog_x_margin = 2131165283;
    public static int calendar_date_item_bkg_radius = 2131165284;
    public static int calendar_date_item_gap = 2131165285;
    /**
     * Another gap: calendar_date_item_gap is 2131165285 and this entry is 2131165289. The three
     * values 2131165286 to 2131165288 do not appear here.
     */
    public static int choose_emoji_recycler_view_emoji_text_size = 2131165289;
    public static int choose_emoji_recycler_view_gap = 2131165290;
    public static int choose_emoji_recycler_view_title_bottom_margin = 2131165291;
    public static int choose_emoji_recycler_view_title_text_size = 2131165292;
    public static int choose_emoji_recycler_view_title_top_margin = 2131165293;
    public static int choose_timer_count_down_time_small_text_size = 2131165294;
    public static int choose_timer_count_down_time_text_size = 2131165295;
    public static int choose_timer_count_down_time_width = 2131165296;
    public static int choose_timer_count_down_unit_x_padding = 2131165297;
    public static int choose_timer_pomodoro_time_text_size = 2131165298;
    /**
     * The two circle_progress entries differ only in the big variant. Their ids, 2131165299 and
     * 2131165300, sit next to each other as their names do alphabetically.
     */
    public static int circle_progress_big_width = 2131165299;
    public static int circle_progress_width = 2131165300;
    /**
     * The dash_bg group begins at 2131165309, nine above circle_progress_width at 2131165300.
     * Within the group the four values run consecutively to 2131165312.
     */
    public static int dash_bg_gap = 2131165309;
    public static int dash_bg_radius = 2131165310;
    public static int dash_bg_stroke_width = 2131165311;
    public static int dash_bg_width = 2131165312;
    /**
     * The jump from 2131165312 to 2131165362 leaves fifty values unlisted between the dash_bg and
     * dialog_date_picker groups.
     */
    public static int dialog_date_picker_divider_height = 2131165362;
    public static int dialog_date_picker_item_height = 2131165363;
    public static int dialog_date_picker_item_small_text_size = 2131165364;
    public static int dialog_date_picker_item_text_size = 2131165365;
    public static int divider_height = 2131165368;
    /**
     * The focus_ entries run consecutively from 2131165372 to 2131165394 in file order.
     * focusing_play_layout_gap follows at 2131165395 because "focusing" sorts after every "focus_"
     * name.
     */
    public static int focus_clock_time_big_gap = 2131165372;
    public static int focus_clock_time_gap = 2131165373;
    public static int focus_cover_notify_time_text_size = 2131165374;
    public static int focus_cover_notify_title_x_margin = 2131165375;
    public static int focus_detail_x_margin = 2131165376;
    public static int focus_setting_item_height = 2131165377;
    public static int focus_statistic_block_stroke_width = 2131165378;
    public static int focus_statistic_block_time_text_size = 2131165379;
    public static int focus_statistic_card_top_layout_share_size = 2131165380;
    public static int focus_statistic_card_x_margin = 2131165381;
    public static int focus_statistic_card_x_padding = 2131165382;
    public static int focus_statistic_card_y_padding = 2131165383;
    public static int focus_statistic_for_share_bottom_padding = 2131165384;
    public static int focus_statistic_item_view_bottom_padding = 2131165385;
    public static int focus_statistic_tag_char_center_text_size = 2131165386;
    public static int focus_statistic_tag_duration_item_gap = 2131165387;
    public static int focus_statistic_tag_empty_item_height = 2131165388;
    public static int focus_statistic_tag_item_app_size = 2131165389;
    public static int focus_statistic_tag_item_icon_size = 2131165390;
    public static int focus_statistic_tag_item_progress_radius = 2131165391;
    public static int focus_stop_button_progress_width = 2131165392;
    public static int focus_time_line_layout_top_margin = 2131165393;
    public static int focus_time_ring_fake_padding = 2131165394;
    public static int focusing_play_layout_gap = 2131165395;
    public static int guide_page_spacing = 2131165396;
    /**
     * The home_ entries start at 2131165404, eight above guide_page_spacing at 2131165396, and
     * continue one by one to 2131165409.
     */
    public static int home_back_today_translation_y = 2131165404;
    public static int home_event_item_gap = 2131165405;
    public static int home_event_item_padding = 2131165406;
    public static int home_event_item_y_gap = 2131165407;
    public static int home_screen_time_line_bkg_radius = 2131165408;
    public static int home_screen_time_ring_fake_padding = 2131165409;
    public static int login_text_btn_text_size = 2131165413;
    /**
     * The largest gap in the table: login_text_btn_text_size is 2131165413 and this entry is
     * 2131166085, a difference of 672. From here on the values again climb mostly by one.
     */
    public static int pomodoro_choose_time_big_height = 2131166085;
    public static int pomodoro_choose_time_item_height = 2131166086;
    public static int pomodoro_choose_time_medium_height = 2131166087;
    public static int pomodoro_choose_time_small_height = 2131166088;
    public static int pomodoro_choose_time_width = 2131166089;
    public static int pomodoro_progress_view_stroke_width = 2131166090;
    public static int pro_purchase_layout_btn_bkg_radius = 2131166091;
    public static int pro_purchase_layout_btn_height = 2131166092;
    public static int pro_purchase_layout_btn_text_size = 2131166093;
    public static int pro_purchase_layout_checkbox_size = 2131166094;
    public static int pro_purchase_layout_padding = 2131166095;
    public static int pro_purchase_layout_title_text_size = 2131166096;
    /**
     * report_item entries continue directly after the pro_purchase group. 2131166096 is followed
     * by 2131166097 with no gap.
     */
    public static int report_item_data_layout_radius = 2131166097;
    public static int report_item_view_divider_x_margin = 2131166098;
    public static int report_item_view_qr_code_size = 2131166099;
    public static int report_item_view_screen_time_not_pro_text_size = 2131166100;
    public static int report_item_view_screen_time_text_size = 2131166101;
    public static int report_item_view_title_small_text_size = 2131166102;
    public static int report_item_view_title_text_size = 2131166103;
    public static int report_item_view_y_gap = 2131166104;
    public static int select_tag_view_default_icon_size = 2131166105;
    public static int select_tag_view_emoji_cover = 2131166106;
    public static int select_tag_view_emoji_size = 2131166107;
    public static int select_tag_view_emoji_text_size = 2131166108;
    public static int select_tag_view_min_width = 2131166109;
    public static int select_tag_view_x_padding = 2131166110;
    /**
     * The setting_ entries occupy 2131166111 through 2131166118 with no holes. share_x_margin then
     * takes 2131166119.
     */
    public static int setting_item_bottom_line = 2131166111;
    public static int setting_item_min_height = 2131166112;
    public static int setting_item_separator_height = 2131166113;
    public static int setting_item_text_size = 2131166114;
    public static int setting_item_x_margin = 2131166115;
    public static int setting_item_x_padding = 2131166116;
    public static int setting_layout_round_radius = 2131166117;
    public static int setting_layout_top_padding = 2131166118;
    public static int share_x_margin = 2131166119;
    /**
     * statistic_bar_chart_round_radius is 2131166121, so 2131166120, just after share_x_margin, is
     * not in the table.
     */
    public static int statistic_bar_chart_round_radius = 2131166121;
    public static int statistic_close_btn_bkg_radius = 2131166122;
    public static int statistic_data_msg_top_margin = 2131166123;
    public static int statistic_data_title_text_size = 2131166124;
    public static int statistic_divider_size = 2131166125;
    public static int statistic_range_gap = 2131166126;
    public static int statistic_title_left_margin = 2131166127;
    public static int statistic_title_right_margin = 2131166128;
    public static int statistic_value_text_size = 2131166129;
    public static int statistic_week_indicator_bottom_padding = 2131166130;
    /**
     * tag_list_item_view_content_height is 2131166135, five above
     * statistic_week_indicator_bottom_padding at 2131166130.
     */
    public static int tag_list_item_view_content_height = 2131166135;
    public static int tag_list_item_view_edit_icon_width = 2131166136;
    public static int tag_list_item_view_x_margin = 2131166137;
    public static int text_fragment_tab_layout_height = 2131166138;
    public static int text_fragment_tab_layout_selected_height = 2131166139;
    public static int text_fragment_tab_layout_selected_x_margin = 2131166140;
    public static int text_fragment_tab_layout_text_size = 2131166141;
    /**
     * time_duration_circle_size at 2131166142 sorts before the time_line entries. "time_d"
     * precedes "time_l", and its value is correspondingly one lower than
     * time_line_item_view_big_icon_size.
     */
    public static int time_duration_circle_size = 2131166142;
    public static int time_line_item_view_big_icon_size = 2131166143;
    public static int time_line_item_view_icon_size = 2131166144;
    public static int time_line_item_view_left_margin = 2131166145;
    public static int time_line_not_pro_icon_gap = 2131166146;
    public static int time_line_operation_divider_height = 2131166147;
    public static int time_line_operation_item_height = 2131166148;
    public static int time_line_operation_window_min_height = 2131166149;
    public static int time_line_operation_window_x_margin = 2131166150;
    public static int time_line_operation_window_y_margin = 2131166151;
    public static int time_line_text_x_margin = 2131166152;
    /**
     * The title_bar_view entries run from 2131166153 to 2131166158. Alphabetical order puts
     * bottom_line_height first and title_text_size last.
     */
    public static int title_bar_view_bottom_line_height = 2131166153;
    public static int title_bar_view_btn_text_size = 2131166154;
    public static int title_bar_view_height = 2131166155;
    public static int title_bar_view_icon_gap = 2131166156;
    public static int title_bar_view_title_bottom_margin = 2131166157;
    public static int title_bar_view_title_text_size = 2131166158;
    /**
     * white_noise_play_view_line_gap is 2131166167, leaving 2131166159 to 2131166166 unlisted
     * after the title_bar_view group.
     */
    public static int white_noise_play_view_line_gap = 2131166167;
    public static int white_noise_play_view_line_height = 2131166168;
    public static int white_noise_play_view_line_width = 2131166169;
    public static int white_noise_play_view_size = 2131166170;
    /**
     * The widget_data_item entries run consecutively from 2131166171 to 2131166180 in alphabetical
     * order of their suffixes.
     */
    public static int widget_data_item_icon_size = 2131166171;
    public static int widget_data_item_icon_title_spacing = 2131166172;
    public static int widget_data_item_label_text_size = 2131166173;
    public static int widget_data_item_progress_bar_thickness = 2131166174;
    public static int widget_data_item_progress_icon_inner_size = 2131166175;
    public static int widget_data_item_progress_icon_size = 2131166176;
    public static int widget_data_item_progress_label_text_size = 2131166177;
    public static int widget_data_item_progress_value_text_size = 2131166178;
    public static int widget_data_item_spacing = 2131166179;
    public static int widget_data_item_value_text_size = 2131166180;
    /**
     * widget_grid_padding_h, widget_grid_padding_h_l and widget_grid_padding_v take 2131166181,
     * 2131166182 and 2131166183. The names stay in sort order, since "h" precedes "h_l", which
     * precedes "v".
     */
    public static int widget_grid_padding_h = 2131166181;
    public static int widget_grid_padding_h_l = 2131166182;
    public static int widget_grid_padding_v = 2131166183;
    public static int widget_margin = 2131166184;
    public static int widget_refresh_button_radius = 2131166185;
    /**
     * The last and highest value in the table is 2131166186. A new entry that keeps both the
     * alphabetical and the ascending numeric order must take a name and value that fit between its
     * neighbours.
     */
    public static int widget_refresh_button_size = 2131166186;

}
