/*
 * Toggles one tag when its label is tapped, keeping the tag's sortType, its background and the
 * activity's selectedTags list in step. sortType 2 marks an unselected tag and 1 a selected one.
 */
package com.caltedex.wansha.activity.login;

import android.view.View;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.entity.TagItem;

final class TagClickListener implements View.OnClickListener {
	final TagSelectAdapter adapter;
    private final TagItem tag;
    private final TagViewHolder holder;

	TagClickListener(TagSelectAdapter adapter, TagItem tag, TagViewHolder holder) {
		this.adapter = adapter;
		this.tag = tag;
		this.holder = holder;
	}
	
    @Override
    public final void onClick(View v) {
        if (2 == tag.sortType) {
            // Selection is capped at six: with six already chosen, a further tap only shows the
            // limit toast and leaves the tag unchanged.
            if (adapter.activity.selectedTags.size() < 6) {
                tag.sortType = 1;
                holder.nameText
                        .setBackgroundResource(R.drawable.tag_s);
                adapter.activity.selectedTags.add(tag);
            } else {
                Toast.makeText(adapter.context, adapter.context.loadString(R.string.chose_tag_max_limit), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any sortType other than 2 is treated as selected and gets deselected.
            holder.nameText
                    .setBackgroundResource(R.drawable.tag);
            tag.sortType = 2;
            adapter.activity.selectedTags.remove(tag);
        }
    }

}
