/*
 * Records meditation time per day in an SQLite table of text date and total time. insertHistory
 * writes a row, updateHistory replaces the time for a matching date, and the select methods return
 * all rows, a date range or the last fourteen days as cursors the caller must close. Dates are
 * compared as text, so every stored date must share one fixed format for range and recent-day
 * queries to order correctly.
 */
package com.seldevio.justrelax.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

public class HistoryTable
{

	public static String HISTORY_Table = "HistoryTable";
	public static String Key_Id = "historyId";
	public static String Key_date = "date";
	public static String Key_totalTime = "totalTime";


	// Current object
	private HistoryModel historyModel;
	
	//Query for creating table
	public static String createTable()
	{
		String CREATE_TABLE_HISTORY = " CREATE TABLE " + HISTORY_Table +
				" (" 
				+ Key_Id + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , " 
				+ Key_totalTime + " TEXT " +" ,"
				+ Key_date + " TEXT " +
				" );";
		return CREATE_TABLE_HISTORY;
	}
	
	//method to insert data in table
	public void insertHistory(HistoryModel responseModel)
	{
		//call Database instance
		SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
	        
		ContentValues values = new ContentValues();
		values.put(Key_totalTime, responseModel.getMeditationTime());
		// Only the first ten characters of the date are kept, dropping any time part; a date
		// shorter than ten characters throws StringIndexOutOfBoundsException.
		values.put(Key_date, String.valueOf( responseModel.getDate().substring(0,10)));
		db1.insert(HISTORY_Table, null, values);
		DatabaseManager.getInstance().closeDatabase();

	}
	//method to get all data 
	public Cursor getAllData() 
	{
		//call Database instance
		SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
		String selectQuery = "SELECT * FROM " + HISTORY_Table;
		Cursor cursor = db1.rawQuery(selectQuery, null);
		return cursor;
	}

	//method to get all data for given dates
	public Cursor getDailyHistory(String starttime, String endtime) 
	{
		//call Database instance
		SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();

		// BETWEEN includes both bounds, so a range from a day to that same day returns that day's
		// rows.
		String selectQuery = " SELECT * FROM " + HISTORY_Table + " WHERE "+ Key_date + " Between ? AND ?";
		Log.e("selectQuery",selectQuery);
		Cursor cursor = db1.rawQuery(selectQuery, new String[] { String.valueOf(starttime), String.valueOf(endtime) });
		return cursor;
	}

	//method to get all data of the last 14 days
	public Cursor getWeeklyHistory() 
	{
		//call Database instance
		SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
		
		String selectQuery = "SELECT * FROM " + HISTORY_Table + 
				" WHERE "+ Key_date + ">= DATE('now','localtime', '-14 day')";
		
		Log.e("selectQuery",selectQuery);
		Cursor cursor = db1.rawQuery(selectQuery, null);
		return cursor;

	}

	public void delete() 
	{
		// call Database instance
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Null where arguments delete every row.
		db.delete(HISTORY_Table, null, null);
		DatabaseManager.getInstance().closeDatabase();
	}
	
	//method to update data on given date
	@RequiresApi(api = Build.VERSION_CODES.N)
	public boolean updateHistory(String date, String time) 
	{
		// call Database instance
		SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
	    ContentValues args = new ContentValues();
		args.put(Key_totalTime, time);
		Log.e("update", "" + db1.update(HISTORY_Table, args,Key_date + "= ?", new String[] { String.valueOf(date) }));
		// Matches rows by exact date text, so the date passed must equal the ten-character value
		// stored by insertHistory; returns false when no row for that date exists.
		return (db1.update(HISTORY_Table, args,Key_date + "= ?", new String[] { String.valueOf(date) }) > 0);
	}
	
}
