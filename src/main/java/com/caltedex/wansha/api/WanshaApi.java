/*
 * Builds and starts the app's HTTP calls to the mobile API. Each public method fills a raw HashMap
 * of form fields, wraps it with a URL in a LoadRequest tied to the calling Activity or Fragment,
 * and hands it to a new HttpTask (or, for uploads, an UploadTask) along with a numeric api code.
 * The "a" field names the server action, and the "m" query parameter picks the module; some
 * activity calls send "m" as a map field instead. The session value "sn" comes from the two
 * private getSn overloads, which read the account held by the application object. Password-bearing
 * calls run encryptPasswords on the map before the request is built, and many list calls add
 * avatar size fields through AvatarSizeHelper.
 */
package com.caltedex.wansha.api;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.entity.SiteUser;
import com.caltedex.wansha.image.AvatarSizeHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.app.task.request.LoadRequest;
import org.app.task.HttpTask;
import org.app.task.UploadTask;
import org.app.util.Md5Utils;

/**
 * Has only static methods and no fields, so no state carries over between calls; every call builds
 * its own map, request and task.
 */
public final class WanshaApi {

	/**
	 * Returns the current account's sn for an Activity, or "" when the application has no account.
	 * A BaseActivity is read through its app field. Any other Activity must belong to a
	 * WanshaApplication, because its getApplication() result is cast to that type.
	 */
	private static String getSn(Activity activity) {
		// Starts as "" so that a missing account yields an empty sn rather than null; getProfile
		// relies on this empty value.
		String sn = "";
		if (activity instanceof BaseActivity) {
			if (((BaseActivity) activity).app.getAccount() != null) {
				sn = ((BaseActivity) activity).app.getAccount().getSn();
			}
		} else {
			WanshaApplication application = (WanshaApplication) activity
					.getApplication();
			if (application.getAccount() != null) {
				sn = application.getAccount().getSn();
			}
		}
		return sn;
	}

	/**
	 * Fragment variant that reaches the application through getActivity(). The fragment must
	 * therefore be attached when this runs, or the call chain meets null. The application is cast
	 * to WanshaApplication, and the result is "" when no account is set.
	 */
	private static String getSn(Fragment fragment) {
		String sn = "";
		WanshaApplication application = (WanshaApplication) fragment
				.getActivity().getApplication();
		if (application.getAccount() != null) {
			sn = application.getAccount().getSn();
		}
		return sn;
	}

	/**
	 * Sends a position to the near module: latitude goes under "b" and longitude under "l" as
	 * String.valueOf text, so 31.25 becomes "31.25". It calls setShowDialog before starting and
	 * returns nothing, so the caller cannot keep the task.
	 */
	public static void uploadSite(Activity activity,
			double latitude, double longitude) {
		HashMap params = new HashMap();
		params.put("a", "upload_site");
		params.put("sn", getSn(activity)
				);
		params.put("b",String.valueOf(latitude));
		params.put("l", String.valueOf(longitude));
		final LoadRequest request = new LoadRequest(activity,
				"http://www.host.example/api/mobile.php?m=near", params);
		request.setShowDialog();
		request.applyDefaultTimeout();
		new HttpTask().startTask(request, 2601);
	}

	/**
	 * Logs in with account and password, with "detail" fixed at "1". The value returned by
	 * startTask under code 1001 is handed back to the caller.
	 */
	public static HttpTask login(Activity context, String account,
			String password) {
		HashMap map = new HashMap();
		map.put("a", "login");
		map.put("account", account);
		map.put("password", password);
		map.put("detail", "1");
		// Must run after "password" is put, because encryptPasswords reads that key and overwrites
		// it in place. It must also run before the LoadRequest is built from the map.
		encryptPasswords(map);

		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		HttpTask task = new HttpTask().startTask(request, 1001);
		return task;
	}

	/**
	 * Publishes a photo post to the feed module. The fields do not follow the parameter names:
	 * ptitle is sent as photoDesc and referfr as photoTags, while pic_titles and photoTitle are
	 * always sent empty. photoFr is fixed at "0", and refresh and by are fixed at "1".
	 */
	public static HttpTask publishPhoto(BaseActivity context,
			String picurl, String ptitle, String phpws, String referfr,
			String uploadStatus) {
		HashMap params = new HashMap();
		params.put("a", "publish_photo");
		params.put("sn", getSn(context));
		params.put("pic_urls", picurl);
		params.put("pic_titles","");
		params.put("pic_pwhs", phpws);
		params.put("photoTitle","");
		params.put("photoTags", referfr);
		params.put("photoFr", "0");
		params.put("photoDesc", ptitle);
		params.put("refresh", "1");	
		params.put("by", "1");
		params.put("outersync", uploadStatus);
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", params);
		request.applyDefaultTimeout();
		// Started through startTaskWithDedupe with true rather than plain startTask. The other
		// publish, forward, comment-add and feed-favorite calls do the same.
		HttpTask task = new HttpTask().startTaskWithDedupe(request, 1051,
				true);
		return task;
	}

	/**
	 * Same shape as publishPhoto but with article fields: title, content and tags go to
	 * articleTitle, articleContent and articleTags, and outerSync goes to outersync. It reports
	 * under 1052, against 1051 for photos.
	 */
	public static HttpTask publishArticle(BaseActivity context,
			String title, String content, String tags, String outerSync) {
		HashMap params = new HashMap();
		params.put("a", "publish_article");
		params.put("sn", getSn(context));
		params.put("articleTitle", title);
		params.put("articleContent", content);
		params.put("articleTags", tags);
		params.put("articleFr", "0");
		params.put("refresh", "1");
		params.put("by", "1");	
		params.put("outersync", outerSync);
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", params);
		request.applyDefaultTimeout();
		HttpTask task = new HttpTask().startTaskWithDedupe(request,
				1052, true);
		return task;

	}

	/**
	 * Forwards a feed identified by feed_id and gid. toComment and commentOrigin pass through as
	 * to_comment and comment_origin, and allow_tags is fixed at "<a><img>" as in the feed list
	 * calls. Code 1022, started with dedupe.
	 */
	public static HttpTask forwardFeed(BaseActivity context,
			final String feedId, final String gid, final String reason,
			String toComment, final String commentOrigin) {
		HashMap map = new HashMap();
		map.put("a", "forward");
		// The sn is fetched once into a local and then put into the map; BaseActivity takes the
		// app-field path inside getSn(Activity).
		String sn = getSn(context);
		map.put("sn", sn);
		map.put("feed_id", feedId);
		map.put("gid", gid);
		map.put("reason", reason);

		map.put("refresh", "1");
		map.put("by", "1");
		map.put("to_comment", toComment);
		map.put("comment_origin", commentOrigin);
		map.put("allow_tags", "<a><img>");
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.applyDefaultTimeout();
		HttpTask task = new HttpTask().startTaskWithDedupe(request, 1022, true);
		return task;
	}

	/**
	 * object must be a BaseActivity or a support Fragment, because the sn and the LoadRequest are
	 * only built inside the branch for one of those two types. The BaseActivity branch casts to
	 * Activity for getSn and to BaseActivity for the constructor.
	 */
	public static HttpTask deleteComment(Object object, String feedId,
			String commentId) {
		HashMap map = new HashMap();
		map.put("a", "comment_delete");
		LoadRequest request = null;
		map.put("feed_id", feedId);
		map.put("comment_id", commentId);
		if (object instanceof BaseActivity) {
			map.put("sn", WanshaApi.getSn((Activity) object));
			request = new LoadRequest((BaseActivity) object,
					"http://www.host.example/api/mobile.php?m=feed", map);
			request.applyDefaultTimeout();

		}
		if (object instanceof Fragment) {
			map.put("sn", WanshaApi.getSn((Fragment) object));
			request = new LoadRequest((Fragment) object,
					"http://www.host.example/api/mobile.php?m=feed", map);
			request.applyDefaultTimeout();
		}

		// Comment deletion reports under 10210 and starts without dedupe, unlike comment adding.
		HttpTask task = new HttpTask().startTask(request,
				10210);
		return task;
	}

