/*
 * Keeps playlist names in a one-column SQLite table: insertOrders adds a name, delete clears all,
 * deleteEntry removes by name and getOrderList returns every row as a cursor. Tracks of a playlist
 * live in ProductTable, whose deletePlaylist removes them separately.
 */
package com.seldevio.justrelax.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

public class OrderTable {

	public static String PLaylist_Table = "PLaylist_Table";
	public static String Key_PLAY_LIST_NAME = "PLaylist_name";
	
	private PlaylistModel playlistModel;
	
	public OrderTable() {
		super();
		playlistModel = new PlaylistModel ();
	}
	//Query for creating table
	public static String createTable()
	{
		 // The single TEXT column has no key or uniqueness, so the same name can be inserted more
		 // than once.
		 String CREATE_TABLE_ORDER_TABLE = " CREATE TABLE " + PLaylist_Table +
		 		" ("  + Key_PLAY_LIST_NAME + " TEXT " +");";
		 
		 return CREATE_TABLE_ORDER_TABLE;
	}
	
	
	//method to insert data in table
	public void insertOrders(PlaylistModel responseModel)
	{
		//call Database instance
		SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
		 
		ContentValues values = new ContentValues();
		
		values.put(Key_PLAY_LIST_NAME, responseModel.getPlaylistname());
		
		 db1.insert(PLaylist_Table, null, values);
		 DatabaseManager.getInstance().closeDatabase();
		
	}
	public void delete() {
				// call Database instance
				SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
				db.delete(PLaylist_Table, null, null);
				DatabaseManager.getInstance().closeDatabase();
			}
	/**
	 * Removes every row with this exact name, duplicates included; java.sql.SQLException is
	 * checked, so callers must catch or declare it.
	 */
	public void deleteEntry(String playlistName) throws SQLException {
		// call Database instance 
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		String where = Key_PLAY_LIST_NAME + "=?";
		// adding parameter to query
		String[] param = { playlistName };

		db.delete(PLaylist_Table, where, param);
		DatabaseManager.getInstance().closeDatabase();

	}

		// method to get all data from table
	public Cursor getOrderList() {
		//call Database instance
		SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();

		String selectQuery = "SELECT * FROM " + PLaylist_Table;
		// The database is not closed here because the returned cursor still reads from it.
		Cursor cursor = db1.rawQuery(selectQuery, null);

		return cursor;

	}
}
