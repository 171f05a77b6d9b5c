/*
 * One listener per famous-user row, shared by the row container and its attention button and
 * dispatched on the clicked view's id. A tap on the row opens BlogListActivity for that user. A
 * tap on the button switches following through FamousListAdapter.applyAttention. Nothing happens
 * when no account is signed in.
 */
package com.caltedex.wansha.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.home.BlogListActivity;

public final class FamousItemClickListener implements View.OnClickListener {

	final FamousListAdapter adapter;
	private FamousViewHolder holder = null;

	public FamousItemClickListener(FamousListAdapter adapter,
			FamousViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		if (adapter.activity.app.getAccount() != null) {
			String myUid = adapter.activity.app.getAccount().getUid();
			switch (view.getId()) {
			case R.id.famous_list_item: {
				Bundle bundle = new Bundle();
				bundle.putString("frameName", holder.entity.nickname);
				bundle.putString("uid", holder.entity.uid);
				Intent intent = new Intent(adapter.activity,
						BlogListActivity.class);
				intent.putExtras(bundle);
				
				adapter.activity.startActivity(intent);
			}
				
				break;
			case R.id.famous_list_item_attention_bt:
				// The button label also works as a guard: once it reads operation_hander, further
				// taps do nothing until a bind resets the label from isAttend.
				if (!holder.attentionButton.getText().equals(
						adapter.activity.loadString(R.string.operation_hander))) {
					 if (myUid == null || myUid.equals("")) {
					       return;
					 }
						// Following oneself is refused with a toast.
						if (myUid.equals(holder.entity.uid)) {
							Toast.makeText(
									adapter.activity,
									adapter.activity
											.loadString(R.string.tip_attend_self),
									Toast.LENGTH_SHORT).show();
							return;
						}
						// pendingUid is recorded first; then isAttend 1 unfollows and any other
						// value follows.
						holder.pendingUid = holder.entity.uid;
						if (holder.entity.isAttend == 1) {
							holder.attentionButton.setText(adapter.activity
									.loadString(R.string.operation_hander));
							adapter.applyAttention(false, holder);
						} else {
							holder.attentionButton.setText(adapter.activity
									.loadString(R.string.operation_hander));
							adapter.applyAttention(true, holder);
						}
					}
				break;
			}
		}

	}
}
