/*
 * Opens trace.db at schema version 1 and, the first time the file is created, builds the config,
 * points and markers tables; onUpgrade is empty, so raising the version leaves the existing tables
 * as they are.
 */
package com.lorrivex.mylocation.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StoreHelper extends SQLiteOpenHelper {
    Context context;

    public StoreHelper(Context context) {
        super(context, "trace.db", null, 1);
        this.context = context;
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE config (name  VARCHAR(255), value VARCHAR(255), stattime INTEGER )");
        // Column order here must match insertPoint's positional values and the projection in
        // PointStore.queryPoints; time as primary key allows one point per timestamp.
        db.execSQL("CREATE TABLE points (time INTEGER PRIMARY KEY , altitude DOUB,latitude DOUB,longitude DOUB,accuracy DOUB,trackid INTEGER,shift INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE markers (time INTEGER PRIMARY KEY , name INTEGER, description  VARCHAR(255))");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
