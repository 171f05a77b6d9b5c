/*
 * Image getter run for side effects: each .gif source adds an img tag and its emoji index to
 * Tools' shared collections, and it returns null.
 */
package com.caltedex.wansha.common;

import android.graphics.drawable.Drawable;
import android.text.Html;

class Tools$1 implements Html.ImageGetter{
	
	public Tools$1(){
		
	}
	@Override
	public Drawable getDrawable(String src) {
		Drawable d=null;
		if(src!=null && src.endsWith(".gif")){
			String imgTag = "<img src=\""+src+"\""+"/>";
			Tools.imageTags.add(imgTag);
			int emIndex = Tools.parseEmojiIndex(src)-1;
			Tools.imageIndexes.put(imgTag, emIndex+"");
		}
		return d;
	}
}
