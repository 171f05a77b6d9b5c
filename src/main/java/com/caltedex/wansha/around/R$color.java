/*
 * Color resource identifiers, each a distinct integer in the consecutive run from 2131165184 to
 * 2131165214. The constants are sorted as text, not by value. Callers embed these numbers when
 * they compile, so a value changed here has no effect in a caller until that caller is rebuilt.
 */
package com.caltedex.wansha.around;

public final class R$color {
        public static final int b_1_big_bg = 2131165207;
        public static final int b_2_naviage = 2131165208;
        public static final int b_3_division = 2131165209;
        public static final int b_4_border = 2131165210;
        public static final int b_5_dark_red = 2131165211;
        public static final int b_6_light_grey = 2131165212;
        public static final int dark_green = 2131165184;
        public static final int drag_lisg_bg = 2131165214;
        /**
         * Because the sort is textual, f_10 comes before f_1. The values still rise with the
         * number in the name: f_1 is 2131165185 and f_10 is 2131165194, so f_1 through f_22 fill
         * 2131165185 to 2131165206 in suffix order.
         */
        public static final int f_10_dark_cyan = 2131165194;
        public static final int f_11_blue = 2131165195;
        public static final int f_12_red = 2131165196;
        public static final int f_13_green = 2131165197;
        public static final int f_14_light_blue = 2131165198;
        public static final int f_15_slate_gray = 2131165199;
        public static final int f_16_sandy_brown = 2131165200;
        public static final int f_17_bg_gray = 2131165201;
        public static final int f_18_black = 2131165202;
        public static final int f_19_alpha_0 = 2131165203;
        public static final int f_1_white = 2131165185;
        public static final int f_20_border = 2131165204;
        public static final int f_21_black = 2131165205;
        public static final int f_22_blue = 2131165206;
        public static final int f_2_light_grey = 2131165186;
        public static final int f_3_dark_black = 2131165187;
        public static final int f_4_white = 2131165188;
        public static final int f_5_cyan = 2131165189;
        public static final int f_6_dark_grey = 2131165190;
        public static final int f_7_orange = 2131165191;
        public static final int f_8_dark_red = 2131165192;
        public static final int f_9_grey = 2131165193;
        /**
         * After the f_ run, b_1 through b_6 take 2131165207 to 2131165212, l_1_bg takes 2131165213
         * and drag_lisg_bg ends the run at 2131165214.
         */
        public static final int l_1_bg = 2131165213;
}
