package com.caltedex.wansha.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.caltedex.wansha.R;

/**
 * 好友列表右侧的字母索引: a LetterView showing the letters of R.array.friend_index_letter, the
 * array the friend list maps letters with.
 */
public final class MyLetterListView extends LetterView {

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		String[] sections = getResources().getStringArray(R.array.friend_index_letter);
		letters = new char[sections.length];
		for (int i = 0; i < sections.length; i++) {
			// Only the first character of each entry is kept, so "AB" shows as 'A', and an empty
			// entry throws.
			letters[i] = sections[i].charAt(0);
		}
	}

	public final void setOnLetterTouchListener(OnLetterTouchListener listener) {
		// Replaces any listener set earlier.
		this.listener = listener;
	}

	public interface OnLetterTouchListener extends LetterListener {
	}
}
