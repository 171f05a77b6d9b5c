/*
 * Holds one user's profile, counters and login session as private fields behind getters and
 * setters. updateFromJson creates or refreshes the profile fields from server JSON. account,
 * password, sn, extraInfo, bgImage, headerImage, selectedIndex and followState are changed only
 * through their setters, so a profile refresh keeps them as they were.
 */
package com.caltedex.wansha.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户信息.
 */
public final class UserInfo implements Serializable {

	private String uid = null;
	private String nickname = null;// 昵称
	/**
	 * The default of 1 holds only until a JSON update; updateFromJson writes optInt("sex"), which
	 * is 0 when the key is missing.
	 */
	private int sex = 1;
	private String domain = null;// 用户定制域名

	private String address = null;
	private String city = null;// 城市名
	private String sign = null;// 签名
	private String avatar = null;// 头像URL
	private Drawable avatarDrawable = null;

	/**
	 * 用户标签,逗号分割多个标签
	 */
	private String tag = null;

	/**
	 * Set only through setExtraInfo; updateFromJson does not touch it.
	 */
	public final String getExtraInfo() {
		return extraInfo;
	}

	private int actNum = 0;// 活动数
	private int pendingCount = 0;
	private int followNum = 0;// 关注数
	private int fansNum = 0;// 粉丝数

	private int pubNum = 0;// 文集数
	private int favNum = 0;// 收藏文集数

	private int tagCount = 0;// 标签数

	/**
	 * Stays -1 until setSelectedIndex is called; nothing else in this class changes it.
	 */
	private int selectedIndex = -1;

	private String bgImage = null;
	private String headerImage = null;
	/**
	 * 附加的信息
	 */
	private String extraInfo = null;

	/**
	 * 登录账号 (e-mail or mobile as typed) and its password, as stored for the account.
	 */
	private String account = null;
	private String password = null;
	/**
	 * 会话 sn, sent as sn on the API calls; the user token is the same value.
	 */
	private String sn = null;
	private String phone = null;// 绑定手机
	private String province = null;// 省份
	private int visitCount = 0;// 访问数
	private int score = 0;// 积分
	private int followState = 0;// 当前用户是否关注了此用户

	/**
	 * 更新用户信息
	 * 
	 * @param userInfo 为null时新建
	 * @param json
	 */
	public static UserInfo updateFromJson(UserInfo userInfo, JSONObject json) {
		// A null argument gives a fresh instance; otherwise the given object is changed in place
		// and also returned. json must be non-null.
		UserInfo user = userInfo == null ? new UserInfo() : userInfo;
		user.setNickname(json.optString("nickname"));
		user.domain = json.optString("domain");
		// optLong yields 0 for a missing uid, so uid becomes "0" rather than null.
		user.setUid(String.valueOf(json.optLong("uid")));
		user.setCity(json.optString("city"));
		user.setSign(json.optString("sign"));
		// Missing counters read as 0 through optInt, overwriting any earlier values.
		user.actNum = json.optInt("act_num");
		user.setFollowNum(json.optInt("follow_num"));
		user.setFansNum(json.optInt("fans_num"));
		user.setPubNum(json.optInt("pub_num"));
		user.setFavNum(json.optInt("fav_num"));
		user.setSex(json.optInt("sex"));
		user.setAvatar(json.optString("avatar"));
		user.setTag(json.optString("tag")); // 标签之间,号隔开
		user.phone = json.optString("mobile");
		user.province = json.optString("province");
		user.visitCount = json.optInt("visit_num");
		user.score = json.optInt("score");
		// optString gives "" for a missing tag, and that case skips counting, so tagCount keeps
		// its earlier value. Example: "travel,food,photo" gives 3. split drops trailing empty
		// strings, so "a,b," gives 2 while "a,,b" gives 3.
		if (!"".equals(user.getTag())) {
			String[] tags = user.getTag().split(",");
			if (tags != null && tags.length > 0) {
				user.tagCount = tags.length;
			}
		}
		return user;
	}

	public final void setSex(int sex) {
		this.sex = sex;
	}

	public final void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public final String getUid() {
		return uid;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final void setFollowNum(int followNum) {
		this.followNum = followNum;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public final int getSex() {
		return sex;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final void setPubNum(int pubNum) {
		this.pubNum = pubNum;
	}

	public final String getAddress() {
		return address;
	}

	public final void setSign(String sign) {
		this.sign = sign;
	}

	public final void setFavNum(int favNum) {
		this.favNum = favNum;
	}

	public final String getCity() {
		return city;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public final String getSign() {
		return sign;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	public final String getTag() {
		return tag;
	}

	public final void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
	}

	public final int getActNum() {
		return actNum;
	}

	public final int getFollowNum() {
		return followNum;
	}

	public final int getFansNum() {
		return fansNum;
	}

	public final int getPubNum() {
		return pubNum;
	}

	public final int getFavNum() {
		return favNum;
	}

	public final int getTagCount() {
		return tagCount;
	}

	public final String getBgImage() {
		return bgImage;
	}

	public final String getHeaderImage() {
		return headerImage;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final String getAccount() {
		return account;
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	/**
	 * The login account; getAccountName and getLoginName return it too.
	 */
	public final String getUserName() {
		return account;
	}

	public final String getAccountName() {
		return account;
	}

	public final String getLoginName() {
		return account;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getSn() {
		return sn;
	}

	public final void setSn(String sn) {
		this.sn = sn;
	}

	/**
	 * The session token is the sn.
	 */
	public final String getToken() {
		return sn;
	}

	/**
	 * Writes the same field as setSn, so the later call of the two wins.
	 */
	public final void setToken(String token) {
		this.sn = token;
	}

	public final String getPhone() {
		return phone;
	}

	public final String getProvince() {
		return province;
	}

	public final int getVisitCount() {
		return visitCount;
	}

	public final int getScore() {
		return score;
	}

	public final int getFollowState() {
		return followState;
	}

	/**
	 * The only way followState changes; updateFromJson leaves it as it was.
	 */
	public final void setFollowState(int followState) {
		this.followState = followState;
	}

}
