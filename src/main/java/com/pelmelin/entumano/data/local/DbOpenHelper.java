/*
 * Opens the app's SQLite database and creates its ribot_profile table, keyed by email, when the
 * file is first made.
 */
package com.pelmelin.entumano.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmelin.entumano.injection.ApplicationContext;

import javax.inject.Inject;

public class DbOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "ribots.db";
    /**
     * onUpgrade does nothing, so a database created under version 1 keeps its existing tables
     * after the version change.
     */
    public static final int DATABASE_VERSION = 2;

    @Inject
    public DbOpenHelper(@ApplicationContext Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The transaction makes the CREATE either fully applied or not applied at all.
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE ribot_profile (email TEXT PRIMARY KEY, first_name TEXT NOT NULL, last_name TEXT NOT NULL, hex_color TEXT NOT NULL, date_of_birth INTEGER NOT NULL, avatar TEXT NOT NULL, bio TEXT ); ");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Do nothing
    }
}
