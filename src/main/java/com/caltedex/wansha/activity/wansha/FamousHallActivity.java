/*
 * Shows a pull-to-refresh list of famous users in one of two presentations chosen by gridMode.
 * When gridMode is true, a cursor list over FamousDataHelper is shown; when false, an in-memory
 * grid of BlogEntity[] rows, three users per row, is shown through FamousHallAdapter. Requests go
 * out through WanshaApi.listExperts and answers come back to onResult keyed by an api id: 2101
 * replaces data on refresh, 2102 appends on load-more, and 1031/1032 set a user's follow flag in
 * the database. A response is parsed according to the mode in force when it arrives, not when it
 * was sent. onScrollEnd loads avatars only for the rows visible when scrolling stops.
 */
package com.caltedex.wansha.activity.wansha;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.adapter.FamousListAdapter;
import com.caltedex.wansha.adapter.FamousViewHolder;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.data.cache.FamousDataHelper;
import com.caltedex.wansha.entity.BlogEntity;
import com.caltedex.wansha.image.ImageHelper;

import java.util.ArrayList;
import java.util.Date;

import org.app.task2.ResponseListener;
import org.app.task.HttpTask;
import org.app.widget.OnListScrollListener;
import org.app.widget.PullListView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamousHallActivity extends BaseActivity implements View.OnClickListener, ResponseListener, OnListScrollListener {
    public final String logTag10 = "FamousHallActivity";
    private PullListView userListView = null;
    private ImageButton backButton = null, gridModeButton = null;
    /**
     * Cleared whenever a refresh or load-more answer, or a JSON error, has been handled.
     */
    boolean loading = false;
    /**
     * imageSize is sent to the server with each request; pageItemCount is the number of users
     * asked for per request, rowsPerPage times columns.
     */
    int imageSize = 0, pageItemCount = 0;
    private int columns = 3;
    public final int pageSize = 20;
    protected int gridPage = 0;
    int listPage = 0, cellWidth = 0, rowHeight;
    private int rowsPerPage = 0;
    HttpTask pendingRequest = null;
    /**
     * Passed to ImageHelper.loadImage for avatars in the cursor list.
     */
    private final int spacing = 1+4;
    private FamousHallAdapter gridAdapter = null;
    private FamousListAdapter cursorAdapter = null;
    /**
     * Backs the grid adapter: each element is a BlogEntity[columns] row, and a row holds null in
     * its trailing cells when a page did not fill it.
     */
    private ArrayList rowData = new ArrayList();
    /**
     * True shows the cursor list and false shows the grid; the mode button flips it, and the value
     * also picks the parser in parseUsers.
     */
    boolean gridMode = true;
    private FamousDataHelper dbHelper = null;
    /**
     * Row count of the cursor, read again after every database write; a zero makes the mode switch
     * fetch again.
     */
    private int totalCount = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.famous_hall_layout);
        
        this.userListView = (PullListView) findViewById(R.id.user_list);
        this.backButton = (ImageButton) findViewById(R.id.back_button);
        this.gridModeButton = (ImageButton) findViewById(R.id.listmode_button);
        
        int screenWidth = Tools.getScreenSize(this)[0];
        // Avatar size asked of the server: 180 on screens at least 480 px wide, otherwise 100.
        this.imageSize = screenWidth>=480? 180:100;
        // Screen width minus four 6dp gaps around three columns, split evenly: a 480 px screen at
        // density 1.5 gives (480 - 4 * 9) / 3 = 148.
        this.cellWidth = (int)((screenWidth - (columns+1) * (6 * Tools.getDensity(this))) / columns);
        // A grid row is as tall as its square cell plus the name strip below it.
        this.rowHeight = (int)(this.cellWidth + getResources().getDimension(R.dimen.famous_user_name_layout_height) + spacing*Tools.getDensity(this) * 0);
        this.rowsPerPage = 10;
        // 10 rows of 3 gives 30 users per request.
        this.pageItemCount = rowsPerPage * columns;

        this.backButton.setOnClickListener(this);
        this.gridModeButton.setOnClickListener(this);
        this.userListView.setOnRefreshListener(new FamousHallRefreshListener(this));
        this.userListView.setOnLoadMoreListener(new FamousHallLoadMoreListener(this));
        
        // Cached famous users from the last visit are shown at once while the first refresh is in
        // flight.
        this.dbHelper = app.getFriendHelper();
        dbHelper.openDatabase();
        Cursor cursorData = dbHelper.getAllFamousUsers();
        this.cursorAdapter = new FamousListAdapter(this, cursorData);
        this.totalCount = cursorData.getCount();

        this.gridPage = 1;
        this.listPage = 1;
        
        String timeStr = new Date().toLocaleString();
        this.userListView.setUpdateTime(timeStr);

        // The grid adapter shares rowData with fillGrid, so appending to rowData and calling
        // notifyDataSetChanged is how the grid is updated.
        this.gridAdapter = new FamousHallAdapter(this, this, this.rowData);
        userListView.setAdapterWithTime(cursorAdapter);
        userListView.setOnScrollEndListener(this);

        // The first request is a 2101-style refresh for page 1 of the cursor list, since gridMode
        // starts true.
        this.pendingRequest = WanshaApi.listExperts(this, listPage, pageItemCount, imageSize);
        this.userListView.startRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_button: {
            this.finish();
            break;
        }
        // Switching to the grid hides the load-more footer and the dividers, and fetches only when
        // no grid rows exist yet. Switching back restores the divider and re-fetches only when the
        // database is empty.
        case R.id.listmode_button: {
            String timeStr = new Date().toLocaleString();
            this.userListView.setUpdateTime(timeStr);
            
            if (this.gridMode) {
                this.gridMode = false;
                this.gridModeButton.setImageResource(R.drawable.grid_mode);
                this.userListView.hideFooter();
                this.userListView.setAdapterWithTime(gridAdapter);
                this.userListView.setDivider(null);
                if (rowData.size() == 0) {
                    this.pendingRequest = WanshaApi.listExperts(this, gridPage, pageItemCount, imageSize);
                    this.userListView.startRefresh();
                }
            } else {
                this.gridMode = true;
                this.gridModeButton.setImageResource(R.drawable.list_mode);
                // An empty database gets its load-more footer back before the new fetch.
                if (totalCount == 0) {
                    this.userListView.showHasMore();
                }
                this.userListView.setAdapterWithTime(cursorAdapter);
                this.userListView.setDivider(this.getResources().getDrawable(R.drawable.separator));
                // One dp rounded to pixels: density 1.5 gives 2.
                this.userListView.setDividerHeight(Math.round(1 * Tools.getDensity(this)));
                if (totalCount == 0) {
                    this.pendingRequest = WanshaApi.listExperts(this, listPage, pageItemCount, imageSize);
                    this.userListView.startRefresh();
                }
            }
            break;
        }
        }
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onResult(Object... responses) {
        // Answers arriving after finish() are dropped so no view or database work is done on a
        // closing screen.
        if (this.isFinishing()) {
            return;
        }
        // responses[0] is the parsed JSON body, or null after a network failure; responses[1] is
        // the api id as an Integer.
        JSONObject resp = (JSONObject) responses[0];
        int apiId = (Integer) responses[1];
        // With no body, only the spinner that belongs to the id is stopped; follow ids 1031/1032
        // just get the toast.
        if (resp == null) {
            Toast.makeText(this, this.loadString(R.string.err_network), Toast.LENGTH_SHORT).show();
            if (apiId == 2101) {
                this.userListView.onRefreshComplete();
                this.loading = false;
            } else if (apiId == 2102) {
                this.userListView.loadMoreDone();
                this.loading = false;
            }
        } else {
            try {
                // getString throws when err_msg is absent, so a body without it skips every case
                // below and only clears loading in the catch.
                String errMsg = resp.getString("err_msg");
                switch (apiId) {
                case 2101: {
                    // A cursor-mode refresh replaces the whole table: delete, insert, requery,
                    // then scroll to the top. An empty or failed page leaves the cached rows
                    // untouched.
                    if (gridMode) {
                        ArrayList<BlogEntity> users = this.parseUsers(resp);
                        String timeString = new Date().toLocaleString();
                        if (users == null || users.size() == 0) {
                            this.userListView.completeRefresh(false, timeString);
                            this.loading = false;
                            return;
                        }
                        if (users.size() > 0) {
                            this.dbHelper.deleteAllData();
                            this.dbHelper.insertFamousUserList(users);
                            this.cursorAdapter.getCursor().requery();
                            this.totalCount = cursorAdapter.getCursor().getCount();
                            this.userListView.setSelection(0);
                            this.userListView.completeRefresh(false, timeString);
                        }
                        users.clear();
                    } else {
                        // Cleared before parsing so fillGrid starts building from row 0;
                        // parseUsers returns null in grid mode, so rowData size is what tells
                        // success.
                        if (rowData != null) {
                            rowData.clear();
                        }
                        String timeString = new Date().toLocaleString();
                        this.parseUsers(resp);
                        if (rowData == null || rowData.size() == 0) {
                            this.userListView.completeRefresh(false, timeString);
                            this.loading = false;
                            return;
                        }
                        if (rowData.size() > 0) {
                            this.userListView.completeRefresh(false, timeString);
                        }
                    }
                    this.loading = false;
                    break;
                }
                case 2102: {
                    // Cursor-mode load-more inserts without deleting, so new users are added to
                    // the rows already in the table.
                    if (gridMode) {
                        ArrayList<BlogEntity> users = this.parseUsers(resp);
                        if (users == null || users.size() == 0) {
                            // setNoMore(true) is used when nothing new came back,
                            // and setNoMore(false) after appending.
                            this.userListView.setNoMore(true);
                            this.loading = false;
                            return;
                        }
                        if (users.size() > 0) {
                            this.dbHelper.insertFamousUserList(users);
                            this.cursorAdapter.getCursor().requery();
                            this.totalCount = cursorAdapter.getCursor().getCount();
                            this.userListView.loadMoreDone();
                        }
                        users.clear();
                    } else {
                        // In grid mode the new rows are appended to rowData, and fillGrid may
                        // first take a partly filled row out to merge with the new users.
                        this.parseUsers(resp);
                        if (rowData == null || rowData.size() == 0) {
                            this.userListView.setNoMore(true);
                            this.loading = false;
                            return;
                        }
                        if (rowData.size() > 0) {
                            this.userListView.loadMoreDone();
                        }
                    }
                    this.loading = false;
                    break;
                }
                // Follow (1031) and unfollow (1032) answers set the attend flag of follow_uid to 1
                // or 0. A failed answer still requeries so the row shows the stored state again.
                case 1031: {
                    try {
                        int success = resp.getInt("success");
                        if (success == 1){
                            String followUid = resp.getString("follow_uid");
                            this.dbHelper.updateAttend(followUid, 1);
                            this.cursorAdapter.getCursor().requery();
                        } else {
                            this.cursorAdapter.getCursor().requery();
                            if (errMsg !=null && !"".equals(errMsg)) {
                                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 1032: {
                    try {
                        int success = resp.getInt("success");
                        if (success == 1) {
                            String followUid = resp.getString("follow_uid");
                            this.dbHelper.updateAttend(followUid, 0);
                            this.cursorAdapter.getCursor().requery();
                        } else {
                            this.cursorAdapter.getCursor().requery();
                            if (errMsg !=null && !"".equals(errMsg)) {
                                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                }
                // Runs after every handled id, so any non-empty err_msg is also toasted here.
                if (errMsg !=null && !"".equals(errMsg)) {
                    Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
                    this.loading = false;
                }
            } catch (JSONException e) {
                this.loading = false;
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onScrollEnd(AbsListView view, int first, int last) {
        if (gridAdapter == null) {
            return;
        }
        int count = this.rowData.size();
        // An empty grid in grid mode has nothing to load, so the method returns.
        if (count > 0 || this.gridMode) {
            for (int i=0,j=first;j<last;j++,i++) {
                if (view.getChildAt(i) != null) {
                    if (this.gridMode) {
                        // In cursor mode each child's tag is a FamousViewHolder carrying its
                        // entity, whose avatar URL is loaded into its image view.
                        FamousViewHolder viewHolder = (FamousViewHolder) view.getChildAt(i).getTag();
                        if (viewHolder != null) {
                            ImageHelper.loadImage(viewHolder.avatar, viewHolder.entity.avatar, spacing, this);
                        }
                    } else {
                        FamousHallViews gridViewHolder = (FamousHallViews) view.getChildAt(i).getTag();
                        if (gridViewHolder != null) {
                            // In grid mode a child is a whole row, read from the grid adapter at
                            // position j - 1.
                            BlogEntity[] users = (BlogEntity[]) this.gridAdapter.getItem(j-1);
                            // Each non-null cell gets its avatar at cellWidth, so the empty cells
                            // of a short final row are skipped.
                            for (int k=0;k<users.length;k++) {
                                if (users[k] != null) {
                                    ImageHelper.loadImage(gridViewHolder.itemImages[k], users[k].avatar, this, cellWidth);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            return;
        }
    }
    
    /**
     * Picks the parser for the current mode: a list of users in cursor mode, or null in grid mode,
     * where results land in rowData and the grid adapter is notified.
     */
    private ArrayList parseUsers(JSONObject resp) {
        if (this.gridMode) {
            return this.parseUserList(resp);
        } else {
            this.fillGrid(resp);
            this.gridAdapter.notifyDataSetChanged();
            return null;
        }
    }
    
    /**
     * On success each entry of "users" becomes a BlogEntity with uid, nickname, avatar and
     * is_follow. An empty array sets no-more and returns null. A success value other than 1 toasts
     * err_msg, or a fallback string, and returns an empty list. A JSONException part-way returns
     * the users built so far.
     */
    private ArrayList parseUserList(JSONObject resp) {
        ArrayList<BlogEntity> userList = new ArrayList<BlogEntity>();
        try {
            String errMsg = resp.getString("err_msg");
            int success = resp.getInt("success");
            if (success == 1) {
                JSONArray users = resp.getJSONArray("users");
                int count = users.length();
                if (count != 0) {
                    for (int i=0;i<count;i++) {
                        BlogEntity user = new BlogEntity();
                        user.uid = users.getJSONObject(i).getString("uid");
                        user.nickname = users.getJSONObject(i).getString("nickname");
                        user.avatar = users.getJSONObject(i).getString("avatar");
                        user.follow = users.getJSONObject(i).getInt("is_follow");
                        userList.add(user);
                    }
                } else {
                    this.userListView.setNoMore(true);
                    this.loading = false;
                    return null;
                }
            } else {
                if (errMsg == null || "".equals(errMsg)) {
                    errMsg = this.loadString(R.string.remote_data_get_error);
                }
                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userList;
    }

    private ArrayList fillGrid(JSONObject resp) {
        try {
            String errMsg = resp.getString("err_msg");
            int success = resp.getInt("success");
            if (success == 1) {
                JSONArray users = resp.getJSONArray("users");
                int count = users.length();
                if (count == 0) {
                    this.userListView.setNoMore(true);
                    this.loading = false;
                    return null;
                }
                
                // Users left over in the last row: 7 users over 3 columns leave 1.
                int remaining = count % columns;
                
                BlogEntity[] lastRowData = null;
                if (remaining != 0) {
                    // Looks 11 rows back from the end of rowData, e.g. size 20 gives index 9. Only
                    // an index above 0 whose cell at columns - remaining is still empty is taken
                    // out to be merged into the new last row.
                    int lastRowIndex = rowData.size() - (rowsPerPage+1);
                    if (lastRowIndex > 0 && ((BlogEntity[]) this.rowData.get(lastRowIndex))[columns-remaining] == null) {
                        lastRowData = (BlogEntity[]) this.rowData.get(lastRowIndex);
                        this.rowData.remove(lastRowIndex);
                    }
                }
                
                // Whole rows plus one for any remainder: 7 users give 2 + 1 = 3 rows.
                int rows = count/columns + (remaining==0? 0:1);
                BlogEntity[][] grid = new BlogEntity[rows][columns];
                int x = 0, y = 0;
                for (int i = 0; i < count; i++) {
                    BlogEntity user = new BlogEntity(users.getJSONObject(i).getString("uid"),
                            users.getJSONObject(i).getString("nickname"),
                            users.getJSONObject(i).getString("avatar"));
                    // x advances one row per closed row, so this guard keeps writes inside the
                    // rows allocated.
                    if (x < rows) {
                        grid[x][y] = user;
                    }
                    // The grid is filled row by row
                    if ((y != 0 && y % 2 == 0) || i == (count - 1)) {
                        // The row is full, or this is the last user
                        if (grid[x][columns-1] == null || grid[x][columns-1].uid == null) {
                            // last row
                            if (lastRowData != null) {
                                // Cells from remaining onward are filled from the start of the
                                // removed row: with remaining 1, lastRowData[0] and [1] go into
                                // cells 1 and 2.
                                for (int c=0;c<(columns-remaining);c++) {
                                    grid[x][remaining+c] = lastRowData[c];
                                }
                            }
                            this.rowData.add(grid[x]);
                        } else {
                            this.rowData.add(grid[x]);
                        }

                        // Continue to the next row
                        x++;
                        // Reset the column pointer
                        y = 0;
                    } else {
                        // Take the next column in the same row
                        y++;
                    }
                }

            } else {
                // A success value other than 1 adds no rows and only toasts the server's message
                // or a fallback.
                if (errMsg == null || "".equals(errMsg)) {
                    errMsg = this.loadString(R.string.remote_data_get_error);
                }
                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.rowData;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared rows by removing the head count times, then drops the list.
        if (this.rowData != null) {
            int count = this.rowData.size();
            if (count > 0) {
                for (int i=0;i<count;i++) {
                    this.rowData.remove(0);
                }
            }
            this.rowData = null;
        }
        if (this.cursorAdapter != null) {
            if (this.cursorAdapter.getCursor() != null) {
                this.cursorAdapter.getCursor().close();
            }
        }
        // The cached famous users are wiped on exit, so the next visit starts from the server
        // again.
        if (this.dbHelper != null) {
            this.dbHelper.deleteAllData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
