/*
 * Shows the signed-in user's own profile and counters and links each counter to the matching list.
 * onCreate draws the account held by the application at once, and onResume asks the server for a
 * fresh profile with uid "0". onResult merges the reply for event 1030 into the application
 * account, redraws it and stores it back with app.setAccount. showAccount also writes the nickname
 * into the local account database on every call. Clicks are ignored when no account was available
 * in onCreate, and each list opens only when its count is above zero.
 */
package com.caltedex.wansha.activity.space;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.activity.home.BlogListActivity;
import com.caltedex.wansha.activity.wansha.meet.OtherMeetActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.data.cache.AccountDataHelper;
import com.caltedex.wansha.entity.UserInfo;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.slide.SlideUtils;

import org.app.task2.ResponseListener;
import org.app.util.FontUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人空间页面
 */
@SuppressWarnings({"unchecked"})
public class MySpaceActivity extends BaseActivity  implements OnClickListener, ResponseListener{
	/**
	 * 标记
	 */
	public final String tag = "MySpaceActivity"; 
	/**
	 * 编辑按钮
	 */
	private Button editButton = null;
	/**
	 * 我的约会统计
	 */
	private TextView meetCount = null;
	/**
	 * 我是偶像统计
	 */
	private TextView fansCount = null;
	/**
	 * 我的粉丝统计
	 */
	private TextView followCount = null;
	/**
	 * 我的博客统计
	 */
	private TextView blogCount = null;
	/**
	 * 我的浏览统计
	 */
	private TextView visitCount = null;
	/**
	 * 我的积分统计
	 */
	private TextView scoreCount = null;
	/**
	 * 昵称
	 */
	private TextView nicknameView = null;
	/**
	 * 宣言
	 */
	private TextView signatureView = null;
	/**
	 * 所在地
	 */
	private TextView locationView = null;
	/**
	 * 头像
	 */
	private ImageView avatarView = null;
	/**
	 * 性别
	 */
	private ImageView genderView = null;
	/**
	 * 点击重试的布局
	 */
	private RelativeLayout logoutLayout = null;
	/**
	 * 占位图
	 */
	private ImageView placeholderView = null;
	/**
	 * 进度
	 */
	private ProgressBar progressBar = null;
    /**
	 * Intent
	 */
	private Intent intent = null;
	/**
	 * 用户信息
	 */
	private UserInfo account = null;
	
	/**
	 * 显示用户信息
	 */
	private void showAccount(UserInfo u){
		// A null user leaves every view unchanged, which is what happens when onCreate finds no
		// account.
		if(u!=null){
			String avata = u.getAvatar();
			if(avata != null){
				// The avatar URL is set as the view tag before ImageHelper.loadImage is called
				// with the same URL.
				avatarView.setTag(avata);
				ImageHelper.loadImage(avatarView, avata, 5, this);
			}
			nicknameView.setText(u.getNickname());
			// 更新昵称到帐户数据库
			AccountDataHelper dataHelper = new AccountDataHelper(this);
			// The database is opened and closed around the single nickname update, so nothing
			// stays open between calls.
			dataHelper.open();
			dataHelper.updateAccountNickname(u.getUid(), u.getNickname());
			dataHelper.close();
			String intro = u.getSign();
			// A null or empty sign leaves whatever text signatureView already shows.
			if(intro!=null&&!intro.equals("")){
				signatureView.setText(intro);
			}
			//设置我的性别
			int gender = u.getSex();
			// 1 shows the boy icon and 0 the girl icon; any other value keeps the current image.
			if(gender==1){
				genderView.setImageResource(R.drawable.circle_gender_boy);
			} else if(gender==0){
				genderView.setImageResource(R.drawable.circle_gender_girl);
			}
			//设置我的个人统计数量
			meetCount.setText(u.getActNum() + "");
			fansCount.setText(u.getFansNum() + "");
			followCount.setText(u.getFollowNum() + "");
			blogCount.setText(u.getPubNum() + "");
			visitCount.setText(u.getVisitCount() + "");
			scoreCount.setText(u.getScore() + "");
			locationView.setText(u.getCity());
		}
	}
	
    /**
     * 跳转到显示列表(push)
     */
    private void openListPage(String frameName, String uid, Class<?> cls){
    	// frameName becomes the list title and uid the owner whose list the target activity shows;
    	// both travel as string extras.
    	Bundle bundle = new Bundle();
    	bundle.putString("frameName", frameName);
    	bundle.putString("uid", uid);
    	intent = new Intent(this, cls);
    	intent.putExtras(bundle);
    	startActivity(intent);
    }
    
	/**
	 * 设置加载状态
	 */
	private void setLoadingState(int state){
		// 0 shows the retry placeholder and hides progress, 1 does the reverse, and other values
		// change nothing.
		switch(state){
		case 0 : //显示占位图
			placeholderView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			break;
		case 1 : //显示进度
			placeholderView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		default :
			break;
		}
	}
	
