/*
 * Reads and writes user settings in two stores. FileStore preferences hold strings; their getters
 * treat null or "" as unset and return a default, and a stored value that fails to parse throws.
 * Named SharedPreferences files ("main_page_blogs", "account_bind", "wifi_notice", "Special_time",
 * "registCount") hold per-key strings and booleans, written with commit, which saves
 * synchronously.
 */
package com.caltedex.wansha.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import org.app.storage.FileStore;

/**
 * 设置具体参数操作
 */
public final class SettingsPrefs{

	/**WIFI条件下自动替换图片*/
	private static final String PREF_WIFI_NOTICE = "wifi_notice";
	/**普通图片的最大长度*/
	public static final String PREF_UPLOAD_IMG_SIZE = "com.caltedex.wansha.upload_img_size";
	/**个人空间帖子列表图片的最大长度*/
	public static final String PREF_HOME_ATTEND_IMG_SIZE = "com.caltedex.wansha.home_attend_img_size";

	/**评论通知*/
	public static final String PREF_NOTICE_COMMENT = "com.caltedex.wansha.notice_comment";
	/**收藏通知*/
	public static final String PREF_NOTICE_COLLECT = "com.caltedex.wansha.notice_collect";
	/**被@提醒*/
	public static final String PREF_NOTICE_NEW_AT = "com.caltedex.wansha.notice_new_at";

	
	/**新粉丝通知*/
	public static final String PREF_NOTICE_NEW_FAN = "com.caltedex.wansha.notice_new_fan";
	/**缓存时间*/
	public static final String PREF_CACHE_DAYS = "com.caltedex.wansha.cache_days";
	/**垃圾信息最后清除时间*/
	public static final String PREF_LAST_DELETE_TIME = "com.caltedex.wansha.last_delete_time";

	/**
	 * Returns a stored size index, or 2 when nothing is stored; a stored "abc" throws
	 * NumberFormatException.
	 */
	public static int getUploadImgSize(Context ctx){
		int size = 2;
		
		String imgSizeStr =  FileStore.getPreference(ctx, PREF_UPLOAD_IMG_SIZE);
		if(imgSizeStr != null && !imgSizeStr.equals("")){
			size = Integer.parseInt(imgSizeStr);
		}
		return size;
	}

	public static void setUploadImgSize(Context ctx, int sizeIndex){
		FileStore.putPreference(ctx, PREF_UPLOAD_IMG_SIZE, String.valueOf(sizeIndex));
	}

	/**
	 * Same pattern with a default index of 1.
	 */
	public static int getHomeAttendImgSize(Context ctx){
		int size = 1;
		
		String imgSizeStr =  FileStore.getPreference(ctx, PREF_HOME_ATTEND_IMG_SIZE);
		if(imgSizeStr != null && !imgSizeStr.equals("")){
			size = Integer.parseInt(imgSizeStr);
		}
		return size;
	}

	public static void setHomeAttendImgSize(Context ctx, int sizeIndex){
		FileStore.putPreference(ctx, PREF_HOME_ATTEND_IMG_SIZE, String.valueOf(sizeIndex));
	}
	//评论
	public static Boolean getNoticeComment(Context ctx){
		// Boolean.parseBoolean is true only for "true" in any letter case, so a stored "yes" reads
		// as false, while a missing value reads as true.
		String imgSizeStr =  FileStore.getPreference(ctx, PREF_NOTICE_COMMENT);
		if(imgSizeStr != null && !imgSizeStr.equals("")){
			return Boolean.parseBoolean(imgSizeStr);
		}else{
			return true;
		}
	}

	public static void setNoticeComment(Context ctx, Boolean checked){
		FileStore.putPreference(ctx, PREF_NOTICE_COMMENT, String.valueOf(checked));
	}

	//收藏
	public static Boolean getNoticeCollect(Context ctx){
		// Same rule as getNoticeComment: absent means enabled, and only "true" stored means
		// enabled.
		String imgSizeStr =  FileStore.getPreference(ctx, PREF_NOTICE_COLLECT);
		if(imgSizeStr != null && !imgSizeStr.equals("")){
			return Boolean.parseBoolean(imgSizeStr);
		}else{	//默认通知
			return true;
		}
	}

	public static void setNoticeCollect(Context ctx, Boolean checked){
		FileStore.putPreference(ctx, PREF_NOTICE_COLLECT, String.valueOf(checked));
	}

	//@支持
	public static boolean isNoticeNewAt(Context ctx){
		// Missing or empty means @-mention notices stay on.
		String imgSizeStr =  FileStore.getPreference(ctx, PREF_NOTICE_NEW_AT);
		if(imgSizeStr != null && !imgSizeStr.equals("")){
			return Boolean.parseBoolean(imgSizeStr);
		}else{//默认支持@提醒
			return true;
		}
	}

	//新粉丝
	public static Boolean getNoticeNewFan(Context ctx){
		// Missing or empty defaults to true.
		String imgSizeStr =  FileStore.getPreference(ctx, PREF_NOTICE_NEW_FAN);
		if(imgSizeStr != null && !imgSizeStr.equals("")){
			return Boolean.parseBoolean(imgSizeStr);
		}else{
			return true;
		}
	}

	public static void setNoticeNewFan(Context ctx, Boolean checked){
		FileStore.putPreference(ctx, PREF_NOTICE_NEW_FAN, String.valueOf(checked));
	}

