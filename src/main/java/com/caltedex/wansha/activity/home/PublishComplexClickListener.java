/*
 * Handles the exit dialog's buttons and the publish button of PublishComplexActivity, reading the
 * trimmed content text first for all of them. Save writes the text plus attachments as DraftData
 * to the multi-draft file, and abandon deletes that file. Both of them finish the activity, while
 * continue only closes the dialog.
 */
package com.caltedex.wansha.activity.home;

import android.view.View;

import com.caltedex.wansha.R;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.entity.DraftData;
import com.caltedex.wansha.plugin.IOUtils;

final class PublishComplexClickListener implements
		android.view.View.OnClickListener {
	final PublishComplexActivity activity;

	PublishComplexClickListener(PublishComplexActivity publishcomplexactivity) {
		activity = publishcomplexactivity;
	}

	@Override
	public final void onClick(View v) {
		String s = activity.contentInput.getEditableText().toString().trim();
		switch (v.getId()) {
		case R.id.save_draft_btn:
			DraftData draftData = new DraftData(s, activity.attachments);
			IOUtils.writeObject2(Constant.multiDraftFile, draftData);
			activity.exitDialog.cancel();
			activity.finish();
			break;
		case R.id.abandon_draft_btn:
			IOUtils.deleteFile(Constant.multiDraftFile);
			activity.exitDialog.cancel();
			activity.finish();
			break;
		case R.id.continue_edit_btn:
			activity.exitDialog.cancel();
			break;

		case R.id.publish_btn:
			activity.exitDialog.cancel();
			// A true result from validateInput stops here and leaves the activity open. Only a
			// false result sends the post and finishes.
			if (activity.validateInput()) {
				break;
			}
			activity.sendPost(s);
			activity.finish();
			break;
		}
	}
}
