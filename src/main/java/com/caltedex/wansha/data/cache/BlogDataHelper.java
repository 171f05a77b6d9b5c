/*
 * Caches blog entries in sort_blog_table, tagging each row with an owner uid (whoseUid) and an
 * integer dataType so several lists can share one table. Most methods call ensureOpen first, which
 * lazily opens a writable connection. addBlogList wraps many insertBlog calls in one outer
 * transaction, and getBlogs hands back an open Cursor. The hot-count methods read hot_num, parse
 * it and write the adjusted value back, but they use the database field directly, so a connection
 * must already exist from openDatabase or an earlier call.
 */
package com.caltedex.wansha.data.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.caltedex.wansha.R;
import com.caltedex.wansha.data.DbOpenHelper;
import com.caltedex.wansha.entity.BlogInfo;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;

/**
 * @Title: BlogDataHelper.java
 * @Package com.caltedex.wansha.data.cache
 */
public final class BlogDataHelper {
	/**
	 * Built on first use by ensureOpen or openDatabase; nothing in this class closes it.
	 */
	private DbOpenHelper dbHelper = null;
	private SQLiteDatabase database = null;
	private Context context = null;

	public BlogDataHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Maps each BlogInfo field to its column and adds whoseUid and dataType. The row id from
	 * insert is not checked, so true only means no exception was thrown.
	 */
	private boolean insertBlog(String whoseUid,int type, BlogInfo info){
		Logger.logDebug("BlogDataHelper","begin to add blog info");
		ensureOpen();
		try {
			// When called from addBlogList this transaction nests inside the outer one, so the
			// outer commit decides whether the rows persist.
			database.beginTransaction();
			ContentValues values = new ContentValues();
			
			values.put("blogId", info.id);
			values.put("uid",info.uid);
			values.put("group_id", info.groupId);
			values.put("nickname", info.nickname);
			
			values.put("headUrl", info.avatar);
			values.put("title", info.title);
			values.put("body", info.content);
			values.put("firstImageUrl", info.imageUrl);
			
			values.put("videoUrl",info.extraUrl);
			values.put("ftype",info.ftype);
			values.put("time",info.timeText);
			values.put("comment_num",info.commentNum);
			
			values.put("forward_num",info.forwardNum);
			values.put("forward_uid",info.forwardId);
			values.put("forward_reason",info.forwardReason);
			values.put("forward_nickname",info.forwardNickname);
			
			values.put("forward_ftype",info.forwardFtype);
			values.put("sex", info.sex);
			values.put("pic_num",info.imageCount);
			values.put("from_by", info.fromBy);
			
			values.put("original_name",info.forwardNickname);
			values.put("city",info.city);
			values.put("hot_num",info.hot);
			values.put("aid",info.aid);
			
			values.put("whoseUid", whoseUid);
			values.put("dataType", type);
			
			database.insert("sort_blog_table", null, values);
			

			database.setTransactionSuccessful();
			database.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * Unlike openDatabase, this lets exceptions from getWritableDatabase propagate and throws if
	 * the connection is still not open, so callers never continue with a null database.
	 */
	private void ensureOpen() {
		if (dbHelper == null) {
			dbHelper = new DbOpenHelper(context);
		}
		if (database == null || !database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}

		if (database == null || !database.isOpen()) {
			throw new RuntimeException(
					"BlogDataHelper"
							+ "mSQLiteDatabase is null or mSQLiteDatabase do not open");
		}
	}
	
	/**
	 * Same steps as ensureOpen, but an SQLiteException is only printed, which can leave database
	 * null; a later ensureOpen retries.
	 */
	public final void openDatabase() {
		if (dbHelper == null) {
			dbHelper = new DbOpenHelper(context);
		}
		try {

			if (database == null || !database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
		} catch (SQLiteException sqliteexception) {

			sqliteexception.printStackTrace();
		}
	}
	public final boolean deleteAllBlogs(String whoseUid,int type) {
		Logger.logDebug("BlogDataHelper","deleteAllData");
		ensureOpen();
		try {
			// The type is bound as a string argument, so type 2 is passed as "2".
			database.delete("sort_blog_table", "whoseUid = ? and dataType = ?",new String[]{whoseUid,""+type});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public final boolean deleteBlog(String whoseUid,int type,String blogId) {
		ensureOpen();
		Logger.logDebug("BlogDataHelper","deleteblog");
		// The type is concatenated into the SQL text, while blogId and whoseUid are bound.
		// Failures propagate, and otherwise the method always returns true.
		database.delete("sort_blog_table", "blogId = ? and whoseUid = ? and dataType = " + type,new String[]{blogId,whoseUid});
		return true;
	}

	public final boolean addBlogList(String whoseUid,int type,ArrayList list) {
		Logger.logDebug("BlogDataHelper","begin to add blog list");
		ensureOpen();
		database.beginTransaction();
		int i = list.size();
		// i counts the items left while j indexes them: for a size of 3, j runs 0, 1, 2 and i
		// reaches 0 after the third insert, which commits; an empty list commits at once.
		for (int j = 0;; j++) {
			if (i == 0) {
				database.setTransactionSuccessful();
				database.endTransaction();
				return true;
			}
			BlogInfo info = (BlogInfo) list.get(j);
			insertBlog(whoseUid,type,info);
			i--;
		}
	}
	
	public final Cursor getBlogs(String whoseUid,int type){
		ensureOpen();
		String sql = "select * from sort_blog_table where whoseUid = ? and dataType = "+type;
		return database.rawQuery(sql, new String[]{whoseUid});
	}
	
	public final void increaseBlogHot(String whoseUid,int type,String blogId){
		Logger.logDebug("BlogDataHelper","addBlogHot =");
		Cursor cursor = null;
		String commentNum = null;
		String[] projection = new String[] { "hot_num" };
		try {
			cursor = database.query(
					"sort_blog_table",
					projection,
					"blogId = ? and whoseUid = ? and dataType = "+type,
					new String[]{blogId,whoseUid}, null, null, null);

			if (cursor.moveToFirst()) {
				commentNum = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		// If no row matched or hot_num is not numeric, parseInt throws NumberFormatException and k
		// stays 0. A non-numeric value is then written as "1", and with no matching row the update
		// changes nothing. A stored "5" becomes "6".
		int k = 0;
		try {
			k = Integer.parseInt(commentNum);
		} catch (NumberFormatException e) {
			Logger.logDebug("BlogDataHelper",context.getResources()
					.getString(R.string.message_err));
		}

		// An update failure is only printed, and the transaction is still marked successful.
		database.beginTransaction();
		ContentValues values1 = new ContentValues();
		values1.put("hot_num", String.valueOf(k + 1));
		try {
			database.update("sort_blog_table", values1, "blogId = ? and whoseUid = ? and dataType = "+type,new String[]{blogId,whoseUid});
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Mirrors increaseBlogHot but subtracts one with no lower bound, so "0" becomes "-1", as does
	 * an unparsable value.
	 */
	public final void decreaseBlogHot(String whoseUid,int type,String blogId){
		Logger.logDebug("BlogDataHelper","addBlogHot =");
		Cursor cursor = null;
		String commentNum = null;
		String[] projection = new String[] { "hot_num" };
		
		try {
			cursor = database.query(
					"sort_blog_table",
					projection,
					"blogId = ? and whoseUid = ? and dataType = "+type,
					new String[]{blogId,whoseUid}, null, null, null);

			if (cursor.moveToFirst()) {
				commentNum = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		int k = 0;
		try {
			k = Integer.parseInt(commentNum);
		} catch (NumberFormatException e) {
			Logger.logDebug("BlogDataHelper",context.getResources()
					.getString(R.string.message_err));
		}

		database.beginTransaction();
		ContentValues values1 = new ContentValues();
		values1.put("hot_num", String.valueOf(k - 1));
		try {
			database.update("sort_blog_table", values1, "blogId = ? and whoseUid = ? and dataType = "+type,new String[]{blogId,whoseUid});
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
}
