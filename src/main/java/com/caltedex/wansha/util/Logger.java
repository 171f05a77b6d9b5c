/*
 * Wraps android.util.Log, and each method logs only when its level constant is positive. Every
 * level is -1, so with these values nothing reaches Log.
 */
package com.caltedex.wansha.util;

import android.util.Log;

public final class Logger {
	private static int defaultLevel = -1;
	
	private final static int infoLevel = -1;
	/**
	 * These finals copy defaultLevel once, at class initialization, so any later write to
	 * defaultLevel does not change them.
	 */
	private final static int debugLevel = defaultLevel;
	private final static int warnLevel = defaultLevel;
	private final static int verboseLevel = defaultLevel;
	private final static int errorLevel = defaultLevel;
	
	public static void logInfo(String tag,String msg){
		if(infoLevel > 0){
			Log.i(tag, msg);
		}
	}
	
	public static void logError(String tag, String msg, Throwable e){
		if (errorLevel > 0){
			Log.e(tag, msg, e);
		}
	}
	
	public static void logWarning(String tag, Throwable e){
		if (warnLevel > 0){
			Log.w(tag, e);
		}
	}
	
	public static void logDebug(String tag, String msg){
		if (debugLevel > 0){
			Log.d(tag, msg);
		}
	}
	
	public static void logVerbose(String tag, String msg){
		if (verboseLevel > 0){
			Log.v(tag, msg);
		}
	}
	
	public static void logErrorMessage(String tag, String msg){
		if (errorLevel > 0){
			Log.e(tag, msg);
		}
	}
	
	public static void logWarningMessage(String tag, String msg){
		if (warnLevel > 0){
			Log.w(tag, msg);
		}
	}
}
