/*
 * Static helpers that build and show PopupWindow instances: a face picker, a combined face and
 * common-word picker, an enlarged image preview, a three-button send menu and a centred tip. Only
 * the tip popups are kept in the shared static popupWindow field. isShowing and dismiss read that
 * field, and both tip methods create nothing while a tip is still showing. The other popups are
 * local, focusable windows that close through their own click handlers. Picking a face formats the
 * emotion_format string with the cell position and inserts the result at the EditText cursor.
 */
package com.caltedex.wansha.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.home.PublishComplexActivity;
import com.caltedex.wansha.activity.home.SendPicActivity;
import com.caltedex.wansha.activity.home.SendTxtActivity;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.service.UploadMultiPhotoService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*************************************************************************************
 * 弹出层公共控件 Common PopupWindow Widget ## popupWindow 公共对象 ## 常用 widget
 *************************************************************************************/

public class PopupWindowDialog {

	/**
	 * The one popup shared across calls; only showTipPopup and showLayoutPopup assign it, so a
	 * second tip request is ignored while the first is still visible.
	 */
	private static PopupWindow popupWindow;
    /**
     * Drawable ids of the face icons. An icon's index here becomes the grid position passed to
     * emotion_format when it is picked, so reordering this array changes the text inserted for
     * each face.
     */
    public static final int[] faceResIds = new int[] { R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5,
            R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12, R.drawable.f13,
            R.drawable.f14, R.drawable.f15, R.drawable.f16, R.drawable.f17, R.drawable.f18, R.drawable.f19, R.drawable.f20, R.drawable.f21,
            R.drawable.f22, R.drawable.f23, R.drawable.f24, R.drawable.f25, R.drawable.f26, R.drawable.f27, R.drawable.f28, R.drawable.f29,
            R.drawable.f30, R.drawable.f31, R.drawable.f32, R.drawable.f33, R.drawable.f34, R.drawable.f35, R.drawable.f36, R.drawable.f37,
            R.drawable.f38, R.drawable.f39, R.drawable.f40, R.drawable.f41, R.drawable.f42, R.drawable.f43, R.drawable.f44, R.drawable.f45 };

