/*
 * Click handler that flips the shared offline-notice flag and swaps the checkbox image to match.
 * Nothing is saved until the dialog is confirmed.
 */
package com.caltedex.wansha.activity;

import android.view.View;
import android.widget.ImageView;

import com.caltedex.wansha.R;

final class OfflineToggleListener
  implements android.view.View.OnClickListener
{
	private final ImageView imageView;

	OfflineToggleListener(ImageView imageview)
	{
		super();
		imageView = imageview;
	}

	public final void onClick(View view)
	{
		if(OfflineNotice.offlineNoticeOn)
		{
			OfflineNotice.offlineNoticeOn = false;
			imageView.setBackgroundResource(R.drawable.icon_checkbox_disable);
		} 
		else
		{
			OfflineNotice.offlineNoticeOn = true;
			imageView.setBackgroundResource(R.drawable.icon_checkbox_enable);
		}
	}
}
