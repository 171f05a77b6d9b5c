/*
 * Maps 619 names to fixed int values. Every value is written in hexadecimal, and every value
 * starts with 0x7f06, so only the low 16 bits tell two entries apart. There are no methods, no
 * shared state and no call order: other code simply reads the fields. Each field is a static final
 * int with a constant initializer, so Java treats it as a compile-time constant. The compiler
 * copies the number into every class that reads it, which means a changed value reaches those
 * classes only after they are recompiled as well.
 */
package com.caltedex.wansha.around;

/**
 * The class is final, so it cannot be extended, and it declares no constructor, so Java supplies
 * the default one. It holds no instance state, only static constants. Because each field is a
 * constant expression, it can be used directly as a case label in a switch over an int, which a
 * non-constant field could not.
 */
public final class R$id {
    /**
     * Button_send (0x7f0601e9) and button_send further down (0x7f060069) differ only in letter
     * case. Java names are case-sensitive, so these are two constants with different values. In
     * decimal this value is 2131100137: 0x7f000000 is 2130706432, 0x60000 adds 393216 and 0x1e9
     * adds 489. That conversion helps when a log prints the number in decimal.
     */
    public static final int Button_send=0x7f0601e9;
    /**
     * EditText_Title and EditText_title (0x7f060215) are separate fields that differ only in the
     * case of one letter. Their values are 0x215 - 0x1ee = 0x27, or 39, apart, so swapping one
     * spelling for the other in calling code silently yields a different number rather than a
     * compile error.
     */
    public static final int EditText_Title=0x7f0601ee;
    /**
     * The password-related entries sit in one tight run of low values: EditText_oldPwd is 0x1d6,
     * EditText_newPwd is 0x1d7, confirm_pwd is 0x1d8 and this field is 0x1d9. So confirm_pwd and
     * EditText_confirmPwd are neighbours in value but remain distinct constants.
     */
    public static final int EditText_confirmPwd=0x7f0601d9;
    public static final int EditText_content=0x7f0601ea;
    public static final int EditText_email=0x7f0600c8;
    public static final int EditText_logo=0x7f0600c3;
    public static final int EditText_model=0x7f0600c4;
    public static final int EditText_newPwd=0x7f0601d7;
    public static final int EditText_number=0x7f0600c7;
    public static final int EditText_oldPwd=0x7f0601d6;
    public static final int EditText_qq=0x7f0600c9;
    public static final int EditText_sendComment=0x7f0600c6;
    public static final int EditText_signed=0x7f060214;
    public static final int EditText_title=0x7f060215;
    /**
     * ItemImage (0x01e) and ItemText (0x01f) hold adjacent values. The lowercase itemText declared
     * later has 0x121 and is a different constant, so ItemText and itemText cannot stand in for
     * each other.
     */
    public static final int ItemImage=0x7f06001e;
    public static final int ItemText=0x7f06001f;
    public static final int LL_cache=0x7f06022a;
    public static final int LL_image=0x7f060224;
    public static final int LL_prompt=0x7f06021e;
    public static final int TextView_username=0x7f0601d4;
    /**
     * From here on the names start with a lowercase letter; the ones above start with a capital.
     * Declaration order says nothing about value order: about_image holds 0x7f060008, while the
     * line just before, TextView_username, holds 0x7f0601d4.
     */
    public static final int about_image=0x7f060008;
    public static final int about_text=0x7f060009;
    public static final int account_bind_layout=0x7f06000e;
    public static final int account_logout_layout=0x7f060012;
    public static final int account_phone_layout=0x7f06000f;
    public static final int account_pwd_layout=0x7f06000d;
    public static final int act_des_layout=0x7f060180;
    public static final int album_detail_item_list=0x7f06001d;
    public static final int album_refresh=0x7f060017;
    public static final int alpha=0x7f0600f5;
    public static final int around=0x7f06021a;
    public static final int arraw=0x7f0601e5;
    /**
     * arrow (0x03e) and arraw above it (0x1e5) are two separate constants, as are arrow3 (0x0a1)
     * and arrowSelecter (0x0da). Code that names one of them gets only that one's number.
     */
    public static final int arrow=0x7f06003e;
    public static final int arrow3=0x7f0600a1;
    public static final int arrowSelecter=0x7f0600da;
    public static final int attend_count=0x7f06019b;
    public static final int attentList_attentButton=0x7f0600e0;
    public static final int attentList_refresh_button=0x7f0601b7;
    public static final int attentList_tags=0x7f0600e2;
    public static final int attent_user_headpic=0x7f0600de;
    public static final int attented_name=0x7f0600e1;
    public static final int attentlist_top_title=0x7f060075;
    public static final int bind_douban_btn=0x7f06002b;
    public static final int bind_qq_btn=0x7f060025;
    public static final int bind_renren_btn=0x7f060028;
    public static final int bind_sina_btn=0x7f060023;
    public static final int blogMsg=0x7f06003b;
    public static final int blog_content=0x7f060045;
    public static final int blog_item_forward_reason=0x7f0600eb;
    public static final int blog_item_tv_nickname=0x7f0600e5;
    public static final int blog_list=0x7f060030;
    public static final int blog_list_item_city=0x7f0600e9;
    public static final int blog_list_item_create_date=0x7f0600e7;
    public static final int blog_list_item_headImg=0x7f0600e4;
    public static final int blog_list_item_pic_num=0x7f0600f1;
    public static final int blog_list_item_sex_img=0x7f0600e6;
    /**
     * The name bolg_sort_list must be referred to exactly as spelled here. blog_list (0x030) and
     * bolg_sort_list (0x052) are distinct constants whose values are 34 apart.
     */
    public static final int bolg_sort_list=0x7f060052;
    public static final int bottom=0x7f060035;
    public static final int btnRefresh=0x7f060034;
    public static final int btn_advanced_search_ok=0x7f060145;
    public static final int btn_advance_search_cancel=0x7f060144;
    public static final int btn_album=0x7f0601f4;
    public static final int btn_back=0x7f060006;
    public static final int btn_bind_phone_next=0x7f06002d;
    public static final int btn_camera=0x7f0601f5;
    public static final int btn_cancel_verify=0x7f060261;
    public static final int btn_close_popup=0x7f0600b9;
    public static final int btn_collection=0x7f06004f;
    public static final int btn_contact_attent=0x7f06007b;
    public static final int btn_contact_enable=0x7f06007c;
    public static final int btn_contact_sync=0x7f060076;
    public static final int btn_delete=0x7f060050;
    public static final int btn_face=0x7f060037;
    public static final int btn_favorite=0x7f060051;
    public static final int btn_forward=0x7f06004e;
    public static final int btn_guide_search=0x7f060259;
    public static final int btn_have_interest=0x7f060156;
    public static final int btn_insert_at=0x7f060066;
    public static final int btn_join=0x7f060158;
    public static final int btn_join_meet=0x7f060163;
    public static final int btn_login=0x7f060128;
    public static final int btn_meet_consult=0x7f06016b;
    public static final int btn_meet_join=0x7f06016a;
    public static final int btn_more=0x7f0601b6;
    public static final int btn_photo_wall=0x7f06001c;
    public static final int btn_plus=0x7f060036;
    public static final int btn_private_msg_reply=0x7f0601e7;
    public static final int btn_private_msg_send=0x7f0601df;
    public static final int btn_qq_app=0x7f06019f;
    public static final int btn_reg=0x7f060127;
    public static final int btn_related_meet=0x7f06004d;
    public static final int btn_remove_meet_mem=0x7f060177;
    public static final int btn_rotate_pic=0x7f06020d;
    public static final int btn_save_pwd=0x7f0601d3;
    public static final int btn_send_comment=0x7f060038;
    public static final int btn_send_discuss=0x7f060150;
    public static final int btn_send_private=0x7f0601c3;
    public static final int btn_send_verify=0x7f060260;
    public static final int btn_share_meet=0x7f060157;
    public static final int btn_share_pic_to_other_platform=0x7f060211;
    public static final int btn_share_txt_to_other_platform=0x7f0601ec;
    public static final int btn_slide=0x7f060250;
    public static final int btn_take_album=0x7f06020f;
    public static final int btn_take_pic=0x7f06020e;
    public static final int btn_word=0x7f0601f3;
    public static final int button_layout=0x7f060155;
    public static final int button_notice=0x7f06006b;
    public static final int button_send=0x7f060069;
    /**
     * cList (0x09e) and pList, declared much further down (0x09d), hold adjacent values even
     * though their declarations are far apart in the class.
     */
    public static final int cList=0x7f06009e;
    public static final int cacheSpinner0=0x7f06022b;
    public static final int cacheTextView=0x7f06022c;
    public static final int cancel=0x7f0601f8;
    public static final int cellphone=0x7f06016e;
    public static final int changeShow_btn=0x7f0600bc;
    public static final int channelID_TV=0x7f06012f;
    public static final int chat_message_list=0x7f0601e3;
    public static final int chat_time=0x7f060053;
    public static final int check=0x7f06021c;
    public static final int checkbox_forward_meet=0x7f060152;
    public static final int checkbox_share_to_douban=0x7f060235;
    public static final int checkbox_share_to_qq=0x7f060231;
    public static final int checkbox_share_to_renren=0x7f060233;
    public static final int checkbox_share_to_sina=0x7f060230;
    public static final int child_content=0x7f0600b1;
    public static final int child_name=0x7f0600ac;
    public static final int choseImageView=0x7f06020c;
    public static final int chose_wansha_gv=0x7f06005d;
    public static final int cityButton=0x7f060254;
    public static final int cityLocateView=0x7f060252;
    public static final int cityProgress=0x7f060253;
    public static final int clearButton=0x7f0601a2;
    public static final int close=0x7f06016c;
    public static final int comment_action_delete_button=0x7f060072;
    public static final int comment_action_reply_button=0x7f060071;
    public static final int comment_avatar=0x7f06006f;
    public static final int comment_content=0x7f060039;
    public static final int comment_nickname=0x7f060070;
    public static final int commonts_num=0x7f060049;
    public static final int confirm_pwd=0x7f0601d8;
    public static final int contact_list_item=0x7f060078;
    public static final int contact_listview=0x7f060077;
    public static final int contact_name=0x7f060079;
    public static final int contact_phone=0x7f06007a;
    public static final int content=0x7f060267;
    public static final int content_layout=0x7f0600ba;
    public static final int content_title=0x7f060044;
    /**
     * Three content_view fields take consecutive values: content_view_image is 0x1be,
     * content_view_text1 is 0x1bf and content_view_progress is 0x1c0. This matches neither their
     * declaration order nor the order of their names.
     */
    public static final int content_view_image=0x7f0601be;
    public static final int content_view_progress=0x7f0601c0;
    public static final int content_view_text1=0x7f0601bf;
    public static final int counterTextView=0x7f060067;
    public static final int counter_SharePic_TextView=0x7f060210;
    public static final int counter_ShareTxt_TextView=0x7f0600c5;
    public static final int create_time=0x7f060047;
    public static final int current_city=0x7f060095;
    public static final int cut_pic=0x7f060083;
    public static final int default_meet_pic=0x7f0600ae;
    public static final int delete=0x7f0601f7;
    public static final int detail_content_part=0x7f060167;
    public static final int detail_list=0x7f06025a;
    public static final int device_from=0x7f0600f2;
    public static final int discard=0x7f06007f;
    /**
     * discard (0x07f) and discard1 (0x084) are five apart, so a trailing digit does not mean an
     * offset of one from the unnumbered name. Between them lie image (0x080), rotate_part (0x081),
     * rotate (0x082) and cut_pic (0x083).
     */
    public static final int discard1=0x7f060084;
    public static final int discoveryButton=0x7f0600ca;
    public static final int discuss_content=0x7f060151;
    public static final int diyCity=0x7f060099;
    public static final int diyCityBtn=0x7f06009a;
    public static final int diyCitySelectSure=0x7f06009c;
    public static final int diyCitySelectView=0x7f06009b;
    public static final int do_search_btn=0x7f060187;
    /**
     * do_search_button (0x0cc) and do_search_btn above it (0x187) are distinct constants with
     * unrelated values. Choosing between them changes which number calling code receives.
     */
    public static final int do_search_button=0x7f0600cc;
    public static final int dotView=0x7f06017a;
    public static final int doubanItem=0x7f060029;
    public static final int douban_img=0x7f06002a;
    public static final int douban_item=0x7f060234;
    public static final int downloadImgTextView=0x7f060226;
    public static final int downloadSpinner=0x7f060225;
    public static final int draft=0x7f0601f2;
    public static final int draggableListView=0x7f0601ef;
    public static final int editCity=0x7f0600a5;
    public static final int edit_bind_phone_number=0x7f06002c;
    public static final int editname=0x7f0600a7;
    public static final int editsignature=0x7f0600a8;
    public static final int empty=0x7f0601f1;
    public static final int end_line=0x7f060166;
    public static final int et_content=0x7f06006d;
    public static final int et_keywords=0x7f0600cb;
    public static final int face=0x7f0600b5;
    public static final int fame_hall_pullListView=0x7f0600bd;
    public static final int famoursUser=0x7f060216;
    public static final int famous_List_attentButton=0x7f0600fa;
    public static final int famous_all_item=0x7f0600be;
    public static final int famous_avator=0x7f0600bf;
    public static final int famous_list_item_txt=0x7f0600f8;
    public static final int famous_name=0x7f0600c0;
    public static final int famous_title=0x7f0600bb;
    public static final int famous_user_headpic=0x7f0600f9;
    public static final int fans_count=0x7f060198;
    public static final int fav_pull_list=0x7f060175;
    public static final int female=0x7f060209;
    public static final int female_radio=0x7f0600a4;
    public static final int findBlogButton=0x7f060088;
    public static final int find_list=0x7f0600ce;
    public static final int findingView=0x7f060096;
    public static final int first_part=0x7f06006e;
    /**
     * fling (0x001) sits one above none (0x000) and one below slide (0x002). slideRight (0x003) is
     * lower than slideLeft (0x004), even though slideLeft is declared first.
     */
    public static final int fling=0x7f060001;
    public static final int forward_content=0x7f060040;
    public static final int forward_from=0x7f060042;
    public static final int forward_gap_line=0x7f060043;
    public static final int forward_num=0x7f06004a;
    public static final int forward_reason=0x7f060041;
    public static final int forward_span=0x7f0600ea;
    public static final int friendUser=0x7f060218;
    public static final int gap_line=0x7f060200;
    public static final int gap_line_1=0x7f060068;
    public static final int get_verify_code=0x7f06025e;
    public static final int gif_view=0x7f0601dd;
    public static final int go_with_me=0x7f060171;
    public static final int gridgroup=0x7f06001a;
    public static final int gridview=0x7f0600cf;
    public static final int guide_button=0x7f0600d3;
    public static final int guide_cover=0x7f0600d4;
    public static final int guide_image=0x7f0600d1;
    public static final int guide_list=0x7f06020b;
    public static final int guide_pager=0x7f0600d0;
    public static final int guide_search_key=0x7f060258;
    public static final int guide_title=0x7f0600d5;
    public static final int head_arrowImageView=0x7f0601fc;
    public static final int head_contentLayout=0x7f0601fb;
    public static final int head_imageView=0x7f0600a0;
    public static final int head_lastUpdatedTextView=0x7f0601ff;
    public static final int head_progressBar=0x7f0601fd;
    public static final int head_tipsTextView=0x7f0601fe;
    public static final int header=0x7f060087;
    public static final int hot_num=0x7f060048;
    public static final int hs_list_img=0x7f0600af;
    public static final int i1=0x7f060217;
    public static final int i2=0x7f060219;
    public static final int i3=0x7f06021b;
    public static final int ibtn_share_blog=0x7f0600d7;
    public static final int icon=0x7f0601f0;
    public static final int imag=0x7f060268;
    public static final int image=0x7f060080;
    /**
     * image (0x080), image1 (0x085), image2 (0x0c1) and image3 (0x0c2) share a stem, but only
     * image2 and image3 are adjacent in value. Arithmetic on one of them does not give the others.
     */
    public static final int image1=0x7f060085;
    public static final int image2=0x7f0600c1;
    public static final int image3=0x7f0600c2;
    public static final int imageLayout=0x7f0601fa;
    public static final int image_desc=0x7f06026a;
    public static final int image_icon=0x7f0601c1;
    public static final int image_list=0x7f0600b0;
    public static final int image_qq=0x7f06012d;
    public static final int image_sina=0x7f06012a;
    public static final int image_where=0x7f0600e8;
    public static final int imageview=0x7f06005f;
    public static final int img=0x7f060046;
    public static final int img1=0x7f060192;
    public static final int img_type=0x7f060107;
    public static final int index_textview=0x7f060265;
    public static final int indicator_arrow=0x7f0600b3;
    public static final int info=0x7f0600cd;
    public static final int inner_part=0x7f06017b;
    public static final int inner_part_2=0x7f060183;
    public static final int insertAtBtn=0x7f0601eb;
    public static final int insertAt_btn_pic=0x7f060212;
    /**
     * itemText (0x121) is not ItemText (0x01f); the two values are 0x102, or 258, apart.
     */
    public static final int itemText=0x7f060121;
    public static final int item_icon=0x7f060118;
    public static final int item_layout=0x7f0600f4;
    public static final int item_list=0x7f0600db;
    public static final int item_name=0x7f0600b2;
    public static final int item_nick=0x7f060206;
    public static final int item_pwd=0x7f060124;
    public static final int iv_blog_img=0x7f0600ef;
    public static final int iv_head=0x7f0600fc;
    public static final int iv_icon=0x7f060100;
    public static final int iv_video_play=0x7f0600f0;
    public static final int join_part=0x7f060162;
    public static final int join_pull_list=0x7f060174;
    public static final int l1=0x7f06008b;
    public static final int l2=0x7f06008c;
    public static final int l3=0x7f06008d;
    public static final int layout1=0x7f060064;
    public static final int layout2=0x7f060065;
    public static final int layout3=0x7f06010a;
    public static final int layout_attend=0x7f060199;
    public static final int layout_blogComment=0x7f06003f;
    public static final int layout_comment_list=0x7f06004b;
    public static final int layout_fans=0x7f060196;
    public static final int layout_meet=0x7f060193;
    public static final int layout_space_attend=0x7f0601c9;
    public static final int layout_space_collect=0x7f06023f;
    public static final int layout_space_fans=0x7f0601cd;
    public static final int layout_space_meet=0x7f0601c7;
    public static final int layout_space_tag=0x7f060243;
    public static final int layout_space_trip=0x7f0601cb;
    public static final int left_words_text=0x7f0601e1;
    public static final int letter=0x7f0601b4;
    public static final int letterView=0x7f0601b3;
    public static final int li_discovery=0x7f060086;
    public static final int line=0x7f06019c;
    public static final int line1=0x7f060164;
    public static final int list_footer_progressBar=0x7f060091;
    public static final int list_item_blog=0x7f0600e3;
    public static final int list_item_more=0x7f0600f3;
    public static final int list_item_txt=0x7f0600fb;
    public static final int list_more_item=0x7f06008e;
    public static final int load_text=0x7f0601de;
    public static final int login_account_username=0x7f0601d5;
    public static final int logoutButton=0x7f060020;
    public static final int lv_attent=0x7f0601b2;
    public static final int lv_more=0x7f0601b5;
    public static final int makesureBtn=0x7f060097;
    public static final int male=0x7f060208;
    public static final int male_radio=0x7f0600a3;
    public static final int mark_current=0x7f06001b;
    public static final int matching_text1=0x7f060092;
    public static final int meetArea=0x7f060181;
    public static final int meetFavNum=0x7f060184;
    public static final int meetJoinNum=0x7f060185;
    public static final int meetRemark=0x7f06017e;
    public static final int meetTime=0x7f06017f;
    public static final int meetTitle=0x7f06017d;
    public static final int meet_AA=0x7f060106;
    public static final int meet_cancel_consult=0x7f06014a;
    public static final int meet_consult_moblie_number=0x7f060149;
    public static final int meet_consult_tel_number=0x7f060148;
    public static final int meet_content_detail_table=0x7f06014b;
    public static final int meet_content_fee_table=0x7f06014c;
    public static final int meet_content_limit_table=0x7f06014d;
    public static final int meet_content_notice_table=0x7f06014e;
    public static final int meet_count=0x7f060195;
    public static final int meet_detail_content_part=0x7f060165;
    public static final int meet_detail_discuss_list=0x7f06014f;
    public static final int meet_detail_members_list=0x7f060168;
    public static final int meet_duration=0x7f06013a;
    /**
     * meet_duration is 0x13a and its items 1 to 4 run from 0x13b to 0x13e. meet_lastest follows at
     * 0x13f, with its items at 0x140 to 0x143, so these groups fill one unbroken range from 0x13a
     * to 0x143.
     */
    public static final int meet_duration_item_1=0x7f06013b;
    public static final int meet_duration_item_2=0x7f06013c;
    public static final int meet_duration_item_3=0x7f06013d;
    public static final int meet_duration_item_4=0x7f06013e;
    public static final int meet_image=0x7f060104;
    public static final int meet_lastest=0x7f06013f;
    public static final int meet_lastest_item_1=0x7f060140;
    public static final int meet_lastest_item_2=0x7f060141;
    public static final int meet_lastest_item_3=0x7f060142;
    public static final int meet_lastest_item_4=0x7f060143;
    public static final int meet_list=0x7f06025b;
    public static final int meet_mem_icon=0x7f060176;
    public static final int meet_name=0x7f06015a;
    public static final int meet_price=0x7f060134;
    /**
     * meet_price_item_1 to meet_price_item_5 hold consecutive values, 0x135 to 0x139, one above
     * meet_price (0x134). Item n therefore equals 0x134 + n for the values shown; for example,
     * item 4 is 0x134 + 4 = 0x138. Code that computes an item this way depends on this exact
     * numbering.
     */
    public static final int meet_price_item_1=0x7f060135;
    public static final int meet_price_item_2=0x7f060136;
    public static final int meet_price_item_3=0x7f060137;
    public static final int meet_price_item_4=0x7f060138;
    public static final int meet_price_item_5=0x7f060139;
    public static final int meet_query_panel_title=0x7f060130;
    public static final int meet_scroll=0x7f060153;
    public static final int meet_search_key=0x7f06018c;
    public static final int meet_search_bar_advance_btn=0x7f06018d;
    public static final int meet_search_bar_normal_btn=0x7f06018e;
    public static final int meet_status=0x7f060105;
    public static final int meet_text_fee=0x7f060160;
    public static final int meet_text_price=0x7f060161;
    public static final int meet_trip=0x7f06010f;
    public static final int meet_type=0x7f060108;
    /**
     * meet_type_item_1 to meet_type_item_3 run from 0x131 to 0x133, but meet_type is 0x108. The
     * rule that puts the unnumbered name one below item 1, which holds for meet_price and
     * meet_duration, does not hold here.
     */
    public static final int meet_type_item_1=0x7f060131;
    public static final int meet_type_item_2=0x7f060132;
    public static final int meet_type_item_3=0x7f060133;
    public static final int mem_nickname=0x7f060178;
    public static final int mem_phone=0x7f060179;
    public static final int menu_edit=0x7f06019e;
    public static final int menu_item_list=0x7f06019d;
    public static final int menu_mycity=0x7f060191;
    public static final int menu_userhead=0x7f060190;
    public static final int message_list=0x7f0601ad;
    public static final int middle=0x7f06003a;
    public static final int modifyHead=0x7f060093;
    public static final int moreComment=0x7f06004c;
    public static final int more_content_part=0x7f06008f;
    public static final int more_str=0x7f060090;
    public static final int moveView=0x7f060236;
    public static final int msg_layout=0x7f0601a4;
    public static final int my_attent_list=0x7f0601b8;
    public static final int my_attent_list_item_txt=0x7f0600dc;
    public static final int my_chat_content=0x7f060059;
    public static final int my_chat_layout=0x7f060057;
    public static final int my_icon=0x7f060058;
    public static final int mydialog_gowith=0x7f060172;
    public static final int mydialog_phone=0x7f06016d;
    public static final int mydialog_qq=0x7f06016f;
    public static final int mydialog_title=0x7f060147;
    public static final int mymsg=0x7f0601a5;
    public static final int mymsgNum=0x7f0601a6;
    public static final int mynotice=0x7f0601a8;
    public static final int mynoticeNum=0x7f0601a9;
    public static final int myprivatemsg=0x7f0601ab;
    public static final int myprivatemsgNum=0x7f0601ac;
    public static final int myspace_attendNum=0x7f06023e;
    public static final int myspace_blogNum=0x7f060241;
    public static final int myspace_collectNum=0x7f060240;
    public static final int myspace_editButton=0x7f06023c;
    public static final int myspace_fansNum=0x7f060242;
    public static final int myspace_meetNum=0x7f06023d;
    public static final int myspace_mycity=0x7f060245;
    public static final int myspace_nickname=0x7f06023a;
    public static final int myspace_refush_button=0x7f060238;
    public static final int myspace_sex_picture=0x7f06023b;
    public static final int myspace_signature=0x7f060246;
    public static final int myspace_tagNum=0x7f060244;
    public static final int myspace_userhead=0x7f060239;
    public static final int name_and_button=0x7f0600df;
    public static final int name_and_sex=0x7f06011c;
    public static final int nearby_count=0x7f0600d2;
    public static final int nearby_distance=0x7f06011f;
    public static final int nearby_friend_list_item_txt=0x7f060119;
    public static final int nearby_friend_pullListView=0x7f0601bd;
    public static final int nearby_friend_user_headpic=0x7f06011a;
    public static final int nearby_name=0x7f06011d;
    public static final int nearby_progressBar_layout=0x7f0601ba;
    public static final int nearby_refresh_progressBar=0x7f0601bb;
    public static final int nearby_refush_button=0x7f0601bc;
    public static final int nearby_sex=0x7f06011e;
    public static final int nearby_time=0x7f060120;
    public static final int nearby_title=0x7f0601b9;
    public static final int nearbylist_attentButton=0x7f06011b;
    public static final int newcity=0x7f0600a6;
    public static final int nextButton=0x7f06005c;
    public static final int nickname=0x7f06003d;
    /**
     * none holds 0x7f060000, whose low 16 bits are all zero. In decimal it is 2131099648. Every
     * other value here is this number plus its low part; image_desc, for instance, adds 0x26a
     * (618) to give 2131100266.
     */
    public static final int none=0x7f060000;
    public static final int note_list=0x7f06025c;
    public static final int notice_layout=0x7f0601a7;
    public static final int notice_list=0x7f0601ae;
    public static final int notice_str=0x7f06006c;
    public static final int oneMonth=0x7f06018a;
    public static final int oneWeek=0x7f060189;
    public static final int online_meetJoinNum=0x7f060186;
    public static final int online_meetRemark=0x7f060182;
    public static final int online_meet_image=0x7f06017c;
    public static final int other_chat_content=0x7f060056;
    public static final int other_chat_layout=0x7f060054;
    public static final int other_icon=0x7f060055;
    public static final int other_part=0x7f060126;
    public static final int other_space_attendNum=0x7f0601ca;
    public static final int other_space_blogNum=0x7f0601cc;
    public static final int other_space_fansNum=0x7f0601ce;
    public static final int other_space_meetNum=0x7f0601c8;
    public static final int other_space_tag=0x7f0601d2;
    public static final int other_tag=0x7f0601d1;
    public static final int otherspace_attent_Button=0x7f0601c6;
    public static final int otherspace_mycity=0x7f0601cf;
    public static final int pList=0x7f06009d;
    public static final int palyer_icon=0x7f06003c;
    public static final int part_1=0x7f060154;
    public static final int password=0x7f060125;
    public static final int percentageTV=0x7f060269;
    public static final int phone_number=0x7f06002e;
    public static final int photos=0x7f0600ad;
    public static final int price_layout=0x7f06015c;
    public static final int price_part=0x7f06015f;
    public static final int private_message_content_edit=0x7f0601e0;
    public static final int private_msg_content=0x7f0601e6;
    public static final int private_msg_layout=0x7f0601aa;
    public static final int privatemsg_list=0x7f0601af;
    public static final int progressBar_layout=0x7f060033;
    public static final int promptButton=0x7f060221;
    public static final int prompt_other_account=0x7f0601da;
    public static final int pull_list=0x7f060146;
    public static final int qq=0x7f060170;
    public static final int qq_img=0x7f060024;
    public static final int qq_login=0x7f06012c;
    /**
     * The three qqappwall fields run in value as root (0x201), then title_text (0x202), then
     * framelayout_webview (0x203), which is not the order in which they are declared.
     */
    public static final int qqappwall_framelayout_webview=0x7f060203;
    public static final int qqappwall_webview_root=0x7f060201;
    public static final int qqappwall_webview_title_text=0x7f060202;
    public static final int query_str_tv=0x7f0600a9;
    public static final int radioGroup=0x7f0600a2;
    public static final int radio_face=0x7f0600b7;
    public static final int radio_group=0x7f0600b6;
    public static final int radio_word=0x7f0600b8;
    public static final int realtabcontent=0x7f060073;
    public static final int realtabwidget=0x7f060074;
    public static final int receiveOfflineMsgButton=0x7f060222;
    public static final int receive_info_time=0x7f06025f;
    public static final int refresh_button=0x7f060019;
    public static final int refresh_progressBar=0x7f060018;
    /**
     * refresh_progressBar1, refresh_progressBar2 and refresh_progressBar3 step by three (0x194,
     * 0x197, 0x19a), not by one. Other fields take the slots in between: meet_count 0x195,
     * layout_fans 0x196, fans_count 0x198, layout_attend 0x199. The unnumbered refresh_progressBar
     * is far lower, at 0x018.
     */
    public static final int refresh_progressBar1=0x7f060194;
    public static final int refresh_progressBar2=0x7f060197;
    public static final int refresh_progressBar3=0x7f06019a;
    public static final int regButton=0x7f06020a;
    public static final int reg_nickname=0x7f060207;
    public static final int reg_password=0x7f060205;
    public static final int renrenItem=0x7f060026;
    public static final int renren_img=0x7f060027;
    public static final int renren_item=0x7f060232;
    public static final int returnBtn=0x7f060264;
    public static final int right_progress=0x7f060251;
    public static final int root=0x7f060102;
    public static final int rotate=0x7f060082;
    public static final int rotate_part=0x7f060081;
    public static final int route_and_online_part=0x7f060159;
    public static final int s1=0x7f06008a;
    /**
     * save (0x07e), saveBtn (0x266), save_button (0x09f), save_part (0x07d) and saveSigns_Button
     * (0x248) are five distinct constants. The shared stem says nothing about how their values
     * relate.
     */
    public static final int save=0x7f06007e;
    public static final int saveBtn=0x7f060266;
    public static final int saveSigns_Button=0x7f060248;
    public static final int save_button=0x7f06009f;
    public static final int save_part=0x7f06007d;
    public static final int scrollview=0x7f060089;
    public static final int search_bar=0x7f060257;
    public static final int sec_title_part=0x7f0600ab;
    public static final int selected_icon=0x7f0600aa;
    public static final int send=0x7f0601f6;
    public static final int sendButton=0x7f060063;
    public static final int send_str=0x7f06006a;
    public static final int sex_picture=0x7f0601c5;
    public static final int share_pic_layout=0x7f06022e;
    public static final int share_take_pic_layout=0x7f06022f;
    public static final int share_txt_layout=0x7f06022d;
    public static final int signature=0x7f0601d0;
    /**
     * signed1 to signed6 hold consecutive values, 0x249 to 0x24e, directly after saveSigns_Button
     * at 0x248. So signedN equals 0x248 + N for the values shown; for example, signed6 is 0x248 +
     * 6 = 0x24e.
     */
    public static final int signed1=0x7f060249;
    public static final int signed2=0x7f06024a;
    public static final int signed3=0x7f06024b;
    public static final int signed4=0x7f06024c;
    public static final int signed5=0x7f06024d;
    public static final int signed6=0x7f06024e;
    public static final int sina_img=0x7f060022;
    public static final int sina_login=0x7f060129;
    public static final int slide=0x7f060002;
    public static final int slideLeft=0x7f060004;
    public static final int slideRight=0x7f060003;
    public static final int slideView=0x7f060015;
    public static final int slide_to_menu=0x7f060016;
    public static final int sortSelecter=0x7f0600d8;
    public static final int sortTextView=0x7f0600d9;
    public static final int t1=0x7f060094;
    public static final int t2=0x7f060098;
    public static final int t3=0x7f06018b;
    public static final int tabs=0x7f0601a3;
    public static final int tag_name=0x7f060213;
    public static final int take_num=0x7f060173;
    /**
     * text (0x1f9), text1 (0x00a), textview (0x060) and text_1 (0x15b) are unrelated constants.
     * Neither the digit nor the underscore gives any hint of the value.
     */
    public static final int text=0x7f0601f9;
    public static final int text1=0x7f06000a;
    public static final int textView_account_logout=0x7f060014;
    public static final int textView_bind_phone=0x7f060011;
    public static final int text_1=0x7f06015b;
    public static final int text_2=0x7f06015d;
    public static final int text_3=0x7f06015e;
    public static final int text_account=0x7f06012b;
    public static final int text_view_1=0x7f060010;
    public static final int text_view_2=0x7f060013;
    public static final int textview=0x7f060060;
    public static final int tips=0x7f06005b;
    public static final int title=0x7f0601b1;
    public static final int title_layout=0x7f06018f;
    public static final int title_text=0x7f060007;
    public static final int top=0x7f060032;
    public static final int topBar=0x7f06024f;
    public static final int topButtonLeft=0x7f060255;
    public static final int topButtonRight=0x7f060256;
    public static final int top_bar=0x7f0601e2;
    public static final int top_title=0x7f060005;
    public static final int top_title_part=0x7f060169;
    public static final int top_title_viewgroup=0x7f0601a1;
    public static final int trip_img_type=0x7f060110;
    public static final int trip_type=0x7f060111;
    public static final int ttt=0x7f060062;
    public static final int tv_blog_content=0x7f0600ed;
    public static final int tv_blog_title=0x7f0600ec;
    public static final int tv_cache=0x7f060229;
    public static final int tv_content=0x7f060101;
    public static final int tv_image=0x7f060223;
    public static final int tv_new_letter=0x7f0600fd;
    public static final int tv_nickname=0x7f0600fe;
    public static final int tv_prompt=0x7f06021d;
    public static final int tv_time=0x7f0600ff;
    /**
     * txt1 (0x10d), txt6 (0x112), txt7 (0x114) and txt8 (0x116) have suffix digits that do not
     * track their values. For example, txt6 to txt7 is a gap of 2, and txt1 to txt6 is a gap of 5.
     */
    public static final int txt1=0x7f06010d;
    public static final int txt6=0x7f060112;
    public static final int txt7=0x7f060114;
    public static final int txt8=0x7f060116;
    public static final int txt_join_dateline=0x7f06010b;
    public static final int txt_meet_area=0x7f06010c;
    public static final int txt_meet_count=0x7f06010e;
    public static final int txt_meet_subject=0x7f060103;
    public static final int txt_meet_time=0x7f060109;
    public static final int txt_trip_dur=0x7f060113;
    public static final int txt_trip_price=0x7f060117;
    public static final int txt_trip_transport=0x7f060115;
    public static final int update_dateline=0x7f0600b4;
    public static final int uploadImgTextView=0x7f060228;
    public static final int uploadSpinner=0x7f060227;
    public static final int user_icon=0x7f0600f6;
    public static final int user_name=0x7f0600f7;
    public static final int user_par_lay=0x7f0600dd;
    public static final int userhead=0x7f0601c4;
    /**
     * username (0x123), TextView_username (0x1d4) and login_account_username (0x1d5) are three
     * distinct constants. Only the last two are adjacent in value.
     */
    public static final int username=0x7f060123;
    public static final int verify_code=0x7f06025d;
    public static final int version_name=0x7f06000b;
    public static final int vg_blog=0x7f06002f;
    public static final int vg_chose_wansha=0x7f06005a;
    public static final int vg_comment=0x7f060061;
    public static final int vg_detail=0x7f060031;
    public static final int vg_edit_info=0x7f06005e;
    public static final int vg_feedback=0x7f06000c;
    public static final int vg_home_list=0x7f0600d6;
    public static final int vg_img=0x7f0600ee;
    public static final int vg_login=0x7f060122;
    public static final int vg_logo=0x7f06012e;
    public static final int vg_logout=0x7f0601db;
    public static final int vg_myattend_list=0x7f0601a0;
    public static final int vg_other_space=0x7f0601c2;
    public static final int vg_quit=0x7f0601dc;
    public static final int vg_reg=0x7f060204;
    public static final int vg_serach=0x7f0601b0;
    public static final int vg_share_pic=0x7f0601ed;
    public static final int vg_share_txt=0x7f0601e8;
    public static final int vg_space=0x7f060237;
    public static final int vg_tag_manage=0x7f060247;
    public static final int vibrationButton=0x7f060220;
    public static final int view_user=0x7f0601e4;
    public static final int voiceButton=0x7f06021f;
    public static final int web=0x7f060021;
    public static final int webview=0x7f060262;
    public static final int weekend=0x7f060188;
    /**
     * zoom_header is declared last and holds 0x263, yet several fields declared earlier hold
     * larger values: content (0x267), imag (0x268), percentageTV (0x269) and image_desc (0x26a).
     * Where a field appears in the class says nothing about the size of its value.
     */
    public static final int zoom_header=0x7f060263;
}
