/*
 * Integer identifiers for sixteen array resources. The values cover every number from 2131034112
 * to 2131034127 exactly once, but they are not listed in value order. Code that uses them gets the
 * numbers inlined, so changing a value means recompiling those callers.
 */
package com.caltedex.wansha.around;

public final class R$array {
        public static final int common_word_list = 2131034127;
        /**
         * The three bottom-bar arrays take adjacent values 2131034116, 2131034117 and 2131034118,
         * in the order of their suffixes.
         */
        public static final int detail_bottom_bar_array = 2131034116;
        public static final int detail_bottom_bar_array2 = 2131034117;
        public static final int detail_bottom_bar_array3 = 2131034118;
        public static final int chat_item_menu = 2131034112;
        public static final int email_suffix = 2131034115;
        public static final int guide_detail_list = 2131034126;
        public static final int msg_item_menu = 2131034113;
        public static final int tags_array = 2131034114;
        public static final int meet_tab = 2131034119;
        public static final int meet_type = 2131034120;
        public static final int meet_type_value = 2131034121;
        public static final int menu_list_name = 2131034123;
        public static final int more_tab_func_image = 2131034124;
        public static final int more_tab_func_name = 2131034122;
        public static final int travels_tab = 2131034125;
        public R$array() {}
}
