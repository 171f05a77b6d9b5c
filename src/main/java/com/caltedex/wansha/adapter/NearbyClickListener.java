/*
 * Handles taps on a nearby-user row: the row opens that user's space and the button sends a follow
 * or unfollow request through NearbyListAdapter.sendAttention. It works like AttentClickListener,
 * but compares uids as strings, opens the space with fromType 3 without waiting for a result, and
 * records the pending uid on the holder.
 */
package com.caltedex.wansha.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.space.OtherSpaceActivity;

public final class NearbyClickListener implements View.OnClickListener {

	final NearbyListAdapter adapter;

	private NearbyHolder holder = null;

	public NearbyClickListener(NearbyListAdapter adapter,final NearbyHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		// Both taps need an account; myUid may still be null or empty and is checked in each
		// branch.
		if (this.adapter.activity.app.getAccount() != null) {
			String myUid = this.adapter.activity.app.getAccount().getUid();

			switch (v.getId()) {

			case R.id.container:
				// The in-progress label blocks opening the space while a follow request is
				// pending.
				if (!holder.attentButton
						.getText()
						.toString()
						.equals(this.adapter.activity
								.loadString(R.string.space_attent_cel_doing))) {

					adapter.clickedHolder = holder;

					// 当用户已经登录有uid过来时
					if (myUid != null && !myUid.equals("")) {
						Bundle bundle = new Bundle();
						bundle.putByte("fromType", (byte)3);
						bundle.putString("othersUid",
								String.valueOf(holder.user.uid));

						Intent i = new Intent(this.adapter.activity,
								OtherSpaceActivity.class);
						i.putExtras(bundle);
						this.adapter.activity.startActivity(i);
					}
				}
				break;

			case R.id.favor_button:
				if (!holder.attentButton
						.getText()
						.equals(this.adapter.activity
								.loadString(R.string.space_attent_cel_doing))
						&& myUid != null && !myUid.equals("")) {

					// uids are compared as strings; a match means the account's own row, which
					// shows the toast instead of sending a request.
					if (myUid.equals(holder.user.uid)) {
						//点击的是自己，给出提示
						Toast.makeText(this.adapter.activity,
								this.adapter.activity.loadString(R.string.space_attent_error), 
								Toast.LENGTH_SHORT).show();
					} else {
						// pendingUid marks which user the request concerns.
						holder.pendingUid = holder.user.uid;

						// isAttend 1 sends false and any other value sends true; the label becomes
						// the in-progress text first, so repeat taps are ignored until the row is
						// bound again.
						if (holder.user.isAttend == 1) {
							// 当前状态：已关注，点击下结果是：未关注
							holder.attentButton
									.setText(this.adapter.activity
											.loadString(R.string.space_attent_cel_doing));
							this.adapter.sendAttention(false,holder);
						} else {
							// 当前状态：未关注，点击下结果是：已关注
							holder.attentButton
									.setText(this.adapter.activity
											.loadString(R.string.space_attent_cel_doing));
							this.adapter.sendAttention(true,holder);
						}
					}
				}
				break;
			}
		}
	}
}
