/*
 * Builds one feed entry from JSON: uid, feed_id, an optional gid, and the image URL with the width
 * and height from the img object's "e" entry.
 */
package com.caltedex.wansha.activity.wansha;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedItem {
	public String uid;

	public String feedId;

	public String gid;

	public int imageWidth;

	public int imageHeight;

	public String imageUrl;

	int[] imageSize;

	public FeedItem(JSONObject json) {

		// A missing required key stops parsing there and only prints the stack trace. Fields not
		// yet set keep their defaults: null strings and zero sizes.
		try {
			this.uid = json.getString("uid");
			this.feedId = json.getString("feed_id");
			this.gid = json.optString("gid");
			JSONObject imgObj = json.getJSONObject("img");
			this.imageUrl = imgObj.getString("url");
			this.imageSize = new int[2];
			this.imageSize[0] = imgObj.getJSONObject("e").getInt("w");
			this.imageSize[1] = imgObj.getJSONObject("e").getInt("h");
			this.imageWidth = this.imageSize[0];
			this.imageHeight = this.imageSize[1];
			// For example, a url of "a/b" becomes "a/b.e.jpg".
			this.imageUrl = this.imageUrl + ".e.jpg";
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
