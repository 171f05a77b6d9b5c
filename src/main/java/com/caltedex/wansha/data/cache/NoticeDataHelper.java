package com.caltedex.wansha.data.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.caltedex.wansha.activity.space.MessageActivity;
import com.caltedex.wansha.data.DbOpenHelper;
import com.caltedex.wansha.entity.NoticeItem;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;

/**
 * @Title: NoticeDataHelper.java
 * @Package com.caltedex.wansha.data.cache
 */
public final class NoticeDataHelper {
	/**
	 * Created lazily by openDatabase and set back to null by closeDatabase; the query and count
	 * methods read through it directly, so they need openDatabase to have run first.
	 */
	private DbOpenHelper dbHelper = null;
	/**
	 * Set by openDatabase. Every write method uses this field without a null check, so
	 * openDatabase must come before any insert, update or delete.
	 */
	private SQLiteDatabase database = null;
	private Context context = null;

	public NoticeDataHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns false whenever execSQL throws, not only on a duplicate row; the log message assumes
	 * the failure was an existing msgId.
	 */
	private boolean insertNotice( NoticeItem noticeItem){
		try {
			database.execSQL(
					"insert into notice_table " +
		            "(msgId,uid,nickname,avatar,text,mType,is_attend,flag,ref_id,time,is_msg_readed" +
		            ") values(?,?,?,?,?,?,?,?,?,?,?)", 
		            new Object[]{
				noticeItem.id,noticeItem.uid,noticeItem.nickname,
				noticeItem.avatar,
				noticeItem.subject,noticeItem.mtype,
				noticeItem.isFollow,
				noticeItem.flag,
				noticeItem.refId,
				noticeItem.dateline,
				noticeItem.extraFlag});
		} catch (Exception e) {
			Logger.logErrorMessage("NoticeDataHelper","this message has exist");
			return false;
		}
		return true;
	}

