/*
 * Orders contact maps by numeric uid, highest first.
 */
package com.caltedex.wansha.activity.wansha;

import java.util.Comparator;
import java.util.Map;

final class ContactUidComparator implements Comparator {
	final ContactsActivity activity;

	ContactUidComparator(ContactsActivity activity) {
		this.activity = activity;
	}

	// implements Comparator
	@Override
	public final int compare(Object obj1, Object obj2) {
		Map map1;
		Map map2;
		int i;
		int j;
		map1 = (Map) obj1;
		map2 = (Map) obj2;
		j = Integer.parseInt((String) map1.get("uid"));
		i = Integer.parseInt((String) map2.get("uid"));
		// For example, uids "5" and "9" give 9 - 5 = 4, so "9" sorts first. A null or non-numeric
		// uid throws NumberFormatException.
		return i - j;
	}

}