	@Override
	public final void onResult(Object ...args) {
		// Replies that arrive after the activity has started finishing are dropped before any view
		// is touched.
		if (this.isFinishing()) {
			return;
		}
		JSONObject jsonObject = (JSONObject)args[0];
		if(jsonObject == null) {
			Toast.makeText(this, loadString(R.string.message_server_unavailabe), Toast.LENGTH_SHORT).show();
			// The placeholder comes back so the user can tap it to retry.
			setLoadingState(0);
			return;
		}
		try {
			// Loading state is reset before parsing, so a JSONException below still leaves the
			// placeholder showing.
			setLoadingState(0);
			// The event id must arrive as an Integer for this cast to succeed.
			int eventId = (Integer)args[1];
			// Any other event id, or a success value other than 1, shows the failure toast.
			if (eventId == 1030 
					&& jsonObject.getInt("success") == 1) {//查询个人信息事件成功
				// data is carried as a JSON string inside the reply, so it is parsed a second
				// time.
				JSONObject data = new JSONObject(jsonObject.getString("data"));
				WanshaApplication wanshaApp = (WanshaApplication)this.getApplication();
				UserInfo acc = wanshaApp.getAccount();
				// The reply is merged into the application's current account; a null result leaves
				// both the screen and the stored account unchanged.
				UserInfo u = UserInfo.updateFromJson(acc, data);
				if(u != null){
					showAccount(u);
					//更新帐户信息
					app.setAccount(u);
				}
			} else {
				Toast.makeText(this, loadString(R.string.get_usrinfo_fail), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onFinish() {
		
	}
	
	@Override
	public void onClick(View v) {
        // account is set only in onCreate and onResult never reassigns it, so the counts checked
        // below come from that object.
        if(account == null) {
        	return;
        }
        String uid = account.getUid();
		switch(v.getId()){
		case R.id.btn_refresh_icon: //重试
			// Retry sends the same request as onResume, and its reply arrives in onResult as event
			// 1030.
			WanshaApi.getProfile(this, ("0"));
			setLoadingState(1);
			break;
		case R.id.btn_left1 ://约会
			// Each list below opens only when its count is positive, so a zero count makes the
			// button do nothing.
			if(account.getActNum()>0){
	        	Intent intent= new Intent(this,OtherMeetActivity.class);
	        	intent.putExtra("uid",uid);
	    		startActivity(intent);
			}
			break;
		case R.id.btn_left2 ://关注
			// btn_left2 checks the fans count and opens the followed-me list, while btn_right1
			// checks the follow count and opens the my-follow list.
			if(account.getFansNum()>0){
				openListPage(loadString(R.string.followed_me_user),uid,FansListActivity.class);
			}
			break;
		case R.id.btn_right1 ://粉丝
			if(account.getFollowNum()>0){
				openListPage(loadString(R.string.my_follow_user),uid,FansListActivity.class);
			}
			break;
		case R.id.btn_right2://观星
			if(account.getPubNum()>0){
				openListPage(loadString(R.string.my_blog),uid,BlogListActivity.class);
			}
			break;
		case R.id.btn_visit : //访问
			if(account.getVisitCount()>0){
			openListPage(loadString(R.string.my_visit),uid,BlogListActivity.class);
			}
			break;
		case R.id.btn_edit_info ://编辑资料
			this.intent = new Intent(this, EditInfoActivity.class);
			// to_which_page 0 is passed to EditInfoActivity as an int extra.
			intent.putExtra("to_which_page",0);
			startActivity(intent);
			break;
		case R.id.tv_mytag : //我的标签
			Bundle bundle=new Bundle();
			// isMyTag 1 and the whole account object reach TagMgrActivity through the bundle, so
			// UserInfo must stay Serializable.
			bundle.putInt("isMyTag", 1);
			bundle.putSerializable("account", account);
			this.intent = new Intent(this,TagMgrActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.iv_avata : //imageview图片放大浏览
			PopupWindowDialog.showImagePreview(this, avatarView);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_space);
		//加载个人信息
		account = app==null ? null :  app.getAccount();
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
		//加载布局
		editButton = (Button)findViewById(R.id.btn_edit_info);
		editButton.setOnClickListener(this);
		meetCount = (TextView)findViewById(R.id.tv_count_wm);
		fansCount = (TextView)findViewById(R.id.tv_count_bq);
		followCount = (TextView)findViewById(R.id.tv_count_gz);
		blogCount = (TextView)findViewById(R.id.tv_count1);
		visitCount = (TextView)findViewById(R.id.tv_count3);
		scoreCount = (TextView)findViewById(R.id.tv_count2);
		avatarView = (ImageView)findViewById(R.id.iv_avata);
		nicknameView = (TextView)findViewById(R.id.tv_nickname);
		nicknameView.setTypeface(FontUtils.getFont(this));
		signatureView = (TextView)findViewById(R.id.tv_my_intro);
		genderView = (ImageView)findViewById(R.id.iv_sex);
		locationView = (TextView)findViewById(R.id.tv_country_city);
		logoutLayout = (RelativeLayout)findViewById(R.id.btn_refresh_icon);
		placeholderView = (ImageView)findViewById(R.id.iv_refresh_icon);
		logoutLayout.setOnClickListener(this);
		showAccount(account);
		avatarView.setOnClickListener(this);
		//我发起的约会
	    findViewById(R.id.btn_left1).setOnClickListener(this);
	    //我关注的
	    findViewById(R.id.btn_left2).setOnClickListener(this);
	    //我的粉丝
	    findViewById(R.id.btn_right1).setOnClickListener(this);
	    //我的博客
	    findViewById(R.id.btn_right2).setOnClickListener(this);
	    //我的访问
	    findViewById(R.id.btn_visit).setOnClickListener(this);
	    //我的标签
	    findViewById(R.id.tv_mytag).setOnClickListener(this);
	    SlideUtils.bindBackButton(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the profile and counters are fetched again each time this page
		// returns to the front.
		WanshaApi.getProfile(this, "0");
	}
}
