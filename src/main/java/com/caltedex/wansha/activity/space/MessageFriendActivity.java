/*
 * Shows the user's friend list for messaging, with an A–Z letter bar and a floating letter label.
 * onCreate first reads the list cached under "MessageFriendList" and only asks the server when
 * that cache is missing or empty. onResult handles the reply for event 2720: it converts each sort
 * key with HanziHelper.toPinyin, sorts with FriendNameComparator, refills friendList, rebuilds the
 * adapter and saves the list back to the cache. Touching a letter scrolls to the first friend
 * under it and shows floatingLabel, which HideLetterRunnable hides a second later. floatingLabel
 * is a separate window added in onStart and removed in onStop, so those two calls must stay
 * paired.
 */
package com.caltedex.wansha.activity.space;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.HanziHelper;
import com.caltedex.wansha.entity.FriendEntity;
import com.caltedex.wansha.util.ToastUtils;
import com.caltedex.wansha.widget.MyLetterListView;
import com.caltedex.wansha.widget.MyLetterListView.OnLetterTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.app.task2.ResponseListener;
import org.app.storage.FileStore;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFriendActivity extends BaseActivity implements ResponseListener ,OnClickListener{ 

	private static final String tag = MessageFriendActivity.class.getSimpleName();
	private AutoCompleteTextView searchView=null;
	private ImageButton refreshButton=null;
	private ProgressBar progressBar;
	private RelativeLayout titleLayout;
	private MyLetterListView letterListView;
	public ListView friendListView=null;
	/**
	 * Holds FriendEntity objects shown by FriendListAdapter and written to the cache; onCreate
	 * replaces it with the cached list or a new one, and onResult refills it in place.
	 */
	public ArrayList friendList=new ArrayList();
	private WindowManager windowManager;
	/**
	 * Reads the users array into FriendEntity objects with uid, nickname and avatar. A
	 * JSONException stops the loop and returns what was read so far: if the third user lacks uid,
	 * the first two come back, and a missing users array gives an empty list.
	 */
	private static ArrayList parseFriendList(JSONObject jsonObject){
		ArrayList array=new ArrayList();
		try {
			JSONArray jsonArray=jsonObject.getJSONArray("users");
			JSONObject jsonObject2=null;
			FriendEntity friend=null;
			for(int i=0;i<jsonArray.length();i++){
				jsonObject2 = jsonArray.getJSONObject(i);
				friend=new FriendEntity();
				friend.uid=jsonObject2.getInt("uid");
				friend.nickname=jsonObject2.getString("nickname");
				friend.avatar=jsonObject2.getString("avatar");
				array.add(friend);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return array;
	}
	// 取首字母（大写），非英文字母时返回#
	static String getFirstLetter(String name){
		// Only the first character after trimming counts, and only ASCII A–Z or a–z becomes a
		// letter: " li" gives "L", while a digit, symbol, other script, null or blank name gives
		// "#".
		if(name!=null&&name.trim().length()!=0){
			char first=name.trim().substring(0, 1).charAt(0);
			if(Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(first)).matches()){
				return String.valueOf(first).toUpperCase();
			}
		}
		return "#";
	}
	/**
	 * State 0 shows the refresh button and hides the spinner, 1 does the reverse, and any other
	 * value changes nothing.
	 */
	private void setLoadingState(int state){
		switch(state){
		case 0:
			refreshButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		break;
		case 1:
			refreshButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		default:break;
		}	

	}
	/**
	 * The spinner is shown after the request is queued. onResult for event 2720 switches it
	 * back.
	 */
	final void requestFriendList()
	{
		WanshaApi.listInterFansList(this,getUserNickname());
		setLoadingState(1);
	}
	@Override
	public final void onFinish() {
		
	}
	@Override
	public final void onResult(Object...objs) {
		// objs[0] is the reply or null and objs[1] the event id; toString followed by parseInt
		// accepts the id whether it arrives as a number or as a string.
		JSONObject jsonObject=(JSONObject)objs[0];
		int eventId=Integer.parseInt(objs[1].toString());
		// A null reply only shows the default toast from ToastUtils.
		if(jsonObject==null){
			ToastUtils.showToast(this);
		}
		else{
			// Only event 2720 is handled; other ids fall through with no effect.
			switch(eventId){
				case 2720:
					setLoadingState(0);
					int result=jsonObject.optInt("success");
					if(result==1){
						ArrayList list=parseFriendList(jsonObject);
						// Each sort key is replaced by its pinyin form before sorting, so both the
						// comparator and getFirstLetter work on the converted key.
						for(int i=0;i<list.size();i++){
							FriendEntity friend=(FriendEntity)list.get(i);
							friend.setSortKey(HanziHelper.toPinyin(friend.getSortKey()));
						}
						Collections.sort(list,new FriendNameComparator(this));
						// Clearing and refilling keeps the same friendList object that the letter
						// listener reads on each touch.
						friendList.clear();
						friendList.addAll(list);
						adapter=new FriendListAdapter(this,this,friendList);
						friendListView.setAdapter(adapter);
						// Saving here is what lets the next onCreate skip the network request.
						FileStore.saveObject(this, "MessageFriendList", friendList);
					}
					else{
						String errMsg=jsonObject.optString("err_msg");
						showToast(errMsg);
					}
				break;
			}
		}
	}
	@Override
	public void onClick(View view) {
		// Only the back button is handled here; the title layout and the search box get their own
		// listeners in onCreate.
		switch(view.getId()){
			case R.id.btn_goback:
				this.finish();
			return;
		}
		
	}
	 private class IndexLetterListener implements OnLetterTouchListener{

		@Override
		public void onLetterTouch(String letter, boolean runActionUpDelay) {
			// The letter-to-position map is rebuilt on every touch from the friend list. Each
			// letter maps to the first friend whose sort key starts with it.
			if(sections==null){
				sections=getResources().getStringArray(R.array.friend_index_letter);
			}
			indexMap=new HashMap();
			// Walking from the end to the start lets smaller indexes overwrite larger ones: for
			// keys B, B, C at 0, 1, 2 the map ends as B→0 and C→2.
			for(int i=friendList.size()-1;i>=0;i--){
				indexMap.put(getFirstLetter(((FriendEntity)friendList.get(i)).getSortKey()), i);
			}
			Integer position = (Integer)indexMap.get(letter);
			// The label shows only when some friend falls under the letter; each new touch cancels
			// the pending hide and restarts the 1000 ms delay.
			if (position != null&&friendListView!=null) {
				floatingLabel.setText(letter);
				friendListView.setSelection(position);
				floatingLabel.setVisibility(View.VISIBLE);
				handler.removeCallbacks(dismissTask);
				handler.postDelayed(dismissTask, 1000);
			} else {
				floatingLabel.setVisibility(View.GONE);
			}
		} 
	 }
	 TextView floatingLabel;
	 FriendListAdapter adapter;
	 /**
	  * handler and dismissTask are created in onCreate and floatingLabel in onStart, so the letter
	  * listener depends on both having run.
	  */
	 Handler handler;
	 String[] sections;
     HashMap indexMap;
	 HideLetterRunnable dismissTask;
	 private class HideLetterRunnable implements Runnable{
			@Override
			public void run() {
				floatingLabel.setVisibility(View.GONE);
			}
	 }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_friend_list);
		progressBar=(ProgressBar)findViewById(R.id.progressbar);
		refreshButton=(ImageButton)findViewById(R.id.btn_refresh);
		searchView=(AutoCompleteTextView)findViewById(R.id.text_search);
		friendListView=(ListView)findViewById(R.id.friend_list);
		letterListView=(MyLetterListView)this.findViewById(R.id.letter_list);
		titleLayout=(RelativeLayout)findViewById(R.id.title_layout);
		titleLayout.setOnClickListener(new ShowSearchClickListener(this));
		findViewById(R.id.btn_goback).setOnClickListener(this);
		letterListView.setOnLetterTouchListener(new IndexLetterListener());
		searchView.addTextChangedListener(new FriendSearchWatcher(this));
		// Reads the list cached by onResult. A missing or empty cache triggers a network
		// request instead.
		friendList=(ArrayList) FileStore.loadObject(this, "MessageFriendList");
		// Starts in the idle state; requestFriendList switches to the spinner when a request is
		// needed.
		setLoadingState(0);
		if(friendList==null||friendList.size()==0){
			friendList=new ArrayList();
			requestFriendList();
		}
		else{
			adapter=new FriendListAdapter(this,this,friendList);
			friendListView.setAdapter(adapter);
		}
		handler=new Handler();
		dismissTask=new HideLetterRunnable();
		// Used by onStart and onStop to add and remove floatingLabel as its own window.
		windowManager=(WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// A fresh label is inflated on every start because onStop removes the previous one from
		// the window.
		floatingLabel=(TextView)LayoutInflater.from(this)
			.inflate(R.layout.float_letter, null);
		floatingLabel.setVisibility(View.INVISIBLE);
		// The label window takes no touches or focus, so touches on the letter bar and list reach
		// the activity beneath it.
		WindowManager.LayoutParams param=new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager.addView(floatingLabel, param);
	}
	@Override
	protected void onStop() {
		super.onStop();
		windowManager.removeView(floatingLabel);
	}
}