	/**
	 * 增加评论(原创、转发)
	 */
	public static HttpTask addComment(Object object, String feedId,
			String message, String toForward, String toOrigin) {
		// toForward and toOrigin pass through as to_forward and to_origin, and by is fixed at "1".
		// The sn is added later by the branch for the caller's type, so the map is complete only
		// after one branch has run.
		HashMap map = new HashMap();
		map.put("a", "comment_add");
		LoadRequest request = null;
		map.put("feed_id", feedId);
		map.put("to_origin", toOrigin);
		map.put("to_forward", toForward);
		map.put("by", "1");
		map.put("comment", message);
		map.put("allow_tags", "<a><img>");
		if (object instanceof BaseActivity) {
			map.put("sn", WanshaApi.getSn((Activity) object));
			request = new LoadRequest((BaseActivity) object,
					"http://www.host.example/api/mobile.php?m=feed", map);
			request.applyDefaultTimeout();
		}
		if (object instanceof Fragment) {
			map.put("sn", WanshaApi.getSn((Fragment) object));
			request = new LoadRequest((Fragment) object,
					"http://www.host.example/api/mobile.php?m=feed", map);
			request.applyDefaultTimeout();
		}
		HttpTask task = new HttpTask().startTaskWithDedupe(request, 1021, true);
		return task;
	}

	/**
	 * Loads a feed's comments after lastCommentId, which is sent as decimal text in comment_id. It
	 * follows the same caller-type rule as deleteComment and returns nothing.
	 */
	public static void listComments(Object object, String feedId,
			int lastCommentId) {
		HashMap map = new HashMap();
		map.put("a", "comment_list");
		LoadRequest request = null;
		map.put("comment_id", String.valueOf(lastCommentId));
		map.put("feed_id", feedId);
		map.put("allow_tags", "<a><img>");
		if (object instanceof BaseActivity) {
			map.put("sn", WanshaApi.getSn((Activity) object));
			request = new LoadRequest((BaseActivity) object,
					"http://www.host.example/api/mobile.php?m=feed", map);
			request.applyDefaultTimeout();
		}
		if (object instanceof Fragment) {
			map.put("sn", WanshaApi.getSn((Fragment) object));
			request = new LoadRequest((Fragment) object,
					"http://www.host.example/api/mobile.php?m=feed", map);
			request.applyDefaultTimeout();
		}
		// The api code separates a first load from a continuation. listComments(x, "5", 0) keeps
		// 1020, while listComments(x, "5", 120) switches to 10201; negative ids also count as
		// non-zero.
		int apicode = 1020;
		if (lastCommentId != 0) {
			apicode = 10201;
		}
		new HttpTask().startTask(request, apicode);
	}

	/**
	 * Adds a feed to favorites with op "add" under 1023 and returns the task. It accepts any
	 * Activity, which getSn(Activity) handles on either path.
	 */
	public static HttpTask addFavoriteFeed(Activity context, String feedId) {
		HashMap map = new HashMap();
		map.put("a", "favorite");
		map.put("op", "add");
		map.put("sn", WanshaApi.getSn(context));
		map.put("feed_id", feedId);
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.applyDefaultTimeout();
		HttpTask task = new HttpTask().startTaskWithDedupe(request, 1023, true);
		return task;
	}

	/**
	 * Counterpart of addFavoriteFeed: the same "favorite" action with op "delete" under 1024. It
	 * takes a BaseActivity and returns nothing.
	 */
	public static void deleteFavoriteFeed(BaseActivity context, String feedId) {
		HashMap map = new HashMap();
		map.put("a", "favorite");
		map.put("op", "delete");
		map.put("sn", WanshaApi.getSn(context));
		map.put("feed_id", feedId);
		final LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.applyDefaultTimeout();
		new HttpTask().startTaskWithDedupe(request,
				1024, true);
	}

	/**
	 * Favorites an event in the activity module, keyed by aid, with op "add" under 2404. Because
	 * it takes a Fragment, getSn(Fragment) needs that fragment attached.
	 */
	public static void addFavoriteActivity(Fragment context, String activityId) {
		HashMap map = new HashMap();
		map.put("a", "favorite");
		map.put("sn", WanshaApi.getSn(context));
		map.put("aid", activityId);
		map.put("op", "add");

		final LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=activity", map);
		request.applyDefaultTimeout();
		new HttpTask().startTask(request, 2404);
	}

	/**
	 * Same request as addFavoriteActivity but with op "cancel", where the feed favorites use
	 * "delete". Code 2405.
	 */
	public static void cancelFavoriteActivity(Fragment context,
			String activityId) {
		HashMap map = new HashMap();
		map.put("a", "favorite");
		map.put("sn", WanshaApi.getSn(context));
		map.put("aid", activityId);
		map.put("op", "cancel");
		final LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=activity", map);
		request.applyDefaultTimeout();
		new HttpTask().startTask(request, 2405);
	}

	/**
	 * Shares an event by aid. outerSync passes through as outersync, as in the publish calls, and
	 * the task starts with dedupe under 2411.
	 */
	public static void shareActivity(Fragment context, String activityId,
			String outerSync) {
		HashMap map = new HashMap();
		map.put("a", "share");
		map.put("sn", WanshaApi.getSn(context));
		map.put("aid", activityId);
		map.put("outersync", outerSync);
		final LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=activity", map);
		request.applyDefaultTimeout();
		new HttpTask().startTaskWithDedupe(request, 2411, true);
	}

	/**
	 * Uploads a file to the separate upload endpoint rather than the mobile API, with form fields
	 * by "mobile", the given type and the sn. The file goes to UploadTask.startUpload with code
	 * 1050, and the task it returns is handed back.
	 */
	public static UploadTask uploadFile(BaseActivity activity, String type,
			File file) {
		HashMap params = new HashMap();
		params.put("by", "mobile");
		params.put("type", type);
		params.put("sn", WanshaApi.getSn(activity));
		LoadRequest registRequest = new LoadRequest(activity,
				"http://www.host.example/upload.php", params);
		registRequest.applyDefaultTimeout();
		UploadTask task = new UploadTask().startUpload(registRequest, file,
				1050);
		return task;
	}

	/**
	 * Despite its name, this sends the "list_favorite" action, paging from minFeedId. The api code
	 * comes from the caller instead of being fixed here.
	 */
	public static void addFavoriteFeeds(BaseActivity context, String minFeedId,
			int apicode) {
		HashMap map = new HashMap();
		map.put("a", "list_favorite");
		map.put("sn", WanshaApi.getSn(context));
		map.put("min_feedid", minFeedId);
		map.put("allow_tags", "<a><img>");
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.applyDefaultTimeout();
		AvatarSizeHelper.putBigAvatarSize(map);
		new HttpTask().startTask(request, apicode);
	}

	/**
	 * Lists the home feeds of uid from minFeedId. The caller supplies the api code, and big avatar
	 * size fields are added to the map.
	 */
	public static void listHomeFeeds(BaseActivity context, String uid,
			String minFeedId, int apicode) {
		HashMap map = new HashMap();
		map.put("a", "list_home");
		map.put("sn", WanshaApi.getSn(context));
		map.put("uid", uid);
		map.put("min_feedid", minFeedId);
		map.put("allow_tags", "<a><img>");
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.applyDefaultTimeout();
		AvatarSizeHelper.putBigAvatarSize(map);
		new HttpTask().startTask(request, apicode);
	}

