/*
 * Per-thread decode permission kept by BitmapManager: either CANCEL or ALLOW.
 */
package com.caltedex.wansha.cropimage;

enum BitmapManager$State {
    CANCEL, ALLOW
}
