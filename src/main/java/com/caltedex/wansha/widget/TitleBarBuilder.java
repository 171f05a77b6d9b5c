/*
 * Collects title bar settings through setters and turns them into a view only when build is
 * called. build inflates the titlebar layout, then configures the left button by mode. It fills
 * the centre with either the title text or a custom view. It fills the right side with a custom
 * view, the action button, or nothing.
 */
package com.caltedex.wansha.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltedex.wansha.R;

import org.app.util.FontUtils;

/**
 * 标题栏构建器，默认布局为 左按钮+标题+右按钮，调用set开头的方法定制后，再调用build()生成标题栏。
 */

public final class TitleBarBuilder {

	Activity activity;

	private LayoutInflater inflater;

	private String title;
	private View.OnClickListener actionListener;

	private View centerView;
	private boolean showAction;
	private View rightView;
	/**
	 * The default 0 hides the left button, while MODE_FINISH and MODE_SLIDE each pick its icon or
	 * action.
	 */
	private byte mode;

	private static byte MODE_FINISH = 1;
	private static byte MODE_SLIDE = 2;

	public TitleBarBuilder(Activity activity, LayoutInflater inflater) {
		this.title = "";
		this.mode = 0;
		this.activity = activity;
		this.inflater = inflater;
	}

	// 显示中间自定义View，不用title
	public final void setCenterView(View view) {
		this.centerView = view;
	}

	// BackBtn任务完成回传图标
	public final void setFinishMode() {
		this.mode = MODE_FINISH;
	}

	// BackBtn开启侧滑菜单图标
	public final void setSlideMode() {
		this.mode = MODE_SLIDE;
	}

	/**
	 * Keeps the view's own width if it already has params and otherwise wraps it, wraps the
	 * height, and adds rules 14 (CENTER_HORIZONTAL) and 15 (CENTER_VERTICAL) plus alignId. build
	 * passes 15 for the centre view and 11 (ALIGN_PARENT_RIGHT) for the right view.
	 */
	private static ViewGroup.LayoutParams createParams(int alignId, View view) {
		int w = RelativeLayout.LayoutParams.WRAP_CONTENT;
		if (view.getLayoutParams() != null) {
			w = view.getLayoutParams().width;
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, -2);
		params.addRule(14);
		params.addRule(15);
		params.addRule(alignId);
		return params;
	}

	public final void setRightView(View view) {
		this.rightView = view;
	}

	// 标题文字
	public final void setTitle(String title) {
		this.title = title;

	}

	public final ViewGroup build() {
		ViewGroup root = (ViewGroup) this.inflater.inflate(R.layout.titlebar, null);
		ImageButton btnLeft = (ImageButton) root.findViewById(R.id.left_btn);
		// Any mode other than finish or slide, including the default 0, makes the left button
		// invisible, which still keeps its space in the layout.
		if (mode == MODE_FINISH) {
			btnLeft.setImageResource(R.drawable.title_done);
			btnLeft.setOnClickListener(new TitleBackClickListener(this));
		} else if (mode == MODE_SLIDE) {
			//show slide menu
			btnLeft.setOnClickListener(new TitleSlideClickListener(this));
		} else {
			//hidden btnLeft
			btnLeft.setVisibility(View.INVISIBLE);
		}
		TextView tvTitle = (TextView) root.findViewById(R.id.title);
		if (this.centerView == null) {
			tvTitle.setText(this.title);
			tvTitle.setTypeface(FontUtils.getFont(this.activity));
			tvTitle.setShadowLayer(1, 0, 1,
					this.activity.getResources().getColor(R.color.gray_shadow));
		} else {
			// A custom centre view replaces the title TextView, so the title text and font
			// settings are not applied.
			root.removeView(tvTitle);

			root.addView(this.centerView, createParams(15, this.centerView));
		}

		ViewGroup btnRightRoot = (ViewGroup) root.findViewById(R.id.right_layout);
		// With a right view, the whole right_layout is removed and replaced by it. Without one,
		// right_layout stays only when showAction is true, with nextBtn wired to actionListener.
		if (this.rightView != null) {
			root.removeView(btnRightRoot);
			root.addView(this.rightView, createParams(11, this.rightView));
		} else {
			if (this.showAction) {
				View.OnClickListener listener = this.actionListener;
				((Button) btnRightRoot.findViewById(R.id.nextBtn)).setOnClickListener(listener);
			} else {

				root.removeView(btnRightRoot);
			}
		}
		return root;
	}
}
