/*
 * Opens the detail screen for a tapped meet row, passing the row's id and type.
 */
package com.caltedex.wansha.adapter;

import android.view.View;

import com.caltedex.wansha.activity.wansha.meet.MeetUtils;

/**
 * 行程项目点击事件
 */
final class MeetItemClickListener implements View.OnClickListener {
	
	final MeetCursorAdapter adapter;
	private final String meetType;
	private final MeetViewHolder holder;	
	
	MeetItemClickListener(MeetCursorAdapter adapter, String meetType, MeetViewHolder holder) {
		this.adapter = adapter;
		this.meetType = meetType;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		System.out.println("传过去的meetType---"+meetType);
		// holder.id is read at click time, while meetType was fixed when bindView created this
		// listener.
		MeetUtils.openMeetDetail(adapter.activity, holder.id, meetType);		
	}
}
