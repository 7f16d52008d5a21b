/*
 * SQLiteOpenHelper subclass whose constructors chain down to the four-argument one, filling in a
 * null cursor factory and, when no version is given, version 1. onCreate logs and runs a single
 * SQL statement on a fresh database; onUpgrade only prints the new version and leaves the schema
 * as it is.
 */
package com.ab.ads.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import com.StringDecryptor;
import com.bellalor.commonlib.utils.LogUtils;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static Integer defaultVersion = 1;

    public DatabaseHelper(@NonNull Context context, @NonNull String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name) {
        this(context, name, defaultVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.d(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), true);
        // SQLiteOpenHelper calls onCreate only when the database does not yet exist, so this
        // statement runs once per new database file.
        db.execSQL(StringDecryptor.decrypt(new byte[]{}, ""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        System.out.println(StringDecryptor.decrypt(new byte[]{}, "") + newVersion);
    }
}
