package com.seldevio.justrelax.model;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Counts opens so screens sharing one database do not close it under each other.
 */
public class DatabaseManager {

	private static DatabaseManager instance;
	private SQLiteOpenHelper mDatabaseHelper;
	/**
	 * Not reset by initializeInstance, so opens made through an earlier helper still count.
	 */
	private int mOpenCounter;

	// every screen that opens the database hands its helper over here; the count of opens carries on
	public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		// A later helper replaces the earlier one, and closeDatabase then closes only the current
		// one.
		instance.mDatabaseHelper = helper;
	}

	public static synchronized DatabaseManager getInstance() {
		// Null until initializeInstance has run once.
		return instance;
	}

	// the one shared writable database; each open is counted
	public synchronized SQLiteDatabase openDatabase() {
		mOpenCounter++;
		return mDatabaseHelper.getWritableDatabase();
	}

	// the database is closed when every open has been closed again
	public synchronized void closeDatabase() {
		// Each close must match an earlier open. An extra close takes the count below zero, and it
		// then never reaches zero.
		mOpenCounter--;
		if (mOpenCounter == 0) {
			mDatabaseHelper.close();
		}
	}
}
