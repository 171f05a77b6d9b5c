/*
 * Searches blog feeds by keyword and shows the results in a pull-to-refresh list backed by a
 * LatestDb table. search() resets the page, sets refreshing, sends WanshaApi.feedSearch and marks
 * the keyword for highlighting. onResult then handles id 2201 by replacing the table with the
 * first page and id 2202 by appending a further page, each only while its refreshing or
 * loadingMore flag is set. parseFeeds turns the keyed feed_list object into BlogInfo items, newest
 * id first. The table is wiped on create and on destroy, so results last for one visit only.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.adapter.BlogListAdapter;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.data.cache.LatestDb;
import com.caltedex.wansha.entity.BlogInfo;
import com.caltedex.wansha.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.Date;

import org.app.task2.ResponseListener;
import org.app.widget.PullListView;
import org.json.JSONException;
import org.json.JSONObject;

public class FindBlogActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    protected final String logTag11 = "FindBlogActivity";
    /**
     * Preference key under which the time of the last search answer is stored and read back for
     * the list header.
     */
    private final String lastSearchTime = "last_search_blog_time";
    /**
     * Sent as the filter argument of every feed search.
     */
    private final String feedFilter = "<a><img>";
    /**
     * Reset to 1 by search() and advanced after each non-empty page.
     */
    int pageNo = 1;
    private ImageButton backButton = null;
    private Button cancelButton = null;
    PullListView blogList = null;
    private ImageButton searchButton = null;
    private EditText searchKeyword = null;
    private TextView titleView = null;
    /**
     * These flags gate onResult: a 2201 or 2202 answer arriving while its flag is false changes
     * nothing in the list.
     */
    boolean refreshing = false;
    boolean loadingMore = false;
    private LatestDb blogDbHelper = null;
    private BlogListAdapter blogListAdapter = null;
    protected String searchText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_blog_layout);
        
        this.backButton = (ImageButton) findViewById(R.id.back_button);
        this.cancelButton = (Button) findViewById(R.id.find_cancel);
        this.blogList = (PullListView) findViewById(R.id.blog_list);
        this.searchButton = (ImageButton) findViewById(R.id.b_search);
        this.searchKeyword = (EditText) findViewById(R.id.search_bar);
        this.titleView = (TextView) findViewById(R.id.blog_empty_list);
        
        this.backButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.blogList.setOnRefreshListener(new FindBlogRefreshListener(this));
        this.blogList.setOnLoadMoreListener(new FindBlogLoadMoreListener(this));
        
        // Rows left from an earlier visit are deleted before the adapter's cursor is opened, so
        // the list starts empty.
        this.blogDbHelper = new LatestDb(this);
        blogDbHelper.openDatabase();
        blogDbHelper.deleteAllData();
        this.blogListAdapter = new BlogListAdapter(this, blogDbHelper.getAllBlogs());

        this.blogList.setUpdateTime(SettingsPrefs.getSpecialTime(this, lastSearchTime));
        blogList.setAdapterWithTime(blogListAdapter);
    }

    @Override
    public final void onResult(Object... arg0) {
        // A null body is a network error: it is shown and ends the refresh or load-more below.
        if (this.isFinishing()) {
            return;
        }
        JSONObject json = (JSONObject) arg0[0];
        int apiId = (Integer) arg0[1];
        if (json == null) {
            Toast.makeText(this, this.loadString(R.string.err_network), Toast.LENGTH_SHORT).show();
            switch (apiId) {
            case 2201: {
                this.refreshing = false;
                this.blogList.onRefreshComplete();
                break;
            }
            case 2202: {
                this.loadingMore = false;
                this.blogList.loadMoreDone();
                break;
            }
            }
        } else {
            try {
                String errMsg = json.getString("err_msg");
                // A success value other than 1 stops whichever spinner matches the id and toasts
                // err_msg, or a search-failed string.
                int success = json.getInt("success");
                if (success == 1) {
                    switch (apiId) {
                    case 2201: {
                        if (this.refreshing) {
                            this.refreshing = false;
                            ArrayList feeds = this.parseFeeds(json);
                            String timeString = new Date().toLocaleString();
                            // The search time is saved even when the page is empty, and then shown
                            // in the header.
                            SettingsPrefs.setSpecialTime(this, lastSearchTime, timeString);
                            // An empty first page only ends the refresh with a toast; the rows
                            // already in the table stay.
                            if (feeds.size() == 0) {
                                this.blogList.completeRefresh(true, timeString);
                                Toast.makeText(this, this.loadString(R.string.err_feed_pull_nodata), Toast.LENGTH_SHORT).show();
                            } else {
                                // A non-empty first page enables the footer, replaces every row,
                                // returns to the top and moves pageNo past this page.
                                this.blogList.setFooterEnabled(true);
                                this.blogDbHelper.deleteAllData();
                                this.blogDbHelper.insertBlogList(feeds);
                                this.blogListAdapter.getCursor().requery();
                                this.blogListAdapter.notifyDataSetChanged();
                                this.blogList.completeRefresh(false, timeString);
                                this.blogList.setSelection(0);
                                this.pageNo++;
                            }
                            this.blogList.setUpdateTime(SettingsPrefs.getSpecialTime(this, lastSearchTime));
                        }
                        break;
                    }
                    case 2202: {
                        if (this.loadingMore) {
                            this.loadingMore = false;
                            ArrayList feeds = this.parseFeeds(json);
                            // An empty further page marks the end of the list and leaves the table
                            // as it is.
                            if (feeds.size() == 0) {
                                this.blogList.setNoMore(true);
                                break;
                            }
                            this.blogDbHelper.insertBlogList(feeds);
                            this.blogListAdapter.getCursor().requery();
                            this.blogListAdapter.notifyDataSetChanged();
                            this.blogList.setNoMore(false);
                            this.pageNo++;
                        }                        
                        break;
                    }
                    }
                } else {
                    switch (apiId) {
                    case 2201: {
                        this.refreshing = false;
                        this.blogList.onRefreshComplete();
                        break;
                    }
                    case 2202: {
                        this.loadingMore = false;
                        this.blogList.loadMoreDone();
                        break;
                    }
                    }
                    if (errMsg == null || "".equals(errMsg)) {
                        Toast.makeText(this, this.loadString(R.string.toast_search_fail), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFinish() {

    }

    /** A tap on the refresh header ends the refresh state. */
    void cancelRefresh() {
        this.refreshing = false;
    }
    
    /**
     * feed_list is an object keyed by feed id. Ids are walked from max_feedid down to min_feedid
     * and only keys present are used: max 105 and min 101 with keys 105 and 103 give two items in
     * that order. A null feed_list or a failed answer gives an empty list.
     */
    private ArrayList parseFeeds(JSONObject jsonResp) {
        ArrayList blogList = new ArrayList();
        try {
            String errMsg = jsonResp.getString("err_msg");
            int success = jsonResp.getInt("success");
            if (success == 1) {
                if (!jsonResp.isNull("feed_list")) {
                    JSONObject blogs = jsonResp.getJSONObject("feed_list");
                    int maxPostId = Integer.parseInt(jsonResp.getString("max_feedid"));
                    int minPostId = Integer.parseInt(jsonResp.getString("min_feedid"));
                    for (int i=maxPostId;i >= minPostId;i--) {
                        String key = String.valueOf(i);
                        if (blogs.has(key)) {
                            blogList.add(new BlogInfo(blogs.getJSONObject(key), this));
                        }
                    }
                }
            } else {
                if (errMsg == null || errMsg.equals("")) {
                    errMsg = loadString(R.string.net_get_blog_fail);
                }
                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return blogList;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_button: {
            // Back, here and in onBackPressed, returns to MainTabActivity with CLEAR_TOP instead
            // of finishing; the cancel button finishes.
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            break;
        }
        case R.id.find_cancel: {
            this.finish();
            break;
        }
        case R.id.b_search: {
            if (this.searchKeyword.getText() != null) {
                this.searchText = this.searchKeyword.getText().toString();
            }
            Tools.hideKeyboard(this, this.searchKeyword);
            // An empty keyword clears the table and turns off the footer, so the old results
            // disappear along with the toast.
            if (searchText == null || searchText.equals("")) {
                Toast.makeText(this, R.string.no_keyword_specified, Toast.LENGTH_SHORT).show();
                this.blogDbHelper.deleteAllData();
                this.blogListAdapter.getCursor().requery();
                this.blogList.setFooterEnabled(false);
            } else {
                this.search();
            }
            break;
        }
        }
    }

    @Override
    public void onBackPressed() {
    	Intent intent = new Intent(this, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }
    
    /**
     * The flag is set before the request so its 2201 answer is accepted, and the empty-list label
     * is hidden while results load.
     */
    final void search() {
        this.pageNo = 1;
        this.refreshing = true;
        WanshaApi.feedSearch(this, searchText, feedFilter);
        this.blogListAdapter.setHighlightPattern(searchText);
        this.blogList.startRefresh();
        this.titleView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor before the table is cleared and the database closed.
        if (this.blogListAdapter.getCursor() != null) {
        	this.blogListAdapter.getCursor().close();
        }
        if (this.blogDbHelper != null) {
            this.blogDbHelper.deleteAllData();
            this.blogDbHelper.closeDatabase();
        }
    }
}