	//缓存
	public static int getCacheDays(Context ctx){
		int size = 3;// 默认缓存3天
		
		// Stored as a decimal string, for example "7" gives 7 days; the default is 3.
		String imgSizeStr =  FileStore.getPreference(ctx, PREF_CACHE_DAYS);
		if(imgSizeStr != null && !imgSizeStr.equals("")){
			size = Integer.parseInt(imgSizeStr);
		}
		return size;
	}

	public static void setCacheDays(Context ctx, int days){
		FileStore.putPreference(ctx, PREF_CACHE_DAYS, String.valueOf(days));
	}

	//垃圾清除
	public static long getLastDeleteTime(Context ctx){
		// Epoch-style long kept as a string; 0 is returned when no clean-up time has been
		// recorded.
		String longstr = FileStore.getPreference(ctx, PREF_LAST_DELETE_TIME);
		if(longstr != null && !longstr.equals("")){
			return Long.parseLong(longstr);
		}else{
			return 0;
		}
	}

	public static void setLastDeleteTime(Context ctx, long lastTime){
		FileStore.putPreference(ctx, PREF_LAST_DELETE_TIME, String.valueOf(lastTime));
	}
	
	/**
	 * A switch counts as open only when the stored string is exactly "open"; "Open", "true",
	 * missing or empty values all give false.
	 */
	public static boolean isSwitchOpen(Context ctx, String prefName){
		String value = FileStore.getPreference(ctx, prefName);
		if(value != null && !value.equals("")){
			if(value.equals("open")){
				return true;
			}
		}
		return false;
	}
	

	/**
	 * 设置我的主页面blog最新更新时间
	 * 
	 * @param act 
	 * @param key
	 * @param value
	 */
	public static void setMainPageBlog(Activity act,String key,String value) {
		// Stored in the "main_page_blogs" file under the caller's key.
		SharedPreferences  preferences = act.getSharedPreferences("main_page_blogs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();

	}
	/**
	 * 取得我的主页面blog 最新更新时间
	 * @param act
	 * @param key
	 * @return the mainPageBlog
	 */
	public static String getMainPageBlog(Activity act,String key) {
		SharedPreferences  preferences = act.getSharedPreferences("main_page_blogs", Context.MODE_PRIVATE);
		// When the key is missing, the current time formatted for the device locale is returned
		// instead of a stored value.
		return preferences.getString(key, new Date().toLocaleString());
	}
	/**
	 * 设置sns账号绑定信息
	 * @param ctx
	 * @param account
	 * @param bindPlatforms
	 */
	public static void setBindPlatforms(Context ctx,String account,String bindPlatforms){
		SharedPreferences preferences = ctx.getSharedPreferences("account_bind", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Keyed per account: account "u1" is stored under "u1_bind_platforms" in the
		// "account_bind" file.
		editor.putString(account+"_bind_platforms", bindPlatforms);
		editor.commit();
	}
	/**
	 * 取得sns账号绑定信息
	 * @param ctx
	 * @param account
	 * @return  the BindPlatforms
	 */
	public static String getBindPlatforms(Context ctx,String account){
		SharedPreferences preferences = ctx.getSharedPreferences("account_bind", Context.MODE_PRIVATE);
		// Returns "" for an account with no stored binding.
		return preferences.getString(account+"_bind_platforms", "");
	}
	/**
	 * 设置默认分享平台
	 * @param ctx
	 * @param platforms
	 */
	public static void setSelectedPlatforms(Context ctx,String platforms){
		// Shares the "account_bind" file with the per-account entries, under the fixed key
		// "selected_platforms".
		SharedPreferences preferences = ctx.getSharedPreferences("account_bind", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("selected_platforms", platforms);
		editor.commit();
		
	}
	/**
	 * 取得默认分享平台
	 * @param ctx
	 * @return
	 */
	public static String getSelectedPlatforms(Context ctx){
		SharedPreferences preferences = ctx.getSharedPreferences("account_bind", Context.MODE_PRIVATE);
		return preferences.getString("selected_platforms", "");	
	}
	
	public static void disableWifiNotice(Context ctx,String domainName){
		// Flags are kept per domain name; writing false turns the notice off for that domain only.
		SharedPreferences preferences = ctx.getSharedPreferences(PREF_WIFI_NOTICE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(domainName, false);
		editor.commit();
	}
	
	public static boolean isWifiNoticeEnabled(Context ctx,String domainName){
		SharedPreferences preferences = ctx.getSharedPreferences(PREF_WIFI_NOTICE, Context.MODE_PRIVATE);
		// A domain with no stored flag counts as enabled.
		return preferences.getBoolean(domainName, true);
				
	}
	
	public static void setSpecialTime(Activity act,String key,String value) {
		// Same layout as the main-page blog times, but in the "Special_time" file.
		SharedPreferences  preferences = act.getSharedPreferences("Special_time", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();

	}
	public static String getSpecialTime(Activity act,String key) {
		SharedPreferences  preferences = act.getSharedPreferences("Special_time", Context.MODE_PRIVATE);
		// A missing key falls back to the current time formatted for the device locale.
		return preferences.getString(key, new Date().toLocaleString());
	}
	
	/**
	 * 记录注册表 计数
	 * @param ctx 
	 * @param isRegist
	 */
	public static int getRegistCount(Context ctx,String isRegist){
		// Reads only; the count is stored as a decimal string keyed by the given name.
		SharedPreferences preferences = ctx.getSharedPreferences("registCount", Context.MODE_PRIVATE);
		String name =  preferences.getString(isRegist, "0");//如果为空，返回0
		// A stored value that is not a whole number throws NumberFormatException.
		return Integer.parseInt(name);
	}

}
