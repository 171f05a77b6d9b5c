/*
 * A clickable link span for TextViews with a configurable underline. A click on a profile-style
 * URL ("?uid=" or "home/<digits>") opens OtherSpaceActivity with that uid. Other http or https
 * URLs open in the system browser after session cookies are cleared. Anything else shows an
 * invalid-link toast.
 */
package com.caltedex.wansha.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.caltedex.wansha.activity.space.OtherSpaceActivity;

/**
 * TextView可点击的span
 */
public class NoLineClickSpan extends URLSpan {

	private Context context = null;
	private String url = null;
	private boolean underline = true;// 是否需要下划线
	private boolean skipColor = false;// 是否不设置link color

	public NoLineClickSpan(Context context, String url, boolean underline) {
		super(url);
		this.context = context;
		this.url = url;
		this.underline = underline;
		Logger.logInfo("ClickSpan", "span url------>" + url);
	}

	/**
	 * The byte argument's value is ignored; choosing this constructor sets skipColor so the paint
	 * keeps its existing color, and it does not log.
	 */
	public NoLineClickSpan(Context context, String url, boolean underline,
			byte setColor) {
		super(url);
		this.context = context;
		this.url = url;
		this.underline = underline;
		this.skipColor = true;
	}

	@Override
	public void onClick(View widget) {

		String uidPrefix = "?uid";
		if (url.contains(uidPrefix)) {
			// Takes the text after the last '=', so "x.php?uid=42" yields "42"; a URL with more
			// parameters after uid would yield the last parameter's value.
			int indexUid = url.lastIndexOf("=");
			String uid = url.substring(indexUid + 1);
			Intent intent = new Intent(widget.getContext(),
					OtherSpaceActivity.class);
			intent.putExtra("othersUid", uid);
			widget.getContext().startActivity(intent);
		} else if (url.contains("home/")) {
			int indexUid = url.lastIndexOf("/");
			String uid = url.substring(indexUid + 1);
			// Only an all-digit final path segment opens a profile, so ".../home/123" gives "123";
			// any other home URL does nothing.
			if (uid.matches("\\d+")) {
				Intent intent = new Intent(widget.getContext(),
						OtherSpaceActivity.class);
				intent.putExtra("othersUid", uid);
				widget.getContext().startActivity(intent);
			}
		} else if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {// 用手机的浏览器打开网页
			// Profile launches use the clicked view's context, but the browser path uses the
			// stored context and does nothing when that context is null.
			if (context != null) {
				// 同步cookie
				CookieSyncManager.createInstance(context);
				CookieSyncManager.getInstance().startSync();
				// Session cookies are removed before the browser intent is started.
				CookieManager.getInstance().removeSessionCookie();
				context.startActivity(new Intent().setAction("android.intent.action.VIEW")
						.setData(Uri.parse(url)));
			}
		} else {
			Toast.makeText(context, "无效的链接地址", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		if(!skipColor){
			ds.setColor(ds.linkColor);
		}
		ds.setUnderlineText(underline);
	}
}
