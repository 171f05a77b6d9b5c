/*
 * Wraps the account table in the local SQLite database: one row per uid holding username,
 * nickname, password, sn, token, secret, a login type and an isCurrent flag. open must be called
 * before any other method, since every query goes through the database handle it sets, and close
 * releases it. addAccountInfo inserts or updates a row by uid and then marks it current by
 * clearing the flag on all rows first; getCurrentAccount and getCurrentAccountType read back
 * whichever row carries the flag. The public update methods report failure as false rather than
 * throwing.
 */
package com.caltedex.wansha.data.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.caltedex.wansha.data.DbOpenHelper;
import com.caltedex.wansha.util.Logger;

public final class AccountDataHelper {

	/**
	 * Created lazily by open and dropped by close, so an open after close builds a fresh helper.
	 */
	private DbOpenHelper openHelper = null;

	/**
	 * Null until open runs; every query and update here goes through it.
	 */
	private SQLiteDatabase database = null;

	private Context context = null;

	/**
	 * 根据输入的 uid 把其它users 的 isCurrent 字段置位。
	 * 
	 * @param uid
	 *            当要把当前位置0，把输入的 uid位置1。
	 * @return 如果成功修改返回true，否则返回 false
	 */
	private boolean markCurrentAccount(final String uid) {
		// Stays true even when no row has this uid, since the update's row count is not checked;
		// the call then leaves no account current.
		boolean hasSet = true;
		if (uid == null || uid.equals("")) {
			Logger.logDebug("AccountDataHelper", "input uid = null");
			hasSet = false;
		} else {

			Logger.logDebug("AccountDataHelper", "getBlogIdbyCursor:position =" + uid);
			// Runs outside the try: clearing every row first keeps a single uid flagged, and if
			// the targeted update then throws, no row is current and false is returned.
			database.execSQL("UPDATE account_table SET isCurrent = 0");
			ContentValues values = new ContentValues();
			values.put("isCurrent", 1);
			try {
				database.update("account_table", values, "uid=?", new String[] { uid });
			} catch (Exception e) {
				e.printStackTrace();
				hasSet = false;
			}
		}
		return (hasSet);
	}

	/**
	 * uid 对应的账号是否已存在。
	 */
	private boolean haveAccountInfo(final String uid) {
		Logger.logDebug("AccountDataHelper", "HaveAccountInfo");
		Boolean exists = false;
		// A null or empty uid counts as absent without touching the database.
		if (uid != null && !uid.equals("")) {
			Cursor cursor = database.query("account_table", null, "uid=?", new String[] { uid }, null, null, null);
			if (cursor.getCount() > 0) {
				exists = true;
			}
			Logger.logDebug("HaveUserInfo", exists.toString());
			cursor.close();
		} else {
			Logger.logDebug("AccountDataHelper", "input uid = null");
			exists = false;
		}
		return exists;
	}

	public AccountDataHelper(Context context) {
		this.context = context;
	}

	/**
	 * 打开数据库
	 */
	public final void open() {
		if (openHelper == null)
			openHelper = new DbOpenHelper(context);

		try {
			// If a writable handle cannot be opened, a read-only one is used, so later writes can
			// fail and come back as false from the update methods.
			database = openHelper.getWritableDatabase();
		} catch (SQLiteException exception) {
			database = openHelper.getReadableDatabase();
		}
	}

