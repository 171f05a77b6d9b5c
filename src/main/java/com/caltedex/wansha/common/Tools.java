/*
 * Static helpers for the app's UI and data. HTML text is turned into spannables with unlined link
 * spans, emoji drawables and keyword highlights, and display, keyboard, clipboard, network and
 * storage queries are wrapped. parseEmojiIndex maps an emoji source to an index, and both image
 * getters rely on it. collectImageTags fills two static collections that getImageTags and
 * getImageIndexes hand out directly, so callers must run it first and read the results before
 * another call clears them. Login setup picks a platform configuration and then opens the
 * authorization screen.
 */
package com.caltedex.wansha.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.login.AuthorizationActivity;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.entity.NoticeItem;
import com.caltedex.wansha.entity.SiteUser;
import com.caltedex.wansha.plugin.ConfigUtil;
import com.caltedex.wansha.util.NoLineClickSpan;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.app.util.TimeUtils;

public class Tools {
	/**
	 * Filled by Tools$1 during collectImageTags with one img tag string per .gif source, in parse
	 * order; duplicates are kept.
	 */
	final static List imageTags = new ArrayList();
	/**
	 * Maps each img tag string to its zero-based emoji index, stored as a String; a repeated tag
	 * overwrites its entry with the same value.
	 */
	final static Map imageIndexes = new HashMap();

	public static float getDensity(Context ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        // The fresh DisplayMetrics is replaced by the application resources' metrics, so the
        // result is the same whichever context is passed.
        dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
        return dm.density;
	}

	public static Spannable htmlToSpannable(final Context context, String text,
			boolean setColor, boolean fake) {
		// Images are resolved by Tools$3; the tag handler is null, so unknown tags are ignored.
		Spanned t = Html.fromHtml(text, new Tools$3(context), null);

		Spannable spans = (Spannable) t;
		// The spans are copied into an array before the loop, so the removals and additions inside
		// it don't change what is iterated.
		URLSpan[] urlSpans = spans.getSpans(0, spans.length(), URLSpan.class);
		for (URLSpan urlSpan : urlSpans) {
			int start = spans.getSpanStart(urlSpan);
			int end = spans.getSpanEnd(urlSpan);
			// Start and end are read before removal because a removed span no longer has a
			// position; removing first leaves each range covered only by the replacement span.
			spans.removeSpan(urlSpan);
			// replace plain links with click spans that draw no underline
			spans.setSpan(
					fake ? new NoLineClickSpan(context, urlSpan.getURL(),
							setColor, (byte) 0) : new NoLineClickSpan(context,
							urlSpan.getURL(), setColor), start, end, 0);
		}
		return spans;
	}

