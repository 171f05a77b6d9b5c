/*
 * Stores a third-party platform user's profile. parseJson picks a key layout from its platformType
 * argument. Type 1 reads id, screen_name, location and a gender letter; type 3 reads name, nick,
 * location and a numeric sex. Any other type, or a null json, changes nothing. The platformType
 * field is set only through setPlatformType, separately from that argument.
 */
package com.caltedex.wansha.entity;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 第三方用户基本信息.
 */
public final class SiteUser {

	/**
	 * 平台用户唯一id
	 */
	private String uid = null;
	/***
	 * 第三方账户名.
	 */
	private String fromName = null;
	/***
	 * 第三方平台用户名.
	 */
	private String nickName = null;

	/***
	 * 性别, 1：男性，0：女性.
	 */
	private int sex = -1;

	/***
	 * 所在城市.
	 */
	private String location = null;

	private int platformType = 0;

	public final String getUid() {
		return uid;
	}

	public final void setPlatformType(int platformType) {
		this.platformType = platformType;
	}

	/**
	 * Each case reads with getString or getInt, so a missing key stops the case and keeps whatever
	 * was assigned before it. In type 1, a missing location leaves fromName, uid and nickName set
	 * but location and sex unchanged.
	 */
	public final void parseJson(int platformType, JSONObject json) {
		if (json != null) {
			switch (platformType) {
			case 1:
				try {
					fromName = json.getString("id");
					uid = json.getString("id");
					nickName = json.getString("screen_name"); // 第三方昵称
					location = json.getString("location"); // 第三方位置
					String s = json.getString("gender");
					// Only the exact string "m" counts as 1; any other value gives 0.
					sex = s.equals("m") ? 1 : 0;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					fromName = json.getString("name");
					uid = json.getString("name");
					nickName = json.getString("nick");
					location = json.getString("location");
					// A sex of 1 stays 1, and every other number becomes 0.
					sex = json.getInt("sex") == 1 ? 1 : 0;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	public final String getNickName() {
		return nickName;
	}

	public final int getSex() {
		return sex;
	}

	public final String getLocation() {
		return location;
	}

	public final int getPlatformType() {
		return platformType;
	}

	/**
	 * uid is not included in the text.
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("fromName=").append(this.fromName).append("; ");
		sb.append("nickName=").append(this.nickName).append("; ");
		sb.append("location=").append(this.location).append("; ");
		sb.append("sex=").append(this.sex).append("; ");
		sb.append("platFormType=").append(platformType).append(";");
		return sb.toString();
	}
}
