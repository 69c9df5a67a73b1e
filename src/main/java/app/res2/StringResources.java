/*
 * Maps string names to int ids through public static int fields on an abstract class, so callers
 * read StringResources.someName and pass the int wherever an id is expected. No methods or
 * constructors are declared; each field gets its value from its initializer when the class is
 * first initialized, which the JVM does on the first read of any of these fields. The fields are
 * not final, so they are not compile-time constants: each reader fetches the current value at run
 * time, a switch cannot use them as case labels, and an assignment anywhere changes the id for all
 * later readers. Fields appear in ascending name order, and their values strictly increase in that
 * same order, with some values skipped between neighbours.
 */
package app.res2;

// String resource ids.
public abstract class StringResources {
    /**
     * Being abstract, the class cannot be created with new, and the fields are reached statically;
     * a subclass declaring a field of the same name would hide this one rather than replace it.
     * From here through alipay_success the values run without a break, 2131951643 to 2131951665
     * across 23 fields, so each is exactly one above the field before it.
     */
    public static int add_focus_choose_duration_title         = 2131951643;
    public static int add_focus_duration                      = 2131951644;
    public static int add_focus_end                           = 2131951645;
    public static int add_focus_end_time_choose_title         = 2131951646;
    public static int add_focus_mode                          = 2131951647;
    public static int add_focus_select_tag                    = 2131951648;
    public static int add_focus_start                         = 2131951649;
    public static int add_focus_start_time_choose_title       = 2131951650;
    public static int add_focus_tag                           = 2131951651;
    /**
     * add_time_timer_view_tips sorts after every add_focus_ name because "add_f" compares below
     * "add_t". It takes the next value, 2131951652, and add_widget follows at 2131951653.
     */
    public static int add_time_timer_view_tips                = 2131951652;
    public static int add_widget                              = 2131951653;
    /**
     * The six agreement_ ids run from 2131951654 to 2131951659. Order is by name only, so
     * action_agree and action_disagree come first, and alert_message (2131951656) precedes
     * alert_title (2131951657), whatever order a dialog shows them in.
     */
    public static int agreement_action_agree                  = 2131951654;
    public static int agreement_action_disagree               = 2131951655;
    public static int agreement_alert_message                 = 2131951656;
    public static int agreement_alert_title                   = 2131951657;
    public static int agreement_link_privacy_policy           = 2131951658;
    public static int agreement_link_terms_of_service         = 2131951659;
    public static int alert                                   = 2131951660;
    /**
     * These five ids close the first unbroken run: 2131951661 to 2131951665, with the three fail
     * cases before success because of their names. 2131951666 is then skipped, so the next field
     * is two above this group's last value.
     */
    public static int alipay_fail_cant_purchase               = 2131951661;
    public static int alipay_fail_network_error               = 2131951662;
    public static int alipay_fail_unknown_error               = 2131951663;
    public static int alipay_fail_user_cancelled              = 2131951664;
    public static int alipay_success                          = 2131951665;
    /**
     * A second unbroken run starts here at 2131951667 and lasts through app_usage_limit_push at
     * 2131951689, 23 fields in all. After it, 2131951690 is skipped, so appwidget_text is
     * 2131951691.
     */
    public static int app_add_limit                          = 2131951667;
    public static int app_edit_limit                         = 2131951668;
    public static int app_limit_name                         = 2131951669;
    public static int app_limit_notify_content               = 2131951670;
    public static int app_limit_notify_tips                  = 2131951671;
    public static int app_limit_notify_title                 = 2131951672;
    public static int app_limit_pause                        = 2131951673;
    public static int app_limit_pause_dialog_title           = 2131951674;
    public static int app_limit_pause_today                  = 2131951675;
    public static int app_limit_resume                       = 2131951676;
    /**
     * app_name sits between the app_limit_ and app_operation_ fields because names compare
     * character by character and "app_n" falls between "app_l" and "app_o". A new app_ name has to
     * be placed by the same comparison, or the values would no longer rise down the list.
     */
    public static int app_name                               = 2131951677;
    public static int app_operation_bottom_tips_always_allow = 2131951678;
    public static int app_operation_bottom_tips_limit        = 2131951679;
    public static int app_operation_bottom_tips_not_record   = 2131951680;
    public static int app_operation_choose_app               = 2131951681;
    public static int app_operation_delete_title             = 2131951682;
    public static int app_operation_item_remove              = 2131951683;
    public static int app_statistic_choose                   = 2131951684;
    public static int app_statistic_for_share_view_title     = 2131951685;
    public static int app_statistic_list_page_title          = 2131951686;
    public static int app_statistic_removed_title            = 2131951687;
    public static int app_usage_cover_title                  = 2131951688;
    public static int app_usage_limit_push                   = 2131951689;
    /**
     * appwidget_text follows every app_ name because '_' sorts below 'w'. Its value, 2131951691,
     * is two above app_usage_limit_push, since 2131951690 is skipped.
     */
    public static int appwidget_text                         = 2131951691;
    /**
     * back_up_success_tips comes before backup_fail_tip because '_' sorts below 'u', so the two
     * ids are 2131951692 and 2131951693 in that order. Values 2131951694 through 2131951699 are
     * then skipped before the calendar fields.
     */
    public static int back_up_success_tips                   = 2131951692;
    public static int backup_fail_tip                        = 2131951693;
    /**
     * The seven calendar_week_day_ ids are consecutive, so within this run day_n equals 2131951699
     * plus n. For example, day_4 is 2131951703. Code that picks a day by index should still go
     * through the seven fields, because that sum only holds while they stay adjacent and
     * unchanged.
     */
    public static int calendar_week_day_1                     = 2131951700;
    public static int calendar_week_day_2                     = 2131951701;
    public static int calendar_week_day_3                     = 2131951702;
    public static int calendar_week_day_4                     = 2131951703;
    public static int calendar_week_day_5                     = 2131951704;
    public static int calendar_week_day_6                     = 2131951705;
    public static int calendar_week_day_7                     = 2131951706;
    /**
     * cancel_logout jumps from day_7's 2131951706 to 2131951714, so seven values are skipped.
     * 2131951715 through 2131951717 are skipped again before the choose_ fields.
     */
    public static int cancel_logout                          = 2131951714;
    /**
     * The ten choose_ ids run without a break from 2131951718 to 2131951727. Within them,
     * choose_pomodoro_timer_long_break (2131951724) and choose_pomodoro_timer_short_break
     * (2131951725) have ids separate from the pomodoro_timer_ and focusing_clock_ break fields
     * further down.
     */
    public static int choose_emoji_common                    = 2131951718;
    public static int choose_emoji_page_title                = 2131951719;
    public static int choose_emoji_random                    = 2131951720;
    public static int choose_pomodoro_timer_auto_break       = 2131951721;
    public static int choose_pomodoro_timer_count            = 2131951722;
    public static int choose_pomodoro_timer_duration         = 2131951723;
    public static int choose_pomodoro_timer_long_break       = 2131951724;
    public static int choose_pomodoro_timer_short_break      = 2131951725;
    public static int choose_timer_count_tine_timer_duration = 2131951726;
    public static int choose_timer_page_title                = 2131951727;
    /**
     * The two code_edit_text_ error ids are 2131951729 and 2131951730, with length before required
     * by name. 2131951728 above them and 2131951732 after the next field are skipped.
     */
    public static int code_edit_text_length_error             = 2131951729;
    public static int code_edit_text_required_error           = 2131951730;
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131951731;
    /**
     * configure is 2131951733. An unbroken run starts here and lasts through
     * delete_tag_dialog_title at 2131951755, 23 fields.
     */
    public static int configure                               = 2131951733;
    public static int continuous_use_challenge_limit           = 2131951734;
    public static int continuous_use_challenge_tips            = 2131951735;
    public static int continuous_use_notification_content      = 2131951736;
    public static int continuous_use_notification_title        = 2131951737;
    public static int copy_official_email                      = 2131951738;
    public static int copy_success                             = 2131951739;
    public static int countdown_timer_tips_finished            = 2131951740;
    public static int countdown_timer_tips_remaing             = 2131951741;
    public static int create_account_before_purchase           = 2131951742;
    public static int create_tag_page_title                    = 2131951743;
    public static int create_tag_title_hint                    = 2131951744;
    /**
     * Content sorts before title, so daily_report_notification_content is 2131951745 and the title
     * is 2131951746. weekly_report_notification_content and _title near the end of the list follow
     * the same pattern.
     */
    public static int daily_report_notification_content        = 2131951745;
    public static int daily_report_notification_title          = 2131951746;
    public static int daily_time_early_am                      = 2131951747;
    public static int default_web_client_id                    = 2131951748;
    /**
     * delete comes first among the delete names because a bare prefix sorts below any longer name
     * that starts with it. The delete_account_, delete_back_up_ and delete_tag_dialog_ ids then
     * follow in order up to 2131951755.
     */
    public static int delete                                   = 2131951749;
    public static int delete_account_copy_email_message        = 2131951750;
    public static int delete_account_email_body                = 2131951751;
    public static int delete_account_email_title               = 2131951752;
    public static int delete_back_up_tips                      = 2131951753;
    public static int delete_tag_dialog_msg                    = 2131951754;
    public static int delete_tag_dialog_title                  = 2131951755;
    /**
     * 2131951756 is skipped, so the dialog_ group starts at 2131951757 and runs to dialog_ok at
     * 2131951766, ten fields in all. The msg1, msg2 and msg3 fields are consecutive at 2131951762
     * to 2131951764, so msgN is 2131951761 plus N, but only while they stay adjacent.
     */
    public static int dialog_cancel                            = 2131951757;
    public static int dialog_confirm                           = 2131951758;
    public static int dialog_edit                              = 2131951759;
    public static int dialog_join_wechat_btn                   = 2131951760;
    public static int dialog_join_wechat_copy_str              = 2131951761;
    public static int dialog_join_wechat_msg1                  = 2131951762;
    public static int dialog_join_wechat_msg2                  = 2131951763;
    public static int dialog_join_wechat_msg3                  = 2131951764;
    public static int dialog_join_wechat_title                 = 2131951765;
    public static int dialog_ok                                = 2131951766;
    /**
     * done through emoji_happy continue one step at a time from 2131951767 to 2131951771.
     * 2131951772 and 2131951773 are then skipped.
     */
    public static int done                                     = 2131951767;
    public static int edit_app_limit_delete_tips                = 2131951768;
    public static int edit_tag_page_title                       = 2131951769;
    public static int emoji_cry                                 = 2131951770;
    public static int emoji_happy                               = 2131951771;
    /**
     * example_data_tips is 2131951774. The three values 2131951775 through 2131951777 are then
     * skipped before the fail_to_ ids start.
     */
    public static int example_data_tips                         = 2131951774;
    /**
     * The longest unbroken run starts here. From 2131951778 through guide_title_4 at 2131951915,
     * each of 138 fields is one above the field before it. That holds only because no name has
     * been inserted or removed between them.
     */
    public static int fail_to_login                             = 2131951778;
    public static int fail_to_reset                             = 2131951779;
    public static int fail_to_send_verify_code                  = 2131951780;
    public static int fail_to_signup                            = 2131951781;
    public static int firebase_database_url                     = 2131951782;
    /**
     * focus is 2131951783, ahead of every focus_ name because it is a prefix of them. All focus_
     * names come before the focusing_ ones since '_' sorts below 'i'. So
     * focus_timeline_focus_success_msg (2131951880) is directly followed by
     * focusing_cancel_stop_msg (2131951881).
     */
    public static int focus                                     = 2131951783;
    public static int focus_add_focus                           = 2131951784;
    public static int focus_add_tag                             = 2131951785;
    /**
     * The 28 focus_cover_notify_ ids run from 2131951786 to 2131951813. Name order puts the prg0
     * variants between their plain counterparts: interrupt_resume_add_time 2131951795,
     * interrupt_resume_countdown 2131951796, three prg0 fields at 2131951797 to 2131951799, then
     * interrupt_resume_title 2131951800. A prg0 field is therefore never the direct neighbour of
     * its plain form.
     */
    public static int focus_cover_notify_continue_to_focus      = 2131951786;
    public static int focus_cover_notify_countdown_finish_btn   = 2131951787;
    public static int focus_cover_notify_countdown_finish_msg   = 2131951788;
    public static int focus_cover_notify_countdown_finish_title = 2131951789;
    public static int focus_cover_notify_finish_by_interrupt_btn = 2131951790;
    public static int focus_cover_notify_finish_by_interrupt_finish_msg = 2131951791;
    public static int focus_cover_notify_finish_by_interrupt_title = 2131951792;
    public static int focus_cover_notify_interrupt_add_white_list = 2131951793;
    public static int focus_cover_notify_interrupt_msg          = 2131951794;
    public static int focus_cover_notify_interrupt_resume_add_time = 2131951795;
    public static int focus_cover_notify_interrupt_resume_countdown = 2131951796;
    public static int focus_cover_notify_interrupt_resume_prg0_add_time = 2131951797;
    public static int focus_cover_notify_interrupt_resume_prg0_countdown = 2131951798;
    public static int focus_cover_notify_interrupt_resume_prg0_title = 2131951799;
    public static int focus_cover_notify_interrupt_resume_title = 2131951800;
    public static int focus_cover_notify_interrupt_title        = 2131951801;
    public static int focus_cover_notify_pause_finish_msg       = 2131951802;
    public static int focus_cover_notify_pause_finish_title     = 2131951803;
    /**
     * The pomodoro_auto_break_ names order finish_msg (2131951804) and finish_title (2131951805)
     * before auto_break_msg (2131951806), because "finish" sorts below "msg".
     */
    public static int focus_cover_notify_pomodoro_auto_break_finish_msg = 2131951804;
    public static int focus_cover_notify_pomodoro_auto_break_finish_title = 2131951805;
    public static int focus_cover_notify_pomodoro_auto_break_msg = 2131951806;
    public static int focus_cover_notify_pomodoro_i_know_btn    = 2131951807;
    public static int focus_cover_notify_pomodoro_manual_break_btn = 2131951808;
    public static int focus_cover_notify_pomodoro_manual_break_finish_btn = 2131951809;
    public static int focus_cover_notify_pomodoro_manual_break_finish_msg = 2131951810;
    public static int focus_cover_notify_pomodoro_manual_break_finish_title = 2131951811;
    public static int focus_cover_notify_pomodoro_manual_break_msg = 2131951812;
    public static int focus_cover_notify_pomodoro_start_break_title = 2131951813;
    /**
     * The four focus_detail_ ids are 2131951814 to 2131951817: fail_msg, fail_title, success_msg,
     * success_title. Each msg directly precedes its title.
     */
    public static int focus_detail_fail_msg                 = 2131951814;
    public static int focus_detail_fail_title               = 2131951815;
    public static int focus_detail_success_msg              = 2131951816;
    public static int focus_detail_success_title            = 2131951817;
    public static int focus_manually_add                    = 2131951818;
    /**
     * focus_mode_normal (2131951819) and focus_mode_strict (2131951820) have ids distinct from
     * focus_setting_normal_mode_msg/_title (2131951826/2131951827) and
     * focus_setting_strict_mode_msg/_title (2131951843/2131951844). Each name maps to its own int.
     */
    public static int focus_mode_normal                     = 2131951819;
    public static int focus_mode_strict                     = 2131951820;
    /**
     * The 41 focus_setting_ ids run from 2131951821 to 2131951861. flip_clock and its three
     * suffixed forms come first. focus_mode, normal_mode, page_title and the pause fields follow,
     * then the remind_setting, strict_mode, tab_ and white_noise groups, all purely by name.
     */
    public static int focus_setting_flip_clock              = 2131951821;
    public static int focus_setting_flip_clock_now_time     = 2131951822;
    public static int focus_setting_flip_clock_show_content = 2131951823;
    public static int focus_setting_flip_clock_show_seconds = 2131951824;
    public static int focus_setting_focus_mode              = 2131951825;
    public static int focus_setting_normal_mode_msg         = 2131951826;
    public static int focus_setting_normal_mode_title       = 2131951827;
    public static int focus_setting_page_title              = 2131951828;
    public static int focus_setting_pause                   = 2131951829;
    public static int focus_setting_pause_count             = 2131951830;
    public static int focus_setting_pause_duration          = 2131951831;
    /**
     * The eleven remind_setting ids run from 2131951832 to 2131951842. Each _tips name directly
     * follows its base, for example finish_focus 2131951832 and finish_focus_tips 2131951833. The
     * single-word settings light, notify, vibrate and voice are scattered among them by name.
     */
    public static int focus_setting_remind_setting_finish_focus = 2131951832;
    public static int focus_setting_remind_setting_finish_focus_tips = 2131951833;
    public static int focus_setting_remind_setting_interrupt_focus = 2131951834;
    public static int focus_setting_remind_setting_interrupt_focus_tips = 2131951835;
    public static int focus_setting_remind_setting_light    = 2131951836;
    public static int focus_setting_remind_setting_notify   = 2131951837;
    public static int focus_setting_remind_setting_play_voice_on_mute = 2131951838;
    public static int focus_setting_remind_setting_start_focus = 2131951839;
    public static int focus_setting_remind_setting_start_focus_tips = 2131951840;
    public static int focus_setting_remind_setting_vibrate  = 2131951841;
    public static int focus_setting_remind_setting_voice    = 2131951842;
    public static int focus_setting_strict_mode_msg         = 2131951843;
    public static int focus_setting_strict_mode_title       = 2131951844;
    public static int focus_setting_tab_remind              = 2131951845;
    public static int focus_setting_tab_timer               = 2131951846;
    /**
     * white_noise (2131951847) heads fourteen suffixed ids at 2131951848 to 2131951861.
     * white_noise_off sits at 2131951855 in name order, not first, so no index into this run can
     * be assumed to mean off. wind (2131951860) precedes wind_chime (2131951861) as its prefix.
     */
    public static int focus_setting_white_noise             = 2131951847;
    public static int focus_setting_white_noise_campfire    = 2131951848;
    public static int focus_setting_white_noise_cave        = 2131951849;
    public static int focus_setting_white_noise_coffee_store = 2131951850;
    public static int focus_setting_white_noise_crickets    = 2131951851;
    public static int focus_setting_white_noise_forest      = 2131951852;
    public static int focus_setting_white_noise_heavy_rain  = 2131951853;
    public static int focus_setting_white_noise_ocean       = 2131951854;
    public static int focus_setting_white_noise_off         = 2131951855;
    public static int focus_setting_white_noise_office      = 2131951856;
    public static int focus_setting_white_noise_stream      = 2131951857;
    public static int focus_setting_white_noise_temple      = 2131951858;
    public static int focus_setting_white_noise_thunder     = 2131951859;
    public static int focus_setting_white_noise_wind        = 2131951860;
    public static int focus_setting_white_noise_wind_chime  = 2131951861;
    public static int focus_start_focus                     = 2131951862;
    /**
     * The eleven focus_statistic_ ids are 2131951863 to 2131951873. The overview fields order as
     * time 2131951869, times 2131951870, total_time 2131951871 and total_times 2131951872, because
     * a prefix sorts below its longer form and "ti" sorts below "to".
     */
    public static int focus_statistic_block_chart_tips                     = 2131951863;
    public static int focus_statistic_card_top_layout_bar_title                     = 2131951864;
    public static int focus_statistic_card_top_layout_calendar_title                     = 2131951865;
    public static int focus_statistic_card_top_layout_pie_title                     = 2131951866;
    public static int focus_statistic_filter_tag                     = 2131951867;
    public static int focus_statistic_for_share_view_tips                     = 2131951868;
    public static int focus_statistic_overview_time                    = 2131951869;
    public static int focus_statistic_overview_times                    = 2131951870;
    public static int focus_statistic_overview_total_time                    = 2131951871;
    public static int focus_statistic_overview_total_times                    = 2131951872;
    public static int focus_statistic_title                    = 2131951873;
    /**
     * The five focus_tag_ ids run from 2131951874 to 2131951878 in name order: default,
     * meditation, reading, studying, working. The order here comes only from the names.
     */
    public static int focus_tag_default                    = 2131951874;
    public static int focus_tag_meditation                    = 2131951875;
    public static int focus_tag_reading                    = 2131951876;
    public static int focus_tag_studying                    = 2131951877;
    public static int focus_tag_working                    = 2131951878;
    public static int focus_timeline_focus_fail_msg                    = 2131951879;
    public static int focus_timeline_focus_success_msg                    = 2131951880;
    /**
     * The fourteen focusing_ ids run from 2131951881 to 2131951894. focusing_clock_long_break
     * (2131951884) and focusing_clock_short_break (2131951887) are separated by paused and
     * pomodoro_session_completed.
     */
    public static int focusing_cancel_stop_msg                    = 2131951881;
    public static int focusing_choose_white_list_app_title                    = 2131951882;
    public static int focusing_clock_countdown_finished                    = 2131951883;
    public static int focusing_clock_long_break                    = 2131951884;
    public static int focusing_clock_paused                    = 2131951885;
    public static int focusing_clock_pomodoro_session_completed                    = 2131951886;
    public static int focusing_clock_short_break                    = 2131951887;
    public static int focusing_keep_focus                    = 2131951888;
    public static int focusing_not_success_stop_msg                    = 2131951889;
    public static int focusing_resume                    = 2131951890;
    public static int focusing_stop                    = 2131951891;
    public static int focusing_time_long_press_to_stop                    = 2131951892;
    public static int focusing_time_tips                    = 2131951893;
    public static int focusing_title                    = 2131951894;
    public static int forget_password                    = 2131951895;
    public static int gcm_defaultSenderId                    = 2131951896;
    public static int give_up                    = 2131951897;
    public static int go_to_sleep_ok_btn                    = 2131951898;
    public static int go_to_sleep_title                    = 2131951899;
    public static int google_api_key                    = 2131951900;
    public static int google_app_id                    = 2131951901;
    public static int google_crash_reporting_api_key                    = 2131951902;
    public static int google_storage_bucket                    = 2131951903;
    /**
     * The three grant_storage_permission_ ids are desc 2131951904, path_alert 2131951905 and title
     * 2131951906, ordered by suffix name.
     */
    public static int grant_storage_permission_desc                    = 2131951904;
    public static int grant_storage_permission_path_alert                    = 2131951905;
    public static int grant_storage_permission_title                    = 2131951906;
    /**
     * guide_msg_1 to guide_msg_4 are 2131951907 to 2131951910, guide_start_app is 2131951911, and
     * guide_title_1 to guide_title_4 are 2131951912 to 2131951915. So title_n is msg_n plus 5, for
     * example msg_2 2131951908 and title_2 2131951913. This relation rests entirely on
     * guide_start_app being the only name between the two sets.
     */
    public static int guide_msg_1                    = 2131951907;
    public static int guide_msg_2                    = 2131951908;
    public static int guide_msg_3                    = 2131951909;
    public static int guide_msg_4                    = 2131951910;
    public static int guide_start_app                    = 2131951911;
    public static int guide_title_1                    = 2131951912;
    public static int guide_title_2                    = 2131951913;
    public static int guide_title_3                    = 2131951914;
    public static int guide_title_4                    = 2131951915;
    /**
     * 2131951916 is skipped, so the eighteen home_ ids run from 2131951917 to 2131951934.
     * 2131951935 and 2131951936 are then skipped.
     */
    public static int home_back_today                    = 2131951917;
    /**
     * Within the ten home_event_ ids (2131951918 to 2131951927), limit_time is 2131951924 and
     * limit_times is 2131951925, adjacent because one name is a prefix of the other.
     */
    public static int home_event_best_detox                    = 2131951918;
    public static int home_event_checking_every                    = 2131951919;
    public static int home_event_continuous_use                    = 2131951920;
    public static int home_event_demo_data                    = 2131951921;
    public static int home_event_first_pick_up                    = 2131951922;
    public static int home_event_last_pick_up                    = 2131951923;
    public static int home_event_limit_time                    = 2131951924;
    public static int home_event_limit_times                    = 2131951925;
    public static int home_event_pickups                    = 2131951926;
    public static int home_event_sleep_time                    = 2131951927;
    public static int home_for_share_view_date                    = 2131951928;
    public static int home_for_share_view_goal                    = 2131951929;
    public static int home_page_title                    = 2131951930;
    public static int home_screen_statistic                    = 2131951931;
    public static int home_screen_time_limit                    = 2131951932;
    public static int home_screen_time_not_pro                    = 2131951933;
    public static int home_screen_time_tips                    = 2131951934;
    /**
     * The nine keep_alive_operation_ ids run from 2131951937 to 2131951945 and differ only in the
     * middle segment of the name. Choosing one by that segment means mapping each segment to its
     * field in code, since a static field cannot be read through a built-up name without
     * reflection.
     */
    public static int keep_alive_operation_default_url                    = 2131951937;
    public static int keep_alive_operation_huawei_url                    = 2131951938;
    public static int keep_alive_operation_meizu_url                    = 2131951939;
    public static int keep_alive_operation_oneplus_url                    = 2131951940;
    public static int keep_alive_operation_oppo_url                    = 2131951941;
    public static int keep_alive_operation_samsung_url                    = 2131951942;
    public static int keep_alive_operation_smartisan_url                    = 2131951943;
    public static int keep_alive_operation_vivo_url                    = 2131951944;
    public static int keep_alive_operation_xiaomi_url                    = 2131951945;
    /**
     * log_in_successfully (2131951946) precedes login (2131951947) because '_' sorts below 'i'.
     * logining, logout and long_tap_to_extra_qr_code follow, up to 2131951950.
     */
    public static int log_in_successfully                    = 2131951946;
    public static int login                    = 2131951947;
    public static int logining                    = 2131951948;
    public static int logout                    = 2131951949;
    public static int long_tap_to_extra_qr_code                    = 2131951950;
    /**
     * The value jumps here from long_tap_to_extra_qr_code's 2131951950 to 2131952053, a step of
     * 103, the widest between any two neighbours in the class. From here the seventeen night_ ids
     * run without a break to 2131952069.
     */
    public static int night_custom_notify_input_hint                    = 2131952053;
    public static int night_custom_notify_preview                    = 2131952054;
    public static int night_custom_notify_title                    = 2131952055;
    public static int night_owl_notification_title                    = 2131952056;
    public static int night_owl_reminder_customize_notify                    = 2131952057;
    public static int night_owl_reminder_customize_notify_title                    = 2131952058;
    public static int night_owl_reminder_every_pickup                    = 2131952059;
    public static int night_owl_reminder_limit                    = 2131952060;
    /**
     * The night_owl_reminder_notify_ pairs put content before title: aggresively_content
     * 2131952061 and aggresively_title 2131952062, gentle_content 2131952065 and gentle_title
     * 2131952066. custom_title (2131952064) has no content partner among these names.
     */
    public static int night_owl_reminder_notify_aggresively_content                    = 2131952061;
    public static int night_owl_reminder_notify_aggresively_title                    = 2131952062;
    public static int night_owl_reminder_notify_content                    = 2131952063;
    public static int night_owl_reminder_notify_custom_title                    = 2131952064;
    public static int night_owl_reminder_notify_gentle_content                    = 2131952065;
    public static int night_owl_reminder_notify_gentle_title                    = 2131952066;
    public static int night_owl_reminder_notify_tips                    = 2131952067;
    public static int night_owl_reminder_tips                    = 2131952068;
    public static int night_owl_screen_time_notification_content                    = 2131952069;
    /**
     * no_data_hint through password_edit_text_required_error run one step at a time from
     * 2131952070 to 2131952075. The five values 2131952076 through 2131952080 are then skipped.
     */
    public static int no_data_hint                    = 2131952070;
    public static int official_email                    = 2131952071;
    /**
     * The four password_edit_text_ ids are hint, length_too_long_error, length_too_short_error and
     * required_error (2131952072 to 2131952075). They are separate from the parallel
     * phone_edit_text_ and code_edit_text_ ids, so a change to one set does not affect the others.
     */
    public static int password_edit_text_hint                    = 2131952072;
    public static int password_edit_text_length_too_long_error                    = 2131952073;
    public static int password_edit_text_length_too_short_error                    = 2131952074;
    public static int password_edit_text_required_error                    = 2131952075;
    /**
     * The permission_ ids come in three runs: 2131952081 to 2131952088, then 2131952092 to
     * 2131952095, then 2131952100 to 2131952102. 2131952089 to 2131952091 and 2131952096 to
     * 2131952099 are skipped between them.
     */
    public static int permission_alert_window_content                    = 2131952081;
    public static int permission_alert_window_title                    = 2131952082;
    public static int permission_background_run_btn                    = 2131952083;
    public static int permission_background_run_content                    = 2131952084;
    public static int permission_background_run_content_highlight                    = 2131952085;
    public static int permission_background_run_title                    = 2131952086;
    /**
     * permission_background_run_title (2131952086) is followed by title1 (2131952087) and title2
     * (2131952088), because digits extend the name and a prefix sorts first.
     */
    public static int permission_background_run_title1                    = 2131952087;
    public static int permission_background_run_title2                    = 2131952088;
    public static int permission_not_ok_tips                    = 2131952092;
    public static int permission_notification_content                    = 2131952093;
    public static int permission_notification_title                    = 2131952094;
    public static int permission_page_title                    = 2131952095;
    /**
     * permission_to_setting resumes the numbering at 2131952100 and starts an unbroken run that
     * lasts through screen_time_statistic_view_all at 2131952206, 107 fields.
     */
    public static int permission_to_setting                    = 2131952100;
    public static int permission_usage_events_content                    = 2131952101;
    public static int permission_usage_events_title                    = 2131952102;
    public static int phone_edit_text_hint                    = 2131952103;
    public static int phone_edit_text_length_error                    = 2131952104;
    public static int phone_edit_text_required_error                    = 2131952105;
    /**
     * The eleven pickup_times_ ids run from 2131952106 to 2131952116. The _10 and _25 names come
     * first because digits sort below letters.
     */
    public static int pickup_times_10                    = 2131952106;
    public static int pickup_times_25                    = 2131952107;
    public static int pickup_times_challenge_limit                    = 2131952108;
    public static int pickup_times_challenge_tips                    = 2131952109;
    public static int pickup_times_every                    = 2131952110;
    /**
     * The six pickup_times_notification_ ids and the six screen_time_notification_ ids share
     * suffixes and relative order: closed_content, closed_title, content, fail_content,
     * fail_title, title. So in both groups title is five above closed_content, for example
     * 2131952111 and 2131952116 here, 2131952189 and 2131952194 there.
     */
    public static int pickup_times_notification_closed_content                    = 2131952111;
    public static int pickup_times_notification_closed_title                    = 2131952112;
    public static int pickup_times_notification_content                    = 2131952113;
    public static int pickup_times_notification_fail_content                    = 2131952114;
    public static int pickup_times_notification_fail_title                    = 2131952115;
    public static int pickup_times_notification_title                    = 2131952116;
    /**
     * The four please_enter_valid_ ids run from 2131952117 to 2131952120 in name order: code,
     * password, phone, verify_password.
     */
    public static int please_enter_valid_code                    = 2131952117;
    public static int please_enter_valid_password                    = 2131952118;
    public static int please_enter_valid_phone                    = 2131952119;
    public static int please_enter_valid_verify_password                    = 2131952120;
    /**
     * pomodoro_timer_long_break (2131952121) and pomodoro_timer_short_break (2131952122) are
     * distinct from the similarly named choose_pomodoro_timer_ and focusing_clock_ ids. Each name
     * has its own int.
     */
    public static int pomodoro_timer_long_break                    = 2131952121;
    public static int pomodoro_timer_short_break                    = 2131952122;
    public static int pomodoro_timer_skip_break                    = 2131952123;
    public static int pomodoro_timer_start_break                    = 2131952124;
    /**
     * The fifteen pro_purchase_layout_ ids run from 2131952125 to 2131952139, with
     * pro_purchase_tooltip_network_error next at 2131952140. The spelling reigster is part of the
     * field name, and callers must use it exactly as declared.
     */
    public static int pro_purchase_layout_account                    = 2131952125;
    public static int pro_purchase_layout_agreement                    = 2131952126;
    public static int pro_purchase_layout_ali_pay                    = 2131952127;
    public static int pro_purchase_layout_delete_account                    = 2131952128;
    public static int pro_purchase_layout_login                    = 2131952129;
    public static int pro_purchase_layout_privacy                    = 2131952130;
    public static int pro_purchase_layout_pro_logout                    = 2131952131;
    public static int pro_purchase_layout_pro_title                    = 2131952132;
    public static int pro_purchase_layout_purchase                    = 2131952133;
    public static int pro_purchase_layout_purchase_channel                    = 2131952134;
    public static int pro_purchase_layout_purchase_notes                    = 2131952135;
    public static int pro_purchase_layout_purchase_pro                    = 2131952136;
    public static int pro_purchase_layout_reigster                    = 2131952137;
    public static int pro_purchase_layout_restore                    = 2131952138;
    public static int pro_purchase_layout_we_chat                    = 2131952139;
    public static int pro_purchase_tooltip_network_error                    = 2131952140;
    /**
     * project_id (2131952141) sorts after every pro_purchase_ name because '_' sorts below 'j'.
     */
    public static int project_id                    = 2131952141;
    public static int purchase_failed_fallback                    = 2131952142;
    public static int purchase_with_alipay                    = 2131952143;
    public static int purchase_with_wechat                    = 2131952144;
    public static int register                    = 2131952145;
    public static int registering                    = 2131952146;
    /**
     * The 22 report_ ids run from 2131952147 to 2131952168. report_item_bottom_tips (2131952147)
     * heads seven suffixed forms at 2131952148 to 2131952154. The range names put title
     * (2131952163) between monthly (2131952162) and weekly (2131952164), because order follows
     * spelling.
     */
    public static int report_item_bottom_tips                    = 2131952147;
    public static int report_item_bottom_tips_decreased                    = 2131952148;
    public static int report_item_bottom_tips_increased                    = 2131952149;
    public static int report_item_bottom_tips_last_month                    = 2131952150;
    public static int report_item_bottom_tips_last_week                    = 2131952151;
    public static int report_item_bottom_tips_last_year                    = 2131952152;
    public static int report_item_bottom_tips_no_changesd                    = 2131952153;
    public static int report_item_bottom_tips_yeasterday                    = 2131952154;
    /**
     * The report_item_ period titles are daily 2131952155, monthly 2131952156, weekly 2131952158
     * and yearly 2131952159. no_today_data_tips sits between them at 2131952157, so the four
     * titles are not a contiguous block.
     */
    public static int report_item_daily_title                    = 2131952155;
    public static int report_item_monthly_title                    = 2131952156;
    public static int report_item_no_today_data_tips                    = 2131952157;
    public static int report_item_weekly_title                    = 2131952158;
    public static int report_item_yearly_title                    = 2131952159;
    public static int report_page_title                    = 2131952160;
    public static int report_range_daily                    = 2131952161;
    public static int report_range_monthly                    = 2131952162;
    public static int report_range_title                    = 2131952163;
    public static int report_range_weekly                    = 2131952164;
    public static int report_range_yearly                    = 2131952165;
    public static int report_save_btn                    = 2131952166;
    public static int report_save_fail_tips                    = 2131952167;
    public static int report_save_success_tips                    = 2131952168;
    public static int request_usage_permission_msg                    = 2131952169;
    public static int resend_verify_code                    = 2131952170;
    /**
     * reset_password (2131952171) precedes reset_password_ing (2131952172) as its prefix, and
     * reset_successfully (2131952173) follows because "reset_p" sorts below "reset_s".
     */
    public static int reset_password                    = 2131952171;
    public static int reset_password_ing                    = 2131952172;
    public static int reset_successfully                    = 2131952173;
    public static int restore_back_up_tips                    = 2131952174;
    /**
     * The three resume_focusing_data_dialog_ ids are cancel 2131952175, continue 2131952176 and
     * title 2131952177.
     */
    public static int resume_focusing_data_dialog_cancel                    = 2131952175;
    public static int resume_focusing_data_dialog_continue                    = 2131952176;
    public static int resume_focusing_data_dialog_title                    = 2131952177;
    public static int save_fail                    = 2131952178;
    public static int save_success                    = 2131952179;
    /**
     * screen_time is 2131952180, ahead of its 26 suffixed names, which run to 2131952206. The four
     * values 2131952207 through 2131952210 are then skipped.
     */
    public static int screen_time                    = 2131952180;
    public static int screen_time_always_allow                    = 2131952181;
    public static int screen_time_challenge_limit                    = 2131952182;
    public static int screen_time_challenge_tips                    = 2131952183;
    public static int screen_time_cover_msg                    = 2131952184;
    public static int screen_time_cover_title                    = 2131952185;
    public static int screen_time_limit                    = 2131952186;
    public static int screen_time_limit_dialog_title                    = 2131952187;
    public static int screen_time_no_limit                    = 2131952188;
    public static int screen_time_notification_closed_content                    = 2131952189;
    public static int screen_time_notification_closed_title                    = 2131952190;
    public static int screen_time_notification_content                    = 2131952191;
    public static int screen_time_notification_fail_content                    = 2131952192;
    public static int screen_time_notification_fail_title                    = 2131952193;
    public static int screen_time_notification_title                    = 2131952194;
    /**
     * The ongoing_channel (2131952195) and reminder_channel (2131952196) ids follow the
     * notification_ fields by name.
     */
    public static int screen_time_ongoing_channel                    = 2131952195;
    public static int screen_time_reminder_channel                    = 2131952196;
    /**
     * The ten screen_time_statistic_ ids run from 2131952197 to 2131952206. The spelling avarage
     * is part of two overview field names, and references must match it exactly.
     */
    public static int screen_time_statistic_block_title                    = 2131952197;
    public static int screen_time_statistic_duration_title                    = 2131952198;
    public static int screen_time_statistic_for_share_view_title                  = 2131952199;
    public static int screen_time_statistic_overview_duration_avarage                  = 2131952200;
    public static int screen_time_statistic_overview_duration_limit                  = 2131952201;
    public static int screen_time_statistic_overview_times_avarage                  = 2131952202;
    public static int screen_time_statistic_overview_times_limit                  = 2131952203;
    public static int screen_time_statistic_pie_title                  = 2131952204;
    public static int screen_time_statistic_title                  = 2131952205;
    public static int screen_time_statistic_view_all                  = 2131952206;
    /**
     * After the skipped values, select_purchase_method starts at 2131952211 an unbroken run of 60
     * fields through share_focus_total at 2131952270.
     */
    public static int select_purchase_method                  = 2131952211;
    public static int select_tag_view_all                  = 2131952212;
    public static int send_verify_code                  = 2131952213;
    public static int sending_verify_code                  = 2131952214;
    /**
     * The fifty setting_ ids run from 2131952215 to 2131952264. Related names are not always
     * adjacent: setting_off is 2131952241 but setting_on is 2131952243, because
     * setting_official_weibo sorts between them.
     */
    public static int setting_app_always_allow                  = 2131952215;
    public static int setting_app_fancy_text                  = 2131952216;
    public static int setting_app_fancy_text_msg                  = 2131952217;
    public static int setting_app_limit                  = 2131952218;
    public static int setting_app_not_record                  = 2131952219;
    public static int setting_app_offscreen_ios                  = 2131952220;
    public static int setting_app_offscreen_msg                  = 2131952221;
    public static int setting_back_up                  = 2131952222;
    public static int setting_back_up_restore                  = 2131952223;
    public static int setting_back_up_to_local_auto                  = 2131952224;
    public static int setting_back_up_to_local_now                  = 2131952225;
    public static int setting_break_phone_addiction                  = 2131952226;
    public static int setting_continuous_use_challenge                  = 2131952227;
    public static int setting_custom_notify                  = 2131952228;
    public static int setting_daily_insight_report                  = 2131952229;
    public static int setting_date_and_time                  = 2131952230;
    public static int setting_exclude_focus_time                  = 2131952231;
    public static int setting_faqs                  = 2131952232;
    public static int setting_feedback                  = 2131952233;
    public static int setting_feedback_email_title                  = 2131952234;
    public static int setting_join_wechat_group                  = 2131952235;
    public static int setting_learn_more                  = 2131952236;
    public static int setting_night_owl_reminder                  = 2131952237;
    public static int setting_not_pro_msg                  = 2131952238;
    public static int setting_not_pro_title                  = 2131952239;
    public static int setting_notify_me                  = 2131952240;
    public static int setting_off                  = 2131952241;
    public static int setting_official_weibo                  = 2131952242;
    public static int setting_on                  = 2131952243;
    public static int setting_others                  = 2131952244;
    public static int setting_our_other_apps                  = 2131952245;
    public static int setting_page_title                  = 2131952246;
    public static int setting_permissions                  = 2131952247;
    public static int setting_pickup_time_challenge                  = 2131952248;
    public static int setting_privacy_policy                  = 2131952249;
    public static int setting_pro_msg                  = 2131952250;
    public static int setting_pro_title                  = 2131952251;
    public static int setting_screen_time_challenge                  = 2131952252;
    public static int setting_share_to_friends                  = 2131952253;
    public static int setting_share_to_friends_msg                  = 2131952254;
    public static int setting_slogan                  = 2131952255;
    public static int setting_support_us                  = 2131952256;
    public static int setting_terms_of_service                  = 2131952257;
    /**
     * setting_time_format (2131952258) is followed by its _12h (2131952259) and _24h (2131952260)
     * forms, since digits order them after the bare name.
     */
    public static int setting_time_format                  = 2131952258;
    public static int setting_time_format_12h                  = 2131952259;
    public static int setting_time_format_24h                  = 2131952260;
    public static int setting_version                  = 2131952261;
    public static int setting_week_starts                  = 2131952262;
    public static int setting_weekly_insight_report                  = 2131952263;
    public static int setting_write_log_to_local                  = 2131952264;
    /**
     * share (2131952265) and share_fail (2131952266) come before the four share_focus_ ids
     * (2131952267 to 2131952270). 2131952271 and 2131952272 are then skipped before
     * signup_successfully.
     */
    public static int share                  = 2131952265;
    public static int share_fail                  = 2131952266;
    public static int share_focus_focus_session                  = 2131952267;
    public static int share_focus_stay_focus_for                  = 2131952268;
    public static int share_focus_today                  = 2131952269;
    public static int share_focus_total                  = 2131952270;
    /**
     * signup_successfully starts at 2131952273 a run that lasts through statistic_yearly_total at
     * 2131952304, 32 fields.
     */
    public static int signup_successfully                  = 2131952273;
    public static int skip                  = 2131952274;
    /**
     * statistic_about (2131952275) heads eight suffixed ids at 2131952276 to 2131952283, in name
     * order from best_detox to sleep_time.
     */
    public static int statistic_about                  = 2131952275;
    public static int statistic_about_best_detox                  = 2131952276;
    public static int statistic_about_checking_every                  = 2131952277;
    public static int statistic_about_continuous_use                  = 2131952278;
    public static int statistic_about_first_pickup                 = 2131952279;
    public static int statistic_about_last_pickup                  = 2131952280;
    public static int statistic_about_pickup_times                  = 2131952281;
    public static int statistic_about_screen_time                  = 2131952282;
    public static int statistic_about_sleep_time                  = 2131952283;
    /**
     * The 21 statistic_ summary ids run from 2131952284 to 2131952304. Each period's avg and total
     * names sit together, for example daily_avg 2131952284 and daily_total 2131952285.
     * statistic_day (2131952286) comes after them because "dai" sorts below "day".
     */
    public static int statistic_daily_avg                                = 2131952284;
    public static int statistic_daily_total                              = 2131952285;
    public static int statistic_day                                      = 2131952286;
    public static int statistic_earliest_day                             = 2131952287;
    public static int statistic_hourly_avg                               = 2131952288;
    public static int statistic_latest_day                               = 2131952289;
    public static int statistic_least_day                                = 2131952290;
    public static int statistic_longest_day                              = 2131952291;
    public static int statistic_longest_hour                             = 2131952292;
    public static int statistic_longest_time                             = 2131952293;
    public static int statistic_month                                    = 2131952294;
    public static int statistic_monthly_avg                              = 2131952295;
    public static int statistic_monthly_total                            = 2131952296;
    public static int statistic_most_day                                 = 2131952297;
    public static int statistic_shortest_day                             = 2131952298;
    public static int statistic_shortest_hour                            = 2131952299;
    public static int statistic_shortest_time                            = 2131952300;
    public static int statistic_week                                     = 2131952301;
    public static int statistic_weekly_total                             = 2131952302;
    public static int statistic_year                                     = 2131952303;
    public static int statistic_yearly_total                             = 2131952304;
    /**
     * 2131952305 is skipped, so sure_to_logout is 2131952306. An unbroken run starts here and
     * lasts to the last field at 2131952384, 79 fields.
     */
    public static int sure_to_logout                                     = 2131952306;
    /**
     * These five errcode ids run from 2131952307 to 2131952311 in name order, which puts success
     * in the middle, between deny and unknown, rather than first.
     */
    public static int tenpay_errcode_cancel                              = 2131952307;
    public static int tenpay_errcode_deny                                = 2131952308;
    public static int tenpay_errcode_success                             = 2131952309;
    public static int tenpay_errcode_unknown                             = 2131952310;
    public static int tenpay_errcode_unsupported                         = 2131952311;
    /**
     * The time_ unit names are split: time_day (2131952312) and time_hour (2131952313) come before
     * the 42 time_line_ ids, and time_minute (2131952356) follows them. So the unit ids do not
     * form one block.
     */
    public static int time_day                                           = 2131952312;
    public static int time_hour                                          = 2131952313;
    /**
     * The 42 time_line_ ids run from 2131952314 to 2131952355. The msg1_ names (2131952318 to
     * 2131952321) come before the msg_ names (2131952322 to 2131952325) because '1' sorts below
     * '_'.
     */
    public static int time_line_empty_msg                                = 2131952314;
    public static int time_line_empty_title                              = 2131952315;
    public static int time_line_focus_empty_title                        = 2131952316;
    public static int time_line_focus_failed                             = 2131952317;
    public static int time_line_msg1_longest_break                       = 2131952318;
    public static int time_line_msg1_longest_pickup                      = 2131952319;
    public static int time_line_msg1_shortest_break                      = 2131952320;
    public static int time_line_msg1_shortest_pickup                     = 2131952321;
    public static int time_line_msg_break                                = 2131952322;
    public static int time_line_msg_no_data                              = 2131952323;
    public static int time_line_msg_pickup                               = 2131952324;
    public static int time_line_msg_sleep                                = 2131952325;
    public static int time_line_not_pro_tips                             = 2131952326;
    public static int time_line_not_record                               = 2131952327;
    /**
     * The 21 time_line_operation_ ids run from 2131952328 to 2131952348. In each confirm pair the
     * msg comes before the title, for example to_sleep_confirm_msg 2131952347 and
     * to_sleep_confirm_title 2131952348.
     */
    public static int time_line_operation_delete_focus_confirm_title     = 2131952328;
    public static int time_line_operation_delete_pickup_confirm_msg      = 2131952329;
    public static int time_line_operation_delete_pickup_confirm_title    = 2131952330;
    public static int time_line_operation_delete_pickup_internal_error   = 2131952331;
    public static int time_line_operation_edit                           = 2131952332;
    public static int time_line_operation_i_was                          = 2131952333;
    public static int time_line_operation_modify_detox                   = 2131952334;
    public static int time_line_operation_modify_focus                   = 2131952335;
    public static int time_line_operation_modify_pickup                  = 2131952336;
    public static int time_line_operation_modify_sleep                   = 2131952337;
    public static int time_line_operation_pickup_to_focus                = 2131952338;
    public static int time_line_operation_set_as_break                   = 2131952339;
    public static int time_line_operation_set_as_break_night             = 2131952340;
    public static int time_line_operation_set_as_sleep                   = 2131952341;
    public static int time_line_operation_set_focus_type                 = 2131952342;
    public static int time_line_operation_to_break_confirm_msg           = 2131952343;
    public static int time_line_operation_to_break_confirm_title         = 2131952344;
    public static int time_line_operation_to_break_night_confirm_msg     = 2131952345;
    public static int time_line_operation_to_break_night_confirm_title   = 2131952346;
    public static int time_line_operation_to_sleep_confirm_msg           = 2131952347;
    public static int time_line_operation_to_sleep_confirm_title         = 2131952348;
    public static int time_line_page_title                               = 2131952349;
    /**
     * The six time_line_title_ ids (2131952350 to 2131952355) include first_pickup and
     * last_pickup, which the time_line_msg_ set lacks. The two sets are therefore not aligned by
     * offset.
     */
    public static int time_line_title_break                              = 2131952350;
    public static int time_line_title_first_pickup                       = 2131952351;
    public static int time_line_title_last_pickup                        = 2131952352;
    public static int time_line_title_no_data                            = 2131952353;
    public static int time_line_title_pickup                             = 2131952354;
    public static int time_line_title_sleep                              = 2131952355;
    public static int time_minute                                        = 2131952356;
    public static int time_month                                         = 2131952357;
    /**
     * The four time_notify_ ids follow spelling, not any reading of the suffixes: 10m 2131952358,
     * 15m 2131952359, 1h 2131952360, 30m 2131952361.
     */
    public static int time_notify_10m                                    = 2131952358;
    public static int time_notify_15m                                    = 2131952359;
    public static int time_notify_1h                                     = 2131952360;
    public static int time_notify_30m                                    = 2131952361;
    public static int time_second                                        = 2131952362;
    public static int time_week                                          = 2131952363;
    public static int time_year                                          = 2131952364;
    /**
     * timer (2131952365) precedes timer_addtime, timer_countdown and timer_pomodoro (2131952366 to
     * 2131952368), and times (2131952369) follows because 'r' sorts below 's'.
     */
    public static int timer                                              = 2131952365;
    public static int timer_addtime                                      = 2131952366;
    public static int timer_countdown                                    = 2131952367;
    public static int timer_pomodoro                                     = 2131952368;
    public static int times                                              = 2131952369;
    public static int times_single                                       = 2131952370;
    public static int to_register                                        = 2131952371;
    public static int today                                              = 2131952372;
    public static int unlock_pro                                         = 2131952373;
    /**
     * The four update_ ids are cancel_button 2131952374, desc 2131952375, ok_button 2131952376 and
     * title 2131952377, ordered by suffix.
     */
    public static int update_cancel_button                               = 2131952374;
    public static int update_desc                                        = 2131952375;
    public static int update_ok_button                                   = 2131952376;
    public static int update_title                                       = 2131952377;
    public static int url_config_faq_url                                 = 2131952378;
    /**
     * The verify_ ids run from 2131952379 to 2131952382. verify_code_sended and
     * verify_code_text_hint come before the two verify_password_edit_text_ names because "c" sorts
     * below "p".
     */
    public static int verify_code_sended                                 = 2131952379;
    public static int verify_code_text_hint                              = 2131952380;
    public static int verify_password_edit_text_hint                     = 2131952381;
    public static int verify_password_edit_text_not_equalt_to_password_error = 2131952382;
    public static int weekly_report_notification_content                 = 2131952383;
    /**
     * This is the last and largest value. Keeping the values rising means any field declared after
     * it needs a value above 2131952384.
     */
    public static int weekly_report_notification_title                   = 2131952384;
}
