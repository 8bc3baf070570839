package com.seldevio.justrelax.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.SQLException;

public class ProductTable {

	public static final String TrackTable = "TrackTable";

	public static final String TrackId = "id";
	public static final String PlayListName = "PlayListName";
	public static final String AudioName = "AudioName";
	public static final String AudioTime = "AudioTime";

	// method to create query for table
	public static String createTable() {
		String CREATE_TABLE_PRODUCT_TABLE = " CREATE TABLE " + TrackTable
				+ " (" + TrackId
				+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , "
				+ PlayListName + " TEXT "
				+ " "+ " REFERENCES  " +OrderTable.PLaylist_Table
				+"("+ OrderTable.Key_PLAY_LIST_NAME+") "+" ,"
				+ AudioName + " TEXT "+ " ,"
				+ AudioTime + " TEXT " +	 ");";

		return CREATE_TABLE_PRODUCT_TABLE;

	}

	// method to insert the tracks of a playlist
	public void insertProducts(PlaylistModel responseModel) {

		// The database is opened and closed once per track, and an empty track list inserts
		// nothing.
		for (int i = 0; i < responseModel.getTrack().size(); i++) {
			// call Database instance
			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();

			ContentValues values = new ContentValues();
			// AudioName stores the full URL, so deleteEntry must be given the same base-prefixed
			// value to match.
			values.put(AudioName, AudioTable.BASEURL_PROVERB_AUDIO + responseModel.getTrack().get(i).getName());
			values.put(AudioTime, responseModel.getTrack().get(i).getTime());
			values.put(PlayListName, responseModel.getPlaylistname());

			db1.insert(TrackTable, null, values);
			DatabaseManager.getInstance().closeDatabase();
			Log.e("insertProduct", "Products inserted");

		}
	}

	// method to delete data based on audio name
	public void deleteEntry(String audioName) throws SQLException {
		// call Database instance
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		String where = AudioName + "=?";

		// adding parameter to query
		String[] param = { audioName };

		db.delete(TrackTable, where, param);
		DatabaseManager.getInstance().closeDatabase();

	}

	// method to delete the tracks of a playlist
	public void deletePlaylist(String playlist) throws SQLException {
		// call Database instance
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		String where = PlayListName + "=?";

		// adding parameter to query
		String[] param = { playlist };

		// Only the track rows are removed; the playlist row in PLaylist_Table stays.
		db.delete(TrackTable, where, param);
		DatabaseManager.getInstance().closeDatabase();

	}

	public void delete() {
		// call Database instance
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		db.delete(TrackTable, null, null);
		DatabaseManager.getInstance().closeDatabase();
	}



	// method to get all data from table
	public Cursor getProductList() {
		// call Database instance
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		String selectQuery = "SELECT "
												+ " * "
												+ " "
												+ " FROM "
												+ TrackTable;

		// The caller must close this cursor; the database is left open because the cursor reads
		// from it.
		Cursor cursor = db.rawQuery(selectQuery, null);

		return cursor;

	}

	// method to get tracks based on playlist name
	public Cursor getProductList(String OrderId) {
		// call Database instance
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		String selectQuery = "SELECT "
												+ " * "
												+ " FROM "
												+  TrackTable
												+ " WHERE "
												+ PlayListName
												+ " = ?";

		// The name is trimmed here but not on insert, so a name saved with outer spaces never
		// matches, and a null name throws NullPointerException.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { OrderId.trim() });
		return cursor;

	}

}
