/*
 * Dialog button handler that only dismisses the dialog, leaving the host screen open.
 */
package com.caltedex.wansha.activity;

import android.content.DialogInterface;

final class DismissListener
  implements android.content.DialogInterface.OnClickListener
{
	public final void onClick(DialogInterface dialog, int i)
	{
		dialog.dismiss();
	}

	DismissListener()
	{
		super();
	}
}
