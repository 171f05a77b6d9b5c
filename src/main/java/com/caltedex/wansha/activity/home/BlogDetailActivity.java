/*
 * Shows one feed post with its author, title, body text and images, forward reason, counters and a
 * paged comment list, and lets the user comment, delete comments, like, collect, report and open
 * related meetups. onCreate binds the views, reads the intent extras and calls loadBlogDetail;
 * every server reply comes back through onResult, which switches on the numeric request id in its
 * second argument. A successful detail reply rebuilds the body and then requests the related count
 * and the first comment page. The comment replies fill the shared comments list, which
 * renderComments turns into rows. Add, insert and delete paths keep that list, the row order in
 * commentContainer and commentCount in step.
 */
package com.caltedex.wansha.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.activity.space.OtherSpaceActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.data.cache.AttendBlogDataHelper;
import com.caltedex.wansha.entity.Comment;
import com.caltedex.wansha.entity.FeedDetail;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.app.task2.ResponseListener;
import org.app.task.EmojiLoadTask;
import org.app.task.HttpTask;
import org.app.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 博客详情
 * 
 */

public class BlogDetailActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {
	private ImageView avatarView;
	private TextView nicknameView;
	private ViewGroup contentContainer;
	private ViewGroup forwardContainer;
	private TextView reasonText;
	private TextView forwardText;
	private TextView titleText;
	/**
	 * Taken in onCreate from the layout's default image view and handed to every body ImageView
	 * and video FrameLayout, so they all share one LayoutParams object.
	 */
	private ViewGroup.LayoutParams layoutParams;
	private TextView forwardCountText;
	private TextView commentCountText;
	private TextView hotText;
	private TextView timeText;
	private ViewGroup commentContainer;
	private ViewGroup authorLayout;
	private Button loadMoreButton;
	private Button relatedButton;
	private ImageButton backButton;
	private ImageView refreshView;
	private ProgressBar progressBar;
	private Button moreButton;
	private Button sendButton;
	EditText commentInput;
	Button emojiButton;
	/**
	 * Read from the intent and only passed on to CommentActivity when replying.
	 */
	String groupId = "";
	/**
	 * Paging cursor for comments. Each comment-page reply sets it from min_comment_id, and
	 * load-more sends it back to listComments.
	 */
	private int minCommentId = 0;
	/**
	 * Total comment count from the detail reply, then adjusted locally by insertComment and by the
	 * delete reply. updateLoadMore compares it with comments.size().
	 */
	private int commentCount = 0;
	String feedId;
	private String authorUid;
	/**
	 * Shared comment list. parseComments appends to it and insertComment prepends to it. Its index
	 * order must match the child order of commentContainer, because the delete reply removes the
	 * same index from both.
	 */
	private ArrayList comments = new ArrayList();
	/**
	 * Set by the refresh button. The next successful detail reply then clears the comment state
	 * before rendering.
	 */
	private boolean refreshing = false;
	/**
	 * Full-size image URLs for type-2 body images, in the order the images are added.
	 */
	ArrayList imageUrls = new ArrayList();
	protected int loadState = 0;
	protected boolean loading = false;
	private boolean lowMemory = false;
	/**
	 * Guards the refresh button so a second detail request is not started while one is pending. It
	 * is cleared wherever a detail or first-page load ends.
	 */
	private boolean requesting = false;
	private boolean commentsLoaded = false;
	private ImageView replyItem;
	private ImageView collectItem;
	private ImageView like;
	private ImageView reportItem;
	PopupWindow popupWindow;
	boolean isForwardBlog = false;
	/**
	 * Message read by onCreateDialog when showDialog(1) is called.
	 */
	private CharSequence dialogMessage;
	private String relatedTag;
	/**
	 * Starts from the intent extra. It decides whether the collect item calls add or delete, and
	 * which icon the popup shows.
	 */
	private boolean isCollection = false;
	private String logTag2 = "BlogDetailActivity";
	/**
	 * is_love from the detail reply. Only 0 lets the like item call loveFeed.
	 */
	private int likeState;
	private int commentOrder = 1;
	/**
	 * Task returned by addComment. Back press cancels it while the progress popup is showing.
	 */
	HttpTask loadTask;

