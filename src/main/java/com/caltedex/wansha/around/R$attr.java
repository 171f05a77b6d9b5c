/*
 * Five attribute identifiers taking the consecutive values 2130771968 to 2130771972; normal_height
 * holds the lowest value although it is listed third.
 */
package com.caltedex.wansha.around;

public final class R$attr {
        public static final int expanded_height = 2130771969;
        public static final int grabber = 2130771970;
        public static final int normal_height = 2130771968;
        public static final int dragndrop_background = 2130771971;
        public static final int remove_mode = 2130771972;
        public R$attr() {}
}
