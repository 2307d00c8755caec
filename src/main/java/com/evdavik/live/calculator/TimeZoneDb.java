/*
 * Gives access to the app's SQLite tables: gpadatum, ovuldatum, anniversarydatum, unitfavo,
 * timezonedatum, and a key-value preference table. open must be called first; it creates a
 * CalculatorDbHelper and assigns db, which every other method uses. Query methods return cursors
 * already moved to the first row, and the caller must close them. Sort columns hold five-digit
 * zero-padded strings from padNumber, so ascending text order matches numeric order, and new rows
 * get 99999 so they sort last until renumbered.
 */
package com.evdavik.live.calculator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class TimeZoneDb
{

    final Context context;
    CalculatorDbHelper helper;
    SQLiteDatabase db;

    public TimeZoneDb(Context Context)
    {
        this.context = Context;
    }

    public final Cursor queryGpa()
    {

        String[] columns = {"g_id", "g_name", "g_credit", "g_grade", "g_memo", "g_sort"};
        String gpacreate = "g_sort ASC";
        // distinct is true, so duplicate rows are merged, and rows come back ordered by the g_sort
        // text.
        Cursor cursor = db.query(true, "gpadatum", columns, null, null, null, null, gpacreate, null);
        // moveToFirst returns false on an empty result and that result is ignored here, so callers
        // must check the count before reading.
        if (cursor != null)
        { cursor.moveToFirst(); }
        return cursor;
    }

    public final boolean updateGpaSort(long rowId, int sort)
    {

        ContentValues args = new ContentValues();
        args.put("g_sort", AppUtils.padNumber(sort, 5));
        // Returns true when at least one row matched the id.
        return db.update("gpadatum", args, "g_id=\"" + rowId + "\"", null) > 0;
    }

    public final Cursor queryPeriods()
    {

        String[] columns =
        {
            "o_id", "o_kind", "o_datea", "o_dateb", "o_memo"
        };

        // Rows are sorted by o_datea text in descending order, so they come newest first only if
        // dates are stored year first and zero padded.
        Cursor cursor = db.query(true, "ovuldatum", columns, "o_kind='period'", null, null, null, "o_datea DESC", null);
        if (cursor != null)
        { cursor.moveToFirst(); }
        return cursor;
    }

    public final Cursor queryMemos()
    {

        String[] columns =
        {
            "o_id", "o_kind", "o_datea", "o_dateb", "o_memo"
        };

        // Reads the same table as queryPeriods, filtered to memo rows.
        Cursor cursor = db.query(true, "ovuldatum", columns, "o_kind='memo'", null, null, null, "o_datea DESC", null);
        if (cursor != null)
        { cursor.moveToFirst(); }
        return cursor;
    }

    public final boolean updatePeriod(long rowId, String dateFrom, String dateTo)
    {

        ContentValues args = new ContentValues();
        args.put("o_datea", dateFrom);
        args.put("o_dateb", dateTo);
        return db.update("ovuldatum", args, "o_id=\"" + rowId + "\"", null) > 0;
    }

    public final Cursor queryAnniversaries()
    {

        String[] columns =
        {
            "a_id", "a_name", "a_date", "a_memo", "a_sort"
        };

        String sortBy = "a_sort ASC";
        Cursor cursor = db.query(true, "anniversarydatum", columns, null, null, null, null, sortBy, null);
        if (cursor != null)
        { cursor.moveToFirst(); }
        return cursor;
    }

    public final boolean updateAnniversarySort(long rowId, int sort)
    {

        ContentValues args = new ContentValues();
        args.put("a_sort", AppUtils.padNumber(sort, 5));

        return db.update("anniversarydatum", args, "a_id=\"" + rowId + "\"", null) > 0;
    }

    public final boolean updateUnitSort(long rowId, int sort)
    {

        ContentValues args = new ContentValues();
        args.put("u_sort", AppUtils.padNumber(sort, 5));

        return db.update("unitfavo", args, "u_id=\"" + rowId + "\"", null) > 0;
    }

    public final long insertPeriod(String dateFrom, String dateTo)
    {

        long rowId = 0L;

        ContentValues values = new ContentValues();

        values.put("o_kind", "period");
        values.put("o_datea", dateFrom);
        values.put("o_dateb", dateTo);
        values.put("o_memo", "");
        // SQLiteDatabase.insert returns -1 if the row could not be written.
        rowId = db.insert("ovuldatum", null, values);

        return rowId;
    }

    public final long insertUnitFavorite(String from, String to)
    {

        ContentValues values = new ContentValues();
        values.put("u_from", from);
        values.put("u_to", to);
        // 99999 is the largest five-digit value, so a new favorite sorts after all renumbered
        // ones.
        values.put("u_sort", AppUtils.padNumber(99999, 5));
        return db.insert("unitfavo", null, values);
    }

    public final Cursor queryUnitFavorites()
    {

        String[] columns =
        {
            "u_id", "u_from", "u_to", "u_sort"
        };

        Cursor cursor = db.query(true, "unitfavo", columns, null, null, null, null, "u_sort ASC", null);
        if (cursor != null)
        { cursor.moveToFirst(); }
        return cursor;
    }

    public final void savePreference(String key, String value)
    {
        boolean found = false;

        ContentValues values = new ContentValues();

        // Saves in two steps: it looks up the key, then updates the existing row or inserts a new
        // one.
        Cursor cursor = db.query(true, "preference", new String[]{"pref_name", "pref_data"}, "pref_name=?", new String[]{String.valueOf(key)}, null, null, null, null);

        if (cursor != null)
        {
            if (cursor.getCount() != 0)
            {
                found = true;
            }
            cursor.close();
        }

        values.put("pref_name", key);
        values.put("pref_data", value);
        if (found)
        {
            db.update("preference", values, "pref_name=?", new String[]{String.valueOf(key)});
        }
        else
        {
            db.insert("preference", null, values);
        }
    }

    public final String getPreference(String key, String valueIfNotFound)
    {
        String retVal = valueIfNotFound;

        Cursor cursor = db.query(true, "preference", new String[]{"pref_name", "pref_data"}, "pref_name=?", new String[]{String.valueOf(key)}, null, null, null, null);

        if (cursor != null)
        {
            // The cursor must be on the first row before getString reads it. With no row, the
            // fallback is returned unchanged.
            cursor.moveToFirst();
            if (cursor.getCount() != 0)
            { retVal = cursor.getString(cursor.getColumnIndex("pref_data")); }
            cursor.close();
        }

        return retVal;
    }

    public final long insertTimezone(String timezone)
    {

        ContentValues values = new ContentValues();
        values.put("z_code", timezone);
        // As with unit favorites, 99999 places a new time zone after all renumbered ones.
        values.put("z_sort", AppUtils.padNumber(99999, 5));
        return db.insert("timezonedatum", null, values);
    }

    public final Cursor queryTimezones()
    {

        String[] columns =
        {
            "z_id", "z_code", "z_sort"
        };

        Cursor cursor = db.query(true, "timezonedatum", columns, null, null, null, null, "z_sort ASC", null);
        if (cursor != null)
        { cursor.moveToFirst(); }
        return cursor;
    }

    public final Cursor queryTimezoneByCode(String timezone)
    {
        String[] columns =
        {
            "z_id", "z_code", "z_sort"
        };

        String where = "z_code=?";

        // The code is bound as a query argument, and the cursor is positioned on the first match,
        // if there is one.
        Cursor cursor = db.query(true, "timezonedatum", columns, where, new String[]{String.valueOf(timezone)}, null, null, null, null);

        if (cursor != null)
        { cursor.moveToFirst(); }

        return cursor;
    }

    public final boolean updateTimezoneSort(long rowId, int sort)
    {

        ContentValues args = new ContentValues();
        args.put("z_sort", AppUtils.padNumber(sort, 5));

        return db.update("timezonedatum", args, "z_id=\"" + rowId + "\"", null) > 0;
    }

    public final TimeZoneDb open(int o)
    {
        // Builds a new helper on each call. o = 0 opens readable and 1 opens writable; any other
        // value leaves db as it was, which is null on a first call. Returns this so calls can be
        // chained, e.g. new TimeZoneDb(ctx).open(1).
        helper = new CalculatorDbHelper(this, context);
        switch (o)
        {
            case 0:
            {
                db = helper.getReadableDatabase();
                break;
            }
            case 1:
            {
                db = helper.getWritableDatabase();
            }
        }

        return this;
    }
}