	/**
	 * Returns the page URL of a video post. For ftype 3 it reads title.pageurl. For a forward
	 * (ftype 0) whose forward_feed has ftype 3, it reads the forwarded title.pageurl. Any other
	 * case, or a parse error, yields an empty string.
	 */
	private static String parseForwardUrl(JSONObject jsonObject) {

		String pageurl = "";
		int ftype = 0;

		try {
			ftype = Integer.parseInt(jsonObject.getString("ftype"));

			if (ftype == 3) {
				pageurl += jsonObject.getJSONObject("title").getString(
						"pageurl");
			} else if (ftype == 0) {
				if (Integer.parseInt(jsonObject.getJSONObject("forward_feed")
						.getString("ftype")) == 3) {
					pageurl = pageurl
							+ jsonObject.getJSONObject("forward_feed")
									.getJSONObject("title").getString("pageurl");
				}
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pageurl;
	}

	/**
	 * Appends to the comments field rather than to a new list, and returns that same list. The
	 * first-page reply clears the list before calling this; the load-more reply does not, so the
	 * new page is added after the existing rows. Null array entries are skipped.
	 */
	private ArrayList parseComments(JSONArray jsonArray) {
		Logger.logDebug(logTag2, "parseCommentList begin size ="
				+ String.valueOf(comments.size()));
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {

			JSONObject jsonObject = jsonArray.optJSONObject(i);
			if (jsonObject != null) {
				Comment comment = new Comment(jsonObject);
				comments.add(comment);
			}

		}
		Logger.logDebug(logTag2, "parseCommentList begin size ="
				+ String.valueOf(comments.size()));
		return comments;
	}

	/**
	 * 处理HTTP接口返回的数据
	 * 
	 * @param objArray
	 */
	@Override
	public final void onResult(Object... objArray) {
		// The progress popup is dismissed before anything else, including when the activity is
		// finishing. This ends the modal wait started by the send button.
		PopupWindowDialog.dismiss();
		if (isFinishing())
			return;

		// A null response means the request failed: the idle indicator and the refresh guard are
		// restored, and a toast is shown.
		JSONObject jsonObject = (JSONObject) objArray[0];
		if (jsonObject == null) {
			setLoadingState(0);
			requesting = false;
			Toast.makeText(this, loadString(R.string.blog_load_fail),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The second argument carries the request id; it is parsed from its string form to pick
		// the handler.
		switch (Integer.parseInt(objArray[1].toString())) {
		case 2438:
			// A num of 0 hides the related button. If success is not 1, the button keeps whatever
			// visibility it had.
			int feedRalatedSize = jsonObject.optInt("num");
			if (jsonObject.optInt("success") == 1) {

				if (feedRalatedSize > 0) {
					relatedButton.setText(MessageFormat.format(
							getString(R.string.feed_related_meet),
							feedRalatedSize));
					relatedButton.setVisibility(View.VISIBLE);
				} else {
					relatedButton.setVisibility(View.GONE);
				}
			}

			break;
		case 1014:// detail
			try {
				boolean success = false;

				// getString throws when err_msg is missing, which falls to the outer catch that
				// resets the loading state.
				String error_msg = jsonObject.getString("err_msg");
				success = jsonObject.getInt("success") == 1;

				if (success) {

					// Local comments are cleared only after a refresh succeeds, so a failed
					// refresh leaves the old list on screen.
					if (refreshing) {
						minCommentId = 0;
						commentCount = 0;
						comments.clear();
						refreshing = false;
					}

					// From here on, jsonObject is the inner feed object. Later reads of the
					// top-level reply go through objArray[0].
					jsonObject = jsonObject.getJSONObject("feed");

					// A JSONException while building the body is swallowed here. The author uid,
					// related request and comment request below still run.
					try {
						if (imageUrls != null) {
							imageUrls.clear();
						}

						likeState = jsonObject.optInt("is_love");

						ImageHelper.loadImage(avatarView,
								jsonObject.getString("avatar"), 5,
								BlogDetailActivity.this);
						nicknameView
								.setText("" + jsonObject.getString("nickname"));
						contentContainer.removeAllViews();

						String title;
						// ftype 0 is a forwarded post. The reason comes from title.reason, with
						// newlines turned into <br/> for HTML rendering. The title comes from
						// forward_feed.title.title and is not unescaped, unlike a post's own
						// title.
						if (jsonObject.optInt("ftype") == 0) {
							forwardContainer.setVisibility(View.VISIBLE);
							JSONObject titleObject = jsonObject
									.optJSONObject("title");
							Logger.logDebug(logTag2, "jsonObject->"
									+ titleObject);
							String reason="";
							if(titleObject!=null){
								
								reason += new StringBuffer().append(
										titleObject.optString("reason")
												.replace("\n", "<br/>")).toString();
							}
							
							// The raw reason HTML is kept in the tag because getForwardReasonText
							// rebuilds plain text from it later.
							reasonText.setTag(reason);
							Spannable reasonSpanned = Tools.htmlToSpannable(
									BlogDetailActivity.this, reason, false, false);

							if (reasonSpanned == null
									|| reasonSpanned.length() == 0) {
								reasonText.setVisibility(View.GONE);
							} else {
								reasonText.setVisibility(View.VISIBLE);
								reasonText.setText(reasonSpanned);
								reasonText.setMovementMethod(LinkMovementMethod
										.getInstance());
							}

							String forward_text = "";
							try {
								forward_text += jsonObject
										.getString("forward_text");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							Spannable forwardSpanned = Tools.htmlToSpannable(
									BlogDetailActivity.this, forward_text, false, false);
							forwardText.setText(forwardSpanned);
							forwardText.setMovementMethod(LinkMovementMethod
									.getInstance());

							TextView textView = (TextView) findViewById(R.id.mHD);
							textView.setVisibility(View.VISIBLE);
							title = "";
							title += jsonObject.getJSONObject("forward_feed")
									.getJSONObject("title").getString("title");

						} else {
							forwardContainer.setVisibility(View.GONE);
							title = Tools.unescapeHtml(jsonObject.getJSONObject("title")
									.getString("title"));
						}

						if (title == null || title.equals("")) {
							titleText.setVisibility(View.GONE);
						} else {
							titleText.setVisibility(View.VISIBLE);
							titleText.setText(title);
							titleText
									.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						}

						// items holds String arrays: index 0 equal to "1" marks an image, and
						// index 1 is the content. imageMap maps that content to the image URL.
						FeedDetail detailBlog = new FeedDetail(jsonObject,
								this);

						relatedTag = detailBlog.tags;
						isForwardBlog = detailBlog.isForward;
						int count = detailBlog.items.size();

						Logger.logDebug(logTag2, "detailBlog count =" + count);
						loadState = 0;

						// StatFs reports the size of the root system partition. Total and free
						// space are converted to MB, and if either is at most 256 MB, lowMemory is
						// set. For example, 50,000 free blocks of 4096 bytes is 204,800,000 bytes,
						// divided by 1,048,576 gives 195 MB, so lowMemory becomes true.
						File path = Environment.getRootDirectory();
						StatFs stat = new StatFs(path.getPath());
						long blockSize = stat.getBlockSize();
						long totalBlocks = stat.getBlockCount();
						long totalMB = (totalBlocks * blockSize) / (1024 * 1024);

						path = Environment.getRootDirectory();
						stat = new StatFs(path.getPath());
						blockSize = stat.getBlockSize();
						long availableBlocks = stat.getAvailableBlocks();
						long availableMB = (availableBlocks * blockSize)
								/ (1024 * 1024);
						Logger.logInfo(logTag2, "系统剩余内存 availableBlocks:"
								+ availableBlocks);
						Logger.logInfo(logTag2, "系统剩余内存 blockSize:"
								+ blockSize);
						Logger.logInfo(logTag2, "系统剩余内存:" + availableMB);
						Logger.logInfo(logTag2, "系统总内存:" + totalMB);
						Logger.logInfo(logTag2, "系统总内存:" + availableMB);
						lowMemory = totalMB <= 256L || availableMB <= 256L;

						for (int j = 0; j < count; j++) {
							String content = (String) ((String[]) detailBlog.items
									.get(j))[1];
							if (content != null && !"".equals(content)) {
								if (((String[]) detailBlog.items.get(j))[0]
										.equals("1")) {

									ImageView imageView;
									imageView = new ImageView(this);
									imageView.setLayoutParams(layoutParams);
									imageView
											.setScaleType(ImageView.ScaleType.CENTER);

									String imageUrl = (String) detailBlog.imageMap
											.get(content);

									String pageurl = parseForwardUrl(jsonObject);
									// URLs containing .gif get the GIF placeholder until the real
									// image loads.
									boolean flag = imageUrl != null
											&& imageUrl.contains(".gif");
									if (flag) {
										imageView
												.setImageResource(R.drawable.img_default_gif);
									} else {
										imageView
												.setImageResource(R.drawable.img_default);
									}

									// A non-empty page URL turns the image into a video thumbnail.
									// The image sits in a FrameLayout under a play icon, the click
									// opens the page URL, and the thumbnail is loaded from the
									// item content at size 120.
									if (pageurl != null
											&& !pageurl.equals("")) {
										imageView
												.setOnClickListener(new BlogDetailVideoClickListener(
														this, pageurl));

										ImageView play = new ImageView(this);
										play.setImageResource(R.drawable.video);

										play.setLayoutParams(new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.FILL_PARENT,
												ViewGroup.LayoutParams.FILL_PARENT));
										play.setPadding(55, 35, 20, 20);

										FrameLayout frameLayout = new FrameLayout(
												this);
										frameLayout
												.setLayoutParams(layoutParams);
										frameLayout.addView(imageView);
										frameLayout.addView(play);
										ImageHelper.loadImage(imageView,
												content, this, 120);
										contentContainer.addView(frameLayout);
									} else {
										// Only type-2 posts add a non-video image view to the
										// container and record its original URL; other types add
										// no view here.
										if (detailBlog.type == 2) {
											String originalUrl=null;
											if (imageUrls == null) {
												imageUrls = new ArrayList();
											}
											if (imageUrl == null) {
												originalUrl = null;
											} else {
												Logger.logDebug(logTag2,"input url ="+imageUrl);
												// The original URL is found by cutting off the last
												// two extensions. For example, img/abc.e.jpg.m.jpg
												// becomes img/abc.e.jpg.m, then img/abc.e.jpg, and
												// the .e.jpg rule below turns it into img/abc.p.jpg.
												// The URL must contain at least two dots for both
												// substring calls to succeed.
												String first = imageUrl.substring(0, imageUrl.lastIndexOf("."));
												Logger.logDebug(logTag2,"get first url ="+first);
												originalUrl = first.substring(0,first.lastIndexOf("."));
												Logger.logDebug(logTag2,"get originalUrl ="+originalUrl);
											}

											// When space is low, the displayed URL is kept instead
											// of the larger original.
											if (lowMemory) {
												originalUrl = imageUrl;
											}

											if (originalUrl.endsWith(".e.jpg")) {
												originalUrl = originalUrl
														.replace(".e.jpg",
																".p.jpg");
											}

											imageUrls.add(originalUrl);
										

											// The URL is stored on the view's content description
											// alongside the click listener.
											imageView
													.setContentDescription(originalUrl);
											imageView
													.setOnClickListener(new BlogDetailImageClickListener(
															this));
											contentContainer.addView(imageView);
										}
									}

									// Image-size setting 2 loads at the default size. Setting 1
									// loads at two thirds of the screen width, so a 720 px width
									// gives (720/3)<<1 = 480. Any other value leaves the
									// placeholder.
									if (SettingsPrefs
											.getHomeAttendImgSize(BlogDetailActivity.this) == 2) {
										ImageHelper.loadImage(imageView,
												imageUrl, BlogDetailActivity.this);
									} else if (SettingsPrefs
											.getHomeAttendImgSize(BlogDetailActivity.this) == 1) {
										ImageHelper.loadImage(imageView,
												imageUrl, BlogDetailActivity.this,
												(Tools.getScreenSize(BlogDetailActivity.this)[0] / 3) << 1);
									}

								} else {
									TextView contentView = new TextView(this);
									
									contentView.setTextSize(14f);
									contentView.setTextColor(getResources()
											.getColor(R.color.text_black));
									// Type-1 text is handed to EmojiLoadTask together with the
									// container and the view, and is not added here. Other types
									// are rendered as HTML with clickable links and added
									// immediately.
									if (detailBlog.type == 1) {
										EmojiLoadTask task = new EmojiLoadTask(
												contentContainer, this, content,
												contentView);
										task.execute();
									} else {
										contentView.setText(Tools.htmlToSpannable(
												BlogDetailActivity.this, content,
												true, false));
										contentView
												.setMovementMethod(LinkMovementMethod
														.getInstance());
										contentContainer.addView(contentView);
									}
								}
							}

						}

						timeText.setText(jsonObject.getString("timetext"));
						forwardCountText.setText(getString(R.string.blog_forward)
								+ "("
								+ jsonObject.getString("forward_num")
								+ ")");
						commentCount = Integer.parseInt(jsonObject
								.getString("comment_num"));
						commentCountText.setText(getString(R.string.blog_comment)
								+ "(" + commentCount + ")");
						hotText.setText(getString(R.string.blog_hot_like)
								+ "(" + jsonObject.optString("hot") + ")");

					} catch (JSONException e) {
						e.printStackTrace();

					}

					// The feed uid replaces the uid given in the intent. This runs outside the
					// inner try, so a missing feed or uid jumps to the outer catch.
					authorUid = ""
							+ ((JSONObject) objArray[0]).getJSONObject("feed")
									.getString("uid");

					// The related-meetup count is requested only when the post has tags.
					if (relatedTag != null && !"".equals(relatedTag)) {
						WanshaApi.listFeedRelated(BlogDetailActivity.this,
								relatedTag, commentOrder);
					}

					// With no comments, loading ends here. Otherwise the progress bar stays
					// visible until the first-page reply resets it.
					if (((JSONObject) objArray[0]).getJSONObject("feed").getInt(
							"comment_num") == 0) {
						setLoadingState(0);
						requesting = false;
						break;
					}

					// Cursor 0 requests the first comment page.
					WanshaApi.listComments(BlogDetailActivity.this,
							feedId,
							0);

				} else {
					setLoadingState(0);
					requesting = false;
					if (error_msg == null || "".equals(error_msg)) {
						Toast.makeText(this,
								loadString(R.string.blog_tips_load_fail),
								Toast.LENGTH_SHORT).show();
					} else {
						// An empty feed field shows the error in dialog 1 instead of a toast.
						if (((JSONObject) objArray[0]).getString("feed").equals("")) {
							dialogMessage = error_msg;
							showDialog(1);
						} else {

							Toast.makeText(this, error_msg, Toast.LENGTH_LONG)
									.show();
						}
					}
				}

			} catch (JSONException e) {
				setLoadingState(0);
				requesting = false;
				e.printStackTrace();
			}
			break;
		/**
		 * 回复评论
		 */
		case 1021:
			// A new comment is built locally from the server's id, text and time, plus the current
			// account's uid, nickname and avatar with _b. switched to _s. It is then inserted at
			// the top.
			if (jsonObject.optInt("success") == 1) {
				commentInput.setText("");
				String commentId = jsonObject.optString("comment_id");
				String commentString = jsonObject.optString("comment");
				commentString = commentString.replace("\n", "<br/>");
				String timeText = jsonObject.optString("timetext");
				String replaceString = getUserAvatar().replace("_b.", "_s.");
				Comment comment = new Comment(commentId, app.getAccount().getUid(),
						app.getAccount().getNickname(), replaceString, commentString,
						feedId, timeText);
				insertComment(comment);
				Toast.makeText(this, loadString(R.string.comment_reply_ok),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, jsonObject.optString("err_msg"),
						Toast.LENGTH_SHORT).show();
			}
			break;

		case 1020:
			try {

				if (jsonObject.getInt("success") == 1) {

					// First-page reply: the list is replaced, not extended, and min_comment_id
					// becomes the cursor for load-more.
					int min_comment_id = 0;
					JSONArray jsonArray = jsonObject.getJSONArray("comments");
					comments.clear();
					parseComments(jsonArray);
					min_comment_id = Integer.parseInt(jsonObject
							.getString("min_comment_id"));
					minCommentId = min_comment_id;
					renderComments(comments);
					updateLoadMore(2);
					commentsLoaded = true;
				}
				setLoadingState(0);
				requesting = false;
			} catch (JSONException e) {
				setLoadingState(0);
				requesting = false;
				e.printStackTrace();
			}
			break;

		case 1024:
			try {
				String error_msg = "";
				error_msg += jsonObject.getString("err_msg");

				if (jsonObject.getInt("success") == 1) {

					// On success the feed id is returned to the caller as an OK result and the
					// activity closes.
					Intent intent = getIntent();
					intent.putExtra("feed_id", feedId);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					this.showToast(error_msg);
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case 10210:
			try {
				String error_msg = "";
				error_msg += jsonObject.getString("err_msg");

				if (jsonObject.getInt("success") == 1) {

					String commentId = jsonObject.getString("comment_id");

					// The deleted row is found by the comment id stored in its tag. The same index
					// is removed from comments, which is why the row order and the list order must
					// match.
					for (int i = 0; i < commentContainer.getChildCount(); i++) {
						LinearLayout layout = (LinearLayout) commentContainer
								.getChildAt(i);

						Object tag = layout.getTag();
						if (tag.equals(commentId)) {
							commentContainer.removeView(layout);
							comments.remove(i);
							commentCount--;
							commentCountText.setText(getString(R.string.blog_comment)
									+ "("
									+ commentCount
									+ ")");
							break;
						}
					}

					// 删除成功
					Toast.makeText(BlogDetailActivity.this,
							getString(R.string.blog_comment_del_success),
							Toast.LENGTH_SHORT).show();

				} else {
					this.showToast(error_msg);
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		case 1023:
			try {
				String error_msg = "";
				error_msg += jsonObject.getString("err_msg");

				if (jsonObject.getInt("success") == 1) {
					commentsLoaded = true;
					Toast.makeText(this,
							loadString(R.string.blog_collection_success),
							Toast.LENGTH_SHORT).show();

				} else {
					this.showToast(error_msg);
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case 10201:
			try {

				if (jsonObject.getInt("success") == 1) {
					// A JSON null comments value equals null through JSONObject.NULL.equals, which
					// skips to hiding load-more. Otherwise the page is appended to the existing
					// list and the cursor moves on.
					if (!jsonObject.get("comments").equals(null)) {

						JSONArray jsonArray2 = jsonObject
								.getJSONArray("comments");

						parseComments(jsonArray2);
						minCommentId = jsonObject.getInt("min_comment_id");
						renderComments(comments);
						updateLoadMore(2);
						commentsLoaded = true;
						break;
					}

					loadMoreButton.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}

			break;
		/**
		 * 获取单条评论
		 */
		case 1025:
			// 返回数据：{success:1,err_msg:”“,comment:{评论}}

			if (jsonObject.optInt("success") == 1) {
				JSONObject jsonObject1;
				// A single fetched comment goes to the top through insertComment, which also
				// increments the count.
				if (((jsonObject1 = jsonObject.optJSONObject("comment")) != null)) {
					Comment comment = new Comment(jsonObject1);
					insertComment(comment);
				}
			} else {
				Toast.makeText(this, jsonObject.optString("err_msg"),
						Toast.LENGTH_SHORT).show();
			}

			break;

		case 1013:
			try {
				String error_msg = "";
				error_msg += jsonObject.getString("err_msg");

				if (jsonObject.getInt("success") == 1) {

					// On success the caller receives is_delete and the feed id, and the activity
					// closes.
					Intent intent = getIntent();
					intent.putExtra("is_delete", true);
					intent.putExtra("feed_id", feedId);
					setResult(Activity.RESULT_OK, intent);
					Toast.makeText(this,
							loadString(R.string.blog_delete_success),
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					this.showToast(error_msg);
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	public final void onFinish() {

	}

	/**
	 * Public wrapper that switches the header to its idle state.
	 */
	public final void hideLoading() {
		this.setLoadingState(0);
	}

	/**
	 * Type 1 shows the loading label while a page is requested, but only if the post has comments.
	 * Type 2 runs after a page arrives: an empty list hides the whole comment area. The button
	 * stays only while fewer comments are loaded than the total and at least 10 are loaded. For
	 * example, 10 of 25 shows it, while 25 of 25 or 7 of 25 hides it.
	 */
	private void updateLoadMore(int loadType) {

		switch (loadType) {
		case 1:

			if (commentCount != 0) {
				loadMoreButton.setVisibility(View.VISIBLE);
				loadMoreButton.setText(loadString(R.string.blog_comment_loading));
			}
			break;
		case 2:
			if (comments.isEmpty()) {
				commentContainer.setVisibility(View.GONE);
			} else if (comments.size() < commentCount && comments.size() >= 10) {
				if (comments.size() < commentCount) {
					loadMoreButton.setVisibility(View.VISIBLE);
				}
				loadMoreButton.setText(loadString(R.string.blog_comment_more));
			} else {
				loadMoreButton.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 载入过程中的各种状态表现
	 * 
	 * @param state
	 */
	private void setLoadingState(int state) {
		// State 0 is idle and shows the refresh icon; state 1 is busy and shows the progress bar.
		// The refresh click reads the progress bar's visibility to ignore taps while busy.
		switch (state) {
		case 0:
			refreshView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			break;
		case 1:
			refreshView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Public wrapper that switches the header to its busy state.
	 */
	public final void showLoading() {
		this.setLoadingState(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			switch (requestCode) {
			// Request code 1 rebuilds the returned comment from the extras, uses the current
			// user's small avatar, and inserts it at the top.
			case 1:
				Comment comment = new Comment();
				comment.feedId = data.getStringExtra("feed_id");
				comment.uid = data.getStringExtra("uid");
				comment.id = data.getStringExtra("id");
				String string = data.getStringExtra("nickName");
				comment.nickname = string;

				String replaceString = getUserAvatar().replace("_b.", "_s.");

				comment.avatar = replaceString;
				comment.commentText = data.getStringExtra("content");
				comment.timeText = data.getStringExtra("time");

				insertComment(comment);
				break;

			}

		}

	}

	@Override
	public void onBackPressed() {

		// While the progress popup is up, back only closes it and cancels a pending addComment
		// task instead of leaving the screen.
		if (PopupWindowDialog.isShowing()) {
			PopupWindowDialog.dismiss();
			if (this.loadTask != null) {
				this.loadTask.cancel(true);
			}
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_blog_detail_more:

			// The popup view is inflated again on every tap, so the item fields point at the
			// newest popup.
			View popupView = this.getLayoutInflater().inflate(
					R.layout.blog_detail_popup_view, null);
			replyItem = (ImageView) popupView.findViewById(R.id.pop_reply);
			replyItem.setOnClickListener(this);

			collectItem = (ImageView) popupView
					.findViewById(R.id.pop_collection);
			collectItem.setOnClickListener(this);

			reportItem = (ImageView) popupView.findViewById(R.id.pop_report);
			reportItem.setOnClickListener(this);

			like = (ImageView) popupView.findViewById(R.id.pop_nice);
			like.setOnClickListener(this);

			// The author's uid is compared to the current user's uid. When they match,
			// collecting is hidden; otherwise reporting is hidden.
			if (authorUid != null && app.getAccount().getUid().equals(authorUid)) {
				collectItem.setVisibility(View.GONE);

			} else {
				reportItem.setVisibility(View.GONE);
				if (isCollection) {
					collectItem.setImageResource(R.drawable.pop_collection2);
				}

			}

			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					true);

			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			// A background drawable is set because a PopupWindow without one does not close on
			// outside touches or back on older platform versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.update();
			final Button button = this.moreButton;

			// The window y of the more button is turned into a distance from the screen bottom
			// plus 20, for BOTTOM|LEFT gravity. With an 800 px screen and the button at y 740, the
			// offset is 80, so the popup's bottom sits 20 px above the button's top.
			int location[] = new int[2];
			button.getLocationInWindow(location);

			location[1] = Tools.getScreenSize(this)[1]
					- location[1] + 20;
			popupWindow.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM | Gravity.LEFT, location[0], location[1]);

			break;

		case R.id.btn_refresh_back:
			finish();
			break;

		case R.id.btn_refresh_refresh:
			if (progressBar.getVisibility() != View.VISIBLE) {
				// refreshing is set even when a request is already pending, so that pending detail
				// reply also clears the comment list.
				refreshing = true;

				if (requesting)
					return;

				requesting = true;
				loadBlogDetail();
			}

			break;

		case R.id.pop_reply:
			dismissPopup();

			// Opens the comment screen with the feed and group ids, function id 2, a requestCode
			// extra of 1, the forward flag, the plain-text forward reason and the author nickname.
			Intent intent = new Intent(this, CommentActivity.class);
			intent.putExtra("feed_id", feedId);
			intent.putExtra("group_id", groupId);
			intent.putExtra("function_id", 2);
			intent.putExtra("requestCode", 1);
			intent.putExtra("isForwardBlog", isForwardBlog);
			intent.putExtra("forwardReason", getForwardReasonText());
			intent.putExtra("blogAuthorNickName", nicknameView.getText()
					.toString());

			startActivity(intent);

			break;

		case R.id.pop_collection:

			dismissPopup();
			if (isCollection) {
				WanshaApi.deleteFavoriteFeed(this, feedId);
			} else {
				WanshaApi.addFavoriteFeed(this, feedId);
			}

			break;

		case R.id.pop_report:

			dismissPopup();
			// Asks for confirmation; the positive button runs BlogDetailRetryListener, and cancel
			// runs BlogDetailDismissListener.
			new AlertDialog.Builder(this)
					.setTitle(loadString(R.string.ks_dlg_title_tips))
					.setMessage(loadString(R.string.blog_comment_report_tips))
					.setPositiveButton(
							loadString(
									R.string.btn_retry),
							new BlogDetailRetryListener(this))

					.setNegativeButton(loadString(R.string.btn_cancle),
							new BlogDetailDismissListener(this)).create()

					.show();

			break;

		case R.id.pop_nice:
			dismissPopup();
			// A like is sent only when the detail reply reported is_love 0.
			if (likeState == 0) {
				WanshaApi.loveFeed(this, feedId);
			} else {
				showToast("已经喜欢过");
			}

			break;

		case R.id.blog_avatar_layout:
			if (authorUid != null) {
				Intent intent2 = new Intent(this, OtherSpaceActivity.class);
				intent2.putExtra("othersUid", authorUid);
				startActivity(intent2);
			}
			break;

		// 点击表情
		case R.id.blog_detail_comment_emojiBtn:
			// The keyboard is hidden first, and the emoji popup runnable is posted to the button
			// 150 ms later.
			Tools.hideKeyboard(this,
					emojiButton);

			emojiButton.postDelayed(new BlogDetailPopupRunnable(
					this, this), 150L);

			break;
		// 点击发送评论
		case R.id.blog_detail_bottom_send:
			// Empty text only shows a toast. A display length over 200 is rejected before any
			// request. Otherwise a modal progress popup is shown and the add-comment task is kept
			// for cancelling.
			String text = commentInput.getText().toString().trim();
			if (!text.trim().equals("")) {

				int length = StringUtils.getDisplayLength(text);
				if (length > 200) {
					Toast.makeText(
							this,
							MessageFormat.format(
									getString(R.string.blog_tips_chracter_limit),
									100),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The modal progress dialog is dismissed at the top of onResult, or by back
				// press, which also cancels loadTask.
				PopupWindowDialog.showPopupLayout(R.layout.blog_detail,
						this);

				loadTask = WanshaApi.addComment(this, feedId,
						text, "0", "0");
			
			} else {
				Toast.makeText(this, getString(R.string.comment_reply_empty),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.blog_detail_loadmore:
			// The label switches to loading, and comments older than the current cursor are
			// requested; that reply appends to the list.
			updateLoadMore(1);
			WanshaApi.listComments(this, feedId, minCommentId);
			break;

		case R.id.blog_detail_related_btn:

			// 根据feed获取相关的聚会
			Intent intentRelated = new Intent(this, RelatedMeetActivity.class);
			intentRelated.putExtra("tag", relatedTag);
			startActivity(intentRelated);
			break;
		default:
			break;
		}

	}

	/**
	 * Shows the busy state and requests the feed detail with the literal tag string <a><img>. The
	 * reply arrives in onResult under id 1014.
	 */
	private void loadBlogDetail() {
		setLoadingState(1);

		WanshaApi.getFeedDetail(BlogDetailActivity.this, feedId,
				"<a><img>");

	}

	/**
	 * 博客评论列表的单个评论 UI
	 */
	private void renderComments(ArrayList list) {
		// Every row is rebuilt from the list on each change. Each row's tag holds its comment id,
		// which the delete reply later searches for.
		commentContainer.removeAllViews();

		for (int i = 0, commentsSize = list.size(); i < commentsSize; i++) {
			final Comment comment = (Comment) list.get(i);

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			LinearLayout commentLayout = (LinearLayout) layoutInflater.inflate(
					R.layout.blog_comment_item, null);
			// 记录评论ID
			commentLayout.setTag(comment.id);

			ImageView commentAvatar = (ImageView) commentLayout
					.findViewById(R.id.blog_comment_item_user_avatar);
			TextView commentNickName = (TextView) commentLayout
					.findViewById(R.id.blog_comment_item_nickname);
			Button commentReport = (Button) commentLayout
					.findViewById(R.id.blog_comment_item_delete);
			Button commentReply = (Button) commentLayout
					.findViewById(R.id.blog_comment_item_reply);
			TextView commentContent = (TextView) commentLayout
					.findViewById(R.id.blog_detail_comment_input);

			//删除
			if(app!=null && app.getAccount()!=null 
					&& comment.uid.equals(app.getAccount().getUid()))
			{
				// The user's own comments get a delete button, and all others get a reply button;
				// only one of the two is visible per row.
				commentReport.setVisibility(View.VISIBLE);
				commentReply.setVisibility(View.GONE);
				commentReport
				.setOnClickListener(new BlogDetailDeleteClickListener(this,
						comment));
				
			}
			else
			{
				commentReply.setVisibility(View.VISIBLE);
				commentReport.setVisibility(View.GONE);
				commentReply
				.setOnClickListener(new BlogDetailCommentClickListener(this,
						comment));
				
			}

			String uid = comment.uid;

			String avatarUrl = comment.avatar;

			ImageHelper.loadImage(commentAvatar, avatarUrl, 5,
					BlogDetailActivity.this);
			commentAvatar
					.setOnClickListener(new BlogDetailUserClickListener(this,
							uid));

			SpannableStringBuilder nickNameBuilder = new SpannableStringBuilder();
			nickNameBuilder.append(comment.nickname);
			// Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The span makes the whole nickname
			// clickable through the link movement method.
			nickNameBuilder.setSpan(new BlogDetailUserSpan(this, uid), 0,
					comment.nickname.length(), 33);
			commentNickName.setText(nickNameBuilder);
			commentNickName.setMovementMethod(LinkMovementMethod.getInstance());
			commentNickName.getPaint().setFakeBoldText(true);
			nickNameBuilder.clear();

			// The time is appended in full-width parentheses, and the whole string is rendered as
			// HTML.
			String content = comment.commentText + "（" + comment.timeText + "）";
			commentContent.setText(Tools.htmlToSpannable(this, content, false,
					false));
			commentContent.setMovementMethod(LinkMovementMethod.getInstance());

			commentContainer.addView(commentLayout);

		}
	}

	/**
	 * Prepends the comment, rerenders all rows, increments the count, and pushes the new count to
	 * the cached feed data so list screens can show it.
	 */
	private void insertComment(Comment comment) {
		comments.add(0, comment);
		renderComments(comments);
		commentCount++;
		commentCountText.setText(getString(R.string.blog_comment) + "("
				+ commentCount + ")");
		AttendBlogDataHelper.updateBlogCommentNum(feedId, commentCount);
	}

	private void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 作者经验转发理由
	 * 
	 * @return
	 */
	private String getForwardReasonText() {
		// Works from the raw reason HTML stored in the tag; a null or empty reason is returned as
		// is. collectImageTags must run before getImageTags and getImageIndexes, because they read
		// what it collected. Each image tag is replaced by the emoji placeholder formatted with
		// its index, then the HTML is unescaped and flattened to plain text.
		String reason = (String) reasonText.getTag();
		if (reason == null || "".equals(reason)) {
			return reason;
		} else {

			Tools.collectImageTags(reason);
			List emotionsFaceList = Tools.getImageTags();
			for (int i = 0; i < emotionsFaceList.size(); i++) {
				CharSequence s = (CharSequence) emotionsFaceList.get(i);
				Object s1 = Tools.getImageIndexes().get(
						emotionsFaceList.get(i));
				reason = reason
						.replace(
								s,
								MessageFormat.format(
										this.getResources().getString(
												R.string.emoji_replace_string),
										new Object[] { s1 }));
			}
			reason = Tools.unescapeHtml(reason);
		}

		return Tools.htmlToSpannable(reasonText.getContext(), reason, true, false)
				.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_detail);

		// 博主信息
		avatarView = (ImageView) findViewById(R.id.blog_avatar);
		nicknameView = (TextView) findViewById(R.id.blog_nickname);
		// 内容
		contentContainer = (ViewGroup) findViewById(R.id.blog_detail_content_container);
		forwardContainer = (ViewGroup) findViewById(R.id.blog_forward_container);
		reasonText = (TextView) findViewById(R.id.blog_reason);
		forwardText = (TextView) findViewById(R.id.blog_forward);
		titleText = (TextView) findViewById(R.id.blog_detail_title);
		ImageView imageView = (ImageView) findViewById(R.id.blog_detail_default_image);
		// Borrowed so that the body images created later share the layout's default image size.
		layoutParams = imageView.getLayoutParams();
		// 底部
		forwardCountText = (TextView) findViewById(R.id.btn_blog_forward);
		commentCountText = (TextView) findViewById(R.id.btn_blog_comment);
		hotText = (TextView) findViewById(R.id.btn_blog_hot);
		timeText = (TextView) findViewById(R.id.blog_detail_list_time);
		// 评论聚会列表
		commentContainer = (ViewGroup) findViewById(R.id.blog_detail_content_comment_container);
		authorLayout = (ViewGroup) findViewById(R.id.blog_avatar_layout);
		loadMoreButton = (Button) findViewById(R.id.blog_detail_loadmore);
		relatedButton = (Button) findViewById(R.id.blog_detail_related_btn);
		backButton = (ImageButton) findViewById(R.id.btn_refresh_back);
		refreshView = (ImageView) findViewById(R.id.btn_refresh_refresh);
		progressBar = (ProgressBar) findViewById(R.id.refresh_progress);
		moreButton = (Button) findViewById(R.id.btn_blog_detail_more);
		sendButton = (Button) findViewById(R.id.blog_detail_bottom_send);
		emojiButton = (Button) findViewById(R.id.blog_detail_comment_emojiBtn);
		commentInput = (EditText) findViewById(R.id.blog_detail_comment_input);

		// 添加监听器
		authorLayout.setOnClickListener(this);
		loadMoreButton.setOnClickListener(this);
		relatedButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		refreshView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);

		feedId = getIntent().getStringExtra("feed_id");
		// This uid lets the avatar click open the author's space before the detail reply arrives;
		// the reply overwrites it.
		authorUid = getIntent().getStringExtra("uid");
		groupId = getIntent().getStringExtra("group_id");
		minCommentId = getIntent().getIntExtra("min_comment_id", 0);
		isCollection = getIntent().getBooleanExtra("isCollection", false);

		// The first detail request starts as soon as the views are bound.
		loadBlogDetail();

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// The message comes from dialogMessage when the dialog is built. The platform creates a
		// managed dialog once per id, so later showDialog(1) calls reuse this first message. The
		// dialog is shown here and also returned.
		AlertDialog dialogBulider = new AlertDialog.Builder(this)
				.setMessage(dialogMessage)
				.setTitle(this.getResources().getString(R.string.ks_tips))
				.setPositiveButton("确认", new BlogDetailNotExistListener(this))
				.setOnCancelListener(new BlogDetailCancelListener(this)).show();

		return dialogBulider;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the progress popup when the screen is no longer visible, so it does not stay up
		// over other activities.
		PopupWindowDialog.dismiss();
	}

}
