/*
 * Builds a fixed-width, clickable text box with an arrow icon that opens a list popup of the given
 * items. Clicking the root shows a DropdownPopup. Picking an item sets the label through setLabel
 * and passes its position to the PositionSelectListener. The arrow flips up on open and down on
 * dismiss through setArrowState.
 */
package com.caltedex.wansha.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.R;

import java.util.ArrayList;

import org.app.util.FontUtils;

public final class DropdownView {

	private ViewGroup root;
	private TextView label;
	private ImageView arrow;
	private Activity activity;

	public DropdownView(Activity activity, ArrayList items, String label,
			 PositionSelectListener listener) {
		this.activity = activity;
		
		root = (ViewGroup) LayoutInflater.from(activity).inflate(
				R.layout.textbox_dropdown, null);
        // The root was inflated with no parent, so it has no layout params until it is given
        // these, with the width taken from the select_txt_width dimension and the height wrapping
        // its content.
        int width = activity.getResources().getDimensionPixelSize(R.dimen.select_txt_width);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(lp);
		
		final DropdownPopup popup = new DropdownPopup( this, this.activity, listener);
		
		this.arrow = ((ImageView) this.root.findViewById(R.id.ivDropDown));
		this.label = ((TextView) this.root.findViewById(R.id.tvDropDown));
		this.label.setText(label);
		this.label.setTypeface(FontUtils.getFont(this.activity));
			
		root.setOnClickListener(new DropdownClickListener(this, popup, items));
	}

	public final View getRoot() {
		return this.root;
	}

	// 箭头向上(1，popup打开) 或向下(-1，popup关闭)
	public final void setArrowState(int arrowId) {
		// Any value other than 1 or -1 leaves the arrow image unchanged.
		if (arrowId == 1) {
			this.arrow.setImageResource(R.drawable.drop_arrow_up);
		} else if (arrowId == -1) {
			this.arrow.setImageResource(R.drawable.drop_arrow_down);
		}
	}

	/**
	 * 设置文本label
	 * 
	 * @param text
	 */
	public final void setLabel(String text) {
		this.label.setText(text);
	}
}