	/**
	 * Pages through all feeds from minFeedId under 1018. listLatestFeeds sends the same action
	 * fixed at min_feedid "0" under 1017, so the two arrive under different codes.
	 */
	public static void listAllFeeds(BaseActivity context, String minFeedId) {
		HashMap map = new HashMap();
		map.put("a", "list_all");
		map.put("sn", WanshaApi.getSn(context));
		map.put("min_feedid", minFeedId);
		map.put("allow_tags", "<a><img>");
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.applyDefaultTimeout();
		AvatarSizeHelper.putBigAvatarSize(map);
		new HttpTask().startTask(request, 1018);
	}

	/**
	 * Deletes a feed identified by both feed_id and gid under 1013, started without dedupe.
	 */
	public static void deleteFeed(BaseActivity context, String feedId,
			String gid) {
		HashMap map = new HashMap();
		map.put("a", "delete");
		map.put("sn", WanshaApi.getSn(context));
		map.put("feed_id", feedId);
		map.put("gid", gid);

		final LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.applyDefaultTimeout();
		new HttpTask().startTask(request, 1013);
	}

	/**
	 * Fetches one feed's detail. Unlike the list calls, allow_tags comes from the caller instead
	 * of the fixed "<a><img>". Started with dedupe under 1014.
	 */
	public static void getFeedDetail(BaseActivity context, String feedId,
			String allowTags) {
		HashMap map = new HashMap();
		map.put("a", "detail");
		map.put("sn", WanshaApi.getSn(context));
		map.put("feed_id", feedId);
		map.put("allow_tags", allowTags);
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.applyDefaultTimeout();
		AvatarSizeHelper.putBigAvatarSize(map);
		new HttpTask().startTaskWithDedupe(request, 1014, true);
	}

	/**
	 * First page of all feeds: min_feedid is fixed at "0", the code is 1017, and big avatar sizes
	 * are added.
	 */
	public static void listLatestFeeds(BaseActivity context) {
		HashMap map = new HashMap();
		map.put("a", "list_all");
		map.put("sn", WanshaApi.getSn(context));
		map.put("min_feedid", "0");
		map.put("allow_tags", "<a><img>");
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.applyDefaultTimeout();
		AvatarSizeHelper.putBigAvatarSize(map);
		new HttpTask().startTask(request, 1017);
	}

	/**
	 * Likes a feed with op "add" under 1025. The task is created first and started on the next
	 * line. The return value of startTaskWithDedupe is dropped and nothing is returned.
	 */
	public static void loveFeed(BaseActivity context, String feedId) {
		HashMap map = new HashMap();
		map.put("a", "love");
		map.put("sn", WanshaApi.getSn(context));
		map.put("feed_id", feedId);
		map.put("op", "add");
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.applyDefaultTimeout();
		HttpTask task = new HttpTask();
		task.startTaskWithDedupe(request, 1025, true);
	}

	/**
	 * First page of group feeds, with min_feedid fixed at "0" under 1019. groupIds is sent as one
	 * string, so any joining of several ids happens before this call.
	 */
	public static void listGroupFeeds(BaseActivity context, String groupIds) {
		HashMap map = new HashMap();
		map.put("a", "group_feeds");
		map.put("sn", WanshaApi.getSn(context));
		map.put("min_feedid", "0");
		map.put("group_ids", groupIds);
		map.put("allow_tags", "<a><img>");
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.applyDefaultTimeout();
		AvatarSizeHelper.putBigAvatarSize(map);
		new HttpTask().startTask(request, 1019);
	}

	/**
	 * Continuation overload of listGroupFeeds: same fields, but minFeedId comes from the caller
	 * and the code is 10190 instead of 1019.
	 */
	public static void listGroupFeeds(BaseActivity context, String groupIds,
			String minFeedId) {
		HashMap map = new HashMap();
		map.put("a", "group_feeds");
		map.put("sn", WanshaApi.getSn(context));
		map.put("min_feedid", minFeedId);
		map.put("group_ids", groupIds);
		map.put("allow_tags", "<a><img>");
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.applyDefaultTimeout();
		AvatarSizeHelper.putBigAvatarSize(map);
		new HttpTask().startTask(request, 10190);
	}

	/**
	 * Uses the max_ side: feedId goes to max_feedid and maxDateline to max_dateline, and make_page
	 * "1" is added. Code 1012.
	 */
	public static void listNewFeeds(BaseActivity context, String feedId,
			String maxDateline) {
		HashMap map = new HashMap();
		map.put("a", "list_new");
		map.put("sn", WanshaApi.getSn(context));
		map.put("max_feedid", feedId);
		map.put("max_dateline", maxDateline);
		map.put("make_page", "1");
		map.put("allow_tags", "<a><img>");
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.applyDefaultTimeout();
		AvatarSizeHelper.putBigAvatarSize(map);
		new HttpTask().startTask(request, 1012);
	}

	/**
	 * Mirror of listNewFeeds with action list_next. feedId goes to min_feedid, and the parameter
	 * named maxDateline is sent as min_dateline; there is no make_page field. Code 1011.
	 */
	public static void listNextFeeds(BaseActivity context, String feedId,
			String maxDateline) {
		HashMap map = new HashMap();
		map.put("a", "list_next");
		map.put("sn", WanshaApi.getSn(context));
		map.put("min_feedid", feedId);
		map.put("min_dateline", maxDateline);
		map.put("allow_tags", "<a><img>");
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.applyDefaultTimeout();
		AvatarSizeHelper.putBigAvatarSize(map);
		new HttpTask().startTask(request, 1011);
	}

	/**
	 * Deletes a talk in the message module, sending userId as id, under 1101. Like the other
	 * message calls except setMessagesRead, it starts without applyDefaultTimeout.
	 */
	public static void deleteTalk(BaseActivity context, String userId) {
		HashMap map = new HashMap();
		map.put("a", "delete_talk");
		map.put("sn", WanshaApi.getSn(context));
		map.put("id", userId);
		final LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=message", map);
		new HttpTask().startTask(request, 1101);
	}

	/**
	 * type is sent as mtype through "" + type, so 2 becomes "2". Code 2302.
	 */
	public static void deleteMessage(BaseActivity context, String messageId,
			int type) {
		HashMap map = new HashMap();
		map.put("a", "delete");
		map.put("sn", WanshaApi.getSn(context));
		map.put("id", messageId);
		map.put("mtype", "" + type);
		final LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=message", map);
		new HttpTask().startTask(request, 2302);
	}

	/**
	 * last_id is built as last_id + "", so 0 becomes "0". Code 1087.
	 */
	public static void listTalks(BaseActivity context, int last_id) {
		HashMap map = new HashMap();
		map.put("a", "list_talk");
		map.put("sn", WanshaApi.getSn(context));
		map.put("last_id", last_id + "");
		final LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=message", map);
		new HttpTask().startTask(request, 1087);
	}

	/**
	 * Always asks for page "1" of messages of the given mtype; no paging parameter is taken. Code
	 * 1086.
	 */
	public static void listMessages(BaseActivity context, int type) {
		HashMap map = new HashMap();
		map.put("a", "list");
		map.put("sn", WanshaApi.getSn(context));
		map.put("page", "1");
		map.put("mtype", "" + type);
		final LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=message", map);
		new HttpTask().startTask(request, 1086);
	}

	/**
	 * last_id is already a String. The + "" keeps it as text but turns a null into the four-letter
	 * text "null". Code 1102.
	 */
	public static void listLetters(BaseActivity context, String tid,
			String touid, String last_id) {
		HashMap map = new HashMap();
		map.put("a", "list_letter");
		map.put("sn", WanshaApi.getSn(context));
		map.put("tid", tid);
		map.put("touid", touid);
		map.put("last_id", last_id + "");
		final LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=message", map);
		new HttpTask().startTask(request, 1102);
	}

