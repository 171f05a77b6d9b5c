/*
 * Caches followed-blog rows in attend_blog_table of the database that DbOpenHelper opens. An
 * instance's openDatabase stores the handle in a static field, and the static batch insert,
 * delete, query, aid lookup and comment-count methods all work through that shared handle. So
 * openDatabase must run on some instance before any of them, and closeDatabase ends use for all
 * callers. Batch inserts wrap per-row inserts in one transaction, while addBlogHot reads hot_num
 * as text and writes it back plus one.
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
 * 关注博客表（attend_blog_table）的本地缓存操作
 */
public final class AttendBlogDataHelper  {
	
	private DbOpenHelper dbOpenHelper = null;
	/**
	 * Static, so it is shared by every instance and static method; the most recent openDatabase
	 * call decides which handle they all use.
	 */
	private static SQLiteDatabase database = null;
	private Context context = null;
	
	/**
     * @param context
     * 构造函数
     */
    public AttendBlogDataHelper(Context context) {
    	this.context = context;
    }
    
    /**
     * 打开数据库，如果没有表则创建相关表
     */
    public final void openDatabase() {
        // The helper is created lazily from the stored context and reused on later opens, since
        // closeDatabase does not clear it.
        if(this.dbOpenHelper == null) {
            this.dbOpenHelper = new DbOpenHelper(this.context);
        }
        try {
        	database = this.dbOpenHelper.getWritableDatabase();
        } catch(SQLiteException ex) {
          // A read-only handle is the fallback when a writable one cannot be obtained; writes
          // through it then throw and are caught by the callers' handlers.
          database = this.dbOpenHelper.getReadableDatabase();     
        } 
    }

    /**
     * 关闭数据库
     */
    public final void closeDatabase() {
    	Logger.logDebug("AttendBlogDataHelper", "closeDatabase");
    	// Closes the shared static handle, so static methods called afterwards fail until
    	// openDatabase runs again.
    	database.close();
        this.dbOpenHelper.close();
    }
    
    /**
     * @param blogInfo - 添加一条数据
     * @return true成功
     */
    private static boolean insertBlog(BlogInfo blogInfo) {
    	// Failure is reported through the return value instead of thrown, so one bad row does not
    	// abort the surrounding batch transaction.
    	boolean isOK = true ;
    	Logger.logDebug("AttendBlogDataHelper", "begin to add blog info");
    	try{
			String sql = "insert into attend_blog_table (blogId,uid,group_id,nickname,headUrl,title,body,firstImageUrl,videoUrl," +
					"ftype,time,hot_num,comment_num,forward_num,forward_uid,forward_reason,sex,pic_num,from_by,original_name,city,aid,forward_nickname,forward_ftype)" +
					" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			
			// Order must match the 24 column names above one to one; for example timeText fills
			// time and content fills body.
			Object[] bindArgs = {blogInfo.id, blogInfo.uid,blogInfo.groupId, blogInfo.nickname,
					blogInfo.avatar,	blogInfo.title,	blogInfo.content, blogInfo.imageUrl, blogInfo.extraUrl, 
					blogInfo.ftype, blogInfo.timeText, blogInfo.hot, blogInfo.commentNum, blogInfo.forwardNum,
					blogInfo.forwardId, blogInfo.forwardReason, blogInfo.sex, blogInfo.imageCount, blogInfo.fromBy, 
					blogInfo.forwardNickname, blogInfo.city, blogInfo.aid, blogInfo.forwardNickname, blogInfo.forwardFtype};
			database.execSQL(sql, bindArgs);
		}catch(Exception ex){
			ex.printStackTrace();
			isOK = false;
		}
		return isOK;
    }
    
    /**
     * 批量添加数据，使用事务
     */
    public static boolean insertBlogList(ArrayList dataList) {
    	Logger.logDebug("AttendBlogDataHelper", "begin to add blog list");
    	
    	// Every insertBlog call runs inside this one transaction and swallows its own failures.
    	// The transaction is therefore marked successful and the method returns true whatever the
    	// per-row results. Elements must be BlogInfo or the cast throws.
    	database.beginTransaction();
    	 
    	// An empty list just commits an empty transaction.
    	for(int i = 0; i < dataList.size(); i++) {
    		insertBlog((BlogInfo)dataList.get(i));
    	} 
    	
    	database.setTransactionSuccessful();
    	database.endTransaction(); 	
    	

		return true;
    }
    
