/*
 * List adapter for the tag picking screen. Each row shows one TagItem's label with a background
 * chosen from its sortType, and gets a TagClickListener bound to that tag and to the row's holder.
 * Clicks change sortType on the shared items, so redrawn rows reflect the current selection.
 */
package com.caltedex.wansha.activity.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.entity.TagItem;

import java.util.List;

final class TagSelectAdapter extends BaseAdapter {
	final TagSelectActivity activity;
    private List items = null;
    BaseActivity context = null;
    private LayoutInflater inflater = null;

    public TagSelectAdapter(TagSelectActivity activity,Context context, List items) {
		super();
		this.activity = activity;
        this.items = items;
        this.context = (BaseActivity)context;
        inflater = LayoutInflater.from(this.context);
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled: a view is inflated and given a new TagViewHolder only when convertView is
     * null; otherwise the holder stored as the view's tag is reused.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        final TagViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tag_select_item, null);
            holder = new TagViewHolder(this);
            holder.nameText = (TextView)convertView.findViewById(R.id.text_preference);

            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder)convertView.getTag();
        }
        final TagItem tag = (TagItem)items.get(position);
        // A null or empty label leaves the TextView's text untouched.
        if(tag.label!=null && !"".equals(tag.label)){
            holder.nameText.setText(tag.label);
        }
		if (2 == tag.sortType) {
			holder.nameText
					.setBackgroundResource(R.drawable.tag);
		} else {
			holder.nameText
					.setBackgroundResource(R.drawable.tag_s);
		}
		// The listener is replaced on every bind because a recycled row may now show a different
		// tag.
		holder.nameText.setOnClickListener(new TagClickListener(this,tag,holder));
        return convertView;
    }
}