	/**
	 * ids is sent as one string. This is the only message call here that applies the default
	 * timeout. Code 1082.
	 */
	public static void setMessagesRead(BaseActivity context, String ids) {
		HashMap map = new HashMap();
		map.put("a", "set_read");
		map.put("sn", WanshaApi.getSn(context));
		map.put("ids", ids);
		final LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=message", map);
		request.applyDefaultTimeout();
		new HttpTask().startTask(request, 1082);
	}

	/**
	 * "" + lastId likewise turns a null lastId into "null". Code 1104.
	 */
	public static void newLetter(BaseActivity context, String tid, String lastId) {
		HashMap map = new HashMap();
		map.put("a", "new_letter");
		map.put("sn", WanshaApi.getSn(context));
		map.put("tid", tid);
		map.put("last_id", "" + lastId);
		final LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=message", map);
		new HttpTask().startTask(request, 1104);
	}

	/**
	 * isAdd true sends add_follow under 1031, and false sends delete_follow under 1032. This
	 * Fragment overload starts with dedupe, while the BaseActivity overloads use plain startTask
	 * and can add item_id.
	 */
	public static void setFollow(Fragment context, String uid, boolean isAdd) {
		HashMap map;

		String op = "";
		int apicode;
		if (isAdd) {
			op = "add_follow";
			apicode = 1031;
		} else {
			op = "delete_follow";
			apicode = 1032;
		}

		map = new HashMap();
		map.put("a", op);
		map.put("sn", WanshaApi.getSn(context));
		map.put("follow_uid", uid);
		final LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		new HttpTask().startTaskWithDedupe(request, apicode, true);
	}

	/**
	 * Convenience overload that passes a null itemId, which keeps item_id out of the map.
	 */
	public static void setFollow(BaseActivity context, String uid, boolean isAdd) {
		setFollow(context, uid, isAdd, null);
	}

