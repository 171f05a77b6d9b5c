/*
 * Travel guide screen with four tabs. onCreate stores the id and name extras, which the getters
 * expose. It then hands the four fragment classes and the guide_tab labels to a TabBarController.
 * A click on back_btn finishes the activity, and other clicks are ignored.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.caltedex.wansha.R;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.widget.TabBarController;

public class TravelGuideActivity extends FragmentActivity implements View.OnClickListener {
	
	private String name;
	private String id;
	TabBarController tabView;
	/**
	 * Application object cast to WanshaApplication; it is set in onCreate and is null before that.
	 */
	public  WanshaApplication app;
	
	public final String getName() {
		return name;
	}

	public final String getId() {
		return id;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_btn:
				this.finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		app = (WanshaApplication) getApplication();
		Class[] clazz = {
				TravelGuideFragment.class,
				DiscussTabFragment.class,
				MemberTabFragment.class,
				PhotoTabFragment.class
		};
		String []tabText = getResources().getStringArray(R.array.guide_tab);
		tabView = new TabBarController(this,clazz,tabText);
		
	}
}
