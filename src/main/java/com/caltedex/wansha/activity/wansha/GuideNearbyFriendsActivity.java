/*
 * Lists people near the user whose id arrives in the launching intent, through a cursor adapter
 * over a NearbyFriendDataHelper table. requestFriends sends WanshaApi.listNearPeople for pageNo;
 * onResult handles 2806 as a refresh that clears, sorts and inserts, and 2807 as load-more that
 * appends and then rewrites the table. Ids 1031/1032 set a user's attend flag after a follow or
 * unfollow. Cached rows show at start while the first refresh runs, and the table is emptied on
 * destroy.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.adapter.NearbyListAdapter;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.data.cache.NearbyFriendDataHelper;
import com.caltedex.wansha.entity.FriendEntity2;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.app.task2.ResponseListener;
import org.app.widget.PullListView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideNearbyFriendsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private final String logTag12 = "NearbyFriendListActivity";
    private ImageButton backButton = null;
    private PullListView friendList = null;
    /**
     * A 2806 or 2807 answer is handled only while its flag is true.
     */
    boolean refreshing = false;
    boolean loadingMore = false;
private NearbyFriendDataHelper friendDbHelper = null;
private NearbyListAdapter friendAdapter = null;
	/**
	 * Row count of the table, read after each write; an empty page toasts only when this is 0.
	 */
	private int friendCount = 0;
	/**
	 * Extra "id" of the launching intent, sent with every request.
	 */
	private String userId;
	int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        this.userId = intent.getStringExtra("id");
        
        setContentView(R.layout.guide_friend_nearby);
        // The shared layout's add button is hidden and its title replaced for this screen.
        findViewById(R.id.add_friend_attend_button).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.contact_title);
        title.setText(this.getString(R.string.guide_button_find_nearby));
        this.backButton = (ImageButton) findViewById(R.id.back_button);
        this.backButton.setOnClickListener(this);

        this.friendList = (PullListView) findViewById(R.id.nearby_friend_list);
        this.friendList.setOnRefreshListener(new GuideNearbyRefreshListener(this));
        this.friendList.setOnLoadMoreListener(new GuideNearbyFriendsListener(this));
        
        this.friendDbHelper = app.getBlogHelper();
        friendDbHelper.openDatabase();
        // The cursor shows rows cached from an earlier visit until the refresh answer replaces
        // them.
        Cursor cursor = friendDbHelper.getAllNearbyFriends();
        this.friendAdapter = new NearbyListAdapter(this, cursor);
        this.friendCount = cursor.getCount();
        
        String timeStr = new Date().toLocaleString();
        this.friendList.setUpdateTime(timeStr);
        this.friendList.setAdapterWithTime(friendAdapter);
        
        // refreshing is true before onCreate returns, and the 2806 answer depends on that to be
        // used.
        this.requestFriends();
        this.friendList.startRefresh();
        this.refreshing = true;
    }

    private ArrayList parseFriends(JSONObject jsonResp) {
        ArrayList nearbyFriendsList = new ArrayList();
        try {
            String errMsg = jsonResp.getString("err_msg");
            int success = jsonResp.getInt("success");
            if (success == 1) {
            	
            	// Reads data.users; each entry becomes one FriendEntity2, and a JSONException
            	// part-way returns the entries built so far.
            	JSONArray users = jsonResp.getJSONObject("data").getJSONArray("users");
            	if (users.length() == 0){
            		
            		// An empty page toasts only while the table holds no one, so an empty later
            		// page stays silent over an existing list.
            		if(this.friendCount == 0){
            			this.showToast(this.getString(R.string.pppeo_no));
            		}
            		
            	}else{
                	for (int i=0;i<users.length();i++) {
                		FriendEntity2 fe = new FriendEntity2(users.getJSONObject(i));
                		nearbyFriendsList.add(fe);
                	}
            	}
            } else {
                if (errMsg == null || "".equals(errMsg)) {
                	// 没有附近的人列表。
                    errMsg = this.getString(R.string.no_nearby);
                }
                this.showToast(errMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nearbyFriendsList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_button: {
            this.finish();
            break;
        }
        }
    }
    
    final void requestFriends() {
        WanshaApi.listNearPeople(this, userId, pageNo);
    }

    @Override
    public final void onFinish() {

    }

    @Override
    public final void onResult(Object... arg0) {
        if (this.isFinishing()) {
            return;
        }
        JSONObject json = (JSONObject) arg0[0];
        int apiId = (Integer) arg0[1];
        // A missing body stops only the spinner that belongs to the id.
        if (json == null) {
            this.showToast(this.getString(R.string.err_network));
            if (apiId == 2806) {
                this.friendList.onRefreshComplete();
                this.refreshing = false;
            }
            if (apiId == 2807) {
                this.friendList.loadMoreDone();
                this.loadingMore = false;
            }
        } else {
        	
        	
            // optString gives an empty string when err_msg is missing instead of throwing, so
            // every case below still runs.
            String errMsg = json.optString("err_msg");
            switch (apiId) {
            case 2806: {
                if (this.refreshing) {
                	this.refreshing = true;
                	
                	// clear cache data
                	this.friendDbHelper.deleteAllData();
                	
                    ArrayList<FriendEntity2> users = this.parseFriends(json);
                    
                    // FriendEntity2 is Comparable, and the rows are inserted in its sort order.
                    Collections.sort(users);
                    
                    this.friendDbHelper.insertNearbyFriendList(users);
                    this.friendAdapter.getCursor().requery();
                    this.friendCount = friendAdapter.getCursor().getCount();
                    String timeString = new Date().toLocaleString();
                    // A non-empty page enables the footer; an empty one completes the refresh with
                    // true instead.
                    if (users.size() > 0) {
                        this.friendList.setFooterEnabled(true);
                        this.friendList.completeRefresh(false, timeString);
                    } else {
                        this.friendList.completeRefresh(true, timeString);
                    }
                    this.friendList.setSelection(0);
                    
                    users.clear();
                }
                break;
            }
            case 2807: {
                if (this.loadingMore) {
                    this.loadingMore = true;
                    ArrayList<FriendEntity2> users = this.parseFriends(json);
                    if (users.size() > 0) {
                        this.friendDbHelper.insertNearbyFriendList(users);
                        
                        // After the append, every row is read back, the table emptied and the rows
                        // written again in the order getNearbyFriends returned them.
                        ArrayList<FriendEntity2> original = this.friendDbHelper.getNearbyFriends();
                        this.friendDbHelper.deleteAllData();
                        
                        this.friendDbHelper.insertNearbyFriendList(original);
                        this.friendAdapter.getCursor().requery();
                        this.friendCount = this.friendAdapter.getCursor().getCount();
                        this.friendList.setNoMore(false);
                    } else {
                        this.friendList.setNoMore(true);
                    }
                    users.clear();
                }
                break;
            }
            // Follow (1031) and unfollow (1032) set the attend flag of follow_uid to 1 or 0. On
            // failure the cursor is still requeried and err_msg, possibly empty, is toasted.
            case 1031: {
                try {
                    int success = json.getInt("success");
                    if (success == 1){
                        String followUid = json.getString("follow_uid");
                        this.friendDbHelper.updateAttend(followUid, 1);
                        this.friendAdapter.getCursor().requery();
                    } else {
                        this.friendAdapter.getCursor().requery();
                        this.showToast(errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1032: {
                try {
                    int success = json.getInt("success");
                    if (success == 1) {
                        String followUid = json.getString("follow_uid");
                        this.friendDbHelper.updateAttend(followUid, 0);
                        this.friendAdapter.getCursor().requery();
                    } else {
                        this.friendAdapter.getCursor().requery();
                        this.showToast(errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.friendAdapter != null) {
            if (this.friendAdapter.getCursor() != null) {
                this.friendAdapter.getCursor().close();
            }
        }
        // The nearby list is not kept between visits.
        if (this.friendDbHelper != null) {
            this.friendDbHelper.deleteAllData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfo(logTag12, "onResume");
        // Requery on each return so the list shows the table's current contents.
        if (this.friendAdapter != null) {
            Cursor cursor = this.friendAdapter.getCursor();
            if (cursor != null) {
                cursor.requery();
            }
        }
    }
}