	/**
	 * BaseActivity overload that uses the same add/delete codes as the Fragment one. item_id is
	 * sent only when itemId is non-null.
	 */
	public static void setFollow(BaseActivity context, String uid,
			boolean isAdd, String itemId) {
		HashMap map;

		String op = "";
		int apicode;
		if (isAdd) {
			op = "add_follow";
			apicode = 1031;
		} else {
			op = "delete_follow";
			apicode = 1032;
		}

		map = new HashMap();
		map.put("a", op);
		map.put("sn", WanshaApi.getSn(context));
		map.put("follow_uid", uid);
		if (itemId != null) {
			map.put("item_id", itemId);
		}
		// Built with the four-argument LoadRequest constructor and (byte) 0, unlike the Fragment
		// overload's three-argument form.
		final LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map, (byte) 0);
		request.applyDefaultTimeout();
		new HttpTask().startTask(request, apicode);
	}

	/**
	 * Saves profile fields. sex is sent as decimal text, so 1 becomes "1". The task started under
	 * 1071 is returned.
	 */
	public static HttpTask saveProfile(BaseActivity context, String nickname,
			int sex, String sign, String city, String province) {
		HashMap map = new HashMap();
		map.put("a", "save_profile");
		map.put("sn", WanshaApi.getSn(context));
		map.put("nickname", nickname);
		map.put("sex", String.valueOf(sex));
		map.put("sign", sign);
		map.put("city", city);
		map.put("province", province);
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		HttpTask task = new HttpTask().startTask(request, 1071);
		return task;
	}

	/**
	 * Saves tags, passed as one string, under 1003.
	 */
	public static void saveTags(BaseActivity context, String tags) {
		HashMap map = new HashMap();
		map.put("a", "save_tags");
		map.put("sn", WanshaApi.getSn(context));
		map.put("tags", tags);
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		new HttpTask().startTask(request, 1003);
	}

	/**
	 * Requests a verification code for source, with type fixed at "mobile" and kind sent as text.
	 * It sends no sn field. Code 1004.
	 */
	public static void getVerifyCode(BaseActivity context, String source,
			int kind) {
		HashMap map = new HashMap();
		map.put("a", "get_verify_code");
		map.put("type", "mobile");
		map.put("source", source);
		map.put("kind", String.valueOf(kind));
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		new HttpTask().startTask(request, 1004);
	}

	/**
	 * Sends no sn. nickname is included only when non-null, so a mobile number can be checked on
	 * its own. Code 1006.
	 */
	public static void checkRegister(BaseActivity context, String mobile,
			String nickname) {
		HashMap map = new HashMap();
		map.put("a", "check_register");
		map.put("mobile", mobile);
		if (nickname != null) {
			map.put("nickname", nickname);
		}
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		new HttpTask().startTask(request, 1006);
	}

	/**
	 * Both passwords are hashed by encryptPasswords, which handles passwordold only because this
	 * map holds it. The task started under 1072 is returned.
	 */
	public static HttpTask updatePassword(BaseActivity context,
			String passwordOld, String password) {
		HashMap map = new HashMap();
		map.put("a", "update_password");
		map.put("sn", WanshaApi.getSn(context));
		map.put("passwordold", passwordOld);
		map.put("password", password);
		encryptPasswords(map);

		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		HttpTask task = new HttpTask().startTask(request, 1072);
		return task;
	}

	/**
	 * Registers with the mobile number as account, accounttype "1" and by "1", without an sn. The
	 * password is hashed before the request is built, and the task started under 1002 is returned.
	 */
	public static HttpTask register(BaseActivity context, String mobile,
			String nickname, String password, int sex) {
		HashMap map = new HashMap();
		map.put("a", "reg");
		map.put("account", mobile);
		map.put("accounttype", "1");
		map.put("nickname", nickname);
		map.put("password", password);
		map.put("sex", String.valueOf(sex));
		map.put("by", "1");
		encryptPasswords(map);

		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		HttpTask task = new HttpTask().startTask(request, 1002);
		return task;
	}

	/**
	 * type picks the list: 1 gives follow_list and 2 gives fans_list. Any other value leaves op as
	 * "" and sends an empty action. The parameter named sn is a user id sent as uid; the session
	 * sn comes from getSn. Code 1034.
	 */
	public static void listFollowOrFansWithLast(BaseActivity context,
			final String sn, final int type, String last_uid) {
		HashMap map = new HashMap();
		String op = "";
		switch (type) {
		case 1:
			op = "follow_list";
			break;
		case 2:
			op = "fans_list";
			break;
		}
		map.put("a", op);
		map.put("sn", WanshaApi.getSn(context));
		map.put("last_uid", last_uid);
		map.put("uid", sn);
		AvatarSizeHelper.putAvatarSize(context, map);

		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		request.setShowDialog();
		new HttpTask().startTask(request,
				1034);
	}

	/**
	 * Sends the same fields as listFollowOrFansWithLast, in a different put order, but reports
	 * under 1033 instead of 1034. The api code is the only difference between the two.
	 */
	public static void listFollowOrFans(BaseActivity context,
			final String sn, final int type, String last_uid) {
		HashMap map = new HashMap();
		String op = "";
		switch (type) {
		case 1:
			op = "follow_list";
			break;
		case 2:
			op = "fans_list";
			break;
		}
		map.put("a", op);
		map.put("sn", WanshaApi.getSn(context));
		map.put("uid", sn);
		map.put("last_uid", last_uid);
		AvatarSizeHelper.putAvatarSize(context, map);

		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		request.setShowDialog();
		new HttpTask().startTask(request,
				1033);
	}

	/**
	 * Queries the mobile binding with op "get" under 2025. bindMobile sends the same action with a
	 * caller-given op plus mobile and verifycode under 2024.
	 */
	public static void requestBindMobile(BaseActivity context) {
		HashMap map = new HashMap();
		map.put("a", "bind_mobile");
		map.put("sn", WanshaApi.getSn(context));
		map.put("op", "get");
		LoadRequest registRequest = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		registRequest.applyDefaultTimeout();
		new HttpTask().startTask(registRequest,
				2025);
	}

	/**
	 * Uploads phone lists to the phone module. The two lists go to the five-argument LoadRequest
	 * constructor rather than into the map, and op passes through. Code 2023.
	 */
	public static void updatePhoneList(BaseActivity context, String op,
			List phoneNums, List PhoneNumStrings) {
		HashMap map = new HashMap();
		map.put("a", "upload_list");
		map.put("sn", WanshaApi.getSn(context));
		map.put("op", op);
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=phone", map,
				phoneNums, PhoneNumStrings);
		request.applyDefaultTimeout();
		new HttpTask().startTask(request,
				2023);
	}

	/**
	 * Sends the caller's op with mobile and verifycode in the same bind_mobile action that
	 * requestBindMobile uses with "get".
	 */
	public static void bindMobile(BaseActivity context, String op,
			String mobile, String verifycode) {
		HashMap map = new HashMap();
		map.put("a", "bind_mobile");
		map.put("sn", WanshaApi.getSn(context));
		map.put("op", op);
		map.put("mobile", mobile);
		map.put("verifycode", verifycode);
		LoadRequest registRequest = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		registRequest.applyDefaultTimeout();
		new HttpTask().startTask(registRequest,
				2024);
	}

	/**
	 * Binds an outside site account: type is sent as site_id, followed by token, secret and fields
	 * read from user. user must be non-null because its getters are called directly. sex is sent
	 * as text. Code 2014.
	 */
	public static void bindConnect(BaseActivity context, String token,
			String secret, SiteUser user, int type) {
		HashMap map = new HashMap();
		map.put("a", "connect_bind");
		map.put("sn", WanshaApi.getSn(context));
		map.put("site_id", String.valueOf(type));
		map.put("token", token);
		map.put("secret", secret);
		map.put("from_uid", String.valueOf(user.getUid()));
		map.put("from_name", String.valueOf(user.getUid()));
		map.put("nickname", user.getNickName());
		map.put("sex", String.valueOf(user.getSex()));
		map.put("city", user.getLocation());

		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		new HttpTask().startTask(request,
				2014);
	}

	/**
	 * Cancels the binding for the site id given as type, and returns the task started under 2013.
	 */
	public static HttpTask connectCancel(BaseActivity context, int type) {
		HashMap map = new HashMap();
		map.put("a", "connect_cancel");
		map.put("sn", WanshaApi.getSn(context));
		map.put("site_id", String.valueOf(type));

		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		HttpTask task = new HttpTask().startTask(request,
				2013);
		return task;
	}

	/**
	 * Lists bound site connections under 2012.
	 */
	public static void listConnections(BaseActivity context) {
		HashMap map = new HashMap();
		map.put("a", "connect_list");
		map.put("sn", WanshaApi.getSn(context));

		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		new HttpTask().startTask(request,
				2012);
	}

	/**
	 * Loads a page of the phone list; pageNo is sent as text, so 3 becomes "3". Code 2022.
	 */
	public static void loadPhoneList(BaseActivity context, int pageNo) {
		HashMap map = new HashMap();
		map.put("a", "load_list");
		map.put("sn", WanshaApi.getSn(context));
		map.put("page", pageNo + "");

		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=phone", map);
		request.applyDefaultTimeout();
		new HttpTask().startTask(request, 2022);
	}

	/**
	 * avatar_size is passed in by the caller here rather than through AvatarSizeHelper.
	 * listExpertsPage sends identical fields, but returns nothing and uses 2102 instead of 2101.
	 */
	public static HttpTask listExperts(BaseActivity context, int page,
			int page_size, int avatar_size) {
		HashMap map = new HashMap();
		map.put("a", "expert");
		map.put("sn", WanshaApi.getSn(context));
		map.put("page", String.valueOf(page));
		map.put("page_size", String.valueOf(page_size));
		map.put("avatar_size", String.valueOf(avatar_size));
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.setShowDialog();
		request.applyDefaultTimeout();
		HttpTask task = new HttpTask().startTask(request,
				2101);
		return task;
	}

	/**
	 * Same request as listExperts, without a returned task, under 2102.
	 */
	public static void listExpertsPage(BaseActivity context, int page,
			int page_size, int avatar_size) {
		HashMap map = new HashMap();
		map.put("a", "expert");
		map.put("sn", WanshaApi.getSn(context));
		map.put("page", String.valueOf(page));
		map.put("page_size", String.valueOf(page_size));
		map.put("avatar_size", String.valueOf(avatar_size));
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.setShowDialog();
		request.applyDefaultTimeout();
		new HttpTask().startTask(request,
				2102);
	}

	/**
	 * The parameter named sn is sent as uid. page_size is fixed at "1000" and no page field is
	 * sent. There is no applyDefaultTimeout, and the task starts with dedupe under 2720.
	 */
	public static void listInterFansList(BaseActivity context,
			final String sn) {
		HashMap map = new HashMap();
		map.put("a", "inter_fans_list");
		map.put("sn", WanshaApi.getSn(context));
		map.put("uid", sn);
		map.put("page_size", "1000");
		AvatarSizeHelper.putAvatarSize(context, map);
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.setShowDialog();
		HttpTask task = new HttpTask();
		task.startTaskWithDedupe(request, 2720, true);
	}

	/**
	 * First page of recommended users, with page "1" under 1060. listRecommendUsersPage takes the
	 * page as a string and reports under 1061.
	 */
	public static void listRecommendUsers(BaseActivity context) {
		HashMap map = new HashMap();
		map.put("a", "recommend_list");
		map.put("sn", WanshaApi.getSn(context));
		map.put("page", "1");

		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		new HttpTask().startTask(request,
				1060);
	}

	public static void listRecommendUsersPage(BaseActivity context, String page) {
		HashMap map = new HashMap();
		map.put("a", "recommend_list");
		map.put("sn", WanshaApi.getSn(context));
		map.put("page", page);

		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		new HttpTask().startTask(request,
				1061);
	}

	/**
	 * Sends the detail text as content, with data fixed at "0" and type at "1". The task started
	 * under 1053 is returned.
	 */
	public static HttpTask feedback(BaseActivity context, String detail) {
		HashMap map = new HashMap();
		map.put("a", "feedback");
		map.put("sn", WanshaApi.getSn(context));
		map.put("data", "0");
		map.put("type", "1");
		map.put("content", detail);

		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=user", map);
		request.applyDefaultTimeout();
		HttpTask task = new HttpTask().startTask(request, 1053);
		return task;
	}

	/**
	 * Fetches meta from the jetty module under 1105, without applyDefaultTimeout.
	 */
	public static void getMeta(BaseActivity context) {
		HashMap map = new HashMap();
		map.put("a", "meta");
		map.put("sn", WanshaApi.getSn(context));
		LoadRequest registRequest = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=jetty", map);
		new HttpTask().startTask(registRequest, 1105);
	}

	/**
	 * Recommended feeds for tagId. page_size, min_feedid and allow_tags come from the caller as
	 * strings. feedRecommendByPage sends the same fields without tag_id under 2200.
	 */
	public static void feedRecommend(BaseActivity context, String tagId,
			String minFeedId, String pageSize, String allowTags) {
		HashMap map = new HashMap();
		map.put("a", "recommend");
		map.put("sn", WanshaApi.getSn(context));
		map.put("tag_id", tagId);
		map.put("page_size", pageSize);
		map.put("min_feedid", minFeedId);
		map.put("allow_tags", allowTags);
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.setShowDialog();
		request.applyDefaultTimeout();
		new HttpTask().startTask(request, 2203);
	}

	public static void feedRecommendByPage(BaseActivity context,
			String minFeedId, String pageSize, String allowTags) {
		HashMap map = new HashMap();
		map.put("a", "recommend");
		map.put("sn", WanshaApi.getSn(context));
		map.put("page_size", pageSize);
		map.put("min_feedid", minFeedId);
		map.put("allow_tags", allowTags);
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.setShowDialog();
		request.applyDefaultTimeout();
		new HttpTask().startTask(request,
				2200);
	}

	/**
	 * First page of a keyword search, with page "1" under 2201.
	 */
	public static void feedSearch(BaseActivity context, String keyword,
			String allowTags) {
		HashMap map = new HashMap();
		map.put("a", "search");
		map.put("sn", WanshaApi.getSn(context));
		map.put("keyword", keyword);
		map.put("page", "1");
		map.put("allow_tags", allowTags);
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.setShowDialog();
		request.applyDefaultTimeout();
		new HttpTask().startTask(request,
				2201);
	}

	/**
	 * The int parameter named pageSize is sent as the page field, so 2 gives page "2". Code 2202.
	 */
	public static void feedSearchByPage(BaseActivity context, String keyword,
			int pageSize, String allowTags) {
		HashMap map = new HashMap();
		map.put("a", "search");
		map.put("sn", WanshaApi.getSn(context));
		map.put("keyword", keyword);
		map.put("page", String.valueOf(pageSize));
		map.put("allow_tags", allowTags);
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.setShowDialog();
		request.applyDefaultTimeout();
		new HttpTask().startTask(request, 2202);
	}

	/**
	 * Calls an arbitrary url with a null parameter map, so no action or sn is added by this code.
	 * It calls setShowDialog and starts under 1073.
	 */
	public static void requestUrl(Activity context, String url) {
		LoadRequest request = new LoadRequest(context, url, null);
		request.setShowDialog();
		request.applyDefaultTimeout();
		new HttpTask().startTask(request, 1073);
	}

	/**
	 * Event detail (action detail_new) by aid under 2401.
	 */
	public static void getActivityDetail(Activity ctx, String activityId) {
		HashMap map = new HashMap();
		map.put("a", "detail_new");
		map.put("sn", WanshaApi.getSn(ctx));
		map.put("aid", activityId);
		LoadRequest request1 = new LoadRequest(ctx,
				"http://www.host.example/api/mobile.php?m=activity", map);
		request1.applyDefaultTimeout();
		new HttpTask().startTask(request1,
				2401);
	}

	/**
	 * Sends a request only when an account exists. An empty sn skips the call entirely, so nothing
	 * is started under 1030. user_sn is sent as uid.
	 */
	public static void getProfile(Activity context, String user_sn) {
		HashMap map = new HashMap();
		map.put("a", "get_profile");
		String sn = getSn(context);
		if (!sn.equals("")) {
			map.put("sn", WanshaApi.getSn(context));
			map.put("uid", user_sn);

			LoadRequest request = new LoadRequest(context,
					"http://www.host.example/api/mobile.php?m=user", map);
			request.applyDefaultTimeout();
			new HttpTask().startTask(request, 1030);
		}
	}

	/**
	 * Index feeds with the fixed allow_tags and big avatar sizes, with no paging field. Code 1010.
	 */
	public static void listIndexFeeds(BaseActivity context) {
		HashMap map = new HashMap();
		map.put("a", "list_index");
		map.put("sn", WanshaApi.getSn(context));
		map.put("allow_tags", "<a><img>");
		LoadRequest request = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.applyDefaultTimeout();
		AvatarSizeHelper.putBigAvatarSize(map);
		new HttpTask().startTask(request, 1010);
	}

	/**
	 * lastfeedid is sent as min_feedid. The avatar fields are put before the request is built,
	 * unlike the other feed lists, and the api code is 1.
	 */
	public static void searchTagFeeds(BaseActivity activity, String tagId,
			String lastfeedid) {
		HashMap map = new HashMap();
		map.put("a", "tag_feeds");
		map.put("sn", WanshaApi.getSn(activity));
		map.put("tag_id", tagId);
		map.put("min_feedid", lastfeedid);
		map.put("allow_tags", "<a><img>");
		AvatarSizeHelper.putBigAvatarSize(map);
		LoadRequest request = new LoadRequest(activity,
				"http://www.host.example/api/mobile.php?m=feed", map);
		request.applyDefaultTimeout();
		new HttpTask().startTask(request, 1);
	}

	/**
	 * Sends the same fields as listNearUsers; only the code differs, 2702 here against 2701 there.
	 */
	public static void listNearUsersPage(BaseActivity activity, int pageNo) {
		HashMap map = new HashMap();
		map.put("a", "near_list");
		map.put("sn", WanshaApi.getSn(activity));
		map.put("page", String.valueOf(pageNo));
		AvatarSizeHelper.putAvatarSize(activity, map);

		LoadRequest request = new LoadRequest(activity,
				"http://www.host.example/api/mobile.php?m=near", map);
		request.applyDefaultTimeout();
		request.setShowDialog();
		new HttpTask().startTask(request, 2702);
	}

	/**
	 * Near users for pageNo with caller-sized avatars and setShowDialog, under 2701.
	 */
	public static void listNearUsers(BaseActivity activity, int pageNo) {
		HashMap map = new HashMap();
		map.put("a", "near_list");
		map.put("sn", WanshaApi.getSn(activity));
		map.put("page", String.valueOf(pageNo));
		AvatarSizeHelper.putAvatarSize(activity, map);

		LoadRequest request = new LoadRequest(activity,
				"http://www.host.example/api/mobile.php?m=near", map);
		request.applyDefaultTimeout();
		request.setShowDialog();
		new HttpTask().startTask(request, 2701);
	}

	/**
	 * Near people for tid in the tourism module, with page_size "20". pageNo 1 or lower keeps
	 * 2806, and any page above 1 switches to 2807, so pageNo 3 gives 2807. No applyDefaultTimeout.
	 */
	public static void listNearPeople(BaseActivity activity, String tid,
			int pageNo) {
		HashMap map = new HashMap();
		map.put("a", "near_people");
		map.put("sn", WanshaApi.getSn(activity));
		map.put("tid", tid);
		map.put("page", String.valueOf(pageNo));
		map.put("page_size", "20");

		AvatarSizeHelper.putAvatarSize(activity, map);
		LoadRequest request = new LoadRequest(activity,
				"http://www.host.example/api/mobile.php?m=tourism", map);
		request.setShowDialog();
		int apicode = 2806;
		if (pageNo > 1) {
			apicode = 2807;
		}
		new HttpTask().startTask(request, apicode);
	}

	/**
	 * Joins an event. The first branch tests for any Activity, not only BaseActivity, and
	 * getSn(Activity) then picks its own path. withnum goes to with_num and QQ to qq. object must
	 * be an Activity or a Fragment for a request to be built. Code 2402.
	 */
	public static void joinActivity(final Object object, String aid,
			String withnum, String mobile, String QQ) {

		HashMap map = new HashMap();
		map.put("a", "join");
		map.put("aid", aid);
		map.put("mobile", mobile);
		map.put("with_num", withnum);
		map.put("qq", QQ);
		LoadRequest request = null;
		if (object instanceof Activity) {
			map.put("sn", WanshaApi.getSn((Activity) object));
			request = new LoadRequest((Activity) object,
					"http://www.host.example/api/mobile.php?m=activity", map);
			request.applyDefaultTimeout();
		}
		if (object instanceof Fragment) {
			map.put("sn", WanshaApi.getSn((Fragment) object));
			request = new LoadRequest((Fragment) object,
					"http://www.host.example/api/mobile.php?m=activity", map);
			request.applyDefaultTimeout();
		}

		new HttpTask().startTask(request, 2402);
	}

	/**
	 * aid is an int sent as text, so 15 becomes "15". It uses the same Activity/Fragment branching
	 * as joinActivity. Code 2403.
	 */
	public static void quitActivity(final Object cxt, final int aid) {
		HashMap map = new HashMap();
		map.put("a", "quit");
		map.put("aid", aid + "");
		LoadRequest request = null;
		if (cxt instanceof Activity) {
			map.put("sn", WanshaApi.getSn((Activity) cxt));
			request = new LoadRequest((Activity) cxt,
					"http://www.host.example/api/mobile.php?m=activity", map);
			request.applyDefaultTimeout();
		}
		if (cxt instanceof Fragment) {
			map.put("sn", WanshaApi.getSn((Fragment) cxt));
			request = new LoadRequest((Fragment) cxt,
					"http://www.host.example/api/mobile.php?m=activity", map);
			request.applyDefaultTimeout();
		}

		new HttpTask().startTask(request, 2403);
	}

	/**
	 * Photos related to an event: aid is sent as keyword, with list_type "photo" and page_size
	 * "40". It uses the same fields and code 2437 as the Fragment variant below.
	 */
	public static void listRelatedPhotos(Activity activity, int page, String aid) {
		HashMap m = new HashMap();
		m.put("a", "activity_related");
		m.put("sn", WanshaApi.getSn(activity));
		m.put("keyword", aid);
		m.put("page", String.valueOf(page));
		m.put("page_size", "40");
		m.put("list_type", "photo");

		LoadRequest r = new LoadRequest(activity,
				"http://www.host.example/api/mobile.php?m=feed", m);
		HttpTask task = new HttpTask();
		task.startTask(r, 2437);
	}

	/**
	 * Fragment form of listRelatedPhotos. It reads the sn through getSn(Fragment), so the fragment
	 * must be attached.
	 */
	public static void listRelatedPhotosForFragment(Fragment fragment,
			int page, String aid) {
		HashMap m = new HashMap();
		m.put("a", "activity_related");
		m.put("sn", getSn(fragment));
		m.put("keyword", aid);
		m.put("page", String.valueOf(page));
		m.put("page_size", "40");
		m.put("list_type", "photo");

		LoadRequest r = new LoadRequest(fragment,
				"http://www.host.example/api/mobile.php?m=feed", m);

		HttpTask task = new HttpTask();
		task.startTask(r, 2437);
	}

	/**
	 * Same action without list_type and with page_size "10". tags is sent as keyword, under 2436.
	 */
	public static void listRelatedActivities(Fragment ctx, int page,
			String tags) {
		HashMap m = new HashMap();
		m.put("a", "activity_related");
		m.put("sn", WanshaApi.getSn(ctx));
		m.put("keyword", tags);
		m.put("page", String.valueOf(page));
		m.put("page_size", "10");

		LoadRequest r = new LoadRequest(ctx,
				"http://www.host.example/api/mobile.php?m=feed", m);

		HttpTask task = new HttpTask();
		task.startTask(r, 2436);
	}

	/**
	 * Related feeds from the activity module, with title sent as tags. It branches on Activity or
	 * Fragment like joinActivity. Page 1 gives 2438 and later pages 2439, so page 2 gives 2439. No
	 * applyDefaultTimeout.
	 */
	public static void listFeedRelated(Object object, String title, int page) {
		HashMap m = new HashMap();
		m.put("a", "feed_related");
		LoadRequest request = null;
		m.put("tags", title);
		m.put("page", String.valueOf(page));
		m.put("page_size", "10");

		if (object instanceof Activity) {
			m.put("sn", WanshaApi.getSn((Activity) object));
			request = new LoadRequest((Activity) object,
					"http://www.host.example/api/mobile.php?m=activity", m);
		}
		if (object instanceof Fragment) {
			m.put("sn", WanshaApi.getSn((Fragment) object));
			request = new LoadRequest((Fragment) object,
					"http://www.host.example/api/mobile.php?m=activity", m);
		}

		HttpTask task = new HttpTask();
		int apicode = 2438;
		if (page > 1) {
			apicode = 2439;
		}
		task.startTask(request, apicode);
	}

	/**
	 * Lists tourism entries ten per page. Page 1 gives 2801, and page 2 or higher gives 2802.
	 */
	public static void listAllTourism(Fragment context, int page) {
		HashMap m = new HashMap();
		m.put("a", "list_all");
		m.put("sn", WanshaApi.getSn(context));

		m.put("page", String.valueOf(page));
		m.put("page_size", "10");

		LoadRequest r = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=tourism", m);
		int apicode = 2801;
		if (page > 1) {
			apicode = 2802;
		}
		new HttpTask().startTask(r, apicode);
	}

	/**
	 * Tourism detail by tid under 2803, without applyDefaultTimeout.
	 */
	public static void getTourismDetail(Fragment context, String tid) {
		HashMap m = new HashMap();
		m.put("a", "detail");
		m.put("sn", WanshaApi.getSn(context));
		m.put("tid", tid);

		LoadRequest r = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=tourism", m);
		new HttpTask().startTask(r, 2803);
	}

	/**
	 * Sends search_user to the user module with tags as keyword. Page 1 gives 2510 and page 2
	 * gives 2511; the task starts with dedupe.
	 */
	public static void searchUsersPaged(BaseActivity ctx, String tags, int page) {
		HashMap m = new HashMap();
		m.put("a", "search_user");
		m.put("sn", WanshaApi.getSn(ctx));
		m.put("keyword", tags);
		m.put("page", String.valueOf(page));

		LoadRequest r = new LoadRequest(ctx,
				"http://www.host.example/api/mobile.php?m=user", m);

		HttpTask task = new HttpTask();
		int apicode = 2510;
		if (page > 1) {
			apicode = 2511;
		}
		task.startTaskWithDedupe(r, apicode, true);
	}

	/**
	 * Sends the search action to the tourism module, not the user module. tags goes to keyword and
	 * aid to city. Page 1 gives 2808 and later pages 2809.
	 */
	public static void searchUsers(BaseActivity ctx, String tags, String aid,
			int page) {
		HashMap m = new HashMap();
		m.put("a", "search");
		m.put("sn", WanshaApi.getSn(ctx));
		m.put("keyword", tags);
		m.put("city", aid);
		m.put("page", String.valueOf(page));
		m.put("page_size", "10");

		LoadRequest r = new LoadRequest(ctx,
				"http://www.host.example/api/mobile.php?m=tourism", m);

		HttpTask task = new HttpTask();

		int apicode = 2808;
		if (page > 1) {
			apicode = 2809;
		}
		task.startTask(r, apicode);
	}

	/**
	 * Module "activity" is sent as an "m" map field to the bare mobile.php URL. Page 1 gives 2425
	 * and later pages 2435.
	 */
	public static void listOtherActivities(Activity context, int page, String uid) {
		HashMap m = new HashMap();
		m.put("m", "activity");
		m.put("a", "list_other");
		m.put("sn", WanshaApi.getSn(context));
		m.put("uid", uid);
		m.put("page", String.valueOf(page));
		m.put("page_size", "10");

		LoadRequest r = new LoadRequest(context,
				"http://www.host.example/api/mobile.php", m);
		r.applyDefaultTimeout();

		HttpTask task = new HttpTask();

		int apicode = 2425;
		if (page > 1) {
			apicode = 2435;
		}
		task.startTask(r, apicode);
	}

	/**
	 * Events by city and type, with type sent as text. Page 1 gives 2421 and later pages 2431. No
	 * applyDefaultTimeout.
	 */
	public static void listActivitiesByCity(Fragment context, int page,
			String city, int type) {
		HashMap m = new HashMap();
		m.put("m", "activity");
		m.put("a", "list_all");
		m.put("sn", WanshaApi.getSn(context));
		m.put("city", city);
		m.put("type", String.valueOf(type));
		m.put("page", String.valueOf(page));
		m.put("page_size", "10");

		LoadRequest r = new LoadRequest(context,
				"http://www.host.example/api/mobile.php", m);

		HttpTask task = new HttpTask();

		int apicode = 2421;
		if (page > 1) {
			apicode = 2431;
		}
		task.startTask(r, apicode);
	}

	/**
	 * Recommended events for city, with type fixed at "0", page_size "9" and no page field, under
	 * 2420.
	 */
	public static void listRecommendActivities(Fragment context, String city) {
		HashMap m = new HashMap();
		m.put("m", "activity");
		m.put("a", "list_recommend");
		m.put("sn", WanshaApi.getSn(context));
		m.put("city", city);
		m.put("type", String.valueOf(0));
		m.put("page_size", "9");

		LoadRequest r = new LoadRequest(context,
				"http://www.host.example/api/mobile.php", m);
		r.applyDefaultTimeout();

		HttpTask task = new HttpTask();
		task.startTask(r, 2420);
	}

	/**
	 * Joiners of an event, thirty per page; page is sent as text, under 2406.
	 */
	public static void listJoiners(Fragment context, String aid, int page) {
		HashMap m = new HashMap();
		m.put("a", "joiner_list");
		m.put("sn", WanshaApi.getSn(context));
		m.put("aid", aid);
		m.put("page", page + "");
		m.put("page_size", 30 + "");

		LoadRequest r = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=activity", m);
		r.applyDefaultTimeout();

		HttpTask task = new HttpTask();
		task.startTask(r, 2406);
	}

	/**
	 * aid is already a String, so "" + aid only turns null into "null". uid is sent as decimal
	 * text. Code 2407.
	 */
	public static void removeJoiner(Fragment context, String aid, int uid) {
		HashMap m = new HashMap();
		m.put("a", "remove_joiner");
		m.put("sn", WanshaApi.getSn(context));
		m.put("aid", "" + aid);
		m.put("uid", "" + uid);

		LoadRequest r = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=activity", m);
		r.applyDefaultTimeout();

		HttpTask task = new HttpTask();
		task.startTask(r, 2407);
	}

	/**
	 * Tag list from the feed module, started with dedupe under api code 0.
	 */
	public static void listTags(BaseActivity context) {
		HashMap m = new HashMap();
		m.put("a", "tag_list");
		m.put("sn", WanshaApi.getSn(context));

		LoadRequest r = new LoadRequest(context,
				"http://www.host.example/api/mobile.php?m=feed", m);
		r.applyDefaultTimeout();

		HttpTask task = new HttpTask();
		task.startTaskWithDedupe(r, 0, true);
	}

	/**
	 * Sends msgText as msgtext to touid. The task started with dedupe under 2301 is returned. No
	 * applyDefaultTimeout.
	 */
	public static HttpTask sendMessage(BaseActivity ctx, String touid,
			String msgText) {
		HashMap m = new HashMap();
		m.put("a", "send");
		m.put("sn", WanshaApi.getSn(ctx));
		m.put("touid", touid);
		m.put("msgtext", msgText);

		LoadRequest r = new LoadRequest(ctx,
				"http://www.host.example/api/mobile.php?m=message", m);

		HttpTask task = new HttpTask().startTaskWithDedupe(r, 2301, true);
		return task;
	}

	/**
	 * Rewrites the map in place. It adds encrypt "md5", replaces password with its Md5Utils.md5
	 * value, and does the same to passwordold when that key is present. The plain password must
	 * already be in the map, and a second call on the same map would hash the hashed text again.
	 */
	private static void encryptPasswords(HashMap map) {
		map.put("encrypt", "md5");
		// 对密码进行md5加密
		String password = (String) map.get("password");
		String md5Password = Md5Utils.md5(password);
		map.put("password", md5Password);

		// Of the callers here, only updatePassword puts passwordold; login and register skip this
		// branch.
		if (map.get("passwordold") != null) {
			String passwordold = (String) map.get("passwordold");
			String md5Passwordold = Md5Utils.md5(passwordold);
			map.put("passwordold", md5Passwordold);
		}
	}

	/**
	 * Tourism-related feeds, with title sent as keyword and page_size "10", under 2804.
	 */
	public static void listTourismRelated(Fragment fragment, int pageNum,
			String title) {
		HashMap m = new HashMap();
		m.put("a", "tourism_related");
		m.put("sn", WanshaApi.getSn(fragment));
		m.put("keyword", title);
		m.put("page", String.valueOf(pageNum));
		m.put("page_size", "10");

		LoadRequest r = new LoadRequest(fragment,
				"http://www.host.example/api/mobile.php?m=feed", m);
		HttpTask task = new HttpTask();
		task.startTask(r, 2804);
	}

	/**
	 * Photo variant: tid is sent as keyword, with list_type "photo" and page_size "40", under
	 * 2805.
	 */
	public static void listTourismRelatedPhotos(Fragment fragment, int pageNum,
			String tid) {
		HashMap m = new HashMap();
		m.put("a", "tourism_related");
		m.put("sn", WanshaApi.getSn(fragment));
		m.put("keyword", tid);
		m.put("page", String.valueOf(pageNum));
		m.put("page_size", "40");
		m.put("list_type", "photo");

		LoadRequest r = new LoadRequest(fragment,
				"http://www.host.example/api/mobile.php?m=feed", m);
		HttpTask task = new HttpTask();
		task.startTask(r, 2805);
	}

	/**
	 * Sends "m" as a map field. sequence goes to time_type, activity_Period_Type to period_type
	 * and num_Fee_Type to fee_type. pageNum 1 gives 2422, while pageNum 4 gives 2432.
	 */
	public static void listAdvancedSearch(BaseActivity context,
			final String cityId, int typeid, int activity_Period_Type,
			int num_Fee_Type, int sequence, int pageNum) {
		HashMap m = new HashMap();
		m.put("m", "activity");
		m.put("a", "list_advance_search");
		m.put("sn", WanshaApi.getSn(context));
		m.put("city", cityId);
		m.put("type", String.valueOf(typeid));
		m.put("period_type", String.valueOf(activity_Period_Type));
		m.put("fee_type", String.valueOf(num_Fee_Type));
		m.put("time_type", String.valueOf(sequence));
		m.put("page", String.valueOf(pageNum));
		m.put("page_size", "10");

		LoadRequest r = new LoadRequest(context,
				"http://www.host.example/api/mobile.php", m);
		r.applyDefaultTimeout();

		HttpTask task = new HttpTask();

		task.startTask(r,
				pageNum > 1 ? 2432
						: 2422);

	}

	/**
	 * Keyword event search, with typeId sent as text. It uses the same codes as listAdvancedSearch
	 * (2422 for the first page, 2432 after), so results from both searches arrive under the same
	 * codes.
	 */
	public static void searchActivities(BaseActivity context, int pageNum,
			String cityId, int typeId, String keyword) {
		HashMap m = new HashMap();
		m.put("m", "activity");
		m.put("a", "list_search");
		m.put("sn", WanshaApi.getSn(context));
		m.put("city", cityId);
		m.put("type", typeId + "");
		m.put("keyword", keyword);
		m.put("page", String.valueOf(pageNum));
		m.put("page_size", "10");

		LoadRequest r = new LoadRequest(context,
				"http://www.host.example/api/mobile.php", m);
		r.applyDefaultTimeout();

		HttpTask task = new HttpTask();
		task.startTask(r,
				pageNum > 1 ? 2432
						: 2422);
	}
}
