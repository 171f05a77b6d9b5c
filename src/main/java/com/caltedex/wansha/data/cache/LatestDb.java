/*
 * Reads and writes latest_blog_table through a database handle held by each instance. openDatabase
 * must run before any other method, because they all use the handle it sets, and closeDatabase
 * releases it when done. insertBlogList writes a batch in one transaction and skips rows whose
 * blogId is already stored. The other methods delete one blog or every row, return a cursor over
 * all rows, or look up one blog's aid.
 */
package com.caltedex.wansha.data.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.caltedex.wansha.data.DbOpenHelper;
import com.caltedex.wansha.entity.BlogInfo;

import java.util.ArrayList;

/**
 * 最新博客表（latest_blog_table）的本地缓存操作: the latest feed and the blog search results.
 * Unlike in AttendBlogDataHelper, the handle belongs to the instance.
 */
public final class LatestDb {

	private DbOpenHelper dbOpenHelper = null;
	private SQLiteDatabase database = null;
	private Context context = null;

	public LatestDb(Context context) {
		this.context = context;
	}

	/**
	 * 打开数据库，如果没有表则创建相关表
	 */
	public final void openDatabase() {
		// The helper is made once and reused when the database is reopened.
		if (this.dbOpenHelper == null) {
			this.dbOpenHelper = new DbOpenHelper(this.context);
		}
		try {
			database = this.dbOpenHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			// When the writable database cannot be opened, the handle is read-only and the inserts
			// and deletes cannot write.
			database = this.dbOpenHelper.getReadableDatabase();
		}
	}

	public final void closeDatabase() {
		database.close();
		this.dbOpenHelper.close();
	}

	/**
	 * 批量添加数据，使用事务. A row whose blogId is already stored is skipped.
	 */
	public final void insertBlogList(ArrayList dataList) {
		// blogId is unique in the table, so "or ignore" drops a repeated blog instead of failing
		// the batch.
		String sql = "insert or ignore into latest_blog_table (blogId,uid,group_id,nickname,headUrl,title,body,firstImageUrl,videoUrl,"
				+ "ftype,time,hot_num,comment_num,forward_num,forward_uid,forward_reason,sex,pic_num,from_by,original_name,city,aid,forward_nickname,forward_ftype)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// All rows are written in one transaction, and endTransaction commits only because
		// setTransactionSuccessful ran before it.
		database.beginTransaction();
		for (int i = 0; i < dataList.size(); i++) {
			BlogInfo blogInfo = (BlogInfo) dataList.get(i);
			database.execSQL(sql, new Object[] { blogInfo.id, blogInfo.uid, blogInfo.groupId, blogInfo.nickname,
					blogInfo.avatar, blogInfo.title, blogInfo.content, blogInfo.imageUrl, blogInfo.extraUrl,
					blogInfo.ftype, blogInfo.timeText, blogInfo.hot, blogInfo.commentNum, blogInfo.forwardNum,
					blogInfo.forwardId, blogInfo.forwardReason, blogInfo.sex, blogInfo.imageCount, blogInfo.fromBy,
					blogInfo.forwardNickname, blogInfo.city, blogInfo.aid, blogInfo.forwardNickname, blogInfo.forwardFtype });
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public final void deleteBlog(String blogId) {
		database.delete("latest_blog_table", "blogId = ?", new String[] { blogId });
	}

	public final void deleteAllData() {
		// A null where clause deletes every row.
		database.delete("latest_blog_table", null, null);
	}

	public final Cursor getAllBlogs() {
		return database.rawQuery("select * from latest_blog_table", null);
	}

	/**
	 * The aid of the cached blog feedId, or null when it is not cached.
	 */
	public final String findAid(String feedId) {
		Cursor cursor = database.query("latest_blog_table", new String[] { "aid" }, "blogId = ?",
				new String[] { feedId }, null, null, null);
		// blogId is unique, so there is at most one row; moveToFirst returns false when there is
		// none, which gives null.
		String aid = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return aid;
	}
}