	/**
	 * 更新account的type信息
	 * 
	 * @param uid
	 *            用户 uid
	 * @param type
	 *            账号类型 type (sina. qq wansha )
	 * @return 成功返回true，否则返回 false
	 */
	public final boolean updateAccountType(final int type, final String uid) {
		boolean result = false;
		// Only negative types are rejected; uid is matched against the uid column, and null
		// becomes the literal "null" through String.valueOf.
		if (type < 0) {
			Logger.logDebug("AccountDataHelper", "input type = null");
		} else {
			Logger.logDebug("AccountDataHelper", "updateAccountType =" + type);
			ContentValues values = new ContentValues();
			values.put("type", type);
			try {
				// As with the other update methods, true means no exception was thrown, not that a
				// row matched; an unknown uid also returns true.
				database.update("account_table", values, "uid=?", new String[] { String.valueOf(uid) });
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 用户账号是否存在
	 * 
	 * @param userName
	 *            用户账号
	 * @return 存在返回true，否则返回 false
	 */

	public final boolean hasAccount(String userName) {
		Cursor cursor = null;
		if (userName != null && !userName.equals("")) {
			try {
				// Matches the username column, not uid; the finally block closes the cursor on the
				// early true return as well.
				cursor = database
						.query("account_table", null, "username=?", new String[] { userName }, null, null, null);
				if (cursor.getCount() > 0)
					return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
					cursor = null;
				}
			}
		}

		return false;

	}

	/**
	 * 更新account的 Sn 信息
	 * 
	 * @param uid
	 *            用户在服务器上的 ID
	 * @param sn
	 *            用户 sn
	 * @return 成功返回true，否则返回 false
	 */
	public final boolean updateAccountSn(final String uid, final String sn) {
		boolean hasUpdate = false;
		if (uid == null || uid.equals("")) {
			Logger.logDebug("AccountDataHelper", "input uid = null");

		} else {
			Logger.logDebug("AccountDataHelper", "updateAccountSN =" + uid);
			ContentValues values = new ContentValues();
			// A null sn is put as null, which sets the column to NULL, unlike addAccountInfo,
			// which stores an empty string.
			values.put("sn", sn);
			try {
				database.update("account_table", values, "uid=?", new String[] { uid });
				hasUpdate = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hasUpdate;
	}

	/**
	 * 增加或者更新account的信息,如果uid 对应账号存在， 那就更新信息，否则新建账号，并把该账号作为当前账号。
	 * 
	 * @param uid
	 *            用户在服务器上的 ID
	 * @param userName
	 *            用户账号
	 * @param nickname
	 *            用户昵称
	 * @param accessToken
	 *            密码
	 * @param sn
	 *            用户 sn
	 * @param token
	 *            用户登陆的 token
	 * @param secret
	 *            用户登陆的 secret
	 * @param type
	 *            账号类型 type (sina. qq wansha )
	 * @return 成功返回true，否则返回 false
	 */
	public final boolean addAccountInfo(final String uid, final String userName, final String nickname,
			final String accessToken, final String sn, final String token, final String secret, final int type) {
		boolean hasAdd = true;
		Logger.logDebug("AccountDataHelper", "addAccountInfo");
		if (uid == null || uid.equals("")) {
			Logger.logDebug("AccountDataHelper", "input uid = null");
			hasAdd = false;
		} else {
			String newToken = token;
			String newSecret = secret;

			String newUserName = userName;
			// Every null text argument becomes an empty string, so rows written by this method
			// never hold NULL in these columns; accessToken is stored in the password column.
			if (newToken == null) {
				newToken = "";
			}
			if (newSecret == null) {
				newSecret = "";
			}
			String newName = nickname;
			String newPwd = accessToken;
			String newSN = sn;
			if (newUserName == null) {
				newUserName = "";
			}
			if (newName == null) {
				newName = "";
			}
			if (newPwd == null) {
				newPwd = "";
			}
			if (newSN == null) {
				newSN = "";
			}

			// The insert path takes any type, including negatives, while the update path below
			// rejects a negative type; in both paths a successful write is followed by making the
			// account current.
			if (!haveAccountInfo(uid)) {
				try {
					Logger.logDebug("AccountDataHelper", "add ---- AccountInfo");
					database.execSQL(
							"insert into account_table (uid ,username ,nickname ,password , sn , token , secret , type )values(?,?,?,?,?,?,?,?)",
							new Object[] { uid, newUserName, newName, newPwd, newSN, newToken, newSecret, type });
					// markCurrentAccount's result is ignored, so true can come back even when its
					// flag update failed.
					markCurrentAccount(uid);
				} catch (Exception e) {
					hasAdd = false;
					e.printStackTrace();
				}
			} else {
				Logger.logDebug("AccountDataHelper", "set   AccountInfo");
				try {
					// Example: an existing uid with type -1 returns false and leaves the row and
					// every isCurrent flag unchanged.
					if (type < 0) {
						Logger.logDebug("AccountDataHelper", "input account type error eg. sina 、qq 、wansha");
						hasAdd = false;
					} else {
						Logger.logDebug("AccountDataHelper", "updateAccountType =" + type);
						ContentValues values = new ContentValues();
						values.put("type", type);
						values.put("sn", newSN);
						values.put("nickname", newName);
						values.put("password", newPwd);
						values.put("token", newToken);
						values.put("secret", newSecret);

						// username is not among the updated columns, so an existing row keeps the
						// username it was inserted with.
						database.update("account_table", values, "uid=?", new String[] { uid });
						markCurrentAccount(uid);
					}
				} catch (Exception e) {
					e.printStackTrace();
					hasAdd = false;
				}
			}
		}
		return hasAdd;
	}

	public final void close() {
		Logger.logDebug("AccountDataHelper", "closeDatabase");

		// database is closed but not set to null; call open again before any further query.
		if (database != null) {
			database.close();
		}
		if (openHelper != null) {
			openHelper.close();
			openHelper = null;
		}
	}

	/**
	 * 置位uid帐号为非当前帐号。
	 * 
	 * @param uid
	 *            帐号
	 * @return 如果uid参数为null简单数据库更新出异常，就返回false，否则返回true
	 */
	public final boolean unmarkCurrentAccount(final String uid) {
		boolean hasSet = false;
		if (uid == null || uid.equals("")) {
			Logger.logDebug("AccountDataHelper", "input uid = null");
		} else {
			Logger.logDebug("AccountDataHelper", "getBlogIdbyCursor:position =" + uid);
			ContentValues values = new ContentValues();
			values.put("isCurrent", 0);
			try {
				// Only this row is cleared and no other row is flagged, so if it was current,
				// getCurrentAccount returns null afterwards.
				database.update("account_table", values, "uid=?", new String[] { uid });
				hasSet = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return (hasSet);
	}

	/**
	 * 更新account的密码
	 * 
	 * @param uid
	 *            用户在服务器上的 ID
	 * @param password
	 *            密码
	 * @return 成功返回true，否则返回 false
	 */
	public final boolean updateAccountPassword(final String uid, final String password) {
		boolean hasUpdate = false;

		if (uid == null || uid.equals("")) {
			Logger.logDebug("AccountDataHelper", "input uid = null");

		} else {
			Logger.logDebug("AccountDataHelper", "updateAccountPwd =" + uid);
			ContentValues values = new ContentValues();
			// password is written as given, so a null sets the column to NULL.
			values.put("password", password);
			try {
				database.update("account_table", values, "uid=?", new String[] { uid });
				hasUpdate = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return hasUpdate;
	}

	/**
	 * 更新account的 昵称name 的信息
	 * 
	 * @param uid
	 *            用户在服务器上的 ID
	 * @param name
	 *            昵称
	 * @return 成功返回true，否则返回 false
	 */
	public final boolean updateAccountNickname(final String uid, final String name) {
		boolean result = false;

		if (uid == null || uid.equals("")) {
			Logger.logDebug("AccountDataHelper", "input uid = null");

		} else {
			Logger.logDebug("AccountDataHelper", "updateAccountNickname =" + uid);
			ContentValues values = new ContentValues();
			values.put("nickname", name);
			try {
				database.update("account_table", values, "uid=?", new String[] { uid });
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * 获得当前User的信息 每个用户UID，受服务器管理。
	 * 
	 * @return 数组，依次为 uid、username 、nickname、password、sn 、token、secret
	 */

	public final String[] getCurrentAccount() {
		Logger.logDebug("AccountDataHelper", "getCurrentAccount");
		Cursor cursor = null;
		String[] strings = new String[7];
		String[] columns = { "uid", "username", "nickname", "password", "sn", "token", "secret" };
		try {
			// If several rows carry the flag, only the first row the cursor returns is read.
			cursor = database.query("account_table", columns, "isCurrent = 1", null, null, null, null);
			if (cursor.getCount() == 0) {
				Logger.logDebug("AccountDataHelper", "no current account");
				// No current row and a query failure both yield null, so callers must check before
				// indexing; otherwise strings[3] is the password and strings[6] the secret.
				strings = null;
			} else {
				cursor.moveToFirst();

				for (int i = 0; i < 7; i++) {
					strings[i] = cursor.getString(i);
					// credentials are not written to the log
					boolean secretColumn = columns[i].equals("password") || columns[i].equals("token")
							|| columns[i].equals("secret");
					Logger.logDebug("AccountDataHelper", "strings" + String.valueOf(i) + " ="
							+ (secretColumn ? "***" : strings[i]));

				}
			}
			cursor.close();
		} catch (Exception e) {
			strings = null;
			e.printStackTrace();
		}

		return strings;
	}

	/**
	 * 获得当前User 通过的是哪种方式登陆。
	 * 
	 * @return 账号类型，没有当前账号或出错时返回 -1
	 */
	public final int getCurrentAccountType() {
		Logger.logDebug("AccountDataHelper", "getCurrentAccountType");
		Cursor cursor = null;
		// -1 is returned both when no row is current and when the query throws.
		int ret = -1;
		String[] columns = { "type" };
		try {
			cursor = database.query("account_table", columns, "isCurrent = 1", null, null, null, null);
			if (cursor.getCount() == 0) {
				Logger.logDebug("AccountDataHelper", "no current account");
			} else {
				cursor.moveToFirst();
				ret = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {

			e.printStackTrace();
		}

		return ret;
	}
}
