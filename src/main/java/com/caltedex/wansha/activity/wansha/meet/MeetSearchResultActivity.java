/*
 * Screen of activity search results. It reads the search type, keyword, meet type and city from
 * the intent and builds a pull list run by a MeetSearchResultLoader whose cached rows are tagged
 * "4". It applies the keyword only for type "2" and reloads on every resume. On destroy it
 * releases the loader and deletes those cached rows.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.data.cache.MeetDataHelper;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.widget.TitleBarBuilder;

import org.app.task2.ResponseListener;
import org.app.widget.PullListView;

public class MeetSearchResultActivity extends BaseActivity implements
		ResponseListener{

	private MeetListPresenter presenter;
	private  PullListView listView;
	String type = null;
	String keyword = null;
	String city = null;
	int meetType = 0;

	int chooseType = 0;
	int choosePrice = 0;
	int chooseDuration = 0;
	int chooseLastest = 0;

	private final static String TAG = MeetSearchResultActivity.class
			.getSimpleName();

	public MeetSearchResultActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra(MeetUtils.TYPE);
		keyword = getIntent().getStringExtra(MeetUtils.KEYWORD);
		meetType = getIntent().getIntExtra(MeetUtils.MEET_TYPE, 0);
		// The filter extras are read only for type "1", and getIntExtra yields 0 for any missing
		// one.
		if(type.equals("1")){
			chooseType = getIntent().getIntExtra("chooseType", 0);
			choosePrice = getIntent().getIntExtra("choosePrice", 0);
			chooseDuration = getIntent().getIntExtra("chooseDuration", 0);
			chooseLastest = getIntent().getIntExtra("chooseLastest", 0);
		}
		
		city = getIntent().getStringExtra(MeetUtils.CITY);
		String title = getString(R.string.title_meet_search);
		Logger.logDebug(TAG, " type " + type + " keyword " + keyword
				+ " meetType " + meetType + " city " + city);

		LayoutInflater inflater = LayoutInflater.from(this);
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.simple_pull_list,
				null);
		setContentView(root);

		TitleBarBuilder builder = new TitleBarBuilder(this, inflater);
		builder.setTitle(title);
		builder.setFinishMode();
		ViewGroup titleBar = builder.build();

		listView = (PullListView) root.findViewById(R.id.list);

		// 搜索结果列表在缓存中的标识
		String listKey = "4";
		// The list key is fixed, so every instance of this screen stores its rows under the same
		// tag, and onDestroy deletes all rows under it.
		presenter = new MeetSearchResultLoader(this, listView,
				savedInstanceState, listKey);
		if("2".equals(type))// 关键字搜索
			presenter.applyFilter(keyword);

		root.addView(titleBar,0);

	}

	@Override
	public final void onResult(Object... results) {
		presenter.onResult(results);
	}

	@Override
	protected void onDestroy() {
		presenter.release();
		// The database is opened only around the static delete and closed right after, so the
		// cached search rows do not outlive the screen.
		MeetDataHelper helper = new MeetDataHelper(this);
		helper.openDatabase();
		MeetDataHelper.deleteByBelong("4");
		helper.closeDatabase();
		super.onDestroy();
	}

	@Override
	public final void onFinish() {

	}

	@Override
	public void onResume() {
		// Runs on every resume, including the first one after onCreate, so the list is reloaded
		// each time the screen comes back.
		presenter.refreshList();
		super.onResume();
	}

}
