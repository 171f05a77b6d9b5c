/*
 * Pages a ViewPager through the view list held by ProductGuiding. Each page's view is also its
 * key: instantiateItem adds the view to the pager and returns it, isViewFromObject compares by
 * identity, and destroyItem removes the view at that position again. The count is the list's
 * current size.
 */
package com.caltedex.wansha.activity.login;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class GuidePagerAdapter extends PagerAdapter {

	final ProductGuiding guiding;

	private GuidePagerAdapter(ProductGuiding guiding) {
		this.guiding = guiding;
	}

	GuidePagerAdapter(ProductGuiding guiding, byte unused) {
		this(guiding);
	}

	@Override
	public final int getCount() {
		return this.guiding.pages.size();
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) this.guiding.pages.get(position), 0);
		return this.guiding.pages.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) this.guiding.pages.get(position));
	}

}
