/*
 * Caches famous-user rows (uid, nickname, avatar and follow flag) in famous_user_table. The
 * database handle belongs to each instance, and every public data method first calls
 * ensureDatabaseOpen. That method lazily builds the DbOpenHelper and reopens a writable handle
 * when it is null or closed, so callers need not call openDatabase first. Batch inserts run inside
 * one transaction, and updateAttend rewrites the follow flag by uid.
 */
package com.caltedex.wansha.data.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.caltedex.wansha.data.DbOpenHelper;
import com.caltedex.wansha.entity.BlogEntity;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;

/**
 * 名人用户表（famous_user_table）的本地缓存操作
 */
public final class FamousDataHelper{
	
	private DbOpenHelper dbOpenHelper = null;
	private SQLiteDatabase database = null;
	private Context context = null;
	
	/**
     * @param context
     * 构造函数
     */
    public FamousDataHelper(Context context) {
    	this.context = context;
    }
    
    /**
     * 打开数据库，如果没有表则创建相关表
     */
    public final void openDatabase() {
        if(this.dbOpenHelper == null) {
            this.dbOpenHelper = new DbOpenHelper(this.context);
        }
        try {
        	database = this.dbOpenHelper.getWritableDatabase();
        } catch(SQLiteException ex) {
          // Falls back to read-only when a writable handle cannot be had; ensureDatabaseOpen keeps
          // such a handle because it only reopens missing or closed ones.
          database = this.dbOpenHelper.getReadableDatabase();     
        } 
    }
    
    /**
     * @param blogEntity - 添加一条数据
     * @return true成功
     */
    private boolean insertFamousUser(BlogEntity blogEntity) {
    	boolean isOK = true ;
    	ensureDatabaseOpen();
    	try{
			String sql = "insert into famous_user_table "
				+ "(uid,nickname,headUrl,isAttend)"
				+ " values(?,?,?,?)";
			
			// follow fills isAttend; the order must match the four columns named above.
			Object[] bindArgs = {blogEntity.uid, blogEntity.nickname, blogEntity.avatar, blogEntity.follow};
			
			database.execSQL(sql, bindArgs);
		}catch(Exception ex){
			ex.printStackTrace();
			isOK = false;
		}
		return isOK;
    }
    
    /**
     * Sets isAttend on every row with that uid and returns true even when none match; it returns
     * false only if the update throws.
     */
    public final boolean updateAttend(String uid, int isAttend) {
    	Logger.logDebug("FamousDataHelper", "updateAttendbyCursor position =" + uid);
    	boolean isOK = true;
    	ensureDatabaseOpen();
		ContentValues values = new ContentValues();
        values.put("isAttend", Integer.valueOf(isAttend));
        
		String where = "uid=?";
		try{
			database.update("famous_user_table", values, where, new String[]{String.valueOf(uid)});
		}catch(Exception ex){
			ex.printStackTrace();
			isOK = false;
		}
		return isOK;
	}
	
    /**
     * 批量添加数据，使用事务
     */
    public final boolean insertFamousUserList(ArrayList dataList) {
    	Logger.logDebug("FamousDataHelper", "begin to add other users list");
    	
    	ensureDatabaseOpen();
    	database.beginTransaction();
    	
    	// The loop counts down from the list size, so an empty list commits an empty transaction.
    	// Elements must be BlogEntity or the cast throws.
    	int count = dataList.size();
    	Logger.logDebug("FamousDataHelper", "begin to add other users list count = " + String.valueOf(count));
    	int i = 0;
    	while (count != 0) {
    		insertFamousUser((BlogEntity)dataList.get(i++));
    		count--;
    		Logger.logDebug("FamousDataHelper", "begin to add other users list i =" + String.valueOf(i));
		}
    	
    	// Per-row failures are swallowed inside insertFamousUser, so the batch is committed and
    	// true returned regardless.
    	database.setTransactionSuccessful();
    	database.endTransaction(); 	
    	

		return true;
    }
    
    /**
     * @return boolean 删除所有数据
     */
    public final boolean deleteAllData() {
    	Logger.logDebug("FamousDataHelper", "deleteAllData");
    	ensureDatabaseOpen();
    	boolean isOK = true;
		try{
			String sql = "delete from famous_user_table";
			database.execSQL(sql);
		}catch(Exception ex){
			ex.printStackTrace();
			isOK = false;
		}
		return isOK;
    }
    
    private void ensureDatabaseOpen(){
    	if(this.dbOpenHelper == null) {
            this.dbOpenHelper = new DbOpenHelper(this.context);
        }
    	// Reopens whenever the handle is missing or was closed elsewhere, such as after a
    	// read-only fallback was closed.
    	if (this.database == null || !this.database.isOpen()){
    		database = this.dbOpenHelper.getWritableDatabase();
    	}
    	// The second check turns a reopen that still left no open handle into an explicit
    	// RuntimeException instead of a later NullPointerException.
    	if (this.database == null || !this.database.isOpen()){
    		throw new RuntimeException("FamousDataHelper" + "mSQLiteDatabase is null or mSQLiteDatabase do not open");
    	}
    }
    
    /**
     * The caller owns the returned cursor and must close it.
     */
    public final Cursor getAllFamousUsers() {
    	ensureDatabaseOpen();
    	String sql =  "select * from famous_user_table";
    	Cursor cursor = database.rawQuery(sql, null);
    	
    	return cursor;
    }
}
