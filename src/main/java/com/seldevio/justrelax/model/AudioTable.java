/*
 * Stores downloaded audio entries in one SQLite table: createTable supplies the schema used at
 * database creation, insertAudio writes a row, updateAudios changes a row's local path and
 * getAudioList returns every row. Each method opens the shared database through DatabaseManager,
 * and the query hands back a live cursor the caller must close.
 */
package com.seldevio.justrelax.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AudioTable {
    public static String BASEURL_PROVERB_AUDIO  = "http://203.0.113.10/TheGathering/public/proverb/audio/";

    public static String Audio_Table = "audioTAble";

    public static String Key_Id = "AudioId";
    public static String Key_FileName = "FileName";
    public static String Key_FileUrl = "FileUrl";
    public static String Key_FilePath = "path";

    private AudioModel audioModel;

    //Query for creating table
    public static String createTable() {
        // An autoincrement id plus three TEXT columns, so FileName, FileUrl and path may each be
        // null.
        String CREATE_TABLE_AUDIO = " CREATE TABLE " + Audio_Table +
                " ("  + Key_Id + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , "
                + Key_FileName + " TEXT " +" ,"+ Key_FileUrl + " TEXT " +" ,"+ Key_FilePath + " TEXT  "  +			 ");";

        return CREATE_TABLE_AUDIO;
    }

    //method to insert data in table
    public void insertAudio(AudioModel responseModel) {

        //call Database instance
        SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put(Key_FilePath, responseModel.getPath());
        values.put(Key_FileName, responseModel.getName());
        // The stored URL is absolute: the model's value is appended to the base URL constant, so
        // callers pass only the relative part.
        values.put(Key_FileUrl, BASEURL_PROVERB_AUDIO + responseModel.getUrl());
        
        db1.insert(Audio_Table, null, values);
        DatabaseManager.getInstance().closeDatabase();

    }
    //update path for given Id
    public boolean updateAudios(int Id, String path)
    {
        //call Database instance
        SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
        ContentValues args = new ContentValues();
        args.put(Key_FilePath, path);
        // The id is an int, so concatenating it into the where clause cannot add text; the result
        // is true only when at least one row matched.
        return db1.update(Audio_Table, args, Key_Id + "=" + Id, null) > 0;
    }

    public Cursor getAudioList() {

        //call Database instance
        SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
        String selectQuery = "SELECT * FROM " + Audio_Table;
        Cursor cursor = db1.rawQuery(selectQuery, null);
        return cursor;
    }
}
