/*
 * Static helpers for the slide UI: screen width in pixels, a depth-first lookup of a view by id,
 * opening the main slide view, tagging views that control whether SlideView intercepts touches,
 * and wiring the back button.
 */
package com.caltedex.wansha.slide;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;

public final class SlideUtils {
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Searches depth-first in pre-order. It returns the view itself if its id matches, otherwise
	 * the first match among the children in index order, or null.
	 */
	public static View findViewByIdRecursive(View localView, int targetId) {
		View localObject = null;
		if (localView.getId() == targetId) {
			localObject = localView;
		} else if ((localView instanceof ViewGroup)) {
			ViewGroup localViewGroup = (ViewGroup) localView;
			int childCount = localViewGroup.getChildCount();
			localObject = null;
			for (int i = 0; i < childCount; i++) {
				localObject = findViewByIdRecursive(localViewGroup.getChildAt(i), targetId);
				if (localObject != null)
					break;
			}
		}
		return (View) localObject;
	}

	public static void slideOpen() {
		MainTabActivity.getInstance().getSlideManager().getSlideView().openSlide();
	}

	/**
	 * true tags "0", which lets SlideView consider intercepting drags over the view while closed;
	 * false tags "1", which leaves the touch to the child.
	 */
	public static void setViewTag(View localView, boolean protect) {
		SlideView.markView(localView, protect);
	}

	/**
	 * Tags only the first tracked child found in the main slide view, and does nothing if none is
	 * found.
	 */
	public static void setCurrentTag(boolean protect) {
		View localView = SlideView.findTargetView();
		if (localView != null) {
			SlideView.markView(localView, protect);
		}
	}

	/**
	 * The activity's layout must contain slide_back_button.
	 */
	public static void bindBackButton(Activity slideNavigator) {
		ImageButton slide_back_button = (ImageButton) slideNavigator.findViewById(R.id.slide_back_button);
		slide_back_button.setOnClickListener(new BackButtonClickListener(slideNavigator));
	}
}
