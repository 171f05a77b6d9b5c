/*
 * Holds one user notification, built from JSON or rebuilt from a Parcel so it can pass between
 * Android components. The JSON constructor maps keys onto fields with opt getters and logs a
 * summary. writeToParcel and the Parcel constructor must write and read the same eight strings,
 * followed by the same four ints, in the same order.
 */
package com.caltedex.wansha.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.caltedex.wansha.util.Logger;
import org.app.util.TimeUtils;

/**
 * 用户通知
 */
public class NoticeItem implements Parcelable {

	public String uid = null;
	public String id = null;
	public String nickname = null; //通知人昵称
	public String subject = null; //提醒内容
	public String dateline = null;//通知时间
	public String avatar = null; //通知人头像
	public String refId = null;
	public String extraFlag = "0";
	
	/**
	 * 3 is kept only by the no-argument constructor or a null JSON object; the JSON path replaces
	 * it with optInt, which gives 0 for a missing key.
	 */
	public int mtype = 3;
	
	public int newNum = 0;  //未读提醒数
	
	public int isFollow = 0; //发布提醒的用户是否被当前关注了
	
	public int flag = 0; //提醒类型
	
	public int refType = 0;
	
	public NoticeItem() {
	}

	public NoticeItem(JSONObject obj) {
		if (null != obj) {
			// A null obj leaves every field at its default.
			this.mtype = obj.optInt("mtype");
			this.id =  String.valueOf(obj.optLong("id"));
			this.uid =  String.valueOf(obj.optLong("uid"));
			this.avatar = obj.optString("avatar");
			this.dateline = TimeUtils.formatDateTime(obj.optString("dateline"));
			this.subject = obj.optString("subject");
			this.nickname = obj.optString("nickname");
			this.flag = obj.optInt("flag");
			this.refId = obj.optString("ref_id");
			this.refType = obj.optInt("ref_type");
			// Message type 2 that refers to type 2 overrides the server flag: mtype 2, ref_type 2
			// and flag 1 yield flag 4.
			if(mtype == 2 && refType == 2){
				this.flag = 4;
			}
			this.newNum = obj.optInt("new_num");
			// isFollow changes only when the key exists, with true mapping to 1 and false to 0.
			if(obj.has("is_follow")){
				boolean follow = obj.optBoolean("is_follow");
				isFollow = follow ? 1 : 0;
			}
			StringBuilder sb = new StringBuilder();
			sb.append("mtype：").append(mtype).append("  ");
			sb.append("提醒类型: ").append(flag).append(" ");
			sb.append("通知refType:").append(refType).append("  ");
			sb.append("消息id：").append(id).append("    ");
			sb.append("通知昵称：").append(nickname).append( "        ");
			sb.append("通知内容：").append(subject);
			sb.append("   通知时间:").append(obj.optString("timetext"));
			Logger.logInfo("NoticeItem", sb.toString());
		}
	}

	/**
	 * Reads mirror writeToParcel field for field; refType is not among them and reads back as 0.
	 */
	public NoticeItem(Parcel p) {
		this.uid = p.readString();
		this.id = p.readString();
		this.nickname = p.readString();
		this.subject =p.readString();
		this.dateline = p.readString();
		this.avatar = p.readString();
		this.refId = p.readString();
		this.extraFlag = p.readString();
		this.mtype = p.readInt();
		this.isFollow = p.readInt();
		this.flag = p.readInt();
		this.newNum = p.readInt();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.uid);
		dest.writeString(this.id);
		dest.writeString(this.nickname);
		dest.writeString(this.subject);
		dest.writeString(this.dateline);
		dest.writeString(this.avatar);
		dest.writeString(this.refId);
		dest.writeString(this.extraFlag);
		dest.writeInt(this.mtype);
		dest.writeInt(this.isFollow);
		dest.writeInt(this.flag);
		dest.writeInt(this.newNum);
		
	}

	/**
	 * Android's Parcelable contract looks up this public static CREATOR field to recreate items
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<NoticeItem> CREATOR = new NoticeItemCreator();
}
