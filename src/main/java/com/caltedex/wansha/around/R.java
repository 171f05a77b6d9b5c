package com.caltedex.wansha.around;

public final class R {
}