	/**
	 * The keyword is matched literally, so characters such as '.' or '(' match only themselves. A
	 * null or empty keyword returns the converted text with no highlight.
	 */
	public static CharSequence highlightKeyword(Activity activity, String text,
			String keyword) {
		Spannable spans = htmlToSpannable(activity, text, false, true);
		if (keyword != null && !keyword.equals("")) {
			// Matching runs on the rendered text, so tag names and attributes in the HTML never
			// match.
			Matcher matcher = Pattern.compile(Pattern.quote(keyword)).matcher(spans);
			while (matcher.find()) {
				int start = matcher.start();
				int end = matcher.end();
				// Matches don't overlap: for keyword "ab" in "abcab", the ranges 0–2 and 3–5 each
				// get a red span.
				spans.setSpan(new ForegroundColorSpan(Color.RED), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return spans;
		}
		return spans;
	}

	// looks up the emoji drawable f<index> for a gif source, falling back to f1
	static Drawable getEmojiDrawable(Context context, String src) {
		Drawable drawable = null;
		// For src ".../5.gif", parseEmojiIndex gives 6, so the resource looked up is drawable/f6.
		String index = String.valueOf(parseEmojiIndex(src));
		int rId = context.getResources().getIdentifier(
				"drawable/f" + index, null,
				context.getPackageName());
		// getIdentifier returns 0 when no such resource exists; drawable/f1 is then returned
		// without the bounds that the other branch sets.
		if (rId == 0) {
			rId = context.getResources().getIdentifier(
					"drawable/f1", null, context.getPackageName());
			drawable = context.getResources().getDrawable(rId);
		} else {
			drawable = context.getResources().getDrawable(rId);
			if (drawable != null) {
				// An image span takes its size from the drawable's bounds, so both sides are set
				// to the emoji_width_height dimension in pixels.
				drawable.setBounds(
						0,
						0,
						(int) context
								.getResources()
								.getDimension(R.dimen.emoji_width_height),
						(int) context
								.getResources()
								.getDimension(R.dimen.emoji_width_height));
			}
		}
		return drawable;
	}

	public static void loginWithPlatform(String pf, WanshaApplication app,
			Activity activity, final String invokedBy) {
		ConfigUtil config = ConfigUtil.getInstance();
		// The platform is set on the shared config before the per-platform configure call; pf must
		// be non-null, since pf.equals would throw.
		config.setPlatform(pf);
		// Each call replaces the application's current user with a fresh SiteUser.
		app.userInfo = new SiteUser();
		// sina, qq and sohu set platform types 1, 3 and 2; wangyi configures without setting a
		// type; any other key configures nothing but still opens authorization.
		if (pf.equals("sina")) {
			app.userInfo.setPlatformType(1);
			config.configureSina();
		} else if (pf.equals("qq")) {
			app.userInfo.setPlatformType(3);
			config.configureQq();
		} else if (pf.equals("sohu")) {
			app.userInfo.setPlatformType(2);
			config.configureSohu();
		} else if (pf.equals("wangyi")) {
			config.configureWangyi();
		}
		Intent intent = new Intent(activity, AuthorizationActivity.class);

		// The caller's name travels as the invokeByWho extra and also decides below how the screen
		// is started.
		intent.putExtra("invokeByWho", invokedBy);
		if (activity != null) {
			// These two callers get a result back under request code 2014; every other caller
			// starts the screen without one.
			if (invokedBy.equals("AccountMgrActivity")
					|| invokedBy.equals("ShareToActivity")) {
				activity.startActivityForResult(intent, 2014);
			} else {
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Walks the list in order and copies an item's dateline onto the next item when the next
	 * parsed time minus the current one is at most 60; negative gaps qualify too. The copied value
	 * is parsed at the following step, so groups anchor to their first item: times 0, 30 and 80
	 * become 0, 0 and 80, because 80 minus 0 exceeds 60. Every element must be a NoticeItem.
	 */
	public static void alignNoticeTimes(List ns) {
		for (int i = 0; i < ns.size(); i++) {
			long cur = TimeUtils
					.parseDateTime(((NoticeItem) ns.get(i)).dateline).getTime();
			if (i == ns.size() - 1) {
				break;
			} else {
				long next = TimeUtils
						.parseDateTime(((NoticeItem) ns.get(i + 1)).dateline)
						.getTime();
				if (next - cur <= 60) {
					((NoticeItem) ns.get(i + 1)).dateline = ((NoticeItem) ns
							.get(i)).dateline;
				}
			}
		}
	}

	/**
	 * Removes in place each element of list1 that list2 doesn't contain, compared by equals; list2
	 * is left unchanged, and a null list makes the call do nothing.
	 */
	public static void retainItemsIn(List list1, List list2) {
		if (list1 == null || list2 == null) {
			return;
		}
		for (int i = 0; i < list1.size(); i++) {
			if (!list2.contains(list1.get(i))) {
				// remove(int) drops by position, and i steps back so the element shifted into slot
				// i is checked next: list1 [a,b,c] with list2 [c] removes a and then b.
				list1.remove(i);
				i--;
			}
		}
	}

	/**
	 * Returns {width, height} of the default display.
	 */
	public static int[] getScreenSize(Activity activity) {
		int[] result = new int[2];
		@SuppressWarnings("deprecation")
		Display display = activity.getWindowManager().getDefaultDisplay();
		result[0] = display.getWidth();
		result[1] = display.getHeight();
		return result;
	}

	/**
	 * Gives the larger display side, which stays the same whichever way the device is held.
	 */
	public static int getMaxSide(Activity activity) {
		@SuppressWarnings("deprecation")
		Display display = activity.getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();
		return height > width ? height : width;
	}

	public static int getMinSide(Activity activity) {
		@SuppressWarnings("deprecation")
		Display display = activity.getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();
		return height > width ? width : height;
	}

	/**
	 * "&amp;" is replaced last so that "&amp;lt;" yields "&lt;", not "<".
	 */
	public static String unescapeHtml(String html) {
		return html.replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&nbsp;", " ")
				.replace("<br>", "\n").replace("&amp;", "&");
	}

	/**
	 * Builds a comma-separated string, e.g. [3, 7] gives "3,7"; null or empty input returns null
	 * rather than an empty string.
	 */
	public static String joinIntegers(ArrayList integers) {
		if (integers == null || integers.size() == 0) {
			return null;
		}
		StringBuilder pidsBuffer = new StringBuilder();
		for (Integer id : (ArrayList<Integer>) integers) {
			pidsBuffer.append(id).append(",");
		}
		// Drops the comma appended after the last id.
		return pidsBuffer.deleteCharAt(pidsBuffer.length() - 1).toString();
	}

	/**
	 * Parses a comma-separated string and appends to result, creating a list when result is null.
	 * "1,,2" adds 1 and 2 because empty pieces are skipped. A null or blank str returns null even
	 * when a list was passed in. A piece holding a space, such as " 2", makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	public static ArrayList splitIntegers(String str, ArrayList result) {
		if (str == null || "".equals(str.trim())) {
			result = null;
		} else {
			String[] subStrs = str.split(",");
			if (result == null)
				result = new ArrayList();
			for (String sub : subStrs) {
				if (!"".equals(sub)) {
					result.add(Integer.parseInt(sub));
				}
			}
		}
		return result;
	}

	/**
	 * Copies the strings in order into a new list; null input yields an empty list.
	 */
	public static ArrayList arrayToList(String[] strings) {
		ArrayList results = new ArrayList();
		if (strings != null) {
			for (int i = 0; i < strings.length; i++) {
				results.add(strings[i]);
			}
		}
		return results;
	}

	/**
	 * Returns the live static map, not a copy, so a later collectImageTags clears whatever callers
	 * still hold.
	 */
	public static Map getImageIndexes() {
		return imageIndexes;
	}

	public static void hideKeyboard(Context ctx, View v) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@SuppressWarnings("deprecation")
	public static void copyToClipboard(Context mContext, String text) {
		ClipboardManager clipboard = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}
	
	/**
	 * Clears both collections, then parses html only so that Tools$1 records each .gif image; the
	 * Spanned result is discarded.
	 */
	public static void collectImageTags(String html){
		imageTags.clear();
		imageIndexes.clear();
		Html.fromHtml(html, new Tools$1(), null);
	}

	public static List getImageTags() {
		return imageTags;
	}
	/**
	 * Takes the text after the last '/', removes ".gif" and adds 1, so ".../5.gif" gives 6 and
	 * drawable names run one above the file number. A parse failure is logged and yields 1; a null
	 * imgSrc throws.
	 */
	public static int parseEmojiIndex(String imgSrc){
		int result = 1;
		String index = imgSrc.substring(imgSrc.lastIndexOf("/")+1);
		if(index.length()>0){
			index = index.replace(".gif", "");
		}
		try{
			result = Integer.parseInt(index)+1;
		}catch(Exception e){
			Logger.logErrorMessage("", "can't parse "+index+" to int");
		}
		return result;
	}
	/**
	 * Asks through the application singleton's context; true only when an active network exists
	 * and reports that it is connected.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) WanshaApplication.instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	public static boolean isExternalStorageMounted(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Returns the top edge of the decor view's visible display frame, taken as the status bar
	 * height.
	 */
	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}
	/**
	 * Removes every non-digit character, e.g. "a1-2 b3" gives "123"; a null input throws from
	 * matcher.
	 */
	public static String stripNonDigits( final String input ){
		final Pattern p = Pattern.compile("[^0-9]"); // non-digit regex
		final Matcher matcher = p.matcher(input);
		return matcher.replaceAll("").trim();
	}
}
