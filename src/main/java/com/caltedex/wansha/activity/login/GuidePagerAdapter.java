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
	public final Object instantiateItem(View paramView, int paramInt) {
		((ViewPager) paramView).addView((View) this.guiding.pages.get(paramInt), 0);
		return this.guiding.pages.get(paramInt);
	}

	@Override
	public final boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView == paramObject;
	}

	@Override
	public final void destroyItem(View paramView, int paramInt, Object paramObject) {
		((ViewPager) paramView).removeView((View) this.guiding.pages.get(paramInt));
	}

}
