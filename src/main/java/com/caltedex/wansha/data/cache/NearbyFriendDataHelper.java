/*
 * Caches nearby-friend rows in nearby_friend_table and reads them back either as a raw cursor or
 * as a list of FriendEntity2 sorted newest first. The database handle belongs to the instance. The
 * write methods and getAllNearbyFriends reopen it through ensureDatabaseOpen, while
 * getNearbyFriends uses it as is, so it needs an earlier openDatabase or another call on the same
 * instance. Batch inserts share one transaction, and updateAttend changes the follow flag of every
 * row with a given uid.
 */
package com.caltedex.wansha.data.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.caltedex.wansha.data.DbOpenHelper;
import com.caltedex.wansha.entity.FriendEntity2;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;

/**
 * 附近好友表（nearby_friend_table）的本地缓存操作
 */
public final class NearbyFriendDataHelper{
	
	private DbOpenHelper dbOpenHelper = null;
	private SQLiteDatabase database = null;
	private Context context = null;
	
	/**
     * @param context
     * 构造函数
     */
    public NearbyFriendDataHelper(Context context) {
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
          // Falls back to read-only if a writable handle cannot be had; inserts through it then
          // fail and return false.
          database = this.dbOpenHelper.getReadableDatabase();     
        } 
    }

    /**
     * 关闭数据库
     */
    public final void closeDatabase() {
    	Logger.logDebug("NearbyFriendDataHelper", "closeDatabase");
    	// Also drops the helper, so the next openDatabase or ensureDatabaseOpen call builds a new
    	// one from the context.
    	database.close();
    	if (this.dbOpenHelper != null){
    		this.dbOpenHelper.close();
    		this.dbOpenHelper = null;
    	}
        
    }
    
    /**
     * @param friend - 添加一条数据
     * @return true成功
     */
    private boolean insertNearbyFriend(FriendEntity2 friend) {
    	boolean isOK = true ;
    	ensureDatabaseOpen();
    	try{
			
			ContentValues values = new ContentValues();
	        values.put("uid", friend.uid);
	        values.put("nickname", friend.nickname);
	        values.put("headUrl", friend.headUrl);
	        values.put("sex", Integer.valueOf(friend.sex));
	        values.put("distance", friend.distance);
	        values.put("time", friend.time);
	        values.put("isAttend", friend.isAttend);
	        // insertOrThrow raises on failure instead of returning -1, so the catch turns every
	        // failed insert into a false result.
	        database.insertOrThrow("nearby_friend_table", null, values);		
	        
		}catch(Exception ex){
			ex.printStackTrace();
			isOK = false;
		}
		return isOK;
    }
    
    /**
     * Sets isAttend on every row with that uid; it returns true even when none match and false
     * only if the update throws.
     */
    public final boolean updateAttend(String uid, int isAttend) {
    	Logger.logDebug("NearbyFriendDataHelper", "updateAttendbyCursor position =" + uid);
    	boolean isOK = true;
    	ensureDatabaseOpen();
		ContentValues values = new ContentValues();
        values.put("isAttend", Integer.valueOf(isAttend));
        
		String where = "uid=?";
		try{
			database.update("nearby_friend_table", values, where, new String[]{String.valueOf(uid)});
		}catch(Exception ex){
			ex.printStackTrace();
			isOK = false;
		}
		return isOK;
	}
	
    /**
     * 批量添加数据，使用事务
     */
    public final  boolean insertNearbyFriendList(ArrayList dataList) {
    	Logger.logDebug("NearbyFriendDataHelper", "begin to add other users list");
    	
    	ensureDatabaseOpen();
    	database.beginTransaction();
    	// Unchecked cast, so the elements must be FriendEntity2 or the loop throws.
    	ArrayList<FriendEntity2> friendList = dataList;
    	
    	for (FriendEntity2 friend : friendList) {
    		insertNearbyFriend(friend);
		}
    	
    	// insertNearbyFriend swallows its own failures, so the batch is committed and true
    	// returned even if some rows were not stored.
    	database.setTransactionSuccessful();
    	database.endTransaction(); 	
    	

		return true;
    }
    
    /**
     * @return boolean 删除所有数据
     */
    public final boolean deleteAllData() {
    	Logger.logDebug("NearbyFriendDataHelper", "deleteAllData");
    	ensureDatabaseOpen();
    	boolean isOK = true;
		try{
			String sql = "delete from nearby_friend_table";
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
    	// Reopens whenever the handle is missing or was closed, for example by closeDatabase.
    	if (this.database == null || !this.database.isOpen()){
    		database = this.dbOpenHelper.getWritableDatabase();
    	}
    	if (this.database == null || !this.database.isOpen()){
    		throw new RuntimeException("NearbyFriendDataHelper" + "mSQLiteDatabase is null or mSQLiteDatabase do not open");
    	}
    }
    
    /**
     * The caller owns the returned cursor and must close it.
     */
    public final Cursor getAllNearbyFriends() {
    	ensureDatabaseOpen();
    	String sql =  "select * from nearby_friend_table";
    	Cursor cursor = database.rawQuery(sql, null);
    	
    	return cursor;
    }
    
    /**
     * Returns every row as a list and never returns null. It is empty when the table is, and on
     * any exception it holds only the rows read before the failure.
     */
    public final ArrayList getNearbyFriends() {
    	
    	ArrayList<FriendEntity2> nearbyFriends = new ArrayList<FriendEntity2>();
    	Cursor cursor = null;
		try{
			String table = "nearby_friend_table";
			String[] columns = null;
			
			// Rows come back newest first by the time column, compared as stored; the cursor is
			// closed in the finally block.
			cursor = database.query(table, columns, null, null, null, null, "time desc");
			// 新游标位于第一行之前，moveToNext 依次读取每一行
			while(cursor.moveToNext()){
				FriendEntity2 friend = new FriendEntity2();
				friend.uid   				   = cursor.getString(cursor.getColumnIndexOrThrow("uid")); 
				friend.nickname                = cursor.getString(cursor.getColumnIndexOrThrow("nickname")); 
				friend.isAttend 			   = cursor.getInt(cursor.getColumnIndexOrThrow("isAttend"));
				friend.headUrl                 = cursor.getString(cursor.getColumnIndexOrThrow("headUrl")); 
				// distance is read as a double and sex and isAttend as ints, so those columns must
				// hold numeric values for the conversions to be meaningful.
				friend.distance  			   = cursor.getDouble(cursor.getColumnIndexOrThrow("distance"));
				friend.sex                     = cursor.getInt(cursor.getColumnIndexOrThrow("sex")); 
				friend.time  			   	   = cursor.getString(cursor.getColumnIndexOrThrow("time"));
				nearbyFriends.add(friend);
			}
			return nearbyFriends;
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (cursor != null){
				cursor.close();
			}
		}
    	return nearbyFriends;
    }
    
}
