/*
 * Caches album summaries in album_table of the local SQLite database. open must be called first to
 * set the database handle that every other method uses, and close releases it. insertAlbums writes
 * a batch inside one transaction, falling back to an update by album id when an insert fails;
 * getAllAlbums rebuilds Album objects from each row and deleteAllAlbums empties the table.
 */
package com.caltedex.wansha.data.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.caltedex.wansha.data.DbOpenHelper;
import com.caltedex.wansha.entity.Album;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class AlbumDataHelper {

	private DbOpenHelper openHelper = null;

	private SQLiteDatabase database = null;

	private Context context = null;

	public AlbumDataHelper(Context context) {
		this.context = context;
	}

	public final void open() {

		if (openHelper == null)
			openHelper = new DbOpenHelper(context);

		try {
			database = openHelper.getWritableDatabase();
		} catch (SQLiteException exception) {
			database = openHelper.getReadableDatabase();
		}
	}

	public final void insertAlbums(List albums) {
		// All inserts and fallback updates share one transaction; it is marked successful after
		// the loop however many rows failed, so every row that did go in is committed together.
		database.beginTransaction();

		// The raw list is cast, so each element must be an Album.
		for (Album album : (List<Album>) albums) {
			ContentValues values = new ContentValues();
			values.put("album_id", album.getId());
			values.put("album_tag", album.getTag());
			values.put("album_cover", album.getCoverUrl());
			values.put("album_total_blog", album.getTotal());
			values.put("album_color", album.getColor());

			try {
				// insertOrThrow raises SQLException instead of returning -1, which is what sends a
				// failed insert to the update below.
				database.insertOrThrow("album_table", null, values);
			} catch (SQLException e) {
				Logger.logDebug("AlbumDataHelper", "insert album failed,update exist album id " + album.getId());
				Logger.logWarning("AlbumDataHelper", e);

				ContentValues coverValues = new ContentValues();
				coverValues.put("album_cover", album.getCoverUrl());
				coverValues.put("album_total_blog", album.getTotal());

				try {
					// The update writes the full values of the album, so tag and color are
					// replaced as well as cover and total for the row with the same id.
					database.update("album_table", values, "album_id=?",
							new String[] { String.valueOf(album.getId()) });
				} catch (SQLException e1) {
					Logger.logWarning("AlbumDataHelper", e1);
				}
			}
		}

		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public final void close() {
		if (database != null) {
			database.close();
		}
		if (openHelper != null) {
			openHelper.close();
			openHelper = null;
		}
	}

	public final List getAllAlbums() {

		List albumsList = new ArrayList();

		Album album = null;
		Cursor cursor = database.query("album_table", null, null, null, null, null, null);

		if (cursor != null) {

			// An empty table gives an empty list, never null.
			while (cursor.moveToNext()) {
				String album_id = cursor.getString(cursor.getColumnIndex("album_id"));
				String album_tag = cursor.getString(cursor.getColumnIndex("album_tag"));
				String album_cover = cursor.getString(cursor.getColumnIndex("album_cover"));
				String album_color = cursor.getString(cursor.getColumnIndex("album_color"));
				// The total is read as a string, though it was stored from getTotal.
				String album_total = cursor.getString(cursor.getColumnIndex("album_total_blog"));

				album = new Album(album_id, album_tag, album_cover, album_total, album_color);
				albumsList.add(album);
			}
			cursor.close();
			return (albumsList);
		}
		return (albumsList);

	}

	public final void deleteAllAlbums() {
		Logger.logDebug("AlbumDataHelper", "delete all albums");
		try {
			// A null where clause deletes every row; a failure is printed and not rethrown.
			database.delete("album_table", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
