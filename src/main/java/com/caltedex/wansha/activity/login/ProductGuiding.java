/*
 * Shows a full-screen, swipeable guide of five pages: four images and a last page inflated from a
 * layout, whose button is handled by GuidingNextListener. On creation it stores the running app's
 * version name under the appVersion preference. It also sets itself as the application's
 * currentActivity. The pages list is filled before GuidePagerAdapter is built and set on the
 * ViewPager, and the back key does nothing here.
 */
package com.caltedex.wansha.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.application.WanshaApplication;

import java.util.ArrayList;
import java.util.List;

import org.app.storage.FileStore;
import org.app.util.VersionUtils;

public class ProductGuiding extends Activity {
	private LayoutInflater inflater;

	private ViewPager viewPager;

	private GuidePagerAdapter pagerAdapter;

	/**
	 * Raw list of the page views; all five are added before the adapter is created.
	 */
	List pages;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_guiding);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Records the version as soon as the guide opens, before any page is shown.
		FileStore.putPreference(this, "appVersion", VersionUtils.getVersionNameOrEmpty(this));
		inflater = getLayoutInflater();
		viewPager = (ViewPager) findViewById(R.id.pagers);
		
		//创建每一页的page，填充在adapter里
		pages = new ArrayList();
		
		ImageView page;
		
		page = createGuideImage();
		page.setBackgroundResource(R.drawable.helpfirst);
		pages.add(page);
		
		page = createGuideImage();
		page.setBackgroundResource(R.drawable.helpsecond);
		pages.add(page);
		
		page = createGuideImage();
		page.setBackgroundResource(R.drawable.helpthird);
		pages.add(page);
		
		page = createGuideImage();
		page.setBackgroundResource(R.drawable.helpfourth);
		pages.add(page);
		
		View lastPage = getLayoutInflater().inflate(R.layout.pager_fifth_page, null);
		pages.add(lastPage);
		
		Button nextButton = (Button) lastPage.findViewById(R.id.goto_homepage);
		nextButton.setOnClickListener(new GuidingNextListener(this));

		pagerAdapter = new GuidePagerAdapter(this, (byte) 0);
		viewPager.setAdapter(pagerAdapter);
		((WanshaApplication) getApplication()).currentActivity=this;
	}
	
	private ImageView  createGuideImage(){
		ImageView _image= new ImageView(this);
		// Each image fills its page, so its background drawable is stretched to the page size.
		_image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		return _image;
	}
	@Override
	public void onBackPressed() {
		//禁用返回按键
	}
	
}
