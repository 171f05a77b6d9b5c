/*
 * Four animation resource identifiers with consecutive integer values; being static final, their
 * values are compiled directly into any code that reads them.
 */
package com.caltedex.wansha.around;

public final class R$anim {
        public static final int in_left_to_right = 2130968576;
        public static final int out_right_to_left = 2130968577;
        public static final int qqappwall_push_up_in = 2130968578;
        public static final int qqappwall_push_up_out = 2130968579;
        public R$anim() {}
}
