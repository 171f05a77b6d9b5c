/*
 * Applies a custom typeface to the top-bar title view. The typeface is loaded from an app asset
 * once and cached in a static field that both apply methods share. applyFont searches the whole
 * activity and adds a shadow; applyFontToView searches only the given parent and sets no shadow.
 */
package org.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.caltedex.wansha.R;

/**
 * 修改字体
 * 
 */
public final class FontUtils {
    private static Typeface fontTypeface;

    public static Typeface getFont(Context context) {
        if (fontTypeface == null) {
            fontTypeface = Typeface.createFromAsset(context.getAssets(), "font1.jpg");
        }
        return fontTypeface;
    }

    public static void applyFont(Activity context) {
        TextView title = (TextView)context.findViewById(R.id.topbar_title);
        // Screens without a top-bar title are left unchanged.
        if (title == null) {
            return;
        }
        title.setTypeface(getFont(context));
        title.setShadowLayer(1, 0, 1, context.getResources().getColor(R.color.title_shadow_color));
    }

    public static void applyFontToView(Activity context, View parent) {
        TextView title = (TextView)parent.findViewById(R.id.topbar_title);
        if (title == null) {
            return;
        }
        title.setTypeface(getFont(context));
    }
}
