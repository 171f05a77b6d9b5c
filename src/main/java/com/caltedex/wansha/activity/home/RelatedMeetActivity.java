/*
 * Shows a pull-down list of meets for the "tag" extra, under a title bar inserted at the top of
 * the inflated layout. A RelatedMeetLoader acts as the presenter: results are forwarded to it, it
 * refreshes on every resume, and on destroy it is released and cached meet rows stored under this
 * screen's timestamp are deleted.
 */
package com.caltedex.wansha.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.activity.wansha.meet.MeetListPresenter;
import com.caltedex.wansha.data.cache.MeetDataHelper;
import com.caltedex.wansha.widget.TitleBarBuilder;

import java.util.Date;

import org.app.task2.ResponseListener;
import org.app.widget.PullListView;

public class RelatedMeetActivity extends BaseActivity implements
		ResponseListener {

	private MeetListPresenter meetController;
	String tag;
	private String timeStamp;
	public PullListView meetList;

	@Override
	public final void onResult(Object... results) {
		meetController.onResult(results);
	}

	@Override
	public final void onFinish() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tag = this.getIntent().getStringExtra("tag");
		LayoutInflater inflater = LayoutInflater.from(this);
		ViewGroup masterView = (ViewGroup) inflater.inflate(
				R.layout.related_meet_list, null);
		this.setContentView(masterView);
		TitleBarBuilder builder = new TitleBarBuilder(this, inflater);
		builder.setTitle("\u76f8\u5173\u6d3b\u52a8");
		builder.setFinishMode();
		ViewGroup titlebar = builder.build();
		meetList = (PullListView) masterView.findViewById(R.id.meet_list);
		// Milliseconds cut to their low 32 bits; the string only needs to match between the loader
		// and the delete in onDestroy.
		timeStamp = String.valueOf((int) new Date().getTime());
		meetController = new RelatedMeetLoader(this, meetList,
				savedInstanceState, timeStamp);
		// Index 0 puts the title bar above the list.
		masterView.addView(titlebar, 0);
	}

	@Override
	protected void onDestroy() {
		meetController.release();
		MeetDataHelper helper = new MeetDataHelper(this);
		helper.openDatabase();
		
		// Removes only rows tagged with this instance's timestamp, while the database is open.
		MeetDataHelper.deleteByBelong(timeStamp);
		helper.closeDatabase();
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		meetController.refreshList();
		super.onResume();
	}
}
