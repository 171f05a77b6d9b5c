/*
 * Empty marker interface; BaseCancelable is the type shown implementing it.
 */
package com.caltedex.wansha.cropimage;

public interface Cancelable {
}
