/*
 * Holds 580 public static final int fields with literal values and nothing else: no methods, no
 * instance fields and no static initializer logic. Each field is a compile-time constant, so javac
 * writes its number straight into any class that reads it, and such a read never loads or
 * initializes this class. Every value begins with 2131296, so each fits well inside a positive
 * int, far below Integer.MAX_VALUE of 2147483647. Declaration order carries no meaning: the first
 * part of the class follows no visible order, and later fields run roughly by name.
 */
package com.caltedex.wansha.around;

/**
 * Marked final with only static members, so no subclass can add or shadow fields here, and an
 * instance would give access to nothing extra. The compiler still supplies a public no-argument
 * constructor because none is declared. Values are read through the class name; for example,
 * R$string.app_name evaluates to 2131296267.
 */
public final class R$string {
	/**
	 * phone_str is a constant variable, so a class compiled against it stores 2131296463 itself.
	 * Changing the literal here does not reach that class until it is rebuilt, so a value edited
	 * in isolation can leave old and new numbers in use at the same time.
	 */
	public static final int phone_str = 2131296463;
	/**
	 * Values are not declared in numeric order: this one is 2131296749 while the next is
	 * 2131296305. Any code that needs these ids sorted or grouped by range has to order them
	 * itself rather than rely on the source.
	 */
	public static final int video_blog_desc_addition = 2131296749;
	public static final int space_tag = 2131296305;
	/**
	 * meet_cellphone is 2131296630, and meet_contact_mobilephone, declared a little lower, is
	 * 2131296631. Ids that sit next to each other numerically can be far apart in the file, so
	 * searching by value finds a field more reliably than searching by position.
	 */
	public static final int meet_cellphone = 2131296630;
	public static final int qq_str = 2131296465;
	public static final int meet_prize_photo = 2131296640;
	public static final int authorization_title = 2131296556;
	public static final int message_friend_title = 2131296801;
	/**
	 * toast_password_empty is 2131296396. toast_password_length, toast_config_password_empty and
	 * toast_password_different, declared near the end of the class, hold 397, 398 and 399 in their
	 * last three digits. That makes a run of four consecutive values split across distant parts of
	 * the file.
	 */
	public static final int toast_password_empty = 2131296396;
	public static final int setting_notice_new_fans = 2131296329;
	public static final int setting_notice_new_collection = 2131296328;
	public static final int notification_tickerText_tips = 2131296762;
	public static final int notice_detail_title = 2131296591;
	public static final int account_mgr_logout = 2131296538;
	public static final int bind_phone_code = 2131296567;
	public static final int send_as_forward_reason_meanwhile = 2131296517;
	public static final int button_send_str = 2131296507;
	public static final int share_view_tag_str = 2131296501;
	public static final int tab_more_item_account_manager = 2131296297;
	public static final int login_scan_value = 2131296434;
	public static final int pwd_not_allow_chinese_words = 2131296735;
	public static final int toast_tag_have_same = 2131296409;
	public static final int meet_contact_mobilephone = 2131296631;
	public static final int bind_sina_dialog = 2131296554;
	public static final int notification_new_version_download_finished = 2131296780;
	public static final int account_mgr_confirm_pwd = 2131296547;
	public static final int complex_title_hint = 2131296831;
	public static final int share_txt_describe = 2131296502;
	public static final int context_menu_collection = 2131296744;
	public static final int setting_notice_type_set = 2131296325;
	public static final int forward = 2131296272;
	/**
	 * meet_query_price_2 is 2131296815, exactly one more than meet_query_price_1 and one less than
	 * meet_query_price_3, both declared near the end. The four price fields run from 814 to 817 in
	 * their last three digits even though the second one is declared apart from the others.
	 */
	public static final int meet_query_price_2 = 2131296815;
	/**
	 * The three cache duration values are 2131296317, 2131296318 and 2131296319, so
	 * setting_cache_duration_1 + 2 equals setting_cache_duration_3. Any arithmetic that indexes
	 * from the first of them holds only while these three literals stay consecutive and in suffix
	 * order.
	 */
	public static final int setting_cache_duration_1 = 2131296317;
	public static final int setting_cache_duration_2 = 2131296318;
	public static final int setting_cache_duration_3 = 2131296319;
	public static final int no_serach_meet_data = 2131296671;
	public static final int loading_meet = 2131296674;
	public static final int comment = 2131296271;
	public static final int search_view_title = 2131296534;
	public static final int notification_new_version_install_tips = 2131296781;
	public static final int locateFail = 2131296795;
	public static final int notification_clear_all_private_msg = 2131296766;
	public static final int update_content = 2131296832;
	public static final int search_view_nickname = 2131296536;
	public static final int cancel_bind_phone_title = 2131296561;
	public static final int context_menu_cancel = 2131296748;
	public static final int loading_more_str = 2131296524;
	public static final int setting_upload_photo_big = 2131296323;
	/**
	 * app_name is 2131296267, which is 0x7F09000B in hex: subtracting 2131296256, which is
	 * 0x7F090000, leaves 11. The other fields share the 0x7F09 prefix in the same way and differ
	 * only in their low bits.
	 */
	public static final int app_name = 2131296267;
	public static final int meet_share = 2131296621;
	public static final int bind_other_platform_title = 2131296558;
	public static final int noTypeMeet = 2131296793;
	public static final int meet_sharing = 2131296622;
	public static final int chose_tag_max_limit = 2131296479;
	public static final int toast_code_empty = 2131296402;
	public static final int tag_explain = 2131296711;
	public static final int meet_tyle = 2131296628;
	/**
	 * The waiting and progress dialog fields form one numeric run in their last three digits,
	 * though they are declared in scattered places: dialog_please_waiting 343,
	 * dialog_download_waiting 344, dialog_login_waiting 345, dialog_sending 346, dialog_saving
	 * 347, dialog_modifying 348, dialog_deleteing 349 and dialog_loading 350.
	 */
	public static final int dialog_login_waiting = 2131296345;
	public static final int quit = 2131296430;
	public static final int dis_attend = 2131296717;
	public static final int dialog_update_version = 2131296342;
	public static final int get_imglist_fail = 2131296496;
	public static final int setting_notice_new_at = 2131296326;
	public static final int zoomImage_sdcard_is_not_ready = 2131296335;
	public static final int camera_photograph = 2131296278;
	public static final int prompt_other_account_not_modify_pwd = 2131296418;
	public static final int menu_guide_trip = 2131296835;
	public static final int chose_tag_fail = 2131296478;
	public static final int clear = 2131296584;
	public static final int dialog_download_waiting = 2131296344;
	public static final int photo_wall = 2131296310;
	public static final int contact_title = 2131296595;
	public static final int camera_choose_picture = 2131296276;
	public static final int complex_exceed_max_size = 2131296833;
	/**
	 * time_escape_second, time_escape_minute, time_escape_hour and time_escape_day hold 757, 758,
	 * 759 and 760 in their last three digits, rising with the size of the unit. Their declarations
	 * are spread far apart, and blog_publish_time_just_now sits elsewhere at 273.
	 */
	public static final int time_escape_minute = 2131296758;
	public static final int space_position = 2131296306;
	/**
	 * tab_more_item_setting, tab_more_item_account_manager, tab_more_item_about and
	 * tab_more_item_feedback hold 296 through 299 in their last three digits, in that numeric
	 * order. In the source they appear in a different order: account_manager, setting, about,
	 * feedback.
	 */
	public static final int tab_more_item_setting = 2131296296;
	public static final int meet_prize_set = 2131296639;
	public static final int view_feedback_describe_content_hint = 2131296497;
	public static final int complex_sending = 2131296834;
	public static final int bind_phone_title = 2131296559;
	public static final int hot_album = 2131296516;
	public static final int dialog_download_version_fail = 2131296352;
	public static final int space_meet = 2131296301;
	public static final int toast_search_keywords_empty = 2131296359;
	public static final int register = 2131296436;
	public static final int save_btn_str = 2131296443;
	public static final int meet_get_city = 2131296676;
	public static final int setting_notice_new_comment = 2131296327;
	public static final int sina_login = 2131296428;
	public static final int zoomImage_the_pic_have_saved = 2131296333;
	public static final int select = 2131296450;
	public static final int nodata = 2131296761;
	public static final int meet_search_all_ctiy = 2131296675;
	public static final int chose_tag_min_limit = 2131296481;
	public static final int resend_info = 2131296460;
	public static final int meet_query_latest_1 = 2131296821;
	public static final int setting_clear_cache_success = 2131296315;
	public static final int view_forward_from = 2131296489;
	public static final int dialog_cancel_update = 2131296351;
	public static final int toast_content_is_empty = 2131296389;
	public static final int nickname = 2131296439;
	public static final int account_mgr_sina_mblog = 2131296550;
	public static final int contact_invite = 2131296596;
	public static final int tab_more_item_about = 2131296298;
	public static final int setting_clear_cache_fail = 2131296316;
	public static final int share_to_title = 2131296504;
	public static final int cellphone_number = 2131296457;
	public static final int meet_qq = 2131296632;
	public static final int about_info = 2131296470;
	public static final int verify_code_error = 2131296461;
	public static final int meet_quit_confirm = 2131296618;
	public static final int dialog_no = 2131296739;
	public static final int dialog_unbound_account = 2131296740;
	public static final int toast_tag_min_limit = 2131296407;
	public static final int notice = 2131296589;
	/**
	 * The zoomImage_ fields run from zoomImage_loading_pic_fail at 2131296330 to
	 * zoomImage_save_pic_fail_no_storage at 2131296336. The complete and uncomplete fields here
	 * are the adjacent values 331 and 332.
	 */
	public static final int zoomImage_loading_pic_complete = 2131296331;
	public static final int zoomImage_loading_pic_uncomplete = 2131296332;
	public static final int confirm_account_logout = 2131296539;
	public static final int bind_phone_failed = 2131296563;
	public static final int no_notice_next_time = 2131296804;
	public static final int upload_user_icon_str = 2131296452;
	public static final int account_name = 2131296422;
	public static final int account_mgr_bound_setting = 2131296548;
	public static final int zoomImage_save_pic_fail_no_storage = 2131296336;
	public static final int dialog_please_waiting = 2131296343;
	public static final int list_footer_no_more_str = 2131296527;
	public static final int insert_at = 2131296500;
	public static final int time_escape_second = 2131296757;
	public static final int chose_tag_next = 2131296480;
	public static final int setting_doing_clear_cache = 2131296324;
	public static final int new_message_is_empty = 2131296769;
	public static final int send_as_comment_content_meanwhile = 2131296518;
	public static final int cellphone = 2131296654;
	public static final int toast_please_expect = 2131296358;
	public static final int view_reg_pwd_hint = 2131296498;
	public static final int pwd_hint_str = 2131296425;
	public static final int tab_more_item_feedback = 2131296299;
	public static final int other_account_login = 2131296291;
	public static final int view_hide_selecter = 2131296492;
	public static final int chose_tag_title = 2131296477;
	public static final int toast_pwd_modify_success = 2131296410;
	public static final int cooperation_copyright = 2131296475;
	public static final int account_mgr_bound = 2131296542;
	public static final int account_mgr_renren_mblog = 2131296551;
	public static final int search_keywords_not_beyond = 2131296312;
	/**
	 * toast_tag_edit_length_max is 2131296380, while toast_tag_edit_length_min, declared further
	 * down, is 2131296382, with toast_tag_edit_limit at 381 between them. The ids follow their own
	 * order and say nothing about which limit is larger.
	 */
	public static final int toast_tag_edit_length_max = 2131296380;
	public static final int verify_code = 2131296468;
	public static final int toast_unbound_success = 2131296414;
	public static final int play_video_loading = 2131296308;
	public static final int toast_no_nearby = 2131296391;
	public static final int setting_browse_photo_small = 2131296320;
	public static final int content_length_not_beyond = 2131296274;
	public static final int send_msg_to_you = 2131296467;
	public static final int login_wansha = 2131296786;
	public static final int prompt_other_account_not_modify_pwd_short = 2131296419;
	public static final int zoomImage_loading_pic_fail = 2131296330;
	public static final int register_count_error = 2131296462;
	public static final int time_escape_hour = 2131296759;
	public static final int toast_content_max_limit = 2131296363;
	public static final int share_to_subTitle = 2131296505;
	public static final int toast_user_sign_length = 2131296370;
	public static final int login_hot_album_value = 2131296433;
	public static final int nickname_hint_str = 2131296426;
	public static final int account_mgr_unbound = 2131296543;
	public static final int toast_bind_phone_code_error = 2131296405;
	public static final int toast_blog_name_empty = 2131296400;
	public static final int bind_qq_dialog = 2131296553;
	public static final int big_mode_scan_pic = 2131296803;
	public static final int share_txt_title_str = 2131296503;
	public static final int setting_item_cache_set_duration = 2131296581;
	public static final int refresh_latest_str = 2131296525;
	public static final int toast_phone_number_empty = 2131296401;
	public static final int share_txt = 2131296511;
	public static final int setting_upload_photo_small = 2131296322;
	public static final int meet_join_ok = 2131296617;
	public static final int register_account = 2131296437;
	public static final int view_more_button_loading = 2131296486;
	public static final int meet_left = 2131296635;
	public static final int camera_choose_photo = 2131296275;
	public static final int camera_media_library = 2131296277;
	public static final int login_str = 2131296427;
	public static final int login_title_value = 2131296435;
	public static final int search_content_is_empty = 2131296533;
	public static final int save_draft_success = 2131296522;
	public static final int meet_consult = 2131296614;
	public static final int dialog_updating = 2131296341;
	public static final int account_mgr_current_accout = 2131296555;
	public static final int send_comment_content_to_author_meanwhile = 2131296519;
	public static final int time_escape_day = 2131296760;
	public static final int search_blog_hint = 2131296530;
	public static final int feedback_user_qq_number = 2131296290;
	public static final int chose_tag_select_tag = 2131296482;
	public static final int send_private_message_success = 2131296594;
	public static final int contact_enable_introduce = 2131296598;
	public static final int view_hide_comment = 2131296488;
	public static final int contact_sync_not_allowed = 2131296601;
	public static final int other_account_login_qq = 2131296293;
	public static final int cooperation_qq = 2131296473;
	public static final int account_mgr_save = 2131296541;
	/**
	 * dialog_btn_confirm is 2131296269, between dialog_btn_delete at 268 and dialog_btn_cancel at
	 * 270. All three are constant expressions, so they can serve as case labels in a switch over
	 * an int id. The compiler would reject such a switch if any two of them held the same number.
	 */
	public static final int dialog_btn_confirm = 2131296269;
	public static final int zoomImage_save_pic_to = 2131296334;
	public static final int meet_recommend_title = 2131296660;
	public static final int toast_pwd_modify_failed = 2131296412;
	public static final int notification_count_is_zero = 2131296763;
	public static final int search_view_hint = 2131296531;
	public static final int detail_title_str = 2131296508;
	public static final int new_notification_is_empty = 2131296768;
	public static final int meet_location = 2131296624;
	public static final int setting_browse_photo_big = 2131296321;
	public static final int contact_sync_allowed = 2131296600;
	public static final int meet_time = 2131296626;
	public static final int cooperation_tel = 2131296472;
	public static final int locateNewCity = 2131296794;
	public static final int share_pic_take_pic = 2131296512;
	public static final int message_title = 2131296583;
	public static final int private_message = 2131296590;
	public static final int toast_comment_empty = 2131296353;
	public static final int meet_detail_title = 2131296609;
	public static final int toast_tag_edit_limit = 2131296381;
	public static final int message = 2131296588;
	public static final int account_apply = 2131296432;
	public static final int contact_invite_info = 2131296603;
	public static final int maintab_tab_name_more = 2131296294;
	public static final int view_good_sharing = 2131296494;
	public static final int other_account_login_type = 2131296431;
	/**
	 * send_multiPhoto_success is a constant expression, so it can also appear in annotation
	 * elements or in another static final initializer. javac folds it there at compile time, which
	 * again leaves no run-time link back to this field.
	 */
	public static final int send_multiPhoto_success = 2131296827;
	public static final int toast_tag_max_count = 2131296383;
	public static final int share_pic = 2131296510;
	public static final int notification_clear_is_fail = 2131296771;
	public static final int edit_introduce = 2131296442;
	public static final int bind_phone_hint = 2131296560;
	public static final int account_mgr_douban_mblog = 2131296552;
	public static final int search_view_tag = 2131296537;
	public static final int notification_new_version_downloading = 2131296782;
	public static final int account_mgr_back = 2131296540;
	public static final int list_footer_item_more_str = 2131296523;
	public static final int input_verify_code = 2131296456;
	public static final int meet_introduce = 2131296637;
	public static final int blog_publish_time_just_now = 2131296273;
	public static final int toast_bind_info_error = 2131296404;
	public static final int setting_item_notice_sort = 2131296573;
	public static final int setting_success = 2131296314;
	public static final int notification_clear_is_success = 2131296770;
	public static final int verify_title = 2131296458;
	public static final int notification_list_is_empty = 2131296767;
	public static final int account_mgr_new_pwd = 2131296546;
	public static final int cancel_bind_phone = 2131296565;
	public static final int share_pic_describe = 2131296499;
	public static final int meet_search_title = 2131296662;
	public static final int feedback_user_email = 2131296289;
	public static final int contact_enable = 2131296597;
	public static final int dialog_sending = 2131296346;
	public static final int share_pic_take_ablum = 2131296513;
	public static final int please_input_old_pwd = 2131296469;
	public static final int desc = 2131296677;
	public static final int toast_pwd_modify_ing = 2131296411;
	public static final int dialog_app_quit = 2131296338;
	public static final int man = 2131296453;
	public static final int woman = 2131296454;
	public static final int dialog_loading = 2131296350;
	public static final int verify_code_string = 2131296459;
	public static final int meet_count_limit = 2131296633;
	public static final int prompt_new_can_not_equals_old_pwd = 2131296420;
	/**
	 * btn_back (2131296337) and button_back_str (2131296506) are separate constants with different
	 * values. Code must use whichever one its caller expects, because the two cannot be swapped by
	 * value.
	 */
	public static final int btn_back = 2131296337;
	public static final int contact_syncing = 2131296602;
	public static final int no_join_meet_data = 2131296672;
	public static final int view_processing = 2131296490;
	public static final int account_mgr_qq_mblog = 2131296549;
	public static final int save_draft = 2131296520;
	public static final int meet_join = 2131296612;
	public static final int dialog_receive_notice_after_exit = 2131296737;
	public static final int dialog_delete_blog = 2131296339;
	public static final int dialog_delete_comment = 2131296340;
	public static final int setting_item_notice_sound = 2131296571;
	public static final int space_attend = 2131296300;
	public static final int meet_apply_deadline = 2131296627;
	public static final int meet_schedule = 2131296644;
	public static final int sync_other_platform_title = 2131296557;
	public static final int toast_reg_info_error = 2131296403;
	public static final int toast_content_length_reject = 2131296364;
	public static final int dialog_saving = 2131296347;
	public static final int meet_join_btn = 2131296613;
	public static final int meet_route_detail_title = 2131296610;
	public static final int cooperation_main_page_url = 2131296474;
	public static final int version_info = 2131296476;
	public static final int toast_tag_edit_length_min = 2131296382;
	public static final int meet_apply_join = 2131296651;
	public static final int email_phone = 2131296424;
	/**
	 * nickname_1 and nickname_2 are 2131296440 and 2131296441, directly after nickname at 439. The
	 * numeric suffix is part of the name only and is not the value of the field.
	 */
	public static final int nickname_1 = 2131296440;
	public static final int nickname_2 = 2131296441;
	/**
	 * word_limit_250 holds 2131296438, not 250. The digits in the name play no part in any
	 * arithmetic, so using this field as a length limit would compare against a ten-digit number.
	 */
	public static final int word_limit_250 = 2131296438;
	public static final int toast_content_empty = 2131296362;
	public static final int notification_clear_all_msg = 2131296764;
	public static final int select_city = 2131296446;
	public static final int meet_quit = 2131296615;
	public static final int view_more_button_normal = 2131296484;
	public static final int select_city_all = 2131296659;
	public static final int other_account_login_sina = 2131296292;
	public static final int account_mgr_old_pwd = 2131296545;
	/**
	 * From album onward the fields are declared largely in alphabetical order, which makes lookup
	 * by name easy but says nothing about their values. The first three already jump from 309 to
	 * 471 to 789 in their last three digits.
	 */
	public static final int album = 2131296309;
	public static final int android_version = 2131296471;
	public static final int around = 2131296789;
	public static final int attend = 2131296716;
	public static final int authorization_back = 2131296569;
	public static final int available_sd_size_lack = 2131296729;
	public static final int bind_phone_function = 2131296568;
	public static final int button_back_str = 2131296506;
	public static final int button_delete = 2131296514;
	public static final int button_refresh_str = 2131296509;
	public static final int button_reply = 2131296515;
	public static final int can_not_bind_phone = 2131296564;
	public static final int city = 2131296445;
	public static final int clear_cache_failed = 2131296732;
	public static final int clear_cache_success = 2131296731;
	public static final int code = 2131296566;
	public static final int complex_context_null = 2131296829;
	public static final int complex_title = 2131296830;
	public static final int complex_title_null = 2131296828;
	public static final int contact_sync_notify = 2131296599;
	public static final int context_menu_cancel_collection = 2131296745;
	public static final int context_menu_comment = 2131296743;
	public static final int context_menu_delete = 2131296746;
	public static final int context_menu_forward = 2131296742;
	public static final int context_menu_options = 2131296741;
	public static final int context_menu_user_info = 2131296747;
	public static final int current_account = 2131296733;
	public static final int current_city = 2131296447;
	public static final int delete_fail = 2131296586;
	public static final int delete_success = 2131296587;
	public static final int dialog_btn_cancel = 2131296270;
	public static final int dialog_btn_delete = 2131296268;
	public static final int dialog_confirm_exit_app = 2131296736;
	public static final int dialog_deleteing = 2131296349;
	public static final int dialog_modifying = 2131296348;
	public static final int dialog_yes = 2131296738;
	/**
	 * The five distance_suffix fields hold 2131296796 through 2131296800 in suffix order, so
	 * distance_suffix_1 + (n - 1) gives distance_suffix_n for n from 1 to 5. For n = 4 that is
	 * 2131296796 + 3 = 2131296799.
	 */
	public static final int distance_suffix_1 = 2131296796;
	public static final int distance_suffix_2 = 2131296797;
	public static final int distance_suffix_3 = 2131296798;
	public static final int distance_suffix_4 = 2131296799;
	public static final int distance_suffix_5 = 2131296800;
	public static final int diy_city = 2131296448;
	public static final int edit_btn_str = 2131296444;
	public static final int email_str = 2131296464;
	public static final int face_name = 2131296311;
	public static final int famoursUser = 2131296787;
	public static final int feedback_content = 2131296287;
	public static final int feedback_phone_brand = 2131296285;
	public static final int feedback_phone_model = 2131296286;
	public static final int feedback_phone_number = 2131296288;
	public static final int find_blog_prompting = 2131296582;
	public static final int find_blog_view_hint = 2131296532;
	public static final int finding_location = 2131296449;
	public static final int finish = 2131296790;
	public static final int format_err = 2131296756;
	public static final int friendUser = 2131296788;
	public static final int from_pc = 2131296750;
	public static final int go_with = 2131296656;
	public static final int ground_item_desc_article = 2131296753;
	public static final int ground_item_desc_forward = 2131296752;
	public static final int ground_item_desc_photo = 2131296754;
	public static final int has_bind_phone = 2131296562;
	public static final int header_view_more_button_normal = 2131296485;
	public static final int hot = 2131296751;
	public static final int load_draft = 2131296521;
	public static final int location_dialog_message = 2131296802;
	public static final int meet_advance_search_ok = 2131296806;
	public static final int meet_apply_count = 2131296648;
	public static final int meet_applyed = 2131296634;
	public static final int meet_area = 2131296623;
	public static final int meet_bottom_bar_content = 2131296606;
	/**
	 * The four meet_bottom_bar fields are declared alphabetically as content, discussion, intro
	 * and members. Numerically they run intro 605, content 606, members 607 and discussion 608 in
	 * their last three digits.
	 */
	public static final int meet_bottom_bar_discussion = 2131296608;
	public static final int meet_bottom_bar_intro = 2131296605;
	public static final int meet_bottom_bar_members = 2131296607;
	public static final int meet_care = 2131296647;
	public static final int meet_consult_by_phone = 2131296653;
	public static final int meet_consult_cancel = 2131296805;
	public static final int meet_fee = 2131296645;
	public static final int meet_forward_meanwhile = 2131296658;
	public static final int meet_go_with = 2131296643;
	public static final int meet_has_interestied = 2131296620;
	public static final int meet_interesting = 2131296619;
	public static final int meet_limit = 2131296646;
	public static final int meet_mini_group_number = 2131296649;
	public static final int meet_need_apply = 2131296652;
	public static final int meet_none = 2131296650;
	public static final int meet_official_qq_group = 2131296636;
	/**
	 * meet_weekend, meet_one_week and meet_one_month hold 664, 665 and 666 in their last three
	 * digits. Their _title partners hold 667, 668 and 669 in the same order, so each title is
	 * three more than its plain field: for meet_one_week, 2131296665 + 3 = 2131296668.
	 */
	public static final int meet_one_month = 2131296666;
	public static final int meet_one_month_title = 2131296669;
	public static final int meet_one_week = 2131296665;
	public static final int meet_one_week_title = 2131296668;
	public static final int meet_online_detail_title = 2131296611;
	public static final int meet_organizer = 2131296629;
	public static final int meet_point = 2131296625;
	public static final int meet_price_name = 2131296826;
	public static final int meet_query_all = 2131296811;
	/**
	 * The meet_query_ family covers 811 to 823 in its last three digits. It runs: all 811, type
	 * 812 and 813, price 814 to 817, duration 818 to 820, and latest 821 to 823.
	 * meet_query_latest_1 is declared far above the other two latest fields.
	 */
	public static final int meet_query_duration_1 = 2131296818;
	public static final int meet_query_duration_2 = 2131296819;
	public static final int meet_query_duration_3 = 2131296820;
	public static final int meet_query_latest_2 = 2131296822;
	public static final int meet_query_latest_3 = 2131296823;
	public static final int meet_query_price_1 = 2131296814;
	public static final int meet_query_price_3 = 2131296816;
	public static final int meet_query_price_4 = 2131296817;
	public static final int meet_query_type_1 = 2131296812;
	public static final int meet_query_type_2 = 2131296813;
	public static final int meet_quit_btn = 2131296616;
	public static final int meet_recommend_str = 2131296661;
	public static final int meet_remove = 2131296641;
	public static final int meet_remove_mem = 2131296642;
	public static final int meet_route_introduce = 2131296638;
	public static final int meet_search_bar_btn_advanced = 2131296807;
	public static final int meet_search_bar_btn_normal = 2131296808;
	public static final int meet_search_bar_edit_hint = 2131296809;
	public static final int meet_search_panel_title = 2131296810;
	public static final int meet_search_result = 2131296670;
	public static final int meet_search_text_hint = 2131296663;
	public static final int meet_weekend = 2131296664;
	public static final int meet_weekend_title = 2131296667;
	public static final int modify_pwd_title = 2131296544;
	public static final int must_be_input = 2131296657;
	public static final int myMeet = 2131296792;
	public static final int nearby = 2131296678;
	public static final int nearby_title = 2131296679;
	/**
	 * Several net_ fields pair a success value and a failure value that differ by one, but not in
	 * a fixed order. net_collection_success is 692 and its failure is 693, while net_attent_fail
	 * is 721 and net_attent_success is 722. Code therefore cannot derive one from the other by
	 * adding or subtracting a fixed amount.
	 */
	public static final int net_already_check_new_version = 2131296726;
	public static final int net_attent_fail = 2131296721;
	public static final int net_attent_success = 2131296722;
	public static final int net_cancel_collection_fail = 2131296695;
	public static final int net_cancel_collection_success = 2131296694;
	public static final int net_check_new_version_ing = 2131296728;
	public static final int net_collection_fail = 2131296693;
	public static final int net_collection_success = 2131296692;
	public static final int net_comment_fail = 2131296705;
	public static final int net_comment_success = 2131296704;
	public static final int net_content_is_empty = 2131296688;
	public static final int net_delete_blog_fail = 2131296701;
	public static final int net_delete_blog_success = 2131296700;
	public static final int net_delete_comment_fail = 2131296703;
	public static final int net_delete_comment_success = 2131296702;
	public static final int net_error = 2131296680;
	public static final int net_error_please_check = 2131296687;
	public static final int net_feedback_fail = 2131296707;
	public static final int net_feedback_success = 2131296706;
	public static final int net_forward_fail = 2131296709;
	public static final int net_forward_success = 2131296708;
	public static final int net_get_attend_list_fail = 2131296718;
	public static final int net_get_blog_detail_fail = 2131296690;
	public static final int net_get_blog_fail = 2131296689;
	public static final int net_get_collection_blog_fail = 2131296691;
	public static final int net_get_famous_list_fail = 2131296719;
	public static final int net_get_info_fail = 2131296682;
	public static final int net_get_nearby_friend_list_fail = 2131296720;
	public static final int net_login_fail = 2131296681;
	public static final int net_no_new_version = 2131296727;
	public static final int net_report_fail = 2131296697;
	public static final int net_report_success = 2131296696;
	public static final int net_request_error = 2131296683;
	public static final int net_revise_pwd_fail = 2131296723;
	public static final int net_revise_pwd_old_mistake = 2131296725;
	public static final int net_revise_pwd_success = 2131296724;
	public static final int net_share_blog_fail = 2131296699;
	public static final int net_share_blog_success = 2131296698;
	public static final int net_share_pic_fail = 2131296685;
	public static final int net_share_pic_success = 2131296684;
	public static final int net_share_txt_fail = 2131296686;
	/**
	 * net_tag_modify_success is 2131296710 and net_tag_modify_fail is 2131296712, two apart, with
	 * tag_explain at 711 between them. Even paired fields are not always adjacent.
	 */
	public static final int net_tag_modify_fail = 2131296712;
	public static final int net_tag_modify_success = 2131296710;
	public static final int net_upload_edit_info_success = 2131296715;
	public static final int net_upload_headPortrait_fail = 2131296713;
	public static final int net_upload_personal_info_fail = 2131296714;
	public static final int next = 2131296455;
	public static final int no_data = 2131296755;
	public static final int no_fav_meet_data = 2131296673;
	public static final int no_limit = 2131296604;
	public static final int not_available_sd = 2131296730;
	public static final int notification_clear_all_notice = 2131296765;
	/**
	 * notification_contentText1, notification_contentText3 and notification_contentText4 hold 774,
	 * 775 and 776 in their last three digits. The ids are consecutive even though the suffixes
	 * skip a number, so suffix and offset do not line up here as they do for distance_suffix.
	 */
	public static final int notification_contentText1 = 2131296774;
	public static final int notification_contentText3 = 2131296775;
	public static final int notification_contentText4 = 2131296776;
	public static final int notification_contentText_version = 2131296779;
	public static final int notification_contentTitle_message = 2131296772;
	public static final int notification_contentTitle_newblog = 2131296773;
	public static final int notification_contentTitle_version = 2131296778;
	public static final int notification_new_version_download_fail = 2131296784;
	public static final int notification_new_version_download_fail_retry = 2131296785;
	public static final int notification_new_version_download_percent = 2131296783;
	public static final int notification_tickerText_version = 2131296777;
	public static final int otherMeet = 2131296791;
	public static final int password = 2131296423;
	public static final int private_message_detail_title = 2131296585;
	public static final int private_message_send = 2131296593;
	public static final int private_message_title = 2131296592;
	public static final int qq = 2131296655;
	public static final int qq_login = 2131296429;
	/**
	 * The qqappwall_ fields hold eleven consecutive values, 2131296256 through 2131296266, at the
	 * low end of the numbers used in this class. qqappwall_ready_to_download is 256, the first of
	 * the run, and qqappwall_app_name is 264.
	 */
	public static final int qqappwall_app_name = 2131296264;
	public static final int qqappwall_download_failed = 2131296259;
	public static final int qqappwall_download_failed_imply = 2131296260;
	public static final int qqappwall_download_finished = 2131296261;
	public static final int qqappwall_download_finished_imply = 2131296262;
	public static final int qqappwall_downloading = 2131296258;
	public static final int qqappwall_install_success = 2131296263;
	public static final int qqappwall_ready_to_download = 2131296256;
	public static final int qqappwall_task_cancel = 2131296266;
	public static final int qqappwall_task_exist = 2131296265;
	public static final int qqappwall_unknown_app = 2131296257;
	/**
	 * refresh_pull_down_str, refresh_loosen_str and refresh_doing_str are 526, 528 and 529 in
	 * their last three digits. The value 527 belongs to list_footer_no_more_str, declared much
	 * earlier, and refresh_latest_str sits at 525, so the refresh fields do not form one unbroken
	 * run.
	 */
	public static final int refresh_doing_str = 2131296529;
	public static final int refresh_loosen_str = 2131296528;
	public static final int refresh_pull_down_str = 2131296526;
	public static final int related_meet = 2131296825;
	public static final int setting_item_browse_set = 2131296576;
	public static final int setting_item_browse_set_download = 2131296577;
	public static final int setting_item_browse_set_upload = 2131296578;
	public static final int setting_item_cache_set = 2131296579;
	public static final int setting_item_cache_set_clear = 2131296580;
	public static final int setting_item_notice = 2131296570;
	public static final int setting_item_notice_sort_desc = 2131296574;
	public static final int setting_item_notice_vibrate = 2131296572;
	public static final int setting_item_receive_msg_after_exit = 2131296575;
	public static final int setting_view_image = 2131296313;
	public static final int sex = 2131296451;
	public static final int space_collection = 2131296304;
	public static final int space_fans = 2131296303;
	public static final int space_intro = 2131296307;
	public static final int space_trip = 2131296302;
	public static final int tagForbid = 2131296824;
	public static final int title_attent = 2131296279;
	public static final int title_fans = 2131296280;
	public static final int title_my_blog = 2131296283;
	public static final int title_my_collection = 2131296282;
	public static final int title_other_blog = 2131296284;
	public static final int title_reply = 2131296281;
	public static final int toast_already_last_page = 2131296356;
	public static final int toast_bound_fail = 2131296415;
	public static final int toast_bound_success = 2131296413;
	public static final int toast_config_password_empty = 2131296398;
	public static final int toast_feedback_email_length_max = 2131296374;
	/**
	 * toast_feedback_empty is 2131296355, set apart from the length and size fields that follow.
	 * Those run from 371 to 375 in their last three digits: length_min 371, length_max 372,
	 * phone_num_max 373, email_length_max 374 and qq_num_max 375.
	 */
	public static final int toast_feedback_empty = 2131296355;
	public static final int toast_feedback_length_max = 2131296372;
	public static final int toast_feedback_length_min = 2131296371;
	public static final int toast_feedback_phone_num_max = 2131296373;
	public static final int toast_feedback_qq_num_max = 2131296375;
	public static final int toast_get_camera_data_error = 2131296385;
	public static final int toast_local_photo_error = 2131296387;
	public static final int toast_nick_name_length_max = 2131296368;
	public static final int toast_nick_name_length_min = 2131296369;
	public static final int toast_nick_name_nil = 2131296367;
	public static final int toast_no_recommend_meet = 2131296416;
	public static final int toast_no_tab_attent_blogs = 2131296386;
	public static final int toast_now_no_blog_data = 2131296357;
	public static final int toast_other_account_login_time_error = 2131296421;
	public static final int toast_password_different = 2131296399;
	public static final int toast_password_length = 2131296397;
	public static final int toast_pic_empty = 2131296360;
	public static final int toast_reg_fail = 2131296406;
	public static final int toast_repeat_operation = 2131296354;
	public static final int toast_reply_empty = 2131296390;
	public static final int toast_same_intent = 2131296388;
	public static final int toast_sdcard_load_error = 2131296361;
	public static final int toast_search_fail = 2131296366;
	public static final int toast_search_result_empty = 2131296365;
	public static final int toast_share_article_content_max = 2131296377;
	public static final int toast_share_article_content_min = 2131296378;
	public static final int toast_share_article_title_max = 2131296376;
	public static final int toast_share_photo_describe_max = 2131296379;
	public static final int toast_tag_not_allow_reduplicate = 2131296384;
	public static final int toast_tag_not_modify = 2131296408;
	public static final int toast_unbound_fail = 2131296417;
	/**
	 * toast_username_pwd_error, toast_username_empty, toast_username_length and
	 * toast_username_format run from 392 to 395 in their last three digits. They are declared in a
	 * different order, with the format field between empty and length.
	 */
	public static final int toast_username_empty = 2131296393;
	public static final int toast_username_format = 2131296395;
	public static final int toast_username_length = 2131296394;
	public static final int toast_username_pwd_error = 2131296392;
	public static final int too_long_pwd = 2131296734;
	public static final int update_app_query = 2131296295;
	public static final int view_attend_self_error = 2131296491;
	public static final int view_blog_default_title = 2131296483;
	public static final int view_get_other_info_fail_retry = 2131296495;
	public static final int view_more_comment = 2131296487;
	public static final int view_more_selecter = 2131296493;
	public static final int wansha_tab_title = 2131296535;
	/**
	 * phone_str, email_str, qq_str and your_phone_number hold 463 to 466 in their last three
	 * digits. The run starts with phone_str, the very first field in the class, and ends with this
	 * last one.
	 */
	public static final int your_phone_number = 2131296466;
}
