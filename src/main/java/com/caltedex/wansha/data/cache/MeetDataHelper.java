/*
 * Caches activity rows in meet_table, tagged with a belong key so several lists share one table
 * and can be queried or cleared separately. The database handle is static: an instance's
 * openDatabase fills it, and the static insert, query and delete methods use it, so an instance
 * must be opened first. closeDatabase closes that handle for all callers and drops the helper so
 * the next open builds a new one.
 */
package com.caltedex.wansha.data.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.caltedex.wansha.data.DbOpenHelper;
import com.caltedex.wansha.entity.ActivityJoinInfo;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;

/**
 * 活动表（meet_table）的本地缓存操作
 */
public class MeetDataHelper {

	private DbOpenHelper dbOpenHelper = null;
	private static final String tag  = MeetDataHelper.class.getSimpleName();
	private static SQLiteDatabase database = null;
	private Context context = null;

	/**
	 * @param context
	 *            构造函数
	 */
	public MeetDataHelper(Context context) {
		this.context = context;
	}

	/**
	 * 打开数据库，如果没有表则创建相关表
	 */
	public final void openDatabase() {
		if (this.dbOpenHelper == null) {
			Logger.logDebug(tag, "new dbOpenHelper");
			this.dbOpenHelper = new DbOpenHelper(this.context);
		}
		try {
			// On failure the error is only logged, and the static handle keeps its previous value,
			// which may be null or closed.
			database = this.dbOpenHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			Logger.logError(tag, ex.toString(), ex);
		}
	}

	/**
	 * 关闭数据库
	 */
	public final void closeDatabase() {
		Logger.logDebug(tag, "closeDatabase");
		database.close();
		if (this.dbOpenHelper != null) {
			this.dbOpenHelper.close();
			Logger.logDebug(tag, "free dbOpenHelper");
			this.dbOpenHelper = null;
		}
	}
	public static void deleteByBelong(String belong) {
		Logger.logDebug(tag, "deleteAllData");
			String sql = "delete  from meet_table where belong = ?";
			// Removes only rows of the given belong, leaving other groups' rows in place.
			database.execSQL(sql, new Object[]{belong});
	}
	/**
	 * Unchecked cast, so the elements must be ActivityJoinInfo. Rows are inserted one by one
	 * without a transaction, and any failing insert is logged and skipped so the remaining rows
	 * still go in.
	 */
	public static void insertMeetList(ArrayList actinlist, String belong) {
		ArrayList<ActivityJoinInfo> pllist = actinlist;
		for (ActivityJoinInfo pl : pllist) {
			try {
				String sql = "insert into meet_table "
						+ "(id,uid,title,begin_time,end_time,act_area,join_num,fav_num,nickname,belong,status,typed,duration,transport,price,join_time,img)"
						+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

				// belong comes from the argument, not the entity; the 17 values match the 17
				// columns in order.
				Object[] bindArgs = { pl.id, pl.uid, pl.title, pl.beginTime,
						pl.endTime, pl.actArea, pl.joinNum, pl.favNum,
						pl.nickname, belong, pl.status , pl.typed , pl.duration
						, pl.transport, pl.price, pl.joinTime,pl.img};
				database.execSQL(sql, bindArgs);
			} catch (Exception e) {
				Logger.logErrorMessage(tag, "this message has exist");
			}
		}

	}

	public static Cursor queryByBelong(String belong) {
		// Rows of one group come back ordered by _id ascending; the caller must close the cursor.
		String sql = "select * from meet_table where belong = ? order by _id";
		return database.rawQuery(sql, new String[]{String.valueOf(belong)});
	}

	public static void deleteAllData() {
		Logger.logDebug(tag, "deleteAllData");
		// Clears every group at once, unlike deleteByBelong.
		String sql = "delete  from meet_table";
		database.execSQL(sql);
	}

}
