/*
 * Handles a tap on a row of a name list: it makes that name the adapter's selection and redraws,
 * and in mode 1 also loads the matching sub-list into the activity's second adapter.
 */
package com.caltedex.wansha.adapter;

import android.view.View;

final class CityItemClickListener implements View.OnClickListener {
	final CityListAdapter adapter;
	private final CityHolder holder;

	CityItemClickListener(CityListAdapter adapter,
			final CityHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		
		this.adapter.selected = this.holder.nameText.getText().toString();
		this.adapter.notifyDataSetChanged();
		
		// The tapped name's index in cities picks the array: tapping cities[2] loads getCities(2).
		// Clearing that adapter's selection makes its getView check its first entry when redrawn.
		if (this.adapter.mode == 1) {
			
			
			int i = 0;
			while (i < this.adapter.cities.length) {
				
				if (this.adapter.cities[i].equals(this.adapter.selected)) {
					
					this.adapter.activity.getCityAdapter().clearSelection();
					this.adapter.activity.getCityAdapter().setCities(this.adapter.activity.getCities(i));
					this.adapter.activity.getCityAdapter().notifyDataSetInvalidated();
					
					break;
				}
				
				i = i + 1;
			}
		}
	}

		
	
}