	/**
	 * Builds a 9-column grid with one cell per faceResIds entry, so the 45 icons fill 5 full rows.
	 * Each cell is a map with the single key "face_resid", which SimpleAdapter binds to the item
	 * layout's image view.
	 */
	private static GridView createFaceGrid(Context context) {
		List<Map<String, Integer>> data = new ArrayList<Map<String, Integer>>();
		for (int i = 0; i < faceResIds.length; i++) {
			Map<String, Integer> map = new HashMap<String, Integer>();
			map.put("face_resid", faceResIds[i]);
			data.add(map);
		}
		GridView gridView = new GridView(context);
		gridView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gridView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_gridview_bg));
		gridView.setPadding(10, 10, 10, 10);
		gridView.setNumColumns(9);
		gridView.setVerticalSpacing(5);
		gridView.setHorizontalSpacing(5);
		// The "face_resid" key here must match the key put into each map above, or the cell images
		// are not bound.
		SimpleAdapter gridview_adapter = new SimpleAdapter(context, data,
				R.layout.item_face_picker_grid,
				new String[] { "face_resid" },
				new int[] { R.id.item_face_picker_grid_face_img });
		gridView.setAdapter(gridview_adapter);
		return gridView;
	}

    /**
     * Closes only the shared tip popup. The pickers, the preview and the send menu use local
     * windows that this method cannot reach.
     */
    public static void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

	// Common PopupWindow which displays a tip
    public static void showPopup(int resId, Context context) {
        // Goes through showLayoutPopup, so nothing appears while the shared tip is already
        // showing.
        showLayoutPopup(resId, context);
	}

	/**
	 * Sets the button image to a TransitionDrawable that runs from a transparent layer to
	 * textDrawable over duration milliseconds, which gives a fade-in. The caller's durations of
	 * 200, 600 and 1000 ms make the three send buttons appear one after another.
	 */
	private static void fadeInButton(int duration, ImageButton homeHeaderPlusImageButton2, Drawable textDrawable) {
		// 背景色变换为透明
		ColorDrawable transBackgroundColor = new ColorDrawable(
				android.R.color.transparent);
		Drawable[] listofDrawable = new Drawable[] { transBackgroundColor,
				textDrawable };

		// 设置过渡
		TransitionDrawable transitionDrawable = new TransitionDrawable(listofDrawable);
		homeHeaderPlusImageButton2.setImageDrawable(transitionDrawable);
		// 开始过渡
		transitionDrawable.startTransition(duration);
	}

	/**
	 * Shows a 183x183 enlarged copy of imageView at the thumbnail's own window position. The
	 * current drawable is set first as a placeholder, and then ImageHelper.loadImage loads a path
	 * derived from the view's tag. The tag must be a String or null; with a null tag no window is
	 * shown.
	 */
	public static void showImagePreview(final Activity activity,
			ImageView imageView) {
		int[] position = new int[2];
		// getLocationInWindow gives window coordinates. With LEFT|TOP gravity on the decor view,
		// showAtLocation puts the preview's top-left corner there, so the preview covers the
		// thumbnail.
		imageView.getLocationInWindow(position);
		ImageView preview = new ImageView(activity);
		preview.setLayoutParams(new LinearLayout.LayoutParams(183, 183));
		preview.setScaleType(ScaleType.CENTER_CROP);
        preview.setBackgroundResource(R.drawable.msg_image_frame_l);
        preview.setPadding(2, 2, 2, 2);
		Drawable imgDrawable = imageView.getDrawable();
		preview.setImageDrawable(imgDrawable);
		String origImagePath = (String) imageView.getTag();
		if (origImagePath != null) {
			// Example: "/a/x_b.jpg" becomes "/a/x_h.jpg". A path without "_b.jpg" is used
			// unchanged.
			String previewPath = origImagePath.replace("_b.jpg", "_h.jpg");
			ImageHelper.loadImage(preview, previewPath, 5, activity);
			final PopupWindow window = new PopupWindow(preview, 183, 183, true);
			// The non-null background lets the focusable window close on an outside touch or the
			// back key. An empty BitmapDrawable draws nothing, so the window shows no visible
			// frame of its own.
			window.setBackgroundDrawable(new BitmapDrawable());
			// Tapping the preview itself also closes it.
			preview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});
			window.showAtLocation(activity.getWindow().getDecorView(),
					Gravity.LEFT | Gravity.TOP, position[0], position[1]);
		}
	}

    /**
     * Shows the face grid as a focusable window at the offsets in location. A tap dismisses the
     * window, then inserts the formatted emotion at the cursor. For example, the first cell of the
     * second row has position 9.
     */
    public static void showFacePicker(final Context context, View parentView, int[] location, final EditText editText) {
		GridView gridView = createFaceGrid(context);
        final PopupWindow window = new PopupWindow(gridView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new BitmapDrawable());
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				window.dismiss();
				String emotion = MessageFormat
						.format(context.getString(R.string.emotion_format), position);
					// Inserting and then setting the selection to start plus the length leaves the
					// cursor just after the new text. For example, a cursor at 3 and a 4-character
					// emotion give a cursor at 7.
					int start = editText.getSelectionStart();
					Editable editable = editText.getText();
					editable.insert(start, emotion);
					editText.setSelection(start
							+ emotion.length());
			}
		});
		// Because of LEFT|BOTTOM gravity, location[0] is the x offset from the left edge and
		// location[1] is the y offset from the bottom edge.
		window.showAtLocation(parentView, Gravity.LEFT|Gravity.BOTTOM, location[0], location[1]);
	}

    public static void showDefaultTip(View view, Context context) {
    	// Shows the shared tip with the homeTipSentSuccessfully string and has no effect while a
    	// tip is already visible.
    	showTipPopup(view, context, context.getString(R.string.homeTipSentSuccessfully));
    }
    
    public static void showTip(View view, Context context, String message) {
    	showTipPopup(view, context, message);
    }
    
	/**
	 * Inflates the send menu and shows it as a focusable window at the bottom-left offsets in
	 * location, then fades in its three buttons. Each button starts its post screen and closes the
	 * menu. The complex-post button only shows a toast while an upload is running.
	 */
	public static void showButtonPopup(View parent, final Context context,
			int[] location) {
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_home_send_popup, null);
		ImageButton textSendButtonButton = (ImageButton) view
                .findViewById(R.id.homeTextBtnPopupSend);
		ImageButton complexSendButtonButton = (ImageButton) view
                .findViewById(R.id.homeComplexBtnPopupSend);
		ImageButton imageSendButtonButton = (ImageButton) view
                .findViewById(R.id.homeImageBtnPopupSend);

		final PopupWindow window = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setAnimationStyle(android.R.anim.fade_in);
		window.showAtLocation(parent, Gravity.LEFT|Gravity.BOTTOM, location[0], location[1]);
		// 设置淡入淡出效果
        fadeInButton(200, textSendButtonButton, context.getResources().getDrawable(R.drawable.home_bg_header_plus_btn_text));
        fadeInButton(600, complexSendButtonButton, context.getResources().getDrawable(R.drawable.style_btn_guide_album));
        fadeInButton(1000, imageSendButtonButton, context.getResources().getDrawable(R.drawable.style_btn_guide_camera));

        textSendButtonButton.setOnClickListener(new OnClickListener() {
			@Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SendTxtActivity.class));
                window.dismiss();
			}
		});

        complexSendButtonButton.setOnClickListener(new OnClickListener() {
			@Override
            public void onClick(View v) {
                // While the multi-photo upload service is running, only a toast appears and the
                // menu stays open, so a second complex post cannot be started alongside the
                // upload.
                if (UploadMultiPhotoService.isRunning()) {
                    Toast.makeText(context, R.string.publish_cannot_send_msg_tip, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, PublishComplexActivity.class);
                    context.startActivity(intent);
                    window.dismiss();
                }
			}
		});

        imageSendButtonButton.setOnClickListener(new OnClickListener() {
			@Override
            public void onClick(View v) {
				Intent intent = new Intent(context, SendPicActivity.class);
				// ShareBlogPopup's picture button sends the same "img_from" value of 1.
				intent.putExtra("img_from", 1);
                context.startActivity(intent);
                window.dismiss();
			}
		});
	}

    public static void showPopupLayout(int resId, Context context) {
        String textTip = context.getString(R.string.homeTipSentSuccessfully);
        // Works the same as showPopup: it delegates to showLayoutPopup and is blocked while a tip
        // is showing.
        showLayoutPopup(resId, context);
	}
	
	/**
	 * Builds a picker whose RadioGroup swaps a face grid and a 2-column grid of the common_words
	 * array inside one RelativeLayout. The face grid is added first. Both grids dismiss the window
	 * and insert their choice at the EditText cursor, and the back image closes the window without
	 * inserting anything.
	 */
	public static void showWordPicker(final Context context, View parentView, int[] location, final EditText editText) {
		final GridView girdView1 = createFaceGrid(context);
		List<Map<String, String>> wordData = new ArrayList<Map<String, String>>();
        String[] commonWords = context.getResources().getStringArray(R.array.common_words);
        for (int i = 0; i < commonWords.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
            map.put("common_word", commonWords[i]);
			wordData.add(map);
		}
		// Each word cell is bound through the "common_word" key to item_word_picker_grid_word. The
		// adapter keeps the array's order, so a cell's position is also its index in common_words.
		final GridView girdView2 = new GridView(context);
		girdView2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		girdView2.setPadding(10, 10, 10, 10);
		girdView2.setNumColumns(2);
		girdView2.setVerticalSpacing(15);
		girdView2.setHorizontalSpacing(8);
		SimpleAdapter gridview2_adapter = new SimpleAdapter(context, wordData,
                R.layout.item_word_picker_grid,
				new String[] { "common_word" },
                new int[] { R.id.item_word_picker_grid_word });
		girdView2.setAdapter(gridview2_adapter);
        girdView2.setSelector(R.drawable.common_word_picker_bg_item);

		LinearLayout contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_word_picker, null);
		ImageView backImageView = (ImageView) contentView.findViewById(R.id.word_picker_back);
		final RelativeLayout contentInnerView = (RelativeLayout) contentView.findViewById(R.id.word_picker_gridview);
		contentInnerView.addView(girdView1);
		RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.word_picker_radiogroup);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Removing the other grid before adding this one keeps exactly one grid in the
				// container; adding a grid that still has a parent would throw. A checkedId of -1,
				// as sent by clearCheck, matches neither branch and leaves the current grid in
				// place.
				if (checkedId == R.id.word_picker_radio_word) {
					contentInnerView.removeView(girdView1);
					contentInnerView.addView(girdView2);
                } else if (checkedId == R.id.word_picker_radio_face) {
					contentInnerView.removeView(girdView2);
					contentInnerView.addView(girdView1);
				}
			}
		});
		final PopupWindow window = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new BitmapDrawable());
		backImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		girdView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				window.dismiss();
				String emotion = MessageFormat
						.format(context.getString(R.string.emotion_format), position);
					int start = editText.getSelectionStart();
					Editable editable = editText.getText();
					editable.insert(start, emotion);
					editText.setSelection(start
							+ emotion.length());
			}
		});
		girdView2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				window.dismiss();
                // The array is read again here and indexed by position. This works because the
                // adapter data was built from the same array in the same order.
                String[] commonWords = context.getResources().getStringArray(R.array.common_words);
                String word = commonWords[position];
                int start = editText.getSelectionStart();
				Editable editable = editText.getText();
				editable.insert(start, word);
				editText.setSelection(start + word.length());
			}
		});
		window.showAtLocation(parentView, Gravity.LEFT | Gravity.BOTTOM, location[0], location[1]);
	}

	// Show a popup tip common method
    private static void showTipPopup(View invokeView, final Context context, String textTip) {
		// A call made while the shared tip is showing is ignored, and its message is dropped.
		if (!isShowing()) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_popup_tips, null);
            // The context must be an Activity. h is the second value returned by
            // Tools.getScreenSize divided by 3, for example 1920 gives 640. With CENTER gravity,
            // the tip is shifted that far down from the middle.
            int h = Tools.getScreenSize((Activity) context)[1] / 3;
            TextView textView = (TextView) view.findViewById(R.id.popupTextViewTips);
            textView.setText(textTip);
			popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// A non-touchable popup lets touches pass to the window beneath it. The tip has no
			// handler of its own, so it stays up until dismiss() is called.
			popupWindow.setTouchable(false);
			popupWindow.showAtLocation(invokeView, Gravity.CENTER, 0, h);
		}
	}

	public static boolean isShowing() {
		// True only while the shared tip exists and is on screen, whichever of the two tip methods
		// created it.
		if (popupWindow != null && popupWindow.isShowing()) {
			return true;
        }
		return false;
	}

	// Show a common layout method
    private static void showLayoutPopup(int resId, Context context) {
		if (!isShowing()) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The popup is anchored to the activity's decor view, so no caller view is needed; the
            // context must be an Activity.
            View invokeView = ((Activity) context).getWindow().getDecorView();

            // Set content with a view
            View contentView = inflater.inflate(R.layout.view_popup_tips, null);
            int h = Tools.getScreenSize((Activity) context)[1] / 3;
            popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setTouchable(false);
			popupWindow.showAtLocation(invokeView, Gravity.CENTER, 0, h);
		}
	}

}
