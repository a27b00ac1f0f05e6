/*
 * Stores song names in a single SQLite table with an autoincrement _id and a NAME column.
 * insert_data adds one row inside a transaction, delete_data removes every row with a matching
 * name, and getDataFromDB reads all rows into a list that is also kept in the static
 * songArrayList. onUpgrade drops the table and creates it again, so any stored names are lost.
 */
package com.RALROVEX.saraswatimantra.other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.RALROVEX.saraswatimantra.Model_class.Songs_Model_Class;

import java.util.ArrayList;

public class DataHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "SongsDatabase";
    public static final String TABLE_NAME = "SongTable";
    /**
     * The column order puts _id at index 0 and NAME at index 1; getDataFromDB reads NAME by that
     * index.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS SongTable"
            +"(_id Integer PRIMARY KEY AUTOINCREMENT, NAME TEXT)";
    public static final String DELETE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Each getDataFromDB call replaces this shared list with a fresh one.
     */
    public static ArrayList<Songs_Model_Class> songArrayList;

    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DELETE_TABLE);
        onCreate(db);
    }

    public void insert_data(String song_name) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("NAME", song_name);

        // If the insert throws, the error is logged and endTransaction rolls back without
        // setTransactionSuccessful. The database is closed after each insert.
        database.beginTransaction();
        try {
            database.insert(TABLE_NAME, null, contentValues);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    public void delete_data(String song_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.i("getMaximumSize()","database.getMaximumSize()"+getDataFromDB().size());
        // Every row whose NAME matches is removed, so duplicates go together. The log lines around
        // the delete run a full read to show the row count before and after.
        db.delete(TABLE_NAME,"NAME=?",new String[]{song_name});
        Log.i("getMaximumSize()","database.getMaximumSize()"+getDataFromDB().size());
    }

    public ArrayList<Songs_Model_Class> getDataFromDB() {
        songArrayList = new ArrayList<>();

        if (!(TABLE_NAME == null || TABLE_NAME.isEmpty() )) {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME, null);
            // On a new cursor, moveToNext moves to the first row. An empty table gives an empty
            // list, not null.
            if (cursor.moveToNext()) {
                do {
                    Songs_Model_Class model_class = new Songs_Model_Class();

                    // Only the name is copied into the model; the _id is not.
                    model_class.setSong_name(cursor.getString(1));

                    songArrayList.add(model_class);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            return null;
        }
        return songArrayList;
    }
}
