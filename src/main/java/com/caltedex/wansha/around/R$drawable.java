/*
 * Maps each drawable name to a fixed int identifier that Android resource lookups take in place of
 * the name. Every value shares the high 16 bits 0x7f02, which are the app-package byte 0x7f and
 * the type byte 0x02 in the platform's package-type-entry id layout. The low 16 bits give the
 * entry index, from 0x0000 for about up to 0x019d. The class holds only static final constants, so
 * there is no shared state, no instance and no required call order: code reads a field and passes
 * the int to a resource API. Because these are compile-time constants, javac copies their values
 * into every class that refers to them, so a value changed here reaches callers only when they are
 * recompiled too.
 */
package com.caltedex.wansha.around;

/**
 * Declared final with only static members, so it needs no instance and cannot be subclassed. The
 * dollar sign is legal in a Java identifier, and callers must use the name exactly as written.
 */
public final class R$drawable {
    /**
     * Entry index 0. The index is value & 0xFFFF, so 0x7f020000 gives 0. Most following lines add
     * one, so btn_bg at 0x7f020025 sits at index 37.
     */
    public static final int about = 0x7f020000;
    public static final int about_head = 0x7f020001;
    public static final int album = 0x7f020002;
    public static final int album_bg = 0x7f020003;
    /**
     * Values follow name order, so album 0x7f020002 and album_s 0x7f020004 are not adjacent.
     * album_bg at 0x7f020003 falls between them because 'b' sorts before 's' after the shared
     * "album_" prefix.
     */
    public static final int album_s = 0x7f020004;
    public static final int around = 0x7f020005;
    public static final int arrow = 0x7f020006;
    public static final int arrow_down = 0x7f020007;
    public static final int arrow_up = 0x7f020008;
    public static final int at = 0x7f020009;
    public static final int at_pressed = 0x7f02000a;
    public static final int back = 0x7f02000b;
    public static final int bar_top = 0x7f02000c;
    public static final int bg_blue_btn = 0x7f02000d;
    public static final int bg_blue_btn_s = 0x7f02000e;
    public static final int bg_exit_msg_view = 0x7f02000f;
    public static final int bg_loading = 0x7f020010;
    public static final int bg_loading_gif = 0x7f020011;
    public static final int bg_logo = 0x7f020012;
    public static final int bg_popup = 0x7f020013;
    public static final int bg_search_bar = 0x7f020014;
    public static final int bg_search_btn = 0x7f020015;
    public static final int bg_search_btn_s = 0x7f020016;
    public static final int bg_search_input = 0x7f020017;
    public static final int bg_unread_number = 0x7f020018;
    public static final int bot_icon_cancel_collect = 0x7f020019;
    public static final int bot_icon_collect = 0x7f02001a;
    public static final int bot_icon_comment = 0x7f02001b;
    public static final int bot_icon_delete = 0x7f02001c;
    public static final int bot_icon_jubao = 0x7f02001d;
    public static final int bot_icon_share = 0x7f02001e;
    public static final int bot_icon_tran = 0x7f02001f;
    public static final int btn_advance_search = 0x7f020020;
    public static final int btn_advance_search_s = 0x7f020021;
    public static final int btn_album_pic = 0x7f020022;
    public static final int btn_album_pic_s = 0x7f020023;
    public static final int btn_at_bg = 0x7f020024;
    /**
     * A shorter name sorts before any longer name that extends it. That puts btn_bg first at 0x25,
     * then btn_bg_pressed at 0x26 and btn_bg_s at 0x27, since 'p' comes before 's'.
     */
    public static final int btn_bg = 0x7f020025;
    public static final int btn_bg_pressed = 0x7f020026;
    public static final int btn_bg_s = 0x7f020027;
    public static final int btn_black = 0x7f020028;
    public static final int btn_black_s = 0x7f020029;
    public static final int btn_cancel_collect = 0x7f02002a;
    public static final int btn_cancel_collect_bg = 0x7f02002b;
    public static final int btn_cancel_collect_s = 0x7f02002c;
    public static final int btn_close_popup_bg = 0x7f02002d;
    public static final int btn_collect_bg = 0x7f02002e;
    public static final int btn_comment = 0x7f02002f;
    public static final int btn_comment_s = 0x7f020030;
    public static final int btn_common_say_bg = 0x7f020031;
    public static final int btn_confirm = 0x7f020032;
    public static final int btn_confirm_s = 0x7f020033;
    public static final int btn_delete = 0x7f020034;
    public static final int btn_delete_bg = 0x7f020035;
    public static final int btn_delete_s = 0x7f020036;
    public static final int btn_edit = 0x7f020037;
    public static final int btn_edit_s = 0x7f020038;
    public static final int btn_face_bg = 0x7f020039;
    public static final int btn_forward_bg = 0x7f02003a;
    public static final int btn_gray1 = 0x7f02003b;
    public static final int btn_gray1_s = 0x7f02003c;
    public static final int btn_green_bg = 0x7f02003d;
    public static final int btn_green_bg_s = 0x7f02003e;
    public static final int btn_green_small = 0x7f02003f;
    public static final int btn_green_small_s = 0x7f020040;
    public static final int btn_insert = 0x7f020041;
    public static final int btn_insert_s = 0x7f020042;
    public static final int btn_invite_bg = 0x7f020043;
    public static final int btn_invite_bg_s = 0x7f020044;
    public static final int btn_join = 0x7f020045;
    public static final int btn_join_brothers = 0x7f020046;
    public static final int btn_join_brothers_s = 0x7f020047;
    public static final int btn_join_s = 0x7f020048;
    public static final int btn_like_bg = 0x7f020049;
    /**
     * A digit suffix is just part of the name: btn_login1 and btn_login1_s take consecutive
     * indices 0x4a and 0x4b, like any other base and _s pair.
     */
    public static final int btn_login1 = 0x7f02004a;
    public static final int btn_login1_s = 0x7f02004b;
    public static final int btn_normal_search = 0x7f02004c;
    public static final int btn_normal_search_s = 0x7f02004d;
    public static final int btn_plus_bg = 0x7f02004e;
    public static final int btn_private_message = 0x7f02004f;
    public static final int btn_private_message_s = 0x7f020050;
    /**
     * Callers must reference each identifier exactly as it is spelled here. Renaming a field
     * changes no value, but it breaks every source reference to the old name.
     */
    public static final int btn_realted_meet_bg = 0x7f020051;
    public static final int btn_register = 0x7f020052;
    public static final int btn_register_s = 0x7f020053;
    public static final int btn_remake_pic = 0x7f020054;
    public static final int btn_remake_pic_s = 0x7f020055;
    public static final int btn_rotate = 0x7f020056;
    public static final int btn_rotate_s = 0x7f020057;
    public static final int btn_select_down = 0x7f020058;
    public static final int btn_select_up = 0x7f020059;
    public static final int bunble_bg = 0x7f02005a;
    public static final int call = 0x7f02005b;
    public static final int camera = 0x7f02005c;
    public static final int camera_bg = 0x7f02005d;
    public static final int camera_crop_height = 0x7f02005e;
    public static final int camera_crop_width = 0x7f02005f;
    public static final int camera_s = 0x7f020060;
    /**
     * The chatfrom_bg group takes four consecutive indices, 0x61 through 0x64. The bare name comes
     * first, followed by focused, normal and pressed in alphabetical order; the chatto_bg group
     * repeats the same pattern at 0x65 to 0x68.
     */
    public static final int chatfrom_bg = 0x7f020061;
    public static final int chatfrom_bg_focused = 0x7f020062;
    public static final int chatfrom_bg_normal = 0x7f020063;
    public static final int chatfrom_bg_pressed = 0x7f020064;
    public static final int chatto_bg = 0x7f020065;
    public static final int chatto_bg_focused = 0x7f020066;
    public static final int chatto_bg_normal = 0x7f020067;
    public static final int chatto_bg_pressed = 0x7f020068;
    /**
     * city (0x69) comes first because it is the shortest. city_select (0x6a) precedes cityselect
     * (0x6b) because '_' (0x5f) has a lower character code than 's' (0x73).
     */
    public static final int city = 0x7f020069;
    public static final int city_select = 0x7f02006a;
    public static final int cityselect = 0x7f02006b;
    public static final int clear_input = 0x7f02006c;
    public static final int close = 0x7f02006d;
    public static final int close_popup = 0x7f02006e;
    public static final int close_popup_s = 0x7f02006f;
    public static final int close_s = 0x7f020070;
    public static final int collect = 0x7f020071;
    public static final int collect_s = 0x7f020072;
    public static final int comment = 0x7f020073;
    public static final int comment_s = 0x7f020074;
    public static final int common_say = 0x7f020075;
    public static final int common_say_s = 0x7f020076;
    public static final int complex_album = 0x7f020077;
    public static final int complex_album_s = 0x7f020078;
    public static final int complex_camera = 0x7f020079;
    public static final int complex_camera_s = 0x7f02007a;
    public static final int complex_delete = 0x7f02007b;
    public static final int complex_delete_s = 0x7f02007c;
    public static final int complex_hint = 0x7f02007d;
    public static final int complex_rotate = 0x7f02007e;
    public static final int complex_rotate_s = 0x7f02007f;
    public static final int complex_word = 0x7f020080;
    public static final int complex_word_s = 0x7f020081;
    public static final int consult_tel_bg = 0x7f020082;
    public static final int contacts = 0x7f020083;
    public static final int default_famous_bg = 0x7f020084;
    public static final int default_femail = 0x7f020085;
    public static final int default_icon = 0x7f020086;
    public static final int default_img = 0x7f020087;
    public static final int default_meet_bg = 0x7f020088;
    public static final int default_meet_cover = 0x7f020089;
    public static final int default_meet_recomment = 0x7f02008a;
    public static final int delete = 0x7f02008b;
    public static final int delete_s = 0x7f02008c;
    public static final int discuss_bottom_bg = 0x7f02008d;
    public static final int divider = 0x7f02008e;
    public static final int diy_city_select_title_bg = 0x7f02008f;
    public static final int dotted_line = 0x7f020090;
    public static final int douban_logo = 0x7f020091;
    public static final int exit = 0x7f020092;
    public static final int expand_arrow = 0x7f020093;
    public static final int expand_item_bg = 0x7f020094;
    /**
     * The f-numbered entries are ordered as strings, not as numbers. f1 is 0x7f020095, f10 through
     * f19 take 0x96 to 0x9f, and f2 only follows at 0x7f0200a0.
     */
    public static final int f1 = 0x7f020095;
    public static final int f10 = 0x7f020096;
    public static final int f11 = 0x7f020097;
    public static final int f12 = 0x7f020098;
    public static final int f13 = 0x7f020099;
    public static final int f14 = 0x7f02009a;
    public static final int f15 = 0x7f02009b;
    public static final int f16 = 0x7f02009c;
    public static final int f17 = 0x7f02009d;
    public static final int f18 = 0x7f02009e;
    public static final int f19 = 0x7f02009f;
    /**
     * Deriving an id as f1 plus n minus 1 lands on the wrong entry. With n = 2 it yields
     * 0x7f020096, which is f10, not f2, so each id in this group has to be read from its own
     * field.
     */
    public static final int f2 = 0x7f0200a0;
    public static final int f20 = 0x7f0200a1;
    public static final int f21 = 0x7f0200a2;
    public static final int f22 = 0x7f0200a3;
    public static final int f23 = 0x7f0200a4;
    public static final int f24 = 0x7f0200a5;
    public static final int f25 = 0x7f0200a6;
    public static final int f26 = 0x7f0200a7;
    public static final int f27 = 0x7f0200a8;
    public static final int f28 = 0x7f0200a9;
    public static final int f29 = 0x7f0200aa;
    /**
     * f3 sits at 0x7f0200ab, after f29 at 0xaa, for the same string-order reason. The digits after
     * the first are compared only when the first digits match.
     */
    public static final int f3 = 0x7f0200ab;
    public static final int f30 = 0x7f0200ac;
    public static final int f31 = 0x7f0200ad;
    public static final int f32 = 0x7f0200ae;
    public static final int f33 = 0x7f0200af;
    public static final int f34 = 0x7f0200b0;
    public static final int f35 = 0x7f0200b1;
    public static final int f36 = 0x7f0200b2;
    public static final int f37 = 0x7f0200b3;
    public static final int f38 = 0x7f0200b4;
    public static final int f39 = 0x7f0200b5;
    public static final int f4 = 0x7f0200b6;
    public static final int f40 = 0x7f0200b7;
    public static final int f41 = 0x7f0200b8;
    public static final int f42 = 0x7f0200b9;
    public static final int f43 = 0x7f0200ba;
    public static final int f44 = 0x7f0200bb;
    public static final int f45 = 0x7f0200bc;
    public static final int f5 = 0x7f0200bd;
    public static final int f6 = 0x7f0200be;
    public static final int f7 = 0x7f0200bf;
    public static final int f8 = 0x7f0200c0;
    /**
     * f9 at 0x7f0200c1 closes the group. The group spans 45 entries from 0x95 to 0xc1, which
     * matches the 45 fields f1 to f45.
     */
    public static final int f9 = 0x7f0200c1;
    public static final int face = 0x7f0200c2;
    public static final int face_pressed = 0x7f0200c3;
    public static final int famous = 0x7f0200c4;
    public static final int female = 0x7f0200c5;
    public static final int forward = 0x7f0200c6;
    public static final int forward_s = 0x7f0200c7;
    public static final int friend_search = 0x7f0200c8;
    public static final int g_icon_attent = 0x7f0200c9;
    public static final int g_icon_collect = 0x7f0200ca;
    public static final int g_icon_comment = 0x7f0200cb;
    public static final int g_icon_forward = 0x7f0200cc;
    public static final int g_icon_friends = 0x7f0200cd;
    public static final int g_icon_mention = 0x7f0200ce;
    public static final int grabber = 0x7f0200cf;
    public static final int grid_btn = 0x7f0200d0;
    /**
     * Single-digit suffixes do sort in numeric order, so guide_1 to guide_5 take consecutive ids
     * 0xd1 to 0xd5. For k from 1 to 5, guide_1 plus k minus 1 does reach guide_k, unlike the f
     * group.
     */
    public static final int guide_1 = 0x7f0200d1;
    public static final int guide_2 = 0x7f0200d2;
    public static final int guide_3 = 0x7f0200d3;
    public static final int guide_4 = 0x7f0200d4;
    public static final int guide_5 = 0x7f0200d5;
    public static final int guide_bg = 0x7f0200d6;
    public static final int guide_btn = 0x7f0200d7;
    public static final int guide_btn_s = 0x7f0200d8;
    public static final int guide_button = 0x7f0200d9;
    public static final int header_border_bg = 0x7f0200da;
    public static final int home = 0x7f0200db;
    public static final int hot = 0x7f0200dc;
    public static final int hour = 0x7f0200dd;
    public static final int huodong = 0x7f0200de;
    public static final int icon = 0x7f0200df;
    public static final int indicator_autocrop = 0x7f0200e0;
    public static final int left = 0x7f0200e1;
    public static final int left_s = 0x7f0200e2;
    public static final int like = 0x7f0200e3;
    public static final int like_s = 0x7f0200e4;
    public static final int line1 = 0x7f0200e5;
    public static final int list_btn = 0x7f0200e6;
    public static final int male = 0x7f0200e7;
    public static final int meet_ext_item_icon = 0x7f0200e8;
    public static final int meet_search_bar_edit_bg = 0x7f0200e9;
    /**
     * The four meet_status_ entries sort as cancel, end, not_start, start, giving 0xea to 0xed.
     * This order follows the names only, so code that maps a status value to one of these ids
     * needs an explicit lookup rather than an offset.
     */
    public static final int meet_status_cancel = 0x7f0200ea;
    public static final int meet_status_end = 0x7f0200eb;
    public static final int meet_status_not_start = 0x7f0200ec;
    public static final int meet_status_start = 0x7f0200ed;
    public static final int meet_title = 0x7f0200ee;
    public static final int meet_type = 0x7f0200ef;
    public static final int menu_arrow = 0x7f0200f0;
    public static final int more = 0x7f0200f1;
    public static final int more_s = 0x7f0200f2;
    public static final int msg_bg = 0x7f0200f3;
    public static final int msg_item_bg = 0x7f0200f4;
    public static final int msg_title_bg = 0x7f0200f5;
    public static final int msg_title_bg_s = 0x7f0200f6;
    public static final int new_blog_popup_bg = 0x7f0200f7;
    public static final int notice = 0x7f0200f8;
    public static final int notice_title = 0x7f0200f9;
    public static final int notice_title_s = 0x7f0200fa;
    public static final int occasionally = 0x7f0200fb;
    public static final int online_meet = 0x7f0200fc;
    public static final int online_meet_time = 0x7f0200fd;
    public static final int online_meet_traffic = 0x7f0200fe;
    public static final int online_meet_type = 0x7f0200ff;
    public static final int other_content_bg = 0x7f020100;
    public static final int photowall = 0x7f020101;
    public static final int photowall_s = 0x7f020102;
    public static final int pin = 0x7f020103;
    public static final int plus = 0x7f020104;
    public static final int plus_s = 0x7f020105;
    public static final int pmenu_logout = 0x7f020106;
    public static final int pmenu_quit = 0x7f020107;
    public static final int popup_blog_detail_bg = 0x7f020108;
    public static final int private_msg_title = 0x7f020109;
    public static final int private_msg_title_s = 0x7f02010a;
    public static final int publish = 0x7f02010b;
    public static final int publish_s = 0x7f02010c;
    public static final int pull_down_arrow = 0x7f02010d;
    public static final int qq_app = 0x7f02010e;
    public static final int qq_logo = 0x7f02010f;
    /**
     * This entry breaks the ascending run. Its value 0x7f02019d is the largest in the class, one
     * past zoom_img_title_bg. Its neighbour qqappwall_webview_title_bg takes 0x7f020110 in
     * sequence, so values cannot be assumed to rise with position in this list.
     */
    public static final int qqappwall_backgroud = 0x7f02019d;
    /**
     * Index 0x110 = 272 continues straight on from qq_logo at 0x10f, as if qqappwall_backgroud
     * were absent from the name-ordered run. That is why the run has no gap here.
     */
    public static final int qqappwall_webview_title_bg = 0x7f020110;
    /**
     * The radio entries run female_off, female_on, male_off, male_on at 0x111 to 0x114, so each
     * off state is directly followed by its on state.
     */
    public static final int rbtn_female_off = 0x7f020111;
    public static final int rbtn_female_on = 0x7f020112;
    public static final int rbtn_male_off = 0x7f020113;
    public static final int rbtn_male_on = 0x7f020114;
    public static final int realted_meet = 0x7f020115;
    public static final int realted_meet_pressed = 0x7f020116;
    /**
     * The rectangle_ family is ordered by full name. rectangle_bottom_radius_no_stroke (0x119)
     * sits between the two corner-specific bottom entries because "ra" sorts before "ri".
     */
    public static final int rectangle_all_radius = 0x7f020117;
    public static final int rectangle_bottom_left_radius = 0x7f020118;
    public static final int rectangle_bottom_radius_no_stroke = 0x7f020119;
    public static final int rectangle_bottom_right_radius = 0x7f02011a;
    public static final int rectangle_no_radius = 0x7f02011b;
    public static final int rectangle_top_left_radius = 0x7f02011c;
    public static final int rectangle_top_right_radius = 0x7f02011d;
    public static final int refresh = 0x7f02011e;
    public static final int release = 0x7f02011f;
    public static final int renren_logo = 0x7f020120;
    public static final int right = 0x7f020121;
    public static final int right_s = 0x7f020122;
    public static final int search = 0x7f020123;
    public static final int select = 0x7f020124;
    /**
     * select (0x124) comes first as the shortest name. select1 (0x125) sorts before select_left
     * (0x127) because '1' (0x31) is below '_' (0x5f). select_s (0x12b) ends the group because 's'
     * follows 'l' and 'r'.
     */
    public static final int select1 = 0x7f020125;
    public static final int select1_s = 0x7f020126;
    public static final int select_left = 0x7f020127;
    public static final int select_left_s = 0x7f020128;
    public static final int select_right = 0x7f020129;
    public static final int select_right_s = 0x7f02012a;
    public static final int select_s = 0x7f02012b;
    public static final int selector_radio_female_button = 0x7f02012c;
    public static final int selector_radio_male_button = 0x7f02012d;
    public static final int set = 0x7f02012e;
    public static final int share = 0x7f02012f;
    public static final int share_select = 0x7f020130;
    public static final int share_selected = 0x7f020131;
    public static final int shared = 0x7f020132;
    public static final int shezhi = 0x7f020133;
    public static final int simple_tab_new_bkg = 0x7f020134;
    public static final int sina_logo = 0x7f020135;
    public static final int site = 0x7f020136;
    public static final int slide = 0x7f020137;
    public static final int slide_btn = 0x7f020138;
    public static final int slide_btn1 = 0x7f020139;
    public static final int slide_btn1_s = 0x7f02013a;
    public static final int slide_btn_s = 0x7f02013b;
    public static final int src_search = 0x7f02013c;
    /**
     * The style_ group runs from 0x13d to 0x189, which is 76 plus 1, or 77 consecutive entries.
     * That is the longest unbroken family in the table.
     */
    public static final int style_bg_dark_gray_rounder = 0x7f02013d;
    public static final int style_bg_layout = 0x7f02013e;
    public static final int style_bg_layout_bottom_radius = 0x7f02013f;
    public static final int style_bg_layout_consult = 0x7f020140;
    public static final int style_bg_layout_top_radius = 0x7f020141;
    public static final int style_bg_layout_with_no_radius = 0x7f020142;
    public static final int style_bg_menu_item = 0x7f020143;
    public static final int style_blog_pic_num_bg = 0x7f020144;
    public static final int style_border_bg_meet_apply = 0x7f020145;
    public static final int style_border_bg_meet_consult = 0x7f020146;
    public static final int style_border_bg_meet_query_item = 0x7f020147;
    public static final int style_border_bg_meet_query_item_s = 0x7f020148;
    public static final int style_border_bg_meet_search = 0x7f020149;
    public static final int style_border_full_white = 0x7f02014a;
    public static final int style_border_image_ldpi = 0x7f02014b;
    public static final int style_bottom_bar = 0x7f02014c;
    public static final int style_btn_advance_search = 0x7f02014d;
    public static final int style_btn_album = 0x7f02014e;
    public static final int style_btn_black = 0x7f02014f;
    public static final int style_btn_blue = 0x7f020150;
    public static final int style_btn_camera = 0x7f020151;
    public static final int style_btn_check = 0x7f020152;
    public static final int style_btn_close = 0x7f020153;
    public static final int style_btn_comment = 0x7f020154;
    public static final int style_btn_comment_action = 0x7f020155;
    public static final int style_btn_comment_more = 0x7f020156;
    public static final int style_btn_common_tab_arrow = 0x7f020157;
    public static final int style_btn_common_tab_bg = 0x7f020158;
    /**
     * Although its name mentions font_color, this entry is declared in the drawable table. A
     * caller must therefore resolve 0x7f020159 as a drawable resource.
     */
    public static final int style_btn_common_tab_font_color = 0x7f020159;
    public static final int style_btn_complex_album = 0x7f02015a;
    public static final int style_btn_complex_camera = 0x7f02015b;
    public static final int style_btn_complex_delete = 0x7f02015c;
    public static final int style_btn_complex_rotate = 0x7f02015d;
    public static final int style_btn_complex_word = 0x7f02015e;
    public static final int style_btn_edit = 0x7f02015f;
    public static final int style_btn_gray1 = 0x7f020160;
    public static final int style_btn_green = 0x7f020161;
    public static final int style_btn_green_small = 0x7f020162;
    public static final int style_btn_guide = 0x7f020163;
    public static final int style_btn_guide_album = 0x7f020164;
    public static final int style_btn_guide_camera = 0x7f020165;
    public static final int style_btn_guide_word = 0x7f020166;
    public static final int style_btn_insert_at = 0x7f020167;
    public static final int style_btn_invite = 0x7f020168;
    public static final int style_btn_join = 0x7f020169;
    public static final int style_btn_join_brothers = 0x7f02016a;
    public static final int style_btn_login = 0x7f02016b;
    /**
     * style_btn_maintab_font_color (0x16c) is another font_color name in this table. It follows
     * style_btn_login (0x16b) in plain name order.
     */
    public static final int style_btn_maintab_font_color = 0x7f02016c;
    public static final int style_btn_msg = 0x7f02016d;
    public static final int style_btn_normal_search = 0x7f02016e;
    public static final int style_btn_notice = 0x7f02016f;
    public static final int style_btn_photowall = 0x7f020170;
    public static final int style_btn_private = 0x7f020171;
    public static final int style_btn_private_msg = 0x7f020172;
    public static final int style_btn_publish = 0x7f020173;
    /**
     * style_btn_query_item (0x174) precedes style_btn_query_item_font_color (0x175) because the
     * shorter name sorts first, the same rule as the base and _s pairs.
     */
    public static final int style_btn_query_item = 0x7f020174;
    public static final int style_btn_query_item_font_color = 0x7f020175;
    public static final int style_btn_refresh = 0x7f020176;
    public static final int style_btn_register = 0x7f020177;
    public static final int style_btn_remove = 0x7f020178;
    public static final int style_btn_rotate = 0x7f020179;
    public static final int style_btn_search = 0x7f02017a;
    public static final int style_btn_slide = 0x7f02017b;
    public static final int style_btn_slide1 = 0x7f02017c;
    public static final int style_btn_toptwo1_bg = 0x7f02017d;
    public static final int style_btn_toptwo2_bg = 0x7f02017e;
    public static final int style_btn_yellow = 0x7f02017f;
    public static final int style_home_arrow = 0x7f020180;
    public static final int style_meet_bg_layout_radius = 0x7f020181;
    public static final int style_meet_bg_layout_top_radius = 0x7f020182;
    public static final int style_only_has_border = 0x7f020183;
    public static final int style_pmenu = 0x7f020184;
    public static final int style_select_color = 0x7f020185;
    public static final int style_select_left_bg = 0x7f020186;
    public static final int style_select_right_bg = 0x7f020187;
    public static final int style_tag = 0x7f020188;
    public static final int style_user_bg = 0x7f020189;
    public static final int suggestion = 0x7f02018a;
    public static final int synchro = 0x7f02018b;
    public static final int tab_arrow = 0x7f02018c;
    public static final int tab_bottom = 0x7f02018d;
    public static final int tag = 0x7f02018e;
    public static final int tag_s = 0x7f02018f;
    /**
     * unexpand_arrow (0x190) and expand_arrow (0x93) are far apart because the order follows the
     * leading letters. Related entries must be found by name, not by nearby values.
     */
    public static final int unexpand_arrow = 0x7f020190;
    public static final int update = 0x7f020191;
    public static final int user = 0x7f020192;
    public static final int user_bg = 0x7f020193;
    public static final int vertical_divider = 0x7f020194;
    public static final int video_play = 0x7f020195;
    public static final int where = 0x7f020196;
    public static final int word = 0x7f020197;
    public static final int word_s = 0x7f020198;
    public static final int xiaoxi = 0x7f020199;
    public static final int youji = 0x7f02019a;
    public static final int zhaopy = 0x7f02019b;
    /**
     * This is the last field in name order, at index 0x19c = 412. The next index, 0x19d, is held
     * by qqappwall_backgroud, so the 414 fields cover indices 0 to 413 with no gap and no repeated
     * value.
     */
    public static final int zoom_img_title_bg = 0x7f02019c;
}