	/**
	 * May be called more than once, since the helper is only built when absent. If the writable
	 * open fails, later writes go to a read-only handle.
	 */
	public final void openDatabase() {
		if (dbHelper == null) {
			Logger.logDebug("NoticeDataHelper","new dbOpenHelper");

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
	 * An empty avatar leaves the stored avatar as it is; text is always overwritten, even when it
	 * is empty.
	 */
	public final void updatePrivateMessage(String msgId,String avatar,String text ){
		ContentValues values = new ContentValues();
		if (!"".equals(avatar)) {
			values.put("avatar", avatar);
		}
		values.put("text",text);
		
		try {
			database.update("private_msg_table", values, "msgId=?", new String[]{msgId});
		} catch (Exception e) {
			Logger.logErrorMessage("NoticeDataHelper","更新私信内容失败");
		}
	}
	
	/**
	 * Returns true only when at least one row matched msgId; a missing msgId and a failed delete
	 * both return false.
	 */
	public final boolean deletePrivateMessage(String msgId){
		try {
			return database.delete("private_msg_table",
					"msgId = ?",new String[]{msgId}) != 0;
		} catch (Exception e) {
			Logger.logErrorMessage("NoticeDataHelper","更新私信内容失败");
		}
		return false;
	}
	
	/**
	 * Inserts from the last element back to the first, so a list whose newest item comes first is
	 * stored oldest first. An empty list commits an empty transaction and returns true.
	 */
	public final boolean addNoticeList(ArrayList list) {
		Logger.logDebug("NoticeDataHelper","begin to add ground list");
		database.beginTransaction();
		int i = list.size();
		Logger.logDebug("NoticeDataHelper","begin to add ground list:" + String.valueOf(i)
				+ "  items");
		// j counts down alongside i; the loop ends only through the i == 0 check, after
		// list.size() inserts.
		for (int j = i - 1;; j--) {
			if (i == 0) {
				database.setTransactionSuccessful();
				database.endTransaction();
				Logger.logDebug("NoticeDataHelper","endTransaction");
				return true;
			}
			Logger.logDebug("NoticeDataHelper","begin get" + String.valueOf(j) + "  item");
			NoticeItem noticeitem = (NoticeItem) list.get(j);
			// The result is ignored, so duplicate msgIds are skipped and the whole batch still
			// commits.
			insertNotice(noticeitem);
			Logger.logDebug("NoticeDataHelper","end add" + String.valueOf(j) + "   item");
			i--;
		}
	}
	
	/**
	 * Requires openDatabase to have run, since database is closed without a null check. After
	 * this, the Cursor getters fail until openDatabase is called again, because dbHelper is null.
	 */
	public final void closeDatabase() {
		Logger.logDebug("NoticeDataHelper","closeDatabase");
		database.close();
		if (dbHelper != null) {
			dbHelper.close();
			Logger.logDebug("NoticeDataHelper","free dbOpenHelper");
			dbHelper = null;
		}
	}
	
	/**
	 * Upserts each private message by msgId inside one transaction. A failed insert or update is
	 * logged and skipped, and the transaction is still committed.
	 */
	public final void savePrivateMessages(ArrayList privateMsgs) {
		
		int pmLength = privateMsgs.size();
		database.beginTransaction();
		for(int i=0;i<pmLength;i++){
			final NoticeItem item = (NoticeItem)privateMsgs.get(i);
			// insert the message; if it already exists, update it instead
			try {
				ContentValues values = new ContentValues();
				values.put("msgId", item.id);
				values.put("uid", item.uid);
				values.put("avatar", item.avatar);
				values.put("nickname", item.nickname);
				values.put("mType", item.mtype);
				values.put("text", item.subject);
				
				values.put("new_num", item.newNum);
				values.put("time", item.dateline);
				values.put("is_msg_readed", item.extraFlag);
				// insertOrThrow is needed here because plain insert would return -1 instead of
				// throwing, and the update branch below would never run.
				database.insertOrThrow("private_msg_table", null, values);
				Logger.logDebug("NoticeDataHelper"," add private message");
			} catch ( SQLiteConstraintException e) {
				Logger.logDebug("NoticeDataHelper","私信已经存在，更新私信");
				// On update, uid and nickname keep their stored values; only the fields that
				// change between fetches are rewritten.
				ContentValues values = new ContentValues();
				values.put("avatar", item.avatar);
				values.put("text", item.subject);
				values.put("mType", item.mtype);
				values.put("time", item.dateline);
				values.put("new_num", item.newNum);
				values.put("is_msg_readed", item.extraFlag);
				try {
					database.update("private_msg_table", values, "msgId=?", new String[]{String.valueOf(item.id)});
				} catch (Exception e2) {
					Logger.logErrorMessage("NoticeDataHelper","更新私信失败");
				}
			}catch (Exception e) {
				Logger.logError("NoticeDataHelper"," insert private message error ", e);
			}
		}
		
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
	/**
	 * Always returns true, even when no row matched or database was never opened.
	 */
	public final boolean deleteNotice(String msgId) {
		Logger.logDebug("NoticeDataHelper","deleteblog");
		database.delete("notice_table", "msgId = ?",new String[]{msgId});
		return true;
	}
	public final boolean deleteAllNotices() {
		Logger.logDebug("NoticeDataHelper","deleteAllData");
		try{
			database.execSQL("delete from notice_table");
			return true;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Marks one notice read; returns true even when noticeId matches no row.
	 */
	public final boolean markNoticeRead(String noticeId ) {
		ContentValues values = new ContentValues();
		values.put("is_msg_readed","1");
		try {
			database.update("notice_table",values, "msgId = ?",
				new String[]{noticeId});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public final boolean deleteAllPrivateMessages( ) {
		try {
			return database.delete("private_msg_table",null,null) != 0;
		} catch (Exception e) {
			Logger.logErrorMessage("NoticeDataHelper","删除所有私信失败");
		}
		return false;
	}
	
	/**
	 * Clears the unread count as well as setting the read flag, so the list stops showing a badge
	 * for this conversation.
	 */
	public final boolean markPrivateMessageRead(String msgId ) {
		ContentValues values = new ContentValues();
		values.put("is_msg_readed","1");
		values.put("new_num","0");
		try {
			database.update("private_msg_table",values, "msgId = ?",
				new String[]{msgId});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public final Cursor getPrivateMessages(){
		String strSql = "";
		// The row limit grows with the page index: page 0 loads 30 rows, page 2 loads 90. Each
		// call re-reads from the newest row rather than returning only the next page.
		strSql = "select * from private_msg_table order by time desc limit 0,"+(MessageActivity.pageIndex+1)*30;
		// The caller owns the returned cursor and must close it.
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cur = db.rawQuery(strSql, null);
		Logger.logDebug("NoticeDataHelper","加载条数>>>>"+((MessageActivity.pageIndex+1)*30)+":"+ cur.getCount());
		return cur;
	}
	
	/**
	 * Returns 0 when the table is empty, because max() yields NULL, or when the query throws. A
	 * non-numeric msgId would make parseInt throw to the caller.
	 */
	public final int getPrivateMessageLastId() {
		final String sql = "select max(msgId) from private_msg_table order by msgId desc";
		Logger.logInfo("NoticeDataHelper","SQL:" + sql);
		String id = null;
		try {
			final SQLiteDatabase db = dbHelper.getReadableDatabase();
			final Cursor cur = db.rawQuery(sql, null);
			cur.moveToFirst(); 
			id = cur.getString(0);

		} catch (Exception e) {
			Logger.logWarning("NoticeDataHelper",e);
		}
		Logger.logDebug("NoticeDataHelper","private message last id : "+id);
		return id == null ? 0 : Integer.parseInt(id);
	}
	
	/**
	 * Newest 200 type-1 notices by insertion order (_id), not by time; the caller closes the
	 * cursor.
	 */
	public final Cursor getType1Notices(){
		final String sql = "select * from notice_table where mType = 1 order by _id desc limit 0,200" ;
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final Cursor cur = db.rawQuery(sql, null);
		return cur;
	}
	
	public final Cursor getType2Notices(){
		final String sql = "select * from notice_table where mType = 2 order by _id desc limit 0,200";
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final Cursor cur = db.rawQuery(sql, null);
		return cur;
	}
	
	/**
	 * Unread means is_msg_readed = 0; rows marked read by markNoticeRead hold "1".
	 */
	public final int countUnreadType1(){
		final String sql = "select count(*) from notice_table where mType = 1 and is_msg_readed = 0" ;
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final Cursor cur = db.rawQuery(sql, null);
		cur.moveToFirst();
		int num = cur.getInt(0);
		cur.close();
		return num;
	}
	
	public final int countUnreadType2(){
		final String sql = "select count(*) from notice_table where mType = 2 and is_msg_readed = 0";
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final Cursor cur = db.rawQuery(sql, null);
		cur.moveToFirst();
		int num = cur.getInt(0);
		cur.close();
		return num;
	}
	
	public final int countUnreadType3(){
		final String sql = "select count(*) from notice_table where mType = 3 and is_msg_readed = 0";
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final Cursor cur = db.rawQuery(sql, null);
		cur.moveToFirst();
		int num = cur.getInt(0);
		cur.close();
		return num;
	}
	/**
	 * The handle comes from getReadableDatabase, which in SQLiteOpenHelper normally returns the
	 * same writable connection, so the delete still succeeds.
	 */
	public final boolean deleteType1Notices(){
		try {
			final SQLiteDatabase db = dbHelper.getReadableDatabase();
			db.execSQL("delete from notice_table where mType = 1");
			return true;
		} catch (Exception e) {
			Logger.logWarning("NoticeDataHelper",e);
		}
		return false;
	}
	public final boolean deleteType2Notices(){
		try {
			final SQLiteDatabase db = dbHelper.getReadableDatabase();
			db.execSQL("delete from notice_table where mType = 2");
			return true;
		} catch (Exception e) {
			Logger.logWarning("NoticeDataHelper",e);
		}
		return false;
	}
}
