/*
 * Shows a drop-down menu of three post buttons under a given view. Each show() call inflates a new
 * layout and replaces the popupWindow and button fields. The click handlers read popupWindow at
 * click time, so they close the window created most recently. Every dismissal calls
 * HomeActivity.updateSortArrow(-1), so the activity passed in must be a HomeActivity.
 */
package com.caltedex.wansha.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.activity.home.HomeActivity;
import com.caltedex.wansha.activity.home.PublishComplexActivity;
import com.caltedex.wansha.activity.home.SendPicActivity;
import com.caltedex.wansha.activity.home.SendTxtActivity;
import com.caltedex.wansha.service.UploadMultiPhotoService;

public class ShareBlogPopup {
	/**
	 * Replaced on every show(); the button listeners read this field when they are clicked.
	 */
	PopupWindow popupWindow;
    private final int layoutId=R.layout.share_blog_popup;
	BaseActivity activity;
	private ImageButton textButton;
	private ImageButton complexButton;
	private ImageButton picButton;
	public ShareBlogPopup(BaseActivity activity)
	{
		this.activity = activity;
	}
	public final void show(View v)
	{
		ViewGroup popup_share_blog = (ViewGroup)((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId,null,true);
		textButton = (ImageButton)popup_share_blog.findViewById(R.id.share_txt_layout);
		complexButton = (ImageButton)popup_share_blog.findViewById(R.id.share_pic_layout);
		picButton = (ImageButton)popup_share_blog.findViewById(R.id.share_take_pic_layout);
		
	    popupWindow = new PopupWindow(popup_share_blog, LayoutParams.WRAP_CONTENT,
	    		LayoutParams.WRAP_CONTENT,true);
	    
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());
	    // This runs on every dismissal, whether from a button, an outside touch or the back key.
	    // The cast fails unless the activity is a HomeActivity.
	    popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
		    	((HomeActivity)activity).updateSortArrow(-1);
			}
		});
	    // Places the menu's left edge at the anchor's left edge and its top 15 pixels below the
	    // anchor.
	    popupWindow.showAsDropDown(v,0,15);
	    popupWindow.update();
	    
		textButton.setOnClickListener(new OnClickListener() {
			@Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity,SendTxtActivity.class));
                popupWindow.dismiss();
			}
		});

		complexButton.setOnClickListener(new OnClickListener() {
			@Override
            public void onClick(View v) {
                // While the upload service runs, only a toast appears and the menu stays open; the
                // complex post screen starts only after the upload ends.
                if (UploadMultiPhotoService.isRunning()) {
                    Toast.makeText(activity, R.string.publish_cannot_send_msg_tip, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(activity,PublishComplexActivity.class);
                    activity.startActivity(intent);
                    popupWindow.dismiss();
                }
			}
		});

		picButton.setOnClickListener(new OnClickListener()
		{
			@Override
            public void onClick(View v) {

                Intent intent = new Intent(activity,SendPicActivity.class);
                // This is the same "img_from" value that PopupWindowDialog's send menu passes to
                // SendPicActivity.
                intent.putExtra("img_from", 1);
                activity.startActivity(intent);
                popupWindow.dismiss();
			}
		});
	}
}
