/*
 * Caches followed-user lists in other_user_table, keyed by the owner uid (whoseUid) and an integer
 * dataType. Rows are written in bulk by addOtherUserList, read back by getOtherUsers as an open
 * Cursor, and have their follow flag changed by updateAttend. Every public method except
 * openDatabase first calls ensureOpen, which lazily creates the helper and a writable connection
 * or throws.
 */
package com.caltedex.wansha.data.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.caltedex.wansha.data.DbOpenHelper;
import com.caltedex.wansha.entity.AttentUser;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;

/**
 * @Title: OtherUserDataHelper.java
 * @Package com.caltedex.wansha.data.cache
 */
public final class OtherUserDataHelper {
	private DbOpenHelper dbHelper = null;
	private SQLiteDatabase database = null;
	private Context context = null;

	public OtherUserDataHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Inserts one user through bound arguments, storing isFollow in isAttend. An exception is
	 * logged and turns into false.
	 */
	private boolean insertOtherUser(String whoseUid,int type, AttentUser other){
		ensureOpen();
		Logger.logInfo("OtherUserDataHelper","whoseUid="+whoseUid);
		try {
			database.execSQL(
					"insert into other_user_table " +
		            "(uid,nickname,headUrl,tag,whoseUid,dataType,isAttend" +
		            ") values(?,?,?,?,?,?,?)", 
		            new Object[]{
				other.uid,other.nickname,
				other.avatar,
				other.tags,whoseUid,type,
				other.isFollow});
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logErrorMessage("OtherUserDataHelper","whoseUid="+e.toString());
			return false;
		}
		return true;
	}
	private void ensureOpen() {
		if (dbHelper == null) {
			dbHelper = new DbOpenHelper(context);
		}
		if (database == null || !database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}

		if (database == null || !database.isOpen()) {
			throw new RuntimeException(
					"OtherUserDataHelper"
							+ "mSQLiteDatabase is null or mSQLiteDatabase do not open");
		}
	}
	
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
	
	
	/**
	 * Removes only the rows for this owner and type; the type is bound as its string form.
	 */
	public final boolean deleteAllOtherUsers(String whoseUid,int type) {
		Logger.logDebug("OtherUserDataHelper","deleteAllData");
		ensureOpen();
		try {
			database.delete("other_user_table", "whoseUid = ? and dataType = ?",new String[]{whoseUid,""+type});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Here position is matched against the uid column, not a list index, and the new attend value
	 * is written to isAttend.
	 */
	public final boolean updateAttend(String whoseUid,int type,
			String position,int attend) {
		ensureOpen();
		Logger.logDebug("OtherUserDataHelper","updateAttendbyCursor position ="
				+ position);
		ContentValues values = new ContentValues();
		values.put("isAttend",attend);
		try {
			database.update("other_user_table", values, "uid = ? and whoseUid = ? and dataType = "+type,new String[]{position,whoseUid});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The list must hold AttentUser objects. The loop counts i down from the size while j indexes
	 * items, and all inserts run in one transaction. Per-item failures are ignored, and the method
	 * returns true.
	 */
	public final boolean addOtherUserList(String whoseUid,int type,ArrayList list) {
		Logger.logDebug("OtherUserDataHelper","begin to add other users list");
		ensureOpen();
		database.beginTransaction();
		int i = list.size();
		for (int j = 0;; j++) {
			if (i == 0) {

				database.setTransactionSuccessful();
				database.endTransaction();
				return true;
			} else {

				AttentUser str_user = (AttentUser) list.get(j);
				insertOtherUser(whoseUid,type,str_user);
			}
			i--;
		}
	}
	
	/**
	 * The type is concatenated into the SQL, and the caller must close the returned Cursor.
	 */
	public final Cursor getOtherUsers(String whoseUid,int type){
		ensureOpen();
		String sql = "select * from other_user_table where whoseUid = ? and dataType = "+type;
		return database.rawQuery(sql, new String[]{whoseUid});
	}
	
}
