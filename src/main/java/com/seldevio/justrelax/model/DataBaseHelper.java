/*
 * Owns the SQLite file and its schema, building the playlist, track, audio and history tables from
 * each table class's createTable string and rebuilding them when the version changes.
 */
package com.seldevio.justrelax.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

public class DataBaseHelper extends SQLiteOpenHelper  {

    /**
     * Raising this number makes onUpgrade run on existing installs, which drops and recreates
     * every table and erases stored data.
     */
    private static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "Cibo.db";

    public DataBaseHelper( Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening a writable database here forces onCreate or onUpgrade to run during construction
        // rather than on first query.
        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("", db.toString());
    }

    @Override
    public void onCreate(SQLiteDatabase db)	{
        // Playlists are created before tracks, whose PlayListName column references the playlist
        // table.
        Log.e("oncreate", "Oncreate db");

        //create table for orders
        db.execSQL(OrderTable.createTable());
        //create table for products
        db.execSQL(ProductTable.createTable());
        //create table for audio
        db.execSQL(AudioTable.createTable());
        //create table for history
        db.execSQL(HistoryTable.createTable());
        Log.e("succeddd", "succeddd");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps a drop from failing when a table was never created; onCreate then
        // rebuilds all four empty.
        db.execSQL("DROP TABLE IF EXISTS " + OrderTable.PLaylist_Table);
        db.execSQL("DROP TABLE IF EXISTS " + ProductTable.TrackTable);
        db.execSQL("DROP TABLE IF EXISTS " + AudioTable.Audio_Table);
        db.execSQL("DROP TABLE IF EXISTS " + HistoryTable.HISTORY_Table);

        onCreate(db);
    }

    public static boolean doesDatabaseExist(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();

    }
}
