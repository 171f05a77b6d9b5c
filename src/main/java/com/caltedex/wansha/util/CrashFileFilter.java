/*
 * Accepts directory entries whose names end in ".cr", the suffix CrashHandler gives its saved
 * crash reports.
 */
package com.caltedex.wansha.util;

import java.io.File;
import java.io.FilenameFilter;

final class CrashFileFilter implements FilenameFilter {
	final CrashHandler owner;
	
	CrashFileFilter(CrashHandler ch){
		owner = ch;
	}

	@Override
	public final boolean accept(File dir, String name) {
		return name.endsWith(".cr");
	}
};
