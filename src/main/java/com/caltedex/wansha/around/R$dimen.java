/*
 * Thirty-five dimension resource identifiers. Their values fill every integer from 2131230720 to
 * 2131230754 with no duplicates. They are listed by name rather than by value, so top_popup_width,
 * the third-lowest at 2131230722, appears last. Since these are static final int constants, code
 * that references them holds copies of the values fixed at compile time.
 */
package com.caltedex.wansha.around;

public final class R$dimen {
        public static final int account_mgr_text_size_2 = 2131230720;
        public static final int account_mgr_text_size_3 = 2131230721;
        public static final int album_cover_height = 2131230736;
        public static final int album_vertical_space = 2131230737;
        /**
         * The width and height constants for this head picture are adjacent numbers with the width
         * first: width is 2131230733 and height is 2131230734. The select_tag_size pair follows
         * the same pattern with 2131230731 and 2131230732.
         */
        public static final int attent_user_headpic_height = 2131230734;
        public static final int attent_user_headpic_width = 2131230733;
        public static final int blog_item_head_size = 2131230726;
        public static final int blog_sort_arrow_size = 2131230750;
        public static final int blog_sort_selecter_width = 2131230735;
        public static final int btn_more_text_size = 2131230730;
        public static final int choose_tag_next_btn_padding = 2131230749;
        public static final int dicovery_padding = 2131230745;
        public static final int dotview_distance = 2131230723;
        public static final int famous_name_height = 2131230746;
        public static final int gif_width_height = 2131230747;
        public static final int head_pic_size = 2131230729;
        public static final int login_font_size1 = 2131230741;
        public static final int login_font_size2 = 2131230742;
        public static final int login_row_margin1 = 2131230743;
        /**
         * This is one of the higher values in the run at 2131230752. Only share_pic_part1_height
         * at 2131230753 and wansha_func_vertical_space at 2131230754, the top of the run, lie
         * above it.
         */
        public static final int meet_gallery_image_width_height = 2131230752;
        public static final int menu_margin_right_width = 2131230724;
        public static final int menu_margin_right_width2 = 2131230725;
        public static final int more_item_font_size = 2131230727;
        public static final int more_item_height = 2131230728;
        public static final int my_space_icon_height = 2131230739;
        public static final int my_space_scrollview_height = 2131230738;
        public static final int other_space_scrollview_height = 2131230740;
        public static final int refresh_btn_width = 2131230748;
        public static final int search_bar_width = 2131230744;
        public static final int select_tag_size_height = 2131230732;
        public static final int select_tag_size_width = 2131230731;
        public static final int share_pic_part1_height = 2131230753;
        public static final int wansha_func_vertical_space = 2131230754;
        public static final int zoom_image_title_height = 2131230751;
        /**
         * Even though this is the last line, its value is not the highest. At 2131230722 it sits
         * just after the two account_mgr text sizes, which are 2131230720 and 2131230721.
         */
        public static final int top_popup_width = 2131230722;
}
