/*
 * Opens the app's local SQLite file for Amazon purchase records and creates the purchases table on
 * first open; readers and writers of the table get their database from this helper.
 */
package com.galvano.platform.billing.pg.amazon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local record of Amazon receipts: table purchases(receipt_id, user_id, status), one row per
 * receipt id.
 */
public class AmazonIapSQLiteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "amazon_iap_purchases.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing installs.
     */
    private static final int DATABASE_VERSION = 1;

    public AmazonIapSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // receipt_id is the primary key, so a second row with the same receipt id violates the
        // key.
        db.execSQL("CREATE TABLE purchases (receipt_id TEXT PRIMARY KEY NOT NULL, user_id TEXT NOT NULL, status TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades drop and recreate the table, so stored receipts are discarded rather than
        // migrated.
        db.execSQL("DROP TABLE IF EXISTS purchases");
        onCreate(db);
    }
}
