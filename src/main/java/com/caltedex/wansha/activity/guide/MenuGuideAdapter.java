/*
 * Supplies the side-menu rows: each row is a fresh menu layout with a font from FontUtils, an icon
 * chosen by position, and the text stored under name in the list's map at that position.
 */
package com.caltedex.wansha.activity.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.app.util.FontUtils;

import com.caltedex.wansha.R;

public final class MenuGuideAdapter extends BaseAdapter {
    // LayoutInflater负责将一个xml定义的View转化为对象实例
    private LayoutInflater inflater = null;

    private ArrayList items = null;

    /**
     * The MenuGuide argument is not kept; only the context, used for the inflater, and the list
     * are stored.
     */
    public MenuGuideAdapter(MenuGuide menuGuide, Context context, ArrayList lis) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.items = lis;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, as rows have no other key.
        return position;
    }

    /**
     * Inflates a new row on every call without reusing convertView.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // 将menu.xml转化为View
        View view = inflater.inflate(R.layout.menu, null);

        // menu.xml中的TextView
        TextView name = (TextView) view.findViewById(R.id.item_name);
        name.setTypeface(FontUtils.getFont(view.getContext()));
        // menu.xml中的ImageView
        ImageView photo = (ImageView) view.findViewById(R.id.item_img);
        // 根据position来设置对应的图片
        switch( position){
            // Icons for positions 0 to 4 must stay aligned with the order of menu_text_array, and
            // any later position keeps the layout's image.
            case 0:
                photo.setImageResource( R.drawable.menu_frame);
                break;
            case 1:
                photo.setImageResource( R.drawable.ic_mapmarker);
                break;
            case 2:
                photo.setImageResource( R.drawable.menu_search);
                break;
            case 3:
                photo.setImageResource( R.drawable.menu_message);
                break;
            case 4:
                photo.setImageResource( R.drawable.menu_more);
                break;
        }
        // The cast assumes each entry is a HashMap whose name value is a CharSequence, as
        // buildMenuItems stores it.
        if (null != items) {
            HashMap<String, Object> map = (HashMap<String, Object>) items.get(position);
            name.setText((CharSequence) map.get("name"));
        }

        return view;
    }

}
