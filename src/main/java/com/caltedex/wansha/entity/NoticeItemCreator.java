package com.caltedex.wansha.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for NoticeItem; the item reads its fields in the order writeToParcel wrote
 * them.
 */
final class NoticeItemCreator implements Parcelable.Creator<NoticeItem> {
	@Override
	public final NoticeItem createFromParcel(Parcel parcel) {
		return new NoticeItem(parcel);
	}

	@Override
	public final NoticeItem[] newArray(int size) {
		// Every slot starts null and is filled as the items are read.
		return new NoticeItem[size];
	}
}
