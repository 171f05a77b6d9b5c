/*
 * Screen listing a user's activities in a pull list run by an OtherMeetLoader. The title is chosen
 * by comparing the uid extra with getUserNickname(). The loader's cached rows are tagged with a
 * key made from the current time and deleted again in onDestroy. The list reloads on every resume.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.data.cache.MeetDataHelper;
import com.caltedex.wansha.widget.TitleBarBuilder;

import java.util.Date;

import org.app.task2.ResponseListener;
import org.app.widget.PullListView;

/**
 * Lists the activities of the user passed as the "uid" extra; the title depends on whether that
 * uid matches the current user's uid.
 */
public class OtherMeetActivity extends BaseActivity implements
		ResponseListener{

	private MeetListPresenter presenter;
	private  PullListView listView;
	private String listKey;
	String uid = null;

	private final static String TAG = OtherMeetActivity.class
			.getSimpleName();

	public OtherMeetActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.simple_pull_list,
				null);
		setContentView(root);
		
		uid = getIntent().getStringExtra("uid");

		TitleBarBuilder builder = new TitleBarBuilder(this, inflater);
		// A missing uid extra leaves uid null, and equals() treats null as no match, so the
		// others' title is shown.
		if(getUserNickname().equals(uid) ){
			builder.setTitle(getString(R.string.title_my_activities));
		}else {
			builder.setTitle(getString(R.string.title_others_activities));
		}
		builder.setFinishMode();
		ViewGroup titleBar = builder.build();

		listView = (PullListView) root.findViewById(R.id.list);

		listKey = uid;
		// The current time in milliseconds, cast to int and turned into a string, replaces the uid
		// assigned just above as the cache key.
		String time =String.valueOf((int)new Date().getTime());
		listKey = time;
		presenter = new OtherMeetLoader(this, listView,
				savedInstanceState, listKey);

		root.addView(titleBar,0);

	}

	@Override
	public final void onResult(Object... results) {
		presenter.onResult(results);
	}

	@Override
	protected void onDestroy() {
		presenter.release();
		// Deletes the rows stored under this screen's time key, so they do not remain after it
		// closes.
		MeetDataHelper helper = new MeetDataHelper(this);
		helper.openDatabase();
		MeetDataHelper.deleteByBelong(listKey);
		helper.closeDatabase();
		super.onDestroy();
	}

	@Override
	public final void onFinish() {

	}

	@Override
	public void onResume() {
		presenter.refreshList();
		super.onResume();
	}

}
