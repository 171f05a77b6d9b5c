/*
 * Abstract Cancelable base holding only a private int state initialised to 1.
 */
package com.caltedex.wansha.cropimage;

public abstract class BaseCancelable implements Cancelable {

    private int state = 1;
}
