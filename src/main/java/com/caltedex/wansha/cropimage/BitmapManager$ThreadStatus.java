/*
 * Mutable per-thread record kept by BitmapManager. It holds the decode options, whose decode can
 * be aborted, and an ALLOW or CANCEL state. New records start as ALLOW, and toString renders both
 * values.
 */
package com.caltedex.wansha.cropimage;

import android.graphics.BitmapFactory;

class BitmapManager$ThreadStatus {
    public BitmapFactory.Options options;
    public BitmapManager$State state;

    BitmapManager$ThreadStatus() {
        this.state = BitmapManager$State.ALLOW;
    }

    @Override
    public String toString() {
        String sstate = "?";
        if (this.state == BitmapManager$State.ALLOW) {
            sstate = "Allow";
        } else if (this.state == BitmapManager$State.CANCEL) {
            sstate = "Cancel";
        }
        return "thread state = " + sstate + ", options = " + this.options;
    }
}
