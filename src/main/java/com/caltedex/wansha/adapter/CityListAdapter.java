/*
 * Shows an array of names as a single-choice list in which the selected name gets a visible check
 * icon. The selection is a name string, not a position: CityItemClickListener writes it on tap and
 * getView compares each row's text to it. setCities and clearSelection let another list swap this
 * one's contents, after which the first entry becomes the selection on the next draw.
 */
package com.caltedex.wansha.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.space.EditCityActivity;

public final class CityListAdapter extends BaseAdapter {

	
	private LayoutInflater inflater;
	/** container Activity */
	EditCityActivity activity;
	/** data array */
	String[] cities;
	
	/** current selected */
	String selected = null;
	
	/**
	 * Mode 1 makes a tap also reload the activity's city adapter; other values only change the
	 * selection.
	 */
	int mode;
	

	public CityListAdapter(EditCityActivity context, String[] arrays , int mode) {
		this.mode = mode;
        this.activity = context;
        inflater = LayoutInflater.from(context);
        this.cities = arrays;
       
        
    }

	public final String getSelected(){
		return this.selected;
	}

	/**
	 * Does not redraw; callers notify the list afterwards.
	 */
	public final void setCities(String[] arrays) {
		this.cities = arrays;
	}
	
	public final void clearSelection() {
		
		selected = null;
	}
	@Override
	public final int getCount() {
		
		return this.cities.length;
	}

	@Override
	public final Object getItem(int position) {
		return this.cities[position];
	}

	@Override
	public final long getItemId(int position) {
		
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		// With nothing selected the first entry is chosen, so an empty array throws
		// ArrayIndexOutOfBoundsException here.
		if (this.selected == null) {
			this.selected = this.cities[0];
		}
		
		CityHolder itemHolder = null;

		if (convertView == null) {
			
			// Inflated with no parent, so the row uses default layout params.
			convertView = inflater.inflate(R.layout.list_item_edit_address, null);

			itemHolder = new CityHolder();
			itemHolder.checkIcon = (ImageView) convertView.findViewById(R.id.check_icon);
			itemHolder.nameText = (TextView) convertView.findViewById(R.id.name_text);

			
			CityItemClickListener listener = new CityItemClickListener(this, itemHolder);
			convertView.setOnClickListener(listener);
			
			convertView.setTag(itemHolder);
		} else {
			
			itemHolder = (CityHolder) convertView.getTag();
		}
		
		String cityName = this.cities[position];
		itemHolder.nameText.setText(cityName);
		// Compared by text, so two equal names would both show the check.
		if (this.selected.equals(itemHolder.nameText.getText().toString())) {
			
			itemHolder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			
			itemHolder.checkIcon.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}


}