    public static boolean deleteBlog(String blogId) {
    	Logger.logDebug("AttendBlogDataHelper", "deleteblog");
    
		String where = "blogId = ?";
		// Deletes every row with that blogId, or none if it is absent, and returns true regardless
		// of the count.
		database.delete("attend_blog_table", where, new String[]{String.valueOf(blogId)});

		return true;
    }
    
    /**
     * @return boolean 删除所有数据
     */
    public static boolean deleteAllData() {
    	Logger.logDebug("AttendBlogDataHelper", "deleteAllData");
		boolean isOK = true;
		try{
			// Removes the rows only; the table itself stays for later inserts.
			String sql = "delete from attend_blog_table";
			database.execSQL(sql);
		}catch(Exception ex){
			ex.printStackTrace();
			isOK = false;
		}
		return isOK;
    }
    
    /**
     * The caller owns the returned cursor and must close it, and must read it before closeDatabase
     * closes the shared handle.
     */
    public static Cursor getAllBlogs() {
    	String sql =  "select * from attend_blog_table";
    	Cursor cursor = database.rawQuery(sql, null);
    	
    	return cursor;
    }
    
	/**
	 * Raises one blog's hot_num by one with a read followed by a separate update, not inside a
	 * transaction. It is an instance method because its log message needs the stored context.
	 */
	public final void addBlogHot(String aBlogId) {
		Logger.logDebug("AttendBlogDataHelper", "addBlogHot =");
		Cursor cursor = null;
		String hotNeedNum = null;
		try{
			String columns[] = { "hot_num" };
			String selection = "blogId = ?";
			cursor = database.query("attend_blog_table", columns, selection, new String[]{String.valueOf(aBlogId)}, null, null, null);
			
			if (cursor.moveToFirst()){
				// hot_num is read as a string and parsed below.
				hotNeedNum = cursor.getString(0);
				cursor.close();
				
				Logger.logDebug("AttendBlogDataHelper", "hotNum =" + hotNeedNum);
			}else{
				hotNeedNum = null;			
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		

		// Integer.parseInt throws NumberFormatException for null or non-numeric text, so a missing
		// row or a bad value leaves hotNum at 0 and writes "1". A stored "41", for example,
		// becomes "42".
		int hotNum = 0;
		try{
			hotNum = Integer.parseInt(hotNeedNum);
		}catch(NumberFormatException e){
			Logger.logDebug("AttendBlogDataHelper", context.getResources().getString(R.string.exceptionStr));
		}
		
		ContentValues values = new ContentValues();
        // Written back as text, matching how it is read; for a blogId with no row the update
        // changes nothing.
        values.put("hot_num", String.valueOf(hotNum+1));
        String where = "blogId=?";
        try{
			database.update("attend_blog_table", values, where, new String[]{String.valueOf(aBlogId)});
        }catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	public static String getAid(String feedId) {
    	Logger.logDebug("AttendBlogDataHelper", "get aid by  feedId");
    	String aid = null;
    	Cursor cursor = null;
    	try {
			String columns [] = {"aid"};
			String selection = "blogId = ?";
			cursor = database.query("attend_blog_table", columns, selection, new String[]{String.valueOf(feedId)}, null, null, null);
			
			// getCount guards the empty result, where moveToFirst returns false and getString
			// would throw; the method then returns null, as it does on any exception.
			cursor.moveToFirst();
			if (cursor.getCount() > 0){
				aid = cursor.getString(0);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aid;
	}
	
	public static void updateBlogCommentNum(String blogId, int commentNum) {
		Logger.logDebug("AttendBlogDataHelper", "UpdateBlogCommentNum =" + String.valueOf(commentNum) + "  blog id=" + blogId);
		ContentValues values = new ContentValues();
		// Overwrites comment_num with the given absolute value rather than adding to it, and
		// stores it as an integer.
		values.put("comment_num", Integer.valueOf(commentNum));

		try{
			database.update("attend_blog_table", values, "blogId=?", new String[]{blogId});
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
