package com.caltedex.wansha.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地缓存数据库. Creates every table the data.cache helpers use; every table has an _id key for
 * the cursor adapters. A unique column (or pair) is what makes a helper's insertOrThrow fall back
 * to an update, or its plain insert skip a row that is already stored.
 */
public final class DbOpenHelper extends SQLiteOpenHelper {

	/**
	 * On an existing install, raising the version runs onUpgrade instead of onCreate. A table or
	 * column added below reaches such installs only if onUpgrade adds it.
	 */
	private static final String DATABASE_NAME = "wansha.db";
	private static final int DATABASE_VERSION = 1;

	public DbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when wansha.db does not exist yet. A blogId may appear once per (whoseUid,
	 * dataType) in sort_blog_table, but only once in the other blog tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// AccountDataHelper
		db.execSQL("create table account_table (_id integer primary key autoincrement,"
				+ " uid text, username text, nickname text, password text, sn text, token text,"
				+ " secret text, type integer, isCurrent integer default 0)");
		// AlbumDataHelper
		db.execSQL("create table album_table (_id integer primary key autoincrement,"
				+ " album_id text unique, album_tag text, album_cover text, album_total_blog text,"
				+ " album_color text)");
		// AttendBlogDataHelper
		db.execSQL("create table attend_blog_table (_id integer primary key autoincrement,"
				+ " blogId text unique, " + blogColumns() + ")");
		// LatestDb: the latest feed and the blog search results
		db.execSQL("create table latest_blog_table (_id integer primary key autoincrement,"
				+ " blogId text unique, " + blogColumns() + ")");
		// BlogDataHelper: one cached list per owner uid and list type
		db.execSQL("create table sort_blog_table (_id integer primary key autoincrement,"
				+ " blogId text, " + blogColumns() + ", whoseUid text, dataType integer,"
				+ " unique (blogId, whoseUid, dataType))");
		// FamousDataHelper
		db.execSQL("create table famous_user_table (_id integer primary key autoincrement,"
				+ " uid text, nickname text, headUrl text, isAttend integer)");
		// MeetDataHelper: one cached list per belong key
		db.execSQL("create table meet_table (_id integer primary key autoincrement,"
				+ " id integer, uid text, title text, begin_time text, end_time text,"
				+ " act_area text, join_num integer, fav_num integer, nickname text, belong text,"
				+ " status integer, typed integer, duration text, transport text, price text,"
				+ " join_time text, img text, unique (id, belong))");
		// NearbyFriendDataHelper
		db.execSQL("create table nearby_friend_table (_id integer primary key autoincrement,"
				+ " uid text, nickname text, headUrl text, sex integer, distance real, time text,"
				+ " isAttend integer)");
		// NoticeDataHelper: reminders and notices
		db.execSQL("create table notice_table (_id integer primary key autoincrement,"
				+ " msgId integer unique, uid text, nickname text, avatar text, text text,"
				+ " mType integer, is_attend integer, flag integer, ref_id text, time text,"
				+ " is_msg_readed integer default 0)");
		// NoticeDataHelper: private conversations
		db.execSQL("create table private_msg_table (_id integer primary key autoincrement,"
				+ " msgId integer unique, uid text, nickname text, avatar text, text text,"
				+ " mType integer, new_num integer, time text, is_msg_readed integer default 0)");
		// OtherUserDataHelper and SearchUserDataHelper
		db.execSQL("create table other_user_table (_id integer primary key autoincrement,"
				+ " uid text, nickname text, headUrl text, tag text, whoseUid text,"
				+ " dataType integer, isAttend integer)");
	}

	/**
	 * The feed columns shared by attend_blog_table, latest_blog_table and sort_blog_table.
	 */
	private static String blogColumns() {
		// Inserts name their columns, so order here does not matter. A column added here must also
		// be added to every insert that should fill it.
		return "uid text, group_id text, nickname text, headUrl text, title text, body text,"
				+ " firstImageUrl text, videoUrl text, ftype integer, time text, hot_num text,"
				+ " comment_num integer, forward_num integer, forward_uid text,"
				+ " forward_reason text, forward_nickname text, forward_ftype integer,"
				+ " sex integer, pic_num integer, from_by text, original_name text, city text,"
				+ " aid text";
	}

	/**
	 * Called only when DATABASE_VERSION is higher than the stored version. At version 1 it never
	 * runs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
