/*
 * Fragment of the activity search screen. A title bar with a city dropdown and a city view sits on
 * top, a search bar below it, and a pull list driven by a MeetListPresenter2 under both. Network
 * replies arrive in onResult and go to the presenter. The presenter's state is saved into a bundle
 * in onDestroyView and merged back in the next onCreateView. The filter button opens a reused
 * dialog of radio groups, and the search button opens MeetSearchResultActivity with the keyword
 * and city.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseFragment;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.slide.SlideClickListener;
import com.caltedex.wansha.widget.DropdownView;
import com.caltedex.wansha.widget.TitleBarBuilder;

import java.util.ArrayList;
import java.util.Arrays;

import org.app.task2.ResponseListener;
import org.app.util.FontUtils;
import org.app.widget.PullListView;

/**
 * 找活动界面
 * 
 */
public class MeetSearchFragment extends BaseFragment implements
		View.OnClickListener,CityChangeListener,SlideClickListener,ResponseListener {

	public final String TAG2 = MeetSearchFragment.class.getSimpleName();

	private PullListView listView = null;
	/**
	 * Outlives the view: onDestroyView writes the presenter's state here, and onCreateView merges
	 * it with any restored state, so a rebuilt view gets the list state back.
	 */
	private Bundle state = new Bundle();

	String keyword = null;

	private Button filterButton = null;
	private Button searchButton = null;
	private EditText keywordEdit = null;

	private Button confirmButton = null;
	private Button cancelButton = null;
	Dialog filterDialog = null;

	private RadioGroup durationGroup = null;
	private RadioGroup latestGroup = null;
	private RadioGroup priceGroup = null;

	/**
	 * Radio id checked in the type group when the filter dialog opened. dismissFilterDialog sets
	 * it to -1, the id RadioGroup reports for no selection.
	 */
	protected int checkedId;

	RadioGroup typeGroup = null;

	MeetListPresenter listPresenter;
	
	private TextView titleView = null;
	/**
	 * City text the list was last loaded for. onActivityResult changes it only when a different
	 * city is picked.
	 */
	private String lastCity;
	
	/**
	 * Filter choices written by the radio group listener classes. Each is reset to 0 every time
	 * the filter dialog opens.
	 */
	int typeIndex = 0;
	int latestIndex = 0;
	int durationIndex = 0;
	int priceIndex = 0;
	
	View cityView ;
	String selectedCity;

	// 关闭筛选框并清除选中的类型
	static void dismissFilterDialog(MeetSearchFragment fragment) {
		fragment.filterDialog.dismiss();
		fragment.checkedId = -1;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results are ignored, and only request code 15 is handled. A changed city
		// reloads the list and updates lastCity.
		if (resultCode != Activity.RESULT_CANCELED)
			switch (requestCode) {
			case 15:// 选择城市
				try {
					boolean isNewCity = MeetUtils.applyCityResult(data, cityView);
					if (isNewCity) {
						listPresenter.refreshList();
						lastCity = CityViewUtil.getCityText(cityView);
					}
				} catch (Exception e) {// 防止返回的数据中没有城市
					e.printStackTrace();
				}
			}
	}

	@Override
	public final void onResult(Object... results) {
		if (this.getActivity() != null) {// 有可能在处理回调时activity已经关闭了
			listPresenter.onResult(results);
		}
	}
	
	

	
	@Override
	public final void onCityChanged(String name) {
		// Shows the new city and reloads the list for it; lastCity is not updated on this path.
		CityViewUtil.setCityText(cityView, name);
		listPresenter.refreshList();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		String[] cities = getResources().getStringArray(R.array.selectCity);
		// Only the first view creation picks the first selectCity entry, so a dropdown choice
		// survives the view being rebuilt.
		if(selectedCity == null)
			selectedCity = cities[0];
		//标题栏
		TitleBarBuilder builder = new TitleBarBuilder(this
				.getActivity(), inflater);
		
		OptionSelectListener listener = new OptionSelectListener(this,cities);
		builder.setCenterView(new DropdownView(getActivity(),
				new ArrayList<String>(Arrays.asList(cities)), selectedCity,listener).getRoot());
		builder.setSlideMode();
		cityView = CityViewUtil.createCityView(this, inflater);
		builder.setRightView(cityView);
		ViewGroup titleBar = builder.build();

		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.meet_fragment,
				null);
		root.addView(titleBar, 0);
		// 搜索按钮栏
		ViewGroup searchBar = (ViewGroup) inflater.inflate(
				R.layout.title_bar_search, null);
		root.addView(searchBar, 1);

		keywordEdit = (EditText) searchBar.findViewById(R.id.keyword_edit);
		keywordEdit.setOnClickListener(this);

		filterButton = (Button) searchBar.findViewById(R.id.filter_btn);
		filterButton.setOnClickListener(this);

		searchButton = (Button) searchBar.findViewById(R.id.search_btn);
		searchButton.setOnClickListener(this);

		// 列表
		listView = (PullListView) root.findViewById(R.id.list);

		// With restored state present, this fragment's bundle is copied into it and wins on
		// duplicate keys, since putAll overwrites.
		Bundle mergedState = MeetUtils.mergeBundle(savedInstanceState, state);
		listPresenter = new MeetListPresenter2(this,listView,mergedState,this,"1");
		if (CityViewUtil.getCityText(cityView).equals(lastCity)) {
			listPresenter.refreshList();
		} else {
			listPresenter.refreshList();
		}
		lastCity = CityViewUtil.getCityText(cityView);
		return root;
	}
	
	

	@Override
	public final void onFinish() {
	}

	@Override
	public void onBackClicked() {
		Tools.hideKeyboard(getActivity(), keywordEdit);
	}

	@Override
	public final void onResume() {
		super.onResume();
		keywordEdit.clearFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filter_btn:
			// 显示弹出筛选框
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.dialog_filter_wrapper, null);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			titleView = (TextView) view.findViewById(R.id.title);
			titleView.setTypeface(FontUtils.getFont(getActivity()));
			titleView.setShadowLayer(1.0f, 0.50f, 1.0f, getResources()
					.getColor(R.color.text_shadow));

			typeGroup = (RadioGroup) view.findViewById(R.id.type_radio_group);
			checkedId = typeGroup.getCheckedRadioButtonId();
			typeGroup.setOnCheckedChangeListener(new TypeCheckListener(this));

			priceGroup = (RadioGroup) view
					.findViewById(R.id.price_radio_group);
			priceGroup.setOnCheckedChangeListener(new PriceCheckListener(this));

			durationGroup = (RadioGroup) view
					.findViewById(R.id.duration_radio_group);
			durationGroup
					.setOnCheckedChangeListener(new DurationCheckListener(this));

			latestGroup = (RadioGroup) view
					.findViewById(R.id.latest_radio_group);
			latestGroup
					.setOnCheckedChangeListener(new LatestCheckListener(this));
			confirmButton = (Button) view.findViewById(R.id.confirm_btn);
			confirmButton.setOnClickListener(new ConfirmFilterListener(this));

			cancelButton = (Button) view.findViewById(R.id.cancel_btn);
			cancelButton.setOnClickListener(new CancelFilterListener(this));

			// Only the Dialog object is created once. The content view and its listeners are built
			// fresh on each click and set into it below.
			if (filterDialog == null) {
				filterDialog = new Dialog(getActivity(),
						R.style.loading_dialog);

			}
			filterDialog.setContentView(view);
			final Window window = filterDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// The width is the screen width less 10 dp. For example, a 1080 px screen at density
			// 3.0 gives 1080 - 30 = 1050 px.
			params.width = (int) (Tools.getScreenSize(getActivity())[0] - 10.0f * Tools.getDensity(getActivity()));
			window.setAttributes(params);
			typeIndex = 0;
			durationIndex = 0;
			priceIndex = 0;
			latestIndex = 0;
			filterDialog.show();// 显示对话框

			break;
		case R.id.search_btn:
			// Empty string when the city view shows default_city.
			String selectedCity = MeetUtils.getCityText(this, cityView);
			if (keywordEdit != null) {
				keyword = keywordEdit.getText().toString().trim();
			}
			if (keyword.equals("")) {
				showToast(getResources().getString(R.string.keyword_empty));
			} else {
				Intent intent = new Intent(getActivity(),
						MeetSearchResultActivity.class);
				intent.putExtra(MeetUtils.CITY, selectedCity);
				// Uses the field, not the local city just read. The MEET_TYPE extra is the
				// dropdown selection's index in selectCity, or 0 when it is not found.
				intent.putExtra(MeetUtils.MEET_TYPE, MeetUtils.getCityIndex(this.selectedCity, this));
				// Type "2" is the case in which MeetSearchResultActivity applies the keyword as
				// its filter.
				intent.putExtra(MeetUtils.TYPE, "2");
				intent.putExtra(MeetUtils.KEYWORD, keyword);
				startActivity(intent);
			}
			break;
		}

	}

	@Override
	public final void onDestroyView() {
		// Release comes before saveState. The state bundle then keeps what saveState wrote until
		// the next onCreateView.
		listPresenter.release();
		listPresenter.saveState(state);
		super.onDestroyView();

	}

	
	

}
