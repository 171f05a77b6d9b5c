/*
 * Shows the intro page of a detail record that the hosting MeetDetailActivity owns, and sends
 * join, quit, favorite and share requests for it. onAttach stores the activity and an inflater,
 * onCreateView binds the views, and each onResume calls refreshView, which reads getDetail() and
 * posts a retry to the handler after 100 ms while that is still null. refreshView picks a layout
 * by meetInfo.type: type 2 gets bottom buttons plus label/value rows from addInfoRows, while other
 * types get a compact info block with one action button; every type then gets collapsible sections
 * from buildSections. Clicks start WanshaApi calls or dialogs whose listener classes receive this
 * fragment, and onResult applies the JSON replies to the same meetInfo object and the buttons.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.space.OtherSpaceActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.entity.ActivityDetail;
import com.caltedex.wansha.entity.ActivityJoinInfo;
import com.caltedex.wansha.entity.DetailSection;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.util.ArrayList;

import org.app.task2.ResponseListener;
import org.app.util.FontUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetIntroFragment extends Fragment implements OnClickListener,
		OnCheckedChangeListener, ResponseListener {
	/**
	 * Static, so it is shared by every instance and survives fragment re-creation; onClick sets it
	 * before opening a join, quit or share dialog and returns early while it is set, so a second
	 * tap opens nothing.
	 */
	public static boolean busy = false;

	/**
	 * Set in onAttach and used for resources, listeners, fonts and data, so it must be attached
	 * before onCreateView or refreshView run; the back and close buttons send their clicks to it
	 * rather than to this fragment.
	 */
	MeetDetailActivity detailActivity;
	/**
	 * Re-read from detailActivity.getDetail() on every refreshView; toggleJoinState and
	 * updateJoinState change this same object, and updateJoinState hands it back through
	 * setDetail.
	 */
	ActivityDetail meetInfo;

	/**
	 * Its scroll offset is saved into scrollY when a collapsed section is expanded.
	 */
	View scrollView;

	// 标题栏
	private TextView titleView;

	// 封面图片
	private ImageView coverView;
	private Button likeButton;
	// "我要报名"
	private Button primaryButton;
	// 分享给好友
	private Button shareButton;
	// "关闭"
	private Button closeButton;

	private View infoView;
	private TextView nameView;
	private TextView cityView;
	private TextView categoryView;
	private TextView routeView;
	private TextView oldPriceView;
	private TextView priceView;
	private Button actionButton;

	// 底部栏
	RelativeLayout bottomBar;
	private View joinLayout;
	private View loadingView;
	private View emptyView;

	/**
	 * Integer ids added and removed by updateCheckBox from the share dialog's checkboxes (1, 3, 4
	 * or 5), and cleared after a successful share reply.
	 */
	ArrayList checkedIds;
	/**
	 * Integers parsed in onResume from the bound-platform preference of the current user token;
	 * the checkbox for id 1 or 3 records a choice only when that id is present, and rows for ids 4
	 * and 5 are shown only when present.
	 */
	private ArrayList joinTypes;

	/**
	 * Prefix of each section header's tag; buildSections appends the section index to it, e.g.
	 * "ex_tag2" for the third section.
	 */
	private final String tagKey = "ex_tag";
	private LinearLayout sectionContainer;
	private LayoutInflater inflater;
	/**
	 * DetailSection entries that buildSections appends; refreshView reads them to wire header
	 * clicks and onClick scans them to find the header that was tapped.
	 */
	private ArrayList sections;

	/**
	 * Scroll position captured at the moment a collapsed section header is tapped.
	 */
	private int scrollY;

	// 展开或关闭的那一行
	RelativeLayout expandedRow;

	/**
	 * The lists and the handler are created here, so they exist before the first refreshView can
	 * post its retry message.
	 */
	public MeetIntroFragment() {
		super();
		sections = new ArrayList();
		checkedIds = new ArrayList();
		handler = new MeetIntroHandler(this);
	}

	// 保存标签和值的视图
	private ArrayList labelViews = new ArrayList();
	/**
	 * Parallel to labelViews: index i holds row i's value TextView, added even when the row is
	 * hidden, so valueViews.get(priceIndex) always reaches the row addInfoRows recorded.
	 */
	private ArrayList valueViews = new ArrayList();

	// 详情区域
	private RelativeLayout infoContainer = null;
	// 可点击的发起人行和电话行的ID，以及已报人数所在行的下标
	private int followRowId = -2, phoneRowId = -2, priceIndex = -2;

	/**
	 * Only looks up and wires views; no detail data is shown here, because refreshView fills them
	 * from onResume. The layout is inflated with a null root, so the container argument is not
	 * used.
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		Logger.logInfo("MeetIntroFragment", "onCreateView");

		View v = inflater.inflate(R.layout.activity_detail_intro, null);
		scrollView = v.findViewById(R.id.id_detail_intro_scroll);

		// 返回上级界面
		View backButton = v.findViewById(R.id.back_to_parent_layout);
		backButton.setOnClickListener(this.detailActivity);

		titleView = (TextView) v.findViewById(R.id.header_title);
		// The header's share text is hidden and the close button shown; the close button's clicks
		// also go to detailActivity.
		v.findViewById(R.id.detail_tv_share).setVisibility(View.GONE);

		v.findViewById(R.id.detail_btn_close).setVisibility(View.VISIBLE);

		coverView = (ImageView) v.findViewById(R.id.detail_intro_image);
		// 喜欢
		likeButton = (Button) v.findViewById(R.id.detail_intro_rate);
		likeButton.setOnClickListener(this);
		// 主按钮：我要报名
		primaryButton = (Button) v.findViewById(R.id.detail_intro_join_main);
		primaryButton.setOnClickListener(this);
		// 分享
		shareButton = (Button) v.findViewById(R.id.detail_intro_join_share);
		shareButton.setOnClickListener(this);
		// 关闭按钮

		closeButton = (Button) v.findViewById(R.id.detail_btn_close);

		closeButton.setOnClickListener(detailActivity);

		// RelativeLayout that addInfoRows fills with label/value pairs; its child order is what
		// the row placement indexes into.
		infoContainer = (RelativeLayout) v
				.findViewById(R.id.detail_intro_rl_info);

		// 基本信息
		infoView = v.findViewById(R.id.detail_intro_detail);

		nameView = (TextView) infoView
				.findViewById(R.id.detail_intro_small_title);
		cityView = (TextView) infoView
				.findViewById(R.id.detail_intro_small_city);
		categoryView = (TextView) infoView
				.findViewById(R.id.detail_intro_small_cate);
		routeView = (TextView) infoView
				.findViewById(R.id.detail_intro_small_route);

		actionButton = (Button) infoView
				.findViewById(R.id.detail_intro_small_btn_next);
		actionButton.setOnClickListener(this);
		oldPriceView = (TextView) infoView
				.findViewById(R.id.detail_intro_small_pricebefore);
		priceView = (TextView) infoView
				.findViewById(R.id.detail_intro_small_priceafter);

		// These three views are touched only by the type-2 branch of refreshView.
		joinLayout = v.findViewById(R.id.detail_intro_join);
		loadingView = v.findViewById(R.id.detail_intro_small_btn_next_loading);
		emptyView = v.findViewById(R.id.detail_intro_join_empty);

		// 底部栏
		bottomBar = (RelativeLayout) v
				.findViewById(R.id.detail_intro_content_bottom_bar);

		// Fonts are applied to the tree as it is now; rows and sections built later by refreshView
		// are not part of it yet.
		FontUtils.applyFontToView(detailActivity, v);

		sectionContainer = (LinearLayout) v
				.findViewById(R.id.detail_intro_sections);

		return v;
	}

	/**
	 * Required by ResponseListener; nothing is done when a request finishes, since all handling is
	 * in onResult.
	 */
	@Override
	public final void onFinish() {
	}

	/**
	 * Rebuilds the page on every resume, then reloads joinTypes so that checkbox and share-row
	 * decisions follow the platforms bound to the current user token.
	 */
	@Override
	public final void onResume() {
		Logger.logInfo("MeetIntroFragment", "onResume");

		super.onResume();

		// 刷新视图
		refreshView();

		String arrUserPlatForms = SettingsPrefs.getBindPlatforms(
				detailActivity, detailActivity.getUserToken());
		joinTypes = Tools.splitIntegers(arrUserPlatForms, joinTypes);
	}

	/**
	 * Dismissing the shared popup here keeps a progress popup from staying up after the views are
	 * gone.
	 */
	@Override
	public final void onDestroyView() {
		Logger.logInfo("MeetIntroFragment", "onDestroyView");

		super.onDestroyView();

		// 关闭所有弹框
		PopupWindowDialog.dismiss();
	}

	/**
	 * MeetIntroHandler instance created in the constructor; refreshView sends it an empty message
	 * with what 0 after 100 ms when the detail is not available yet.
	 */
	Handler handler;

	@Override
	public final void onDestroy() {
		Logger.logInfo("MeetIntroFragment", "onDestroy");

		super.onDestroy();
	}

	/**
	 * Fills every view from the activity's current detail. Any type other than 2 hides
	 * infoContainer and the three bottom buttons and shows the compact block; type 2 shows the
	 * join area. Then it clears and rebuilds the rows and sections, so calling it again does not
	 * stack duplicate views.
	 */
	final void refreshView() {
		meetInfo = this.detailActivity.getDetail();

		if (meetInfo != null) {
			if (meetInfo.type != 2) {
				// 隐藏详情区域和底部按钮，显示基本信息
				infoContainer.setVisibility(View.GONE);
				primaryButton.setVisibility(View.GONE);
				shareButton.setVisibility(View.GONE);
				likeButton.setVisibility(View.GONE);

				infoView.setVisibility(View.VISIBLE);

				// A null or empty title hides the name line instead of showing blank text.
				if (meetInfo.title == null || meetInfo.title.equals("")) {
					nameView.setVisibility(View.GONE);
				} else {
					nameView.setText(meetInfo.title);
				}

				infoView.findViewById(R.id.detail_intro_small_btn_grp)
						.setVisibility(View.VISIBLE);

				// When getCityName() equals the join info's userId the action button is hidden;
				// otherwise its text reflects joined and type. onClick later compares this text
				// against activity_btn_join, so the text carries the join state.
				if (this.detailActivity.getCityName()
						.equals(meetInfo.getJoinInfo().userId)) {
					actionButton.setVisibility(View.GONE);
				} else {
					// 是否报名或已经过期
					if (meetInfo.joined == 1) {
						if (meetInfo.type == 1) {
							actionButton
									.setText(getString(R.string.activity_btn_quit));
						} else if (meetInfo.type == 3) {
							actionButton
									.setText(getString(R.string.activity_intro_activity_btn_expired));
							actionButton.setEnabled(false);
							actionButton.setPressed(true);
						}
					} else {
						actionButton
								.setText(getString(R.string.activity_btn_join));
					}
				}

				if (meetInfo.type == 1) {
					titleView.setText(getString(R.string.activity_detail_type_meet));
					cityView.setText("出发城市："+meetInfo.departCity);
					categoryView.setText("类别："+meetInfo.category);
					routeView.setText("行程："+meetInfo.route);
					// 显示价格区域
					infoView.findViewById(R.id.detail_intro_small_btn_price)
							.setVisibility(View.VISIBLE);
					oldPriceView.setText(meetInfo.originalPrice);
					// Sets the strike-through flag on the original price view's paint.
					oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					// 价格
					String strPriceBeforeStr = "￥" + meetInfo.price + "起";
					SpannableString ss = new SpannableString(strPriceBeforeStr);

					ColorStateList yuanPriceList = ColorStateList.valueOf(getResources().getColor(R.color.activity_detail_intro_text_label));
					// TextAppearanceSpan takes its size of 12 in pixels, while the
					// AbsoluteSizeSpan below with dip true means 12 dp.
					TextAppearanceSpan tas = new TextAppearanceSpan("monospace",
							0, 12, yuanPriceList, null);

					ss.setSpan(
							tas,
							strPriceBeforeStr.length() - 1,
							strPriceBeforeStr.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ss.setSpan(
							new AbsoluteSizeSpan(12, true),
							strPriceBeforeStr.length() - 1,
							strPriceBeforeStr.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					priceView.setText(ss);

					float priceWeight;
					LinearLayout priceLayout = (LinearLayout) infoView
							.findViewById(R.id.detail_intro_small_btn_after);
					// The weight grows with the character count of the price, e.g. 12800 has 5
					// characters and gives 0.75, up to 3 characters give 0.55, and 7 or more give
					// 1.15, so longer prices get a wider share of the row.
					int priceLen = String.valueOf(meetInfo.price).length();
					switch (priceLen) {
					case 0:
					case 1:
					case 2:
					case 3:
						priceWeight = 0.55f;
						break;
					case 4:
						priceWeight = 0.65f;
						break;
					case 5:
						priceWeight = 0.75f;
						break;
					case 6:
						priceWeight = 0.9f;
						break;
					case 7:
						priceWeight = 1.15f;
						break;
					default:
						priceWeight = 1.15f;
					}

					// MATCH_PARENT width together with a weight; the weight decides how the parent
					// LinearLayout shares space between this block and its siblings.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT, priceWeight);
					priceLayout.setLayoutParams(params);
				} else if (meetInfo.type == 3) {
					titleView.setText(getString(R.string.activity_detail_type_activity));
					cityView.setText("活动时间："+meetInfo.activityTime);
					categoryView.setText("报名截止时间："+meetInfo.signUpDeadline);
					routeView.setText("活动类别："+meetInfo.category);
				}

			} else if (meetInfo.type == 2) {
				// Type 2 shows the join area and loading view, and shows the empty view as well
				// when there are no section titles.
				joinLayout.setVisibility(View.VISIBLE);

				loadingView.setVisibility(View.VISIBLE);
				if (meetInfo.sectionTitles.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				}
			}

			// 清空详情区域
			infoContainer.removeAllViews();
			labelViews.clear();
			valueViews.clear();

			// The cover and the type-2 buttons are updated only when join info exists.
			if (meetInfo.getJoinInfo() != null) {
				// 加载封面图片
				ImageHelper.loadImage(coverView, meetInfo.getJoinInfo().imageUrl, detailActivity);

				// For a viewer whose getCityName() differs from the owner userId, the like label
				// uses activity_detail_like when favorited is 1 and activity_detail_dis_like
				// otherwise, with the count capped for display: 12 shows "(12) ", 1500 shows
				// "(999) ". A count of 0 leaves the label's text unchanged.
				if (meetInfo.type == 2) {
					if (!this.detailActivity.getCityName().equals(
							meetInfo.getJoinInfo().userId)) {
						if (meetInfo.getJoinInfo().favoriteCount > 0) {
							if (meetInfo.favorited == 1) {
								// 最高显示999
								if (meetInfo.getJoinInfo().favoriteCount > 999) {
									likeButton
											.setText(getString(R.string.activity_detail_like)
													+ "(999) ");
								} else {
									likeButton
											.setText(getString(R.string.activity_detail_like)
													+ "("
													+ meetInfo.getJoinInfo().favoriteCount
													+ ") ");
								}
							} else {
								// 最高显示999
								if (meetInfo.getJoinInfo().favoriteCount > 999) {
									likeButton
											.setText(getString(R.string.activity_detail_dis_like)
													+ "(999) ");
								} else {
									likeButton
											.setText(getString(R.string.activity_detail_dis_like)
													+ "("
													+ meetInfo.getJoinInfo().favoriteCount
													+ ") ");
								}

							}
						}

						// This text is the state that onClick reads: the join text opens the
						// share-and-join dialog, and any other text opens the quit confirmation.
						if (meetInfo.joined == 1) {
							primaryButton
									.setText(getString(R.string.activity_btn_quit));
						} else {
							primaryButton
									.setText(getString(R.string.activity_btn_join));
						}

						likeButton.setVisibility(View.VISIBLE);
						primaryButton.setVisibility(View.VISIBLE);
					} else {
						// When the viewer matches the owner userId, the like, join and share
						// buttons are all hidden.
						likeButton.setVisibility(View.GONE);
						primaryButton.setVisibility(View.GONE);
						shareButton.setVisibility(View.GONE);
					}
				}
			}

			// Only type 2 shows the label/value grid; the other types use the compact block set
			// above.
			if (meetInfo.type == 2) {
				addInfoRows();
			}

			buildSections(meetInfo.sectionTitles);

			// Sections titled schedule or point keep no arrow and get no click listener, so they
			// cannot be collapsed; every other header sends its clicks to onClick.
			for (int i = 0; i < sections.size(); i++) {
				DetailSection section = ((DetailSection) sections.get(i));
				if (section.title.equals(getString(R.string.activity_detail_section_schedule))
						|| section.title.equals(getString(R.string.activity_detail_section_point))) {
					section.arrowView.setVisibility(View.GONE);
				} else {
					section.header.setOnClickListener(this);
				}
			}

		} else {
			// Detail not loaded yet: the handler is given a message 100 ms later instead of
			// showing anything.
			handler.sendEmptyMessageDelayed(0, 100);
		}
	}

	/**
	 * Builds a label/value TextView pair per row into infoContainer, only when infoLabels and
	 * infoValues are non-empty and equal in size. Row i adds its label (id 1000+i) at child index
	 * 2i and its value (id 2000+i) at 2i+1, so child 2i-1 is the previous row's value and serves
	 * as the anchor. Most rows start a new line below that anchor; a cell1 after cost, or a cell2
	 * after cell1, goes on the same line to its right.
	 */
	private void addInfoRows() {
		// 根据标签和值生成详情行
		int infoNameCount, infoValueCount;

		infoNameCount = meetInfo.infoValues.size();
		infoValueCount = meetInfo.infoLabels.size();

		if (infoNameCount > 0 && infoValueCount > 0
				&& infoNameCount == infoValueCount) {
			// termLastStart marks a cost row whose value was "不限", termNowStart a cell1 row with
			// "不限"; both stay set for the rest of the loop and change how later paired rows are
			// placed.
			boolean termLastStart = false, termNowStart = false;
			// Number of hidden rows just passed, so the anchor index steps back to the last
			// visible value: with row 3 hidden (fix 1), row 4 anchors to child 2*(4-1)-1 = 5,
			// which is row 2's value.
			int delPosiFix = 0;
			for (int i = 0; i < infoNameCount; i++) {
				String label = (String) meetInfo.infoLabels.get(i);
				String value = (String) meetInfo.infoValues.get(i);

				TextView labelView = new TextView(detailActivity);
				labelView
						.setTextColor(detailActivity
								.getResources()
								.getColor(R.color.activity_detail_intro_text_label));
				labelView.setTextSize(14);
				labelView.setText(label);
				labelView.setId(i + 1000);
				labelView.setSingleLine();
				RelativeLayout.LayoutParams labelLayout = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				// The first row is pinned to the top-left with a 1 dp top margin; later rows use 6
				// dp, and side-by-side rows add a 10 dp left margin.
				if (i == 0) {
					labelLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
							RelativeLayout.TRUE);
					labelLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP,
							RelativeLayout.TRUE);
					labelLayout.topMargin = (int) (1.0f * Tools
							.getDensity(detailActivity));
				} else if (i > 0
						&& ((meetInfo.infoLabels.get(i - 1)).equals(getString(R.string.activity_detail_section_cell1)) && (meetInfo.infoLabels
								.get(i)).equals(getString(R.string.activity_detail_section_cell2)) || ((String) meetInfo.infoLabels
								.get(i - 1)).equals(getString(R.string.activity_detail_section_cost)) && ((String) meetInfo.infoLabels
								.get(i)).equals(getString(R.string.activity_detail_section_cell1)))) {
					// Neither flag set: the paired row sits right of the previous row's value,
					// bottom-aligned with it, using the unadjusted index 2i-1.
					if (termLastStart == false && termNowStart == false) {
						labelLayout.addRule(
								RelativeLayout.RIGHT_OF,
								infoContainer.getChildAt(2 * i - 1).getId());
						labelLayout.leftMargin = (int) (10.0F * Tools
								.getDensity(detailActivity));
						labelLayout.topMargin = (int) (6.0F * Tools
								.getDensity(detailActivity));
						labelLayout.addRule(
								RelativeLayout.ALIGN_BOTTOM,
								infoContainer.getChildAt(2 * i - 1).getId());
					} else if (termLastStart != false && termNowStart == false) {
						// Only cost was hidden: a cell1 following cost starts a new line below the
						// last visible value because its partner on the left is gone; a cell2
						// following cell1 still sits beside it.
						if (((String) meetInfo.infoLabels.get(i - 1)).equals(getString(R.string.activity_detail_section_cost))
								&& ((String) meetInfo.infoLabels.get(i)).equals(getString(R.string.activity_detail_section_cell1))) {
							labelLayout.addRule(
									RelativeLayout.BELOW,
									infoContainer.getChildAt(
											2 * (i - delPosiFix) - 1).getId());
							labelLayout.topMargin = (int) (6.0F * Tools
									.getDensity(detailActivity));
						} else {
							labelLayout.addRule(
									RelativeLayout.RIGHT_OF,
									infoContainer.getChildAt(
											2 * (i - delPosiFix) - 1).getId());
							labelLayout.leftMargin = (int) (10.0F * Tools
									.getDensity(detailActivity));
							labelLayout.topMargin = (int) (6.0F * Tools
									.getDensity(detailActivity));
							labelLayout.addRule(
									RelativeLayout.ALIGN_BOTTOM,
									infoContainer.getChildAt(
											2 * (i - delPosiFix) - 1).getId());
						}
					} else if (termNowStart != false && termLastStart == false) {
						if (((String) meetInfo.infoLabels.get(i - 1)).equals(getString(R.string.activity_detail_section_cell1))
								&& ((String) meetInfo.infoLabels.get(i)).equals(getString(R.string.activity_detail_section_cell2))) {
							labelLayout.addRule(
									RelativeLayout.RIGHT_OF,
									infoContainer.getChildAt(
											2 * (i - delPosiFix) - 1).getId());
							labelLayout.leftMargin = (int) (10.0F * Tools
									.getDensity(detailActivity));
							labelLayout.topMargin = (int) (6.0F * Tools
									.getDensity(detailActivity));
							labelLayout.addRule(
									RelativeLayout.ALIGN_BOTTOM,
									infoContainer.getChildAt(
											2 * (i - delPosiFix) - 1).getId());
						}
					} else if (termLastStart != false && termNowStart != false) {
						// Both flags set: the paired row starts a new line below the last visible
						// value.
						labelLayout.addRule(
								RelativeLayout.BELOW,
								infoContainer.getChildAt(
										2 * (i - delPosiFix) - 1).getId());
						labelLayout.topMargin = (int) (6.0F * Tools
								.getDensity(detailActivity));
					}
				} else {
					// Default row placement: left edge of the container, below the last visible
					// value found through delPosiFix.
					labelLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
							RelativeLayout.TRUE);
					Logger.logInfo("MeetIntroFragment", "count is " + infoContainer.getChildCount());
					Logger.logInfo("MeetIntroFragment", "index is " + (2 * (i - delPosiFix) - 1));
					labelLayout.addRule(RelativeLayout.BELOW,
							infoContainer.getChildAt(2 * (i - delPosiFix) - 1).getId());
					labelLayout.topMargin = (int) (6.0F * Tools
							.getDensity(detailActivity));
				}

				labelView.setLayoutParams(labelLayout);
				infoContainer.addView(labelView, labelLayout);

				labelViews.add(labelView);

				TextView detailView = new TextView(detailActivity);
				detailView.setTextSize(14);
				detailView.setText(value);
				if (label.equals(getString(R.string.activity_detail_section_cell1))) {
					detailView.setText((String) meetInfo.infoValues.get(i));
				}
				detailView.setId(i + 2000);
				// Owner and phone values get the hint color and this fragment as click listener;
				// their ids are stored so onClick can tell them apart, e.g. an owner at row 3 gets
				// id 2003. The starting value -2 matches none of these ids.
				if (label.equals(getString(R.string.activity_detail_section_owner))
						|| label.equals(getString(R.string.activity_detail_section_phone))) {
					detailView.setTextColor(detailActivity.getResources()
							.getColor(R.color.activity_detail_intro_text_hint));
					detailView.setOnClickListener(this);
					if (label.equals(getString(R.string.activity_detail_section_owner))) {
						followRowId = detailView.getId();
					} else {
						phoneRowId = detailView.getId();
					}
				} else {
					if (label
							.equals(getString(R.string.activity_detail_section_cost))
							|| label
									.equals(getString(R.string.activity_detail_section_cell1))
							|| label
									.equals(getString(R.string.activity_detail_section_cell2))) {
						detailView
								.setTextColor(detailActivity.getResources()
										.getColor(
												R.color.activity_detail_intro_text_label));
						if (label
								.equals(getString(R.string.activity_detail_section_cell2))) {
							// Records the cell2 row's index; onResult writes the new join count
							// into valueViews at this index after a join or quit.
							priceIndex = i;
						}
					} else {
						detailView
								.setTextColor(detailActivity.getResources()
										.getColor(
												R.color.activity_detail_intro_text_label));
					}
				}
				RelativeLayout.LayoutParams detailLayout = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				// Each value view sits to the right of its own label, top-aligned with it.
				detailLayout.addRule(RelativeLayout.ALIGN_TOP,
						labelView.getId());
				detailLayout.addRule(RelativeLayout.RIGHT_OF,
						labelView.getId());
				infoContainer.addView(detailView, detailLayout);
				valueViews.add(detailView);

				// An empty value hides both views; for cost or cell1 the value "不限" hides them too
				// and sets the matching flag. Hidden rows still occupy child slots, so delPosiFix
				// grows by one, and any visible row with a value resets it to 0.
				if (value != null
						&& !value.equals("")) {
					if (getString(R.string.activity_detail_section_cost).equals(
							label)
							|| getString(R.string.activity_detail_section_cell1).equals(
									label)) {
						if (value != null
								&& value.equals("不限")) {
							if (getString(R.string.activity_detail_section_cell1).equals(
									label)) {
								termNowStart = true;
							} else if (getString(R.string.activity_detail_section_cost).equals(
									label)) {
								termLastStart = true;
							}
							labelView.setVisibility(View.GONE);
							detailView.setVisibility(View.GONE);
							delPosiFix = delPosiFix + 1;
							// Keeps the anchor index from going negative: if row 0 is hidden the
							// fix drops back to 0, so row 1 anchors to child 1, row 0's hidden
							// value.
							if (2 * (i - delPosiFix) - 1 < 0) {
								delPosiFix = delPosiFix - 1;
							}
						} else {
							delPosiFix = 0;
						}
					} else {
						delPosiFix = 0;
					}
				} else {
					labelView.setVisibility(View.GONE);
					detailView.setVisibility(View.GONE);
					delPosiFix = delPosiFix + 1;
					// Same guard as above, here for rows hidden because their value is empty.
					if (2 * (i - delPosiFix) - 1 < 0) {
						delPosiFix = delPosiFix - 1;
					}
				}
			}
		}
	}

	/**
	 * Flips favorited between 1 and 0 and moves favoriteCount by one in the same direction, e.g.
	 * favorited 1 with count 5 becomes 0 with count 4, then stores the join info back on the
	 * detail.
	 */
	private void toggleJoinState() {
		ActivityJoinInfo currentInfo = meetInfo.getJoinInfo();

		if (meetInfo.favorited == 1) {
			meetInfo.favorited = 0;
			currentInfo.favoriteCount = currentInfo.favoriteCount - 1;
		} else {
			meetInfo.favorited = 1;

			currentInfo.favoriteCount = currentInfo.favoriteCount + 1;
		}

		meetInfo.setJoinInfo(currentInfo);
	}

	// “分享给好友”
	private void showShareDialog() {
		// The inflated join dialog view is handed to detailActivity.initDialogViews before
		// showDialog(3) puts listeners on detailActivity.commentButton and submitButton.
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.activity_detail_intro_join_dialog, null);
		this.detailActivity.initDialogViews(view);
		showDialog(3, view);
	}

	/**
	 * id picks the dialog: 1 and 2 ask about binding a platform, 3 is the borderless join dialog,
	 * 4 confirms quitting and 5 is the share dialog built around the given view. Each listener
	 * class receives this fragment; view is only used by cases 3 and 5.
	 */
	private void showDialog(int id, View view) {
		switch (id) {
		case 1:
			new AlertDialog.Builder(this.detailActivity)
					.setMessage(R.string.dialog_bind_platform)
					.setPositiveButton(R.string.yes,
							new QqShareClickListener(this))
					.setNegativeButton(R.string.no,
							new CancelResetClickListener(this)).show();
			break;
		case 2:
			new AlertDialog.Builder(this.detailActivity)
					.setMessage(R.string.dialog_bind_platform_weibo)
					.setPositiveButton(R.string.yes,
							new SinaShareClickListener(this))
					.setNegativeButton(R.string.no,
							new DismissResetPositiveListener(this)).show();
			break;
		case 3:
			Dialog dialog = new Dialog(detailActivity,
					R.style.NoBackGroundDialog);
			// Type 3 removes the tencent option from the join dialog.
			if (meetInfo.type == 3) {
				view.findViewById(R.id.activity_detail_intro_joinShare_tencent)
						.setVisibility(View.GONE);
			}
			dialog.setContentView(view);
			dialog.setOnCancelListener(new ResetOnCancelDialogListener(this));
			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// The dialog is as wide as the screen minus 60 dp, e.g. 1080 px at density 3 gives
			// 1080 - 180 = 900 px.
			params.width = (int) (Tools.getScreenSize(detailActivity)[0] - 60 * Tools
					.getDensity(detailActivity));
			window.setAttributes(params);
			detailActivity.commentButton
					.setOnClickListener(new DialogDismissClickListener(this,
							dialog));
			detailActivity.submitButton
					.setOnClickListener(new JoinActivityClickListener(this,
							dialog));
			dialog.show();
			break;
		// 确认退出
		case 4:
			new AlertDialog.Builder(this.detailActivity)
					.setMessage(R.string.activity_quit_msg)
					.setPositiveButton(R.string.yes,
							new SendExitRequestClickListener(this))
					.setNegativeButton(R.string.no,
							new DismissResetClickListener(this)).show();
			break;
		// 分享到其他平台
		case 5:
			new AlertDialog.Builder(this.detailActivity)
					.setTitle(R.string.dialog_share_title)
					.setView(view)
					.setPositiveButton(R.string.dialog_share_2_third,
							new ShareConfirmClickListener(this))
					.setNegativeButton(R.string.cancel,
							new DismissResetNegativeListener(this)).show()
					.setOnCancelListener(new ResetOnCancelListener(this));
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps checkedIds free of duplicates and swaps the checkbox drawable between green and white.
	 * id is an Integer, so remove picks the remove(Object) overload and drops that value rather
	 * than the element at that index.
	 */
	private void updateCheckBox(CompoundButton cb, boolean isChecked,
			Integer id) {
		if (isChecked) {
			if (!checkedIds.contains(id)) {
				checkedIds.add(id);
			}
			cb.setButtonDrawable(R.drawable.btn_check_green);
		} else {
			if (checkedIds.contains(id)) {
				checkedIds.remove(id);
			}
			cb.setButtonDrawable(R.drawable.btn_check_white);
		}
	}

	private void showToast(String text) {
		Toast localToast2 = Toast.makeText(this.detailActivity,
				text, Toast.LENGTH_SHORT);
		localToast2.show();
	}

	// 宫格中的图片
	private void loadImages(String key, RelativeLayout rlMeetCellImages) {
		// Only cells whose key is the schedule, act or point string get images; all other keys
		// leave the cell unchanged.
		if (key.equals(getString(R.string.activity_detail_section_schedule))
				|| key.equals(getString(R.string.activity_detail_section_act))
				|| key.equals(getString(R.string.activity_detail_section_point))) {
			ImageView ivActivityDetailPic = (ImageView) rlMeetCellImages
					.findViewById(R.id.activity_detail_cell_pic);
			// For each detail image k a square, center-cropped ImageView of the default cell size
			// shows a loading placeholder. It is inserted at slot k only when that slot is empty,
			// then loads the URL with ".m.jpg" appended. Tapping it passes the URL without the
			// suffix and k to ImageZoomClickListener.
			if (meetInfo.images != null && meetInfo.images.length > 0) {
				rlMeetCellImages.findViewById(R.id.activity_detail_cell_rl_size).setVisibility(View.VISIBLE);
				final LinearLayout llMeetCellImages = (LinearLayout) rlMeetCellImages.findViewById(R.id.activity_detail_cell_content_layout);
				for (int k = 0; k < meetInfo.images.length; k++) {
					ImageView atcDetailActImg = new ImageView(detailActivity);
					atcDetailActImg.setPadding(1, 0, 1, 0);
					atcDetailActImg
							.setScaleType(ImageView.ScaleType.CENTER_CROP);
					int sizeImg = (int) getResources().getDimension(
							R.dimen.activity_detail_cell_img_default);
					atcDetailActImg.setLayoutParams(new LinearLayout.LayoutParams(
									sizeImg, sizeImg));
					// 设置加载中的占位图
					if (atcDetailActImg.getBackground() == null) {
						atcDetailActImg
								.setImageResource(R.drawable.activity_detail_detail_img_loading);
					}
					if (llMeetCellImages.getChildAt(k) == null) {
						// 添加到容器中
						llMeetCellImages.addView(atcDetailActImg, k);
					}
					// 加载图片
					String strAActUrl = meetInfo.images[k];
					ImageHelper.loadImage(atcDetailActImg, strAActUrl+".m.jpg",
							detailActivity);
					// 监听
					atcDetailActImg.setOnClickListener(new ImageZoomClickListener(
							this, strAActUrl, k));
				}
			} else {
				// With no images, the image strip is hidden and the single fallback picture is
				// shown.
				rlMeetCellImages.findViewById(
						R.id.activity_detail_cell_rl_images).setVisibility(
						View.GONE);
				ivActivityDetailPic.setVisibility(View.VISIBLE);
			}
		}
	}

	// 宫格控件
	private void buildSections(ArrayList list) {
		sectionContainer.removeAllViews();

		int count = list.size();
		for (int i = 0; i < count; i++) {
			final DetailSection section = new DetailSection();
			final RelativeLayout header = (RelativeLayout) inflater.inflate(
					R.layout.activity_detail_intro_section_header, null);
			header.setId(3000 + i);
			TextView headerTitle = (TextView) header
					.findViewById(R.id.activity_detail_intro_section_header_text);
			ImageView headerImg = (ImageView) header
					.findViewById(R.id.activity_detail_intro_section_header_img);
			headerTitle.setText((String) list.get(i));
			section.title = (String) list.get(i);
			sectionContainer.addView(header);
			// 创建宫格的容器
			RelativeLayout rlMeetRight = new RelativeLayout(detailActivity);
			rlMeetRight.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			rlMeetRight.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			if (meetInfo.sectionContents == null || meetInfo.sectionContents.size() == 0) {
				break;
			} else {
				JSONObject tempJson = (JSONObject) meetInfo.sectionContents.get(i);
				// When "v" is an array, each element becomes a cell titled "【k】" with text v; ids
				// 5000+j only need to be unique inside this content layout, since the BELOW rules
				// resolve among siblings.
				if (tempJson.optJSONArray("v") != null) {
					JSONArray json = tempJson.optJSONArray("v");
					for (int j = 0; j < json.length(); j++) {
						try {
							JSONObject subValSet = json.getJSONObject(j);
							String mK = subValSet.optString("k");
							String mV = subValSet.optString("v");
							// Elements whose "v" is empty are skipped; optString returns an empty
							// string when the key is missing, so those are skipped too.
							if ("".endsWith(mV) || mV == null) {
								continue;
							} else {
								RelativeLayout rlMeetRightCell = (RelativeLayout) inflater
										.inflate(
												R.layout.activity_detail_intro_section_cell,
												null);
								// 创建子宫格
								rlMeetRightCell.setId(5000 + j);
								TextView tvActivityDetailCellTitle = (TextView) rlMeetRightCell
										.findViewById(R.id.activity_detail_cell_title);
								tvActivityDetailCellTitle.setText("【" + mK
										+ "】");
								TextView tvActivityDetailCellTxt = (TextView) rlMeetRightCell
										.findViewById(R.id.activity_detail_cell_txt);
								if (mV != null && !mV.equals("")){
									tvActivityDetailCellTxt.setText(mV);
								} else {
									tvActivityDetailCellTxt.setVisibility(View.GONE);
								}
								loadImages(mK, rlMeetRightCell);
								RelativeLayout.LayoutParams rlShowParams = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								// Each later cell is placed below the last child already added, so
								// cells stack in array order.
								if (rlMeetRight.getChildCount() > 0) {
									int count1 = rlMeetRight.getChildCount();
									rlShowParams.addRule(
											RelativeLayout.BELOW,
											rlMeetRight.getChildAt(
													count1 - 1).getId());
									rlMeetRightCell
											.setLayoutParams(rlShowParams);
								} else {
									rlShowParams.addRule(
											RelativeLayout.CENTER_VERTICAL,
											RelativeLayout.TRUE);
								}
								rlMeetRight.addView(rlMeetRightCell);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// If every element was skipped, the header is removed, but the empty content
					// layout is still added below.
					if (rlMeetRight.getChildCount() == 0) {
						sectionContainer.removeView(header);
					}
					// Type 3 with images gets an extra act cell (id 6000) in the section whose
					// title equals the act header string; loadImages fills it with the detail
					// images.
					if ((meetInfo.type == 3)
							&& meetInfo.images != null
							&& meetInfo.images.length > 0
							&& meetInfo.sectionTitles.get(i).equals(
									getString(R.string.activity_detail_intro_section_header_act))) {
						RelativeLayout rlActCell = (RelativeLayout) inflater
								.inflate(
										R.layout.activity_detail_intro_section_cell,
										null);
						// 创建子宫格
						rlActCell.setId(6000);
						TextView tvActivityDetailCellTitle = (TextView) rlActCell
								.findViewById(R.id.activity_detail_cell_title);
						tvActivityDetailCellTitle.setText("【"
								+ getString(R.string.activity_detail_section_act) + "】");
						loadImages(
								getString(R.string.activity_detail_section_act),
								rlActCell);
						RelativeLayout.LayoutParams rlShowParams = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						if (rlMeetRight.getChildCount() > 0) {
							int count1 = rlMeetRight.getChildCount();
							rlShowParams.addRule(RelativeLayout.BELOW,
									rlMeetRight.getChildAt(count1 - 1)
											.getId());
							rlActCell.setLayoutParams(rlShowParams);
						} else {
							rlShowParams.addRule(RelativeLayout.CENTER_VERTICAL,
									RelativeLayout.TRUE);
						}
						rlMeetRight.addView(rlActCell);
					}
				} else {
					// When "v" is not an array it is shown as plain text in one cell with the
					// title row hidden, and that text view gets id 4000+i.
					Log.d("MeetIntroFragment",
							"tempJson.optJSONArray" + tempJson.optJSONArray("v"));
					if (tempJson.optString("v") != null) {
						Log.d("MeetIntroFragment",
								"tempJson.optString" + tempJson.optString("v"));
						RelativeLayout rlMeetRightCell = (RelativeLayout) inflater
								.inflate(
										R.layout.activity_detail_intro_section_cell,
										null);
						TextView tvActivityDetailCellTxt = (TextView) rlMeetRightCell
								.findViewById(R.id.activity_detail_cell_txt);
						tvActivityDetailCellTxt.setText(tempJson
								.optString("v"));
						rlMeetRightCell.findViewById(R.id.activity_detail_cell_title_layout)
								.setVisibility(View.GONE);
						tvActivityDetailCellTxt.setId(4000 + i);
						loadImages((String) list.get(i), rlMeetRightCell);
						rlMeetRight.addView(rlMeetRightCell);
					}
				}
				// 添加右侧的整行宫格控件
				sectionContainer.addView(rlMeetRight);

				// Only the first section starts expanded with an up arrow; the rest start
				// collapsed, and onClick toggles them using these fields.
				if (i == 0) {
					section.expanded = true;
					rlMeetRight.setVisibility(View.VISIBLE);
					headerImg.setImageResource(R.drawable.arrow_up);
				} else {
					section.expanded = false;
					rlMeetRight.setVisibility(View.GONE);
					headerImg
							.setImageResource(R.drawable.arrow_down);
				}

				section.header = header;
				section.header.setTag(tagKey + i);
				section.arrowView = headerImg;
				section.contentLayout = rlMeetRight;

				sections.add(section);
			}
		}
	}

	/**
	 * Sets joined from the flag, stores the server's join count, and for type 2 rewrites
	 * infoValues slots 10 and 11, e.g. quota 20 with count 7 gives "7" and "13". That list must
	 * hold at least 12 entries, otherwise set throws. The changed detail is then pushed back
	 * through setDetail.
	 */
	private void updateJoinState(boolean liangle, int currentCount) {
		ActivityJoinInfo info = meetInfo.getJoinInfo();
		// 设置是否已报名
		if (liangle) {
			meetInfo.joined = 1;
		} else {
			meetInfo.joined = 0;
		}
		info.joinCount = currentCount;
		// 更新详情中已报人数与剩余名额的值
		if (meetInfo.type == 2 && meetInfo.infoValues != null && meetInfo.infoValues.size() > 0) {
			meetInfo.infoValues.set(10, String.valueOf(info.joinCount));
			meetInfo.infoValues.set(11, String.valueOf(meetInfo.quota - info.joinCount));
		}
		meetInfo.setJoinInfo(info);
		// 重新设置详情数据
		detailActivity.setDetail(meetInfo);
	}

	@Override
	public void onAttach(Activity activity) {
		Logger.logInfo("MeetIntroFragment", "onAttach");
		super.onAttach(activity);
		// The cast requires the host to be a MeetDetailActivity, otherwise attaching throws
		// ClassCastException; the inflater stored here is the one buildSections uses.
		this.detailActivity = (MeetDetailActivity) activity;
		this.inflater = LayoutInflater.from(detailActivity);

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logInfo("MeetIntroFragment", "onCreate");
	}

	/**
	 * resultObj[0] is the JSON reply, null when the request failed, and resultObj[1] is the
	 * Integer api id that picks the branch. Replies arriving after the fragment is detached or the
	 * activity is finishing are dropped, though the popup is dismissed first.
	 */
	@Override
	public final void onResult(final Object... resultObj) {
		// 关闭对话框
		PopupWindowDialog.dismiss();

		if (isDetached() || detailActivity.isFinishing()) {
			return;
		}

		JSONObject obj = (JSONObject) resultObj[0];
		int apiId = (Integer) resultObj[1];
		if (obj == null) {
			Toast.makeText(detailActivity,
					getString(R.string.connection_error), Toast.LENGTH_SHORT)
					.show();
		} else {
			switch (apiId) {
			// On success both favorite replies flip favorited and the count through
			// toggleJoinState and call markCityChanged; 2405 then labels the button with the
			// dis-like text and 2404 with the like text, capped at "(999) ".
			case 2405:
				if (obj.optInt("success") == 1) {
					toggleJoinState();
					MeetUtils.markCityChanged();
					// 最高显示999
					if (meetInfo.getJoinInfo().favoriteCount > 999) {
						likeButton
								.setText(getString(R.string.activity_detail_dis_like)
										+ "(999) ");
					} else {
						likeButton
								.setText(getString(R.string.activity_detail_dis_like)
										+ "("
										+ meetInfo.getJoinInfo().favoriteCount
										+ ") ");
					}
				} else {
					showToast(obj.optString("err_msg"));
				}
				break;
			case 2404:
				if (obj.optInt("success") == 1) {
					toggleJoinState();
					MeetUtils.markCityChanged();
					// 最高显示999
					if (meetInfo.getJoinInfo().favoriteCount > 999) {
						likeButton
								.setText(getString(R.string.activity_detail_like)
										+ "(999) ");
					} else {
						likeButton
								.setText(getString(R.string.activity_detail_like)
										+ "("
										+ meetInfo.getJoinInfo().favoriteCount
										+ ") ");
					}
				} else {
					showToast(obj.optString("err_msg"));
				}
				break;
			// 分享
			case 2411:
				// A successful share clears the chosen platform ids, so the next share dialog
				// starts with none.
				if (obj.optInt("success") == 1) {
					if (this.checkedIds != null) {
						this.checkedIds.clear();
					}
					Toast.makeText(detailActivity,
							"分享成功",
							Toast.LENGTH_SHORT).show();
				} else {
					showToast(obj.optString("err_msg"));
				}
				break;
			// 参加活动
			case 2402:

				// After a successful join the like button is locked and joined is set to 1, and
				// join_num (0 when missing, through optInt) becomes the join count. For type 2 the
				// count is also written into the cell2 row, which needs addInfoRows to have set
				// priceIndex; with its starting value -2 the get throws.
				if (obj.optInt("success") == 1) {

					if (actionButton != null) {
						if (meetInfo.type == 3) {
							actionButton
									.setText(getString(R.string.activity_intro_activity_btn_expired));
							actionButton.setEnabled(false);
							actionButton.setPressed(true);
						} else if (meetInfo.type == 1) {
							actionButton
									.setText(getString(R.string.activity_btn_quit));
						}
					}

					primaryButton
							.setText(getString(R.string.activity_btn_quit));
					likeButton.setEnabled(false);
					likeButton.setClickable(false);
					updateJoinState(true, obj.optInt("join_num"));

					likeButton
							.setText(getString(R.string.activity_detail_dis_like)
									+ "("
									+ meetInfo.getJoinInfo().favoriteCount
									+ ") ");

					if (meetInfo.type == 2) {
						((TextView) valueViews.get(priceIndex)).setText(meetInfo
								.getJoinInfo().joinCount + "");
					}

					Toast.makeText(detailActivity, "您已成功参加该活动",
							Toast.LENGTH_SHORT).show();
					MeetUtils.markMeetChanged();
				} else {
					showToast(obj.optString("err_msg"));
				}
				break;
			// 退出活动
			case 2403:
				// Quitting restores the join text on the button of the current layout, sets joined
				// to 0 with the server's count, and makes the like button usable again.
				if (obj.optInt("success") == 1) {
					if (meetInfo.type == 1) {
						actionButton.setText(getString(R.string.activity_btn_join));
					} else if (meetInfo.type == 2) {
						primaryButton.setText(getString(R.string.activity_btn_join));
					}
					updateJoinState(false, obj.optInt("join_num"));
					likeButton.setEnabled(true);
					likeButton.setClickable(true);

					// 更新详情中已报人数的显示
					if (meetInfo.type == 2) {
						((TextView) valueViews.get(priceIndex)).setText(meetInfo
								.getJoinInfo().joinCount + "");
					}

					Toast.makeText(detailActivity, "您已成功退出该活动",
							Toast.LENGTH_SHORT).show();
					
					MeetUtils.markMeetChanged();
				} else {
					showToast(obj.optString("err_msg"));
				}
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tencent box records id 1 and the sina box id 3, each only when joinTypes has that
		// id; otherwise a bind dialog opens instead. The renren and pengyouquan boxes record 4 and
		// 5 without that check.
		switch (buttonView.getId()) {
		case R.id.detail_intro_join_checkbox_tencent:
			if ((joinTypes != null) && (joinTypes.contains(Integer.valueOf(1)))) {
				updateCheckBox(buttonView, isChecked, Integer.valueOf(1));
			} else {
				showDialog(2, null);
			}
			break;
		case R.id.detail_intro_join_checkbox_sina:
			if ((joinTypes != null) && (joinTypes.contains(Integer.valueOf(3)))) {
				updateCheckBox(buttonView, isChecked, Integer.valueOf(3));
			} else {
				showDialog(1, null);
			}
			break;
		case R.id.activity_detail_intro_joinshare_checkbox_renren:
			updateCheckBox(buttonView, isChecked, Integer.valueOf(4));
			break;
		case R.id.activity_detail_intro_joinshare_checkbox_pengyouquan:
			updateCheckBox(buttonView, isChecked, Integer.valueOf(5));
			break;
		default:
			break;
		}

	}

	/**
	 * Checks the owner row id first, then the phone row id, then the button ids, and finally the
	 * section headers; button branches that break reach the header loop, which finds no match.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		// 跳转到对方空间
		Intent intent;
		// Tapping the owner opens OtherSpaceActivity with the owner userId, except when it equals
		// getCityName(), where nothing happens.
		if (id == followRowId) {
			if (this.detailActivity.getCityName().equals(
					meetInfo.getJoinInfo().userId)) {
			} else {
				intent = new Intent(detailActivity,
						OtherSpaceActivity.class);
				intent.putExtra("othersUid", meetInfo.getJoinInfo().userId);
				startActivity(intent);
			}
		} else {
			if (id == phoneRowId) {
				// The number is read from infoValues slot 6, and ACTION_DIAL only opens the dialer
				// with it filled in.
				String otherTel = (String) meetInfo.infoValues.get(6);
				Uri uri = Uri.parse("tel:"+otherTel);
				intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} else {
				switch (v.getId()) {
				// 喜欢
				case R.id.detail_intro_rate:
					// Sends the cancel or add favorite request according to favorited; the reply
					// and the label update arrive in onResult.
					boolean isUserLike = meetInfo.favorited == 1;
					if (isUserLike) {
						WanshaApi.cancelFavoriteActivity(this, detailActivity.activityId);
					} else {
						WanshaApi.addFavoriteActivity(this, detailActivity.activityId);
					}
					break;
				case R.id.detail_intro_join_main:
				case R.id.detail_intro_small_btn_next:
					// The join or quit path is chosen from the button's current text, not from
					// meetInfo.joined: the join text opens the share-and-join dialog, and any
					// other text opens the quit confirmation (dialog 4).
					if (!busy) {
						busy = true;
						if (meetInfo.type == 2) {
							if (primaryButton != null
									&& getString(R.string.activity_btn_join).equals(
											primaryButton.getText().toString())) {
								showShareDialog();
							} else {
								// 退出
								showDialog(4, null);
							}
						} else if (meetInfo.type == 1) {
							if (actionButton != null) {
								if (getString(R.string.activity_btn_join).equals(
										actionButton.getText().toString())) {
									showShareDialog();
								} else {
									showDialog(4, null);
								}
							}
						} else if (meetInfo.type == 3) {
							if (actionButton != null) {
								if (getString(R.string.activity_btn_join).equals(
										actionButton.getText().toString())) {
									showShareDialog();
								} else if (getString(
										R.string.activity_intro_activity_btn_expired)
										.equals(actionButton.getText().toString())) {
									// An expired type-3 activity does nothing when tapped, and leaves the
									// buttons free again.
									busy = false;
									return;
								}
							}
						}
					} else {
						return;
					}
					break;
				case R.id.detail_intro_join_share:
					if (!MeetIntroFragment.busy) {
						MeetIntroFragment.busy = true;
						// Builds the share card: all four checkboxes report to onCheckedChanged,
						// and the renren and pengyouquan rows appear only when ids 4 and 5 are in
						// joinTypes.
						View joinShareCard = getActivity().getLayoutInflater().inflate(
								R.layout.activity_detail_intro_join_share, null);
						CheckBox sinaBox = (CheckBox) joinShareCard
								.findViewById(R.id.detail_intro_join_checkbox_sina);
						CheckBox tencentBox = (CheckBox) joinShareCard
								.findViewById(R.id.detail_intro_join_checkbox_tencent);
						CheckBox renrenBox = (CheckBox) joinShareCard
								.findViewById(R.id.activity_detail_intro_joinshare_checkbox_renren);
						CheckBox pengyouBox = (CheckBox) joinShareCard
								.findViewById(R.id.activity_detail_intro_joinshare_checkbox_pengyouquan);
						sinaBox.setOnCheckedChangeListener(this);
						tencentBox.setOnCheckedChangeListener(this);
						renrenBox.setOnCheckedChangeListener(this);
						pengyouBox.setOnCheckedChangeListener(this);
						if ((this.joinTypes != null)
								&& (this.joinTypes
										.contains(Integer.valueOf(4)))) {
							LinearLayout rennen = (LinearLayout) joinShareCard
									.findViewById(R.id.activity_detail_intro_joinshare_renren);
							rennen.setVisibility(View.VISIBLE);
						}
						if ((this.joinTypes != null)
								&& (this.joinTypes
										.contains(Integer.valueOf(5)))) {
							LinearLayout pengyouquan = (LinearLayout) joinShareCard
									.findViewById(R.id.activity_detail_intro_joinshare_pengyouquan);
							pengyouquan.setVisibility(View.VISIBLE);
						}
						showDialog(5, joinShareCard);
						break;
					} else {
						return;
					}
				}
			}
		}
		// Toggles the tapped section. Expanding records the scroll offset and header, then posts
		// ScrollToViewRunnable with no delay so it runs after this click handler returns rather
		// than inside it.
		for (int i = 0; i < sections.size(); i++) {
			final DetailSection section = (DetailSection) sections.get(i);
			if (v.equals(section.header)) {
				Handler handler = new Handler();
				scrollY = scrollView.getScrollY();
				if (section.contentLayout.getVisibility() == View.GONE) {
					section.expanded = true;
					section.contentLayout.setVisibility(View.VISIBLE);
					section.arrowView.setImageResource(R.drawable.arrow_up);
					expandedRow = (RelativeLayout) v;
					Runnable r = new ScrollToViewRunnable(this);

					// 此处重新计算滚动的位置
					handler.postDelayed(r, 0L);
				} else {
					section.expanded = false;
					section.contentLayout.setVisibility(View.GONE);
					section.arrowView.setImageResource(R.drawable.arrow_down);
				}
				return;
			}
		}
	}

	/**
	 * Only logs; nothing is saved or released on pause.
	 */
	@Override
	public final void onPause() {
		Logger.logInfo("MeetIntroFragment", "onPause");
		super.onPause();
	}

}
