/*
 * Defines the app's SQLite schema at version 3 for the database file that backup and restore copy.
 * onCreate builds all seven tables in a new file. SQLiteOpenHelper calls onUpgrade when a file's
 * stored version is below 3, and onUpgrade adds only the tables that older files lack. Every
 * statement uses IF NOT EXISTS, so running it on a file that already has the table does nothing.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class CalculatorDbHelper extends SQLiteOpenHelper {
    final TimeZoneDb session;

    /**
     * Opens the live file dlcal.db, the same path BackupManager backs up from and CopyDatabaseTask
     * writes into.
     */
    public CalculatorDbHelper(TimeZoneDb tzdb, Context context) {
        super(context, "dlcal.db", null, 3);
        this.session = tzdb;
    }

    /**
     * Same schema and version under another file name, so a database in a different file is
     * created and upgraded the same way.
     */
    public CalculatorDbHelper(TimeZoneDb tzdb, Context context, String name) {
        super(context, name, null, 3);
        this.session = tzdb;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        // Every column except the ids is TEXT NOT NULL, so each insert must give a value for every
        // column, even if it is an empty string.
        db.execSQL("CREATE TABLE IF NOT EXISTS anniversarydatum (a_id INTEGER PRIMARY KEY AUTOINCREMENT, a_name TEXT NOT NULL, a_date TEXT NOT NULL, a_memo TEXT NOT NULL, a_sort TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS gpadatum (g_id INTEGER PRIMARY KEY AUTOINCREMENT, g_name TEXT NOT NULL, g_credit TEXT NOT NULL, g_grade TEXT NOT NULL, g_memo TEXT NOT NULL, g_sort TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS timezonedatum (z_id INTEGER PRIMARY KEY AUTOINCREMENT, z_code TEXT NOT NULL, z_sort TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS ovuldatum (o_id INTEGER PRIMARY KEY AUTOINCREMENT, o_kind TEXT NOT NULL, o_datea TEXT NOT NULL, o_dateb TEXT NOT NULL, o_memo TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS unitfavo (u_id INTEGER PRIMARY KEY AUTOINCREMENT, u_from TEXT NOT NULL, u_to TEXT NOT NULL, u_sort TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS normalhis (h_id INTEGER PRIMARY KEY AUTOINCREMENT, h_formula TEXT NOT NULL, h_time TEXT NOT NULL, h_sort TEXT NOT NULL);");
        // preference has no key column, so the schema itself allows two rows with the same
        // pref_name.
        db.execSQL("CREATE TABLE IF NOT EXISTS preference (pref_name TEXT NOT NULL, pref_data TEXT NOT NULL);");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A file at version 1 gets the five tables added since; anniversarydatum and gpadatum are
        // never created here.
        if (oldVersion == 1) {
            db.execSQL("CREATE TABLE IF NOT EXISTS timezonedatum (z_id INTEGER PRIMARY KEY AUTOINCREMENT, z_code TEXT NOT NULL, z_sort TEXT NOT NULL);");
            db.execSQL("CREATE TABLE IF NOT EXISTS ovuldatum (o_id INTEGER PRIMARY KEY AUTOINCREMENT, o_kind TEXT NOT NULL, o_datea TEXT NOT NULL, o_dateb TEXT NOT NULL, o_memo TEXT NOT NULL);");
            db.execSQL("CREATE TABLE IF NOT EXISTS unitfavo (u_id INTEGER PRIMARY KEY AUTOINCREMENT, u_from TEXT NOT NULL, u_to TEXT NOT NULL, u_sort TEXT NOT NULL);");
            db.execSQL("CREATE TABLE IF NOT EXISTS normalhis (h_id INTEGER PRIMARY KEY AUTOINCREMENT, h_formula TEXT NOT NULL, h_time TEXT NOT NULL, h_sort TEXT NOT NULL);");
            db.execSQL("CREATE TABLE IF NOT EXISTS preference (pref_name TEXT NOT NULL, pref_data TEXT NOT NULL);");
        } else if (oldVersion == 2) {
            db.execSQL("CREATE TABLE IF NOT EXISTS ovuldatum (o_id INTEGER PRIMARY KEY AUTOINCREMENT, o_kind TEXT NOT NULL, o_datea TEXT NOT NULL, o_dateb TEXT NOT NULL, o_memo TEXT NOT NULL);");
            db.execSQL("CREATE TABLE IF NOT EXISTS unitfavo (u_id INTEGER PRIMARY KEY AUTOINCREMENT, u_from TEXT NOT NULL, u_to TEXT NOT NULL, u_sort TEXT NOT NULL);");
            db.execSQL("CREATE TABLE IF NOT EXISTS normalhis (h_id INTEGER PRIMARY KEY AUTOINCREMENT, h_formula TEXT NOT NULL, h_time TEXT NOT NULL, h_sort TEXT NOT NULL);");
            db.execSQL("CREATE TABLE IF NOT EXISTS preference (pref_name TEXT NOT NULL, pref_data TEXT NOT NULL);");
        }
    }
}
