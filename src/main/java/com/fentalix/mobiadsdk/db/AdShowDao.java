package com.fentalix.mobiadsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * How many times each ad has been shown, per ad id and app key.
 */
public class AdShowDao extends SQLiteOpenHelper {

    private static final String TABLE = "ad_show";

    public AdShowDao(Context context) {
        super(context, "mobi_ad_show.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (ad_id TEXT NOT NULL, app_key TEXT NOT NULL,"
                + " times INTEGER NOT NULL, PRIMARY KEY (ad_id, app_key))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Deletes every count of the app key. */
    public void neo_do(String appKey) {
        getWritableDatabase().delete(TABLE, "app_key = ?", new String[]{appKey});
        close();
    }

    /** The ad's count under the app key, 0 when none is stored. */
    public int neo_do(String adId, String appKey) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"times"},
                "ad_id = ? AND app_key = ?", new String[]{adId, appKey}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            close();
        }
    }

    /** Stores the ad's count under the app key. */
    public void neo_do(String adId, String appKey, int times) {
        ContentValues values = new ContentValues();
        values.put("ad_id", adId);
        values.put("app_key", appKey);
        values.put("times", times);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }
}
