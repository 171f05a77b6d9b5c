/*
 * Per-tab record for FragmentTabManager holding the tab tag, the fragment class, null arguments,
 * and the fragment once it has been created or found.
 */
package com.caltedex.wansha.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo {

	final Bundle args;

	Fragment fragment;

	final String tag;

	final Class tabClass;

	TabInfo(String tag, Class tabClass) {
		this.tag = tag;
		this.tabClass = tabClass;
		this.args = null;
	}

}
