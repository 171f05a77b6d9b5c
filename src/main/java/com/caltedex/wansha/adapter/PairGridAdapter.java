/*
 * List adapter that shows search results two per row. The constructor groups the items into
 * two-slot arrays, getView binds each slot of a recycled travel_pair_view row, and a click on a
 * filled slot opens TravelGuideActivity for that item. A missing second item leaves its slot
 * invisible.
 */
package com.caltedex.wansha.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.wansha.meet.TravelGuideActivity;
import com.caltedex.wansha.entity.SearchResultItem;
import com.caltedex.wansha.image.ImageHelper;

import org.app.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public final class PairGridAdapter extends BaseAdapter {

	Context context;
	
	private LayoutInflater inflater = null;

	/**
	 * Each entry is a SearchResultItem[2]; only the last row can hold a null slot.
	 */
	private ArrayList rows = new ArrayList();


	public PairGridAdapter(Context context, List<SearchResultItem> items) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Rounds up; for example 5 items give (5 + 1) / 2 = 3 rows, and an empty list gives none.
		int rowCount = (items.size() + 2 - 1) / 2;
		for (int i = 0; i < rowCount; i++) {
			SearchResultItem[] rowItems = new SearchResultItem[2];
			// A row is filled at once when its second index exists; otherwise each slot is
			// checked, so with 5 items row 2 gets item 4 in slot 0 and leaves slot 1 null.
			if ((i + 1) * 2 <= items.size() - 1) {
				rowItems[0] = items.get(i * 2);
				rowItems[1] = items.get(i * 2 + 1);
			} else {
				if (i * 2 <= items.size() - 1) {
					rowItems[0] = items.get(i * 2);
				}
				if (i * 2 + 1 <= items.size() - 1) {
					rowItems[1] = items.get(i * 2 + 1);
				}
			}
			rows.add(rowItems);
		}
	}

	@Override
	public final int getCount() {
		return rows.size();
	}

	@Override
	public final Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public final long getItemId(int id) {
		return id;
	}

	final class ViewHolder {
		
		LinearLayout[] cells = new LinearLayout[2];
		ImageView[] images = new ImageView[2];
		TextView[] titles = new TextView[2];
		String[] ids = new String[2];
		
		private final int count = 2;
	}

	@Override
	public final View getView(int i, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			 // Inflates with no parent; a recycled row reuses the holder stored in its tag.
			 convertView = inflater.inflate(R.layout.travel_pair_view, null);
			 
			 holder = new ViewHolder();
			 holder.cells[0] = (LinearLayout) convertView.findViewById(R.id.layout_one); 
			 holder.cells[1] = (LinearLayout) convertView.findViewById(R.id.layout_two);
			 
			 for (int indx = 0; indx < holder.count; indx++) {
				 holder.images[indx] = (ImageView) holder.cells[indx].findViewById(R.id.item_image);
				 holder.titles[indx] = (TextView) holder.cells[indx].findViewById(R.id.item_title);
			}
			 convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		for (int j = 0; j < holder.count; j++)
        {
			SearchResultItem item = ((SearchResultItem[])rows.get(i))[j];
	        if (item == null)
	        {
	        	// INVISIBLE rather than GONE keeps the empty slot taking up its space in the row.
	        	holder.cells[j].setVisibility(View.INVISIBLE);
			} else {
				holder.cells[j].setVisibility(View.VISIBLE);
				holder.ids[j] = item.getId();
				holder.titles[j].setText(item.getTitle());
				holder.titles[j].setTypeface(FontUtils.getFont(context));
				ImageHelper.loadImage(holder.images[j], item.getImage(), context);
				// A new listener is set on each bind, so a recycled row opens the item it
				// currently shows.
				holder.cells[j].setOnClickListener(new ItemClickListener(item));
			}
	    }
		return convertView;
	}
	
	final class ItemClickListener implements OnClickListener
	{

		private final SearchResultItem item;
		
		ItemClickListener(SearchResultItem item) {
			this.item = item;
		}
		
		@Override
		public final void onClick(View v) {
			Intent intent = new Intent(context, TravelGuideActivity.class);
			intent.putExtra("id", item.getId());
			intent.putExtra("name", item.getTitle());
			context.startActivity(intent);
		}
	}
}
