/*
 * Handles taps on a row of the follow/fan list: a tap on the row opens that user's space, and a
 * tap on the button sends a follow or unfollow request through the adapter. One instance serves
 * both views of a row and reads the holder's entity, which bindView replaces on every bind, so it
 * always acts on the row's current user. While the button shows the in-progress label, both taps
 * are ignored, so a second request cannot start before the row is bound again.
 */
package com.caltedex.wansha.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.space.OtherSpaceActivity;

public final class AttentClickListener implements View.OnClickListener {

	final AttentListAdapter adapter;

	private ItemHolder holder = null;

	public AttentClickListener(AttentListAdapter adapter,final ItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		// Nothing happens unless an account exists; myUid may still be null or empty, which each
		// branch checks separately.
		if (this.adapter.activity.app.getAccount() != null) {
			String myUid = this.adapter.activity.app.getAccount().getUid();

			switch (v.getId()) {

			case R.id.list_item_attention_friend_layout:
				if (!holder.button
						.getText()
						.toString()
						.equals(this.adapter.activity
								.loadString(R.string.space_attent_cel_doing))) {

					adapter.clickedHolder = holder;

					// 当用户已经登录有uid过来时
					if (myUid != null && !myUid.equals("")) {
						Bundle bundle = new Bundle();
						// Only fromType 1 also passes the list owner's uid and friend type stored
						// by setFriendSource; other values send just fromType and othersUid.
						switch (this.adapter.fromType) {
						case 1:
							bundle.putString(
									"whoseUid",
									this.adapter.whoseUid);
							bundle.putByte(
									"friendType",
									this.adapter.friendType);
						}

						bundle.putByte("fromType",
								this.adapter.fromType);
						bundle.putString("othersUid",
								String.valueOf(holder.entity.uid));

						Intent i = new Intent(this.adapter.activity,
								OtherSpaceActivity.class);
						i.putExtras(bundle);
						// Started for result with request code 1, so the hosting activity's result
						// callback runs when the space screen returns.
						this.adapter.activity.startActivityForResult(i, 1);
					}
				}
				break;

			//点击关注(或已关注)按钮：调用关注用户接口
			case R.id.button_subscribe: //关注一个用户
				// Set before any check, so even an ignored tap marks the adapter.
				this.adapter.refreshNeeded = true;
				if (!holder.button
						.getText()
						.equals(this.adapter.activity
								.loadString(R.string.space_attent_cel_doing))
								&& myUid != null && !myUid.equals("")) {

					// parseInt throws NumberFormatException if the account uid is not a decimal
					// integer; a match means the user tapped their own row.
					if (holder.entity.uid == Integer.parseInt(myUid)) {
						//点击的是自己，给出提示
						Toast.makeText(this.adapter.activity,
								this.adapter.activity.loadString(R.string.space_attent_error), 
								Toast.LENGTH_SHORT).show();
					} else {
						// Records which user the pending request concerns.
						holder.state = holder.entity.uid;

						// The request asks for the opposite of isAttend: 1 sends false, any other
						// value sends true. The label switches to the in-progress text first,
						// which makes both branches of this listener ignore further taps.
						if (holder.entity.isAttend == 1) {
							// 当前状态：已关注，点击下结果是：未关注
							holder.button
									.setText(this.adapter.activity
											.loadString(R.string.space_attent_cel_doing));
							this.adapter.sendAttention(false,holder);
						} else {
							// 当前状态：未关注，点击下结果是：已关注
							holder.button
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
