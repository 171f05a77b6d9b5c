/*
 * Shows another user's profile, lets the viewer follow or unfollow them, and opens their meets,
 * blogs, fans or follow lists. The profile uid comes from the "othersUid" extra, and onStart
 * requests that profile on every start. onResult fills the page's own account object from event
 * 1030 and sets up the follow button. Follow and unfollow come back as events 1031 and 1032, which
 * update the button and write the new follow state to whichever local cache helper onCreate opened
 * for the "fromType" extra. While the follow button shows the loading text, onClick ignores every
 * click, so a second follow request cannot go out before the first returns.
 */
package com.caltedex.wansha.activity.space;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.activity.home.BlogListActivity;
import com.caltedex.wansha.activity.wansha.meet.OtherMeetActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.data.cache.NearbyFriendDataHelper;
import com.caltedex.wansha.data.cache.OtherUserDataHelper;
import com.caltedex.wansha.data.cache.SearchUserDataHelper;
import com.caltedex.wansha.entity.UserInfo;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.util.Logger;

import org.app.task2.ResponseListener;
import org.app.util.FontUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人空间页
 */
public class OtherSpaceActivity extends BaseActivity implements OnClickListener, ResponseListener{
	/**
	 * 标记
	 */
	private final String tag = "OtherSpaceActivity";
	/**
	 * 谁的信息
	 */
	private String targetUid = null;
	/**
	 * whose uid
	 */
	private String whoseUid = null;
	/**
	 * 好友类型
	 */
	private int friendType = 0;
	/**
	 * 来自什么地方
	 */
	private byte fromType = 0;
	/**
	 * 用户信息
	 */
	private UserInfo account = new UserInfo();
	/**
	 * 好友列表数据加载器
	 */
	private OtherUserDataHelper friendListLoader = null;
	/**
	 * 搜索用户数据加载器
	 */
	private SearchUserDataHelper fansLoader = null;
	/**
	 * 附近的好友数据加载器
	 */
	private NearbyFriendDataHelper followLoader = null;
	/**
	 * 头像
	 */
	private ImageView avatarView = null;
	/**
	 * 昵称
	 */
	private TextView nicknameView = null;
	/**
	 * 性别
	 */
	private ImageView genderView = null;
	/**
	 * 约会数
	 */
	private TextView meetCountView = null;
	/**
	 * 粉丝数
	 */
	private TextView fansCountView = null;
	/**
	 * 关注数
	 */
	private TextView followCountView = null;
	/**
	 * 博客数
	 */
	private TextView blogCountView = null;
	/**
	 * 宣言
	 */
	private TextView signatureView = null;
	/**
	 * 地址
	 */
	private TextView locationView = null;
	/**
	 * 简介
	 */
	private TextView introView = null;
	/**
	 * 返回按钮
	 */
	private ImageButton backButton = null;
	/**
	 * 关注 or 取消关注按钮
	 */
	private Button followButton = null;
	/**
	 * 发私信
	 */
	private Button messageButton = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_people_space);
		//接收个人空间信息
		targetUid = getIntent().getStringExtra("othersUid");
		avatarView = (ImageView)findViewById(R.id.iv_other_profile_avatarimg);
		avatarView.setOnClickListener(this);
		nicknameView = (TextView)findViewById(R.id.tv_other_nickname);
		nicknameView.setTypeface(FontUtils.getFont(this));
		locationView = (TextView)findViewById(R.id.tv_other_country_city);
		genderView = (ImageView)findViewById(R.id.ico_other_prifile_sex);
		introView = (TextView)findViewById(R.id.tv_other_profile_signature);
		signatureView = (TextView)findViewById(R.id.tv_other_profile_intro2);
		meetCountView = (TextView)findViewById(R.id.tv_other_profile_btn1);
		meetCountView.setOnClickListener(this);
		followCountView = (TextView)findViewById(R.id.tv_other_profile_btn2);
		followCountView.setOnClickListener(this);
		blogCountView = (TextView)findViewById(R.id.tv_other_profile_btn3);
		blogCountView.setOnClickListener(this);
		fansCountView = (TextView)findViewById(R.id.tv_other_profile_btn4);
		fansCountView.setOnClickListener(this);
		followButton = (Button)findViewById(R.id.btn_other_profile_guanzhu);
		followButton.setOnClickListener(this);
		backButton = (ImageButton)findViewById(R.id.btn_goback);
		backButton.setOnClickListener(this);
		messageButton = (Button)findViewById(R.id.btn_other_profile_sixin);
		messageButton.setOnClickListener(this);
		//查看的是自己时，去掉私信按钮，显示为我的资料页面
		if(targetUid!=null && targetUid.equals(getUserNickname())){
			messageButton.setVisibility(View.GONE);
			((TextView)findViewById(R.id.label)).setText("我的资料");
		}
		findViewById(R.id.btn_left1).setOnClickListener(this);
		findViewById(R.id.btn_left2).setOnClickListener(this);
		findViewById(R.id.btn_right1).setOnClickListener(this);
		findViewById(R.id.btn_right2).setOnClickListener(this);
		findViewById(R.id.btn_taglabel).setOnClickListener(this);
		//来自什么地方
		if(getIntent().getExtras()!=null)
			fromType = getIntent().getExtras().getByte("fromType");
		switch(fromType){
		case 1 : //好友标题
			// Case 1 also needs whoseUid and friendType, which updateAttend receives along with
			// the followed uid; friendType is read as a byte.
			whoseUid = getIntent().getExtras().getString("whoseUid");
			friendType = getIntent().getExtras().getByte("friendType");
			// This helper comes from the application, and onDestroy closes only the two helpers
			// created in this method.
			friendListLoader = app.getDraftHelper();
			friendListLoader.openDatabase();
			break;
		case 2 : //搜索用户
			fansLoader = new SearchUserDataHelper(this);
			fansLoader.openDatabase();
			break;
		case 3 : //附近的好友		
			followLoader = new NearbyFriendDataHelper(this);
			followLoader.openDatabase();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Helpers that were never opened stay null and are skipped.
		if(fansLoader != null)
			fansLoader.closeDatabase();
		if(followLoader != null)
			followLoader.closeDatabase();
	}
		
    /**
     * 跳转到显示列表(push)
     */
    private void openListPage(String frameName, String uid, Class<?> cls){
    	// frameName is the list title and uid the list owner, passed to the target activity as
    	// string extras.
    	Bundle bundle = new Bundle();
    	bundle.putString("frameName", frameName);
    	bundle.putString("uid", uid);
    	Intent intent = new Intent(this, cls);
    	intent.putExtras(bundle);
    	startActivity(intent);
    }
	
	/**
	 * 回调
	 */
	@Override
	public final void onResult(Object ...args) {
		// Replies arriving while the activity is finishing are dropped.
		if (this.isFinishing()) {
			return;
		}
		JSONObject jsonObject = (JSONObject)args[0];
		Logger.logInfo(tag, "jsonObject==" + jsonObject);
		if(jsonObject == null) {
			// A null reply only shows a toast; the follow button text is not changed here.
			Toast.makeText(this, loadString(R.string.message_server_unavailabe), Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			int eventId = (Integer)args[1];
			// err_msg is read before the switch, so a reply without it throws and the outer catch
			// skips every case.
			String errmsg = jsonObject.getString("err_msg");
			switch(eventId) {
				case 1030 ://查询个人信息事件
					if(jsonObject.getInt("success") == 1) {
						JSONObject data = new JSONObject(jsonObject.getString("data"));
						// The reply is merged into this page's own UserInfo, and is_follow becomes
						// the follow state, with optInt giving 0 when it is absent.
						UserInfo.updateFromJson(account, data);
						account.setFollowState(data.optInt("is_follow"));
						String avata = account.getAvatar();
						// The avatar loads only when the URL is neither null nor empty.
						if(avata!=null&&!"".equals(avata))
							ImageHelper.loadImage(avatarView,avata, 5, this);
						if(!"".equals(account.getNickname())){
							nicknameView.setText(account.getNickname());
						}
						// locationView shows the city, as on MySpaceActivity; the sign goes into
						// signatureView below.
						if(!"".equals(account.getCity())){
							locationView.setText(account.getCity());
						}
						// 1 and 0 choose the gender icon; other values keep the image from the
						// layout.
						if(account.getSex()==1){
							genderView.setImageResource(R.drawable.circle_gender_boy);
						} else if(account.getSex()==0){
							genderView.setImageResource(R.drawable.circle_gender_girl);
						}
						meetCountView.setText(account.getActNum() + "");
						fansCountView.setText(account.getFansNum() + "");
						followCountView.setText(account.getFollowNum() + "");
						blogCountView.setText(account.getPubNum() + "");
						if(!"".equals(account.getAddress()))
							introView.setText(account.getAddress());
						signatureView.setText(account.getSign());
						//如果显示的是自己，就隐藏底部加关注按钮
						UserInfo account2;
						account2 = app.getAccount();
						// When targetUid equals the signed-in uid the button is made INVISIBLE,
						// keeping its space; otherwise follow state 1 shows the gray cancel
						// button, 0 the green follow button, and any other value leaves the button
						// as it was.
						if(account2!=null&&targetUid!=null&&targetUid.equals(account2.getUid())){
								followButton.setVisibility(View.INVISIBLE);
						} else {
						//已关注
						if(account.getFollowState()==1){
							followButton.setVisibility(View.VISIBLE);
							followButton.setText(loadString(R.string.other_info_btn_cancel));
							followButton.setTextColor(getResources().getColor(R.color.black));
							followButton.setBackgroundResource(R.drawable.btn_gray_rec);
						} else if(account.getFollowState()==0){
							followButton.setVisibility(View.VISIBLE);
							followButton.setText(loadString(R.string.other_info_btn_ok));
							followButton.setTextColor(getResources().getColor(R.color.green));
							followButton.setBackgroundResource(R.drawable.btn_green_rec);
						}
						}
					} else { //失败
						Toast.makeText(this, loadString(R.string.get_usrinfo_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1031: //更新好友关注状态
					try {
							// On success the button shows cancel and the state becomes 1; on
							// failure only the follow text is restored, and a non-empty err_msg is
							// shown.
							if(jsonObject.getInt("success")==1){
								followButton.setText(loadString(R.string.other_info_btn_cancel));
								followButton.setTextColor(getResources().getColor(R.color.black));
								account.setFollowState(1);
								// follow_uid must be in the reply; if it is missing, the catch
								// below stops before the caches and the background are updated.
								String follow_uid = jsonObject.getString("follow_uid");
								//cache the attended
								if(friendListLoader!=null)
									friendListLoader.updateAttend(whoseUid,friendType,follow_uid, 1);
								if(fansLoader!=null)
									fansLoader.updateAttend(follow_uid, 1);
								if(followLoader!=null)
									followLoader.updateAttend(follow_uid, 1);
								followButton.setBackgroundResource(R.drawable.btn_gray_rec);
							} else {
								followButton.setText(loadString(R.string.other_info_btn_ok));
								if(errmsg!=null&&!"".equals(errmsg))
									Toast.makeText(this, errmsg, Toast.LENGTH_SHORT).show();
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1032: //更新好友关注状态
					try {
						// Unfollow success mirrors 1031 but writes targetUid to the caches instead
						// of a uid taken from the reply.
						if(jsonObject.getInt("success")==1){
							followButton.setText(loadString(R.string.other_info_btn_ok));
							followButton.setTextColor(getResources().getColor(R.color.green));
							account.setFollowState(0);
							//cache the attended
							if(friendListLoader!=null)
								friendListLoader.updateAttend(whoseUid,friendType,targetUid, 0);
							if(fansLoader!=null)
								fansLoader.updateAttend(targetUid, 0);
							if(followLoader!=null)
								followLoader.updateAttend(targetUid, 0);
							followButton.setBackgroundResource(R.drawable.btn_green_rec);
						} else {
							// On failure the cancel text returns because the user is still
							// followed.
							followButton.setText(loadString(R.string.other_info_btn_cancel));
							if(errmsg!=null&&!"".equals(errmsg))
								Toast.makeText(this, errmsg,Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onFinish() {}
	
	@Override
	public void onClick(View v) {
		//不允许重复点击
		if(followButton.getText().equals(loadString(R.string.other_info_btn_loading)))
			return;
		switch(v.getId()){
		case R.id.btn_goback:
			finish();
			break;
		case R.id.iv_other_profile_avatarimg: //显示头像详情			
			PopupWindowDialog.showImagePreview(this,avatarView);
			break;
		case R.id.btn_other_profile_sixin: //跳到私信界面
			Intent intent = new Intent(this, PrivateMessageActivity.class);
			intent.putExtra("uid", targetUid);
			// The nickname comes from the loaded profile.
			intent.putExtra("nickname",account!=null ? account.getNickname() : "");
			startActivity(intent);
			break;
		case R.id.btn_other_profile_guanzhu: //关注或取消关注好友
			if(followButton.getText().equals(loadString(R.string.other_info_btn_loading))){
				break;
			} else {
			// A null or empty uid shows an error toast and sends nothing.
			if(account.getUid()==null||account.getUid().equals("")){
				Toast.makeText(this, loadString(R.string.other_info_err_msg), Toast.LENGTH_LONG).show();
			} else {
				// State 1 sends an unfollow and any other state a follow; the loading text set
				// first blocks further clicks until the reply.
				if(account.getFollowState()==1) { //取消关注
					if(account.getUid()!=null){
						followButton.setText(loadString(R.string.other_info_btn_loading));
						WanshaApi.setFollow(this, account.getUid(), false);
					}
				} else {
					if(account.getUid()!=null){
						followButton.setText(loadString(R.string.other_info_btn_loading));
						WanshaApi.setFollow(this, account.getUid(), true);
					}
				}
			}
			}
			break;
		case R.id.btn_left1: //他的约会
			// Meets use the uid from the loaded profile, while the list pages below use targetUid.
			if(account.getActNum()>0){
	        	intent= new Intent(this,OtherMeetActivity.class);
	        	intent.putExtra("uid",account.getUid());
	    		startActivity(intent);
			}
			break;
		case R.id.btn_left2: //他的关注我
			if(account.getFansNum()>0){
				openListPage(loadString(R.string.followed_me_user),targetUid,FansListActivity.class);
			}
			break;
		case R.id.btn_right2: //他的博客
			if(account.getPubNum()>0){
				// The blog list title depends on whether getUserNickname() equals targetUid.
				String myUid = getUserNickname();
				if(myUid.equals(targetUid))
					openListPage(getString(R.string.my_blog),targetUid,BlogListActivity.class);
				else
					openListPage(getString(R.string.other_blog),targetUid,BlogListActivity.class);
			}
			break;
		case R.id.btn_right1: //粉丝
			if(account.getFollowNum()>0){
				openListPage(loadString(R.string.my_follow_user),targetUid,FansListActivity.class);
			}
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		//发送请求
		WanshaApi.getProfile(this, targetUid);		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
