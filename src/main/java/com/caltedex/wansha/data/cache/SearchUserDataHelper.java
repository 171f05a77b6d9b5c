/*
 * Keeps search results in other_user_table without an owner or type tag. None of its methods open
 * the database on their own, so openDatabase must run before any of them, and closeDatabase
 * releases both the connection and the helper. addSearchUserList fills the table inside one
 * transaction, getSearchUsers reads back the untagged rows, and updateAttend changes the follow
 * flag by uid.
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
 * @Title: SearchUserDataHelper.java
 * @Package com.caltedex.wansha.data.cache
 */
public final class SearchUserDataHelper {
	/**
	 * This class shares other_user_table with OtherUserDataHelper. Its rows carry no whoseUid or
	 * dataType; its delete covers the whole table, and its query reads only rows with no whoseUid.
	 */
	private DbOpenHelper dbHelper = null;
	private SQLiteDatabase database = null;
	private Context context = null;

	public SearchUserDataHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Leaves whoseUid and dataType unset, so getSearchUsers can find these rows through its null
	 * test.
	 */
	private boolean insertSearchUser(AttentUser other){
		try {
			database.execSQL(
					"insert into other_user_table " +
		            "(uid,nickname,headUrl,tag,isAttend" +
		            ") values(?,?,?,?,?)", 
		            new Object[]{
				other.uid,other.nickname,
				other.avatar,
				other.tags,
				other.isFollow});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public final void openDatabase() {
		if (dbHelper == null) {
			dbHelper = new DbOpenHelper(context);
		}
		try {
			database = dbHelper.getWritableDatabase();
		} catch (SQLiteException sqliteexception) {
			// fall back to a read-only connection
			database = dbHelper.getReadableDatabase();
		}
	}

	/**
	 * Matches uid alone, so it changes isAttend on every row with that uid, including rows tagged
	 * by OtherUserDataHelper.
	 */
	public final boolean updateAttend(String position,int attend) {
		Logger.logDebug("SearchUserDataHelper","updateAttendbyCursor position ="
				+ position);
		ContentValues values = new ContentValues();
		values.put("isAttend",attend);
		try {
			database.update("other_user_table", values, "uid=?", new String[]{position});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The list must hold AttentUser objects. For a size of 2, j goes 0 then 1, and the commit
	 * follows once i reaches 0; insert failures do not stop the loop.
	 */
	public final boolean addSearchUserList(ArrayList list) {
		Logger.logDebug("SearchUserDataHelper","begin to add other users list");
		database.beginTransaction();
		int i = list.size();
		Logger.logDebug("SearchUserDataHelper","begin to add other users list count = "
				+ String.valueOf(i));
		int j = 0;

		for (;;) {

			if (i == 0) {
				database.setTransactionSuccessful();
				database.endTransaction();
				return true;
			} else {

				AttentUser str_user = (AttentUser) list.get(j);
				insertSearchUser(str_user);
				j++;
				Logger.logDebug("SearchUserDataHelper","begin to add other users list i ="
						+ String.valueOf(j));
			}

			i--;
		}
	}
	
	/**
	 * Requires an earlier openDatabase, and after this it must be called again before any other
	 * use.
	 */
	public final void closeDatabase() {
		Logger.logDebug("SearchUserDataHelper","closeDatabase");
		database.close();
		if (dbHelper != null) {
			dbHelper.close();

			dbHelper = null;
		}
	}
	
	public final boolean deleteAllSearchUsers() {
		Logger.logDebug("SearchUserDataHelper","deleteAllData");
		try{
			database.execSQL("delete from other_user_table");
			return true;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns an open Cursor, and the caller is responsible for closing it.
	 */
	public final Cursor getSearchUsers(){
		return database.rawQuery("select * from other_user_table where whoseUid is null", null);
	}
	
}
