/*
 * Stores Amazon in-app purchase records in a local SQLite table named purchases, holding a receipt
 * id, a user id and a status name for each row. open() must be called before createPurchase,
 * getPurchaseRecord or updatePurchaseStatus, because all three use the database handle it sets,
 * and close() releases the helper. Rows are read back as AmazonIapManager.PurchaseRecord objects,
 * and a status change can be made conditional on the status the row currently holds.
 */
package com.galvano.platform.billing.pg.amazon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;

public class AmazonPurchaseDataSource {
    private static final String TAG = JoypleUtil.GetClassTagName(AmazonPurchaseDataSource.class);

    /**
     * The status is written with toString and read back with valueOf, so a row whose stored name
     * matches no constant is read as UNKNOWN.
     */
    public enum PurchaseStatus {
        PAID,
        FULFILLED,
        UNAVALIABLE,
        UNKNOWN
    }

    /**
     * Stays null until open() runs, and every query method dereferences it.
     */
    private SQLiteDatabase database;
    private final AmazonIapSQLiteHelper dbHelper;
    private final String[] allColumns = {"receipt_id", "user_id", "status"};

    public AmazonPurchaseDataSource(Context context) {
        dbHelper = new AmazonIapSQLiteHelper(context);
    }


    /**
     * Maps the cursor's current row. If a column is missing or the status cannot be parsed, the
     * record gets status UNKNOWN instead of throwing, and its ids may be left unset.
     */
    private AmazonIapManager.PurchaseRecord cursorToPurchaseRecord(Cursor cursor) {
        AmazonIapManager.PurchaseRecord record = new AmazonIapManager.PurchaseRecord();
        try {
            int receiptIdIdx = cursor.getColumnIndex("receipt_id");
            int userIdIdx = cursor.getColumnIndex("user_id");
            int statusIdx = cursor.getColumnIndex("status");
            if (receiptIdIdx >= 0 && userIdIdx >= 0 && statusIdx >= 0) {
                record.setReceiptID(cursor.getString(receiptIdIdx));
                record.setUserID(cursor.getString(userIdIdx));
                record.setStatus(PurchaseStatus.valueOf(cursor.getString(statusIdx)));
            } else {
                record.setStatus(PurchaseStatus.UNKNOWN);
            }
        } catch (Exception e) {
            record.setStatus(PurchaseStatus.UNKNOWN);
            return record;
        }
        return record;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * If insertOrThrow fails, the error is only logged, so any existing row keeps its old status
     * and the caller gets no signal.
     */
    public void createPurchase(String receiptID, String userID, PurchaseStatus status) {
        JoypleLogger.d(TAG + " createPurchase: receiptID:" + receiptID + " ,userID:" + userID + " ,status:" + status);
        ContentValues values = new ContentValues();
        values.put("receipt_id", receiptID);
        values.put("user_id", userID);
        values.put("status", status.toString());
        try {
            database.insertOrThrow("purchases", null, values);
        } catch (SQLException e) {
            JoypleLogger.d(TAG + "A purchase with given receipt id already exists, simply discard the new purchase record");
        }
    }

    public final AmazonIapManager.PurchaseRecord getPurchaseRecord(String receiptID, String userID) {
        JoypleLogger.d(TAG + " getPurchaseRecord: receiptID:::" + receiptID + " ,userID:::" + userID);
        // Only the receipt id filters the query; the user id is checked after the row is read.
        Cursor cursor = database.query("purchases", allColumns, "receipt_id = ?",
                new String[]{receiptID}, null, null, null);
        // On an empty result, moveToFirst leaves the cursor after the last row, so isAfterLast
        // detects that no record exists.
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            // no purchase record for given receipt id
            JoypleLogger.d(TAG + " getPurchaseRecord: no record found for receipt id:" + receiptID);
            cursor.close();
            return null;
        }

        AmazonIapManager.PurchaseRecord record = cursorToPurchaseRecord(cursor);
        cursor.close();

        // The user id match ignores case. A missing stored user id also returns null, so callers
        // cannot tell a mismatch from an absent record.
        if (record.getUserID() == null || !record.getUserID().equalsIgnoreCase(userID)) {
            JoypleLogger.d(TAG + " getPurchaseRecord: user id not match, receipt id:" + receiptID + " ,user id:" + userID);
            return null;
        } else {
            JoypleLogger.d(TAG + " getPurchaseRecord: record found for receipt id:" + receiptID);
            return record;
        }
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }


    /**
     * Returns true when at least one row changed. For example, with PAID to FULFILLED, the first
     * call updates a PAID row, and a second call matches nothing and returns false.
     */
    public boolean updatePurchaseStatus(
            String receiptID,
            PurchaseStatus prevStatus,
            PurchaseStatus newStatus) {

        JoypleLogger.d(TAG + " updatePurchaseStatus: receiptID:::" + receiptID + " ,status:(" + prevStatus + "->" + newStatus + ")");
        String closause = "receipt_id = ?";
        String args[] = new String[]{receiptID};


        // if status is null.. don't use status field.
        if (prevStatus != null) {
            closause += " and " + "status" + " = ?";
            // The arguments must follow the order of the placeholders: receipt id first, then the
            // previous status.
            args = new String[]{receiptID, prevStatus.toString()};
        }
        ContentValues values = new ContentValues();
        values.put("status", newStatus.toString());

        int updatedNum = database.update(
                "purchases",
                values,
                closause,
                args);

        JoypleLogger.d(TAG + " updatePurchaseStatus: updated " + updatedNum);
        return updatedNum > 0;
    }

}
