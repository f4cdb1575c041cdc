/*
 * Stores Amazon in-app purchase records in a local SQLite table named purchases. Each row holds a
 * receipt id, the user id that owns it and a PurchaseStatus name. open() must run before
 * createPurchase, getPurchaseRecord or updatePurchaseStatus, because all three use the database
 * field that open() sets, and close() closes the helper.
 */
package com.galvano.platform.billing.amazon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galvano.android.utils.JoypleLogger;

public class AmazonPurchaseDataSource {

	/**
	 * Each constant is stored by its name in the status column; UNKNOWN is the fallback when a
	 * stored value cannot be mapped back to a constant.
	 */
	public static enum PurchaseStatus {
		PAID, 
		FULFILLED, 
		UNAVALIABLE, 
		UNKNOWN
	}

	private static final String TAG = "[AmazonPurchaseDataSource]";

	private final AmazonIapSQLiteHelper dbHelper;

	/**
	 * Null until open() runs; every query and write method reads it.
	 */
	private SQLiteDatabase database;
	private final String[] allColumns = { "receipt_id", "user_id", "status" };

	public AmazonPurchaseDataSource(final Context ctx) {
		dbHelper = new AmazonIapSQLiteHelper(ctx);
	}

	private AmazonIapManager.PurchaseRecord cursorToPurchaseRecord(final Cursor cursor) {
		final AmazonIapManager.PurchaseRecord purchaseRecord = new AmazonIapManager.PurchaseRecord();
		purchaseRecord.setReceiptID(cursor.getString(cursor.getColumnIndex("receipt_id")));
		purchaseRecord.setUserID(cursor.getString(cursor.getColumnIndex("user_id")));

		try {
			// valueOf throws for a null or unmatched column value, and the catch maps that to
			// UNKNOWN instead of failing the whole read.
			purchaseRecord.setStatus(PurchaseStatus.valueOf(cursor.getString(cursor.getColumnIndex("status"))));
		} catch (final Exception ex) {
			purchaseRecord.setStatus(PurchaseStatus.UNKNOWN);
		}
		return purchaseRecord;
	}

	public void close() {
		dbHelper.close();
	}

	public void createPurchase(final String receiptId, final String userId, final PurchaseStatus status) {
		JoypleLogger.d(TAG + " createPurchase: receiptID:" + receiptId + " ,userID:" + userId + " ,status:" + status);
		final ContentValues values = new ContentValues();
		values.put("receipt_id", receiptId);
		values.put("user_id", userId);
		values.put("status", status.toString());

		try {
			// Any SQLException here is logged and swallowed, so the caller gets no signal that the
			// row was not inserted.
			database.insertOrThrow("purchases", null, values);
		} catch (final SQLException ex) {
			JoypleLogger.d(TAG + "A purchase with given receipt id already exists, simply discard the new purchase record");
		}
	}

	public final AmazonIapManager.PurchaseRecord getPurchaseRecord(final String receiptId, final String userId) {
		JoypleLogger.d(TAG + " getPurchaseRecord: receiptID:::" + receiptId + " ,userID:::" + userId);
		final String selection = "receipt_id = ?";
		final Cursor cursor = database.query("purchases", allColumns, selection, new String[] { receiptId },
				null, null, null);
		cursor.moveToFirst();
		if (cursor.isAfterLast()) {
			JoypleLogger.d(TAG + " getPurchaseRecord: no record found for receipt id:" + receiptId);
			cursor.close();
			return null;
		}

		final AmazonIapManager.PurchaseRecord purchaseRecord = cursorToPurchaseRecord(cursor);
		cursor.close();

		// Sanity check - if user id does not match from cached user id, we
		// reject.
		if (purchaseRecord.getUserID() == null || !purchaseRecord.getUserID().equalsIgnoreCase(userId)) {
			JoypleLogger.d(TAG + " getPurchaseRecord: user id not match, receipt id:" + receiptId + " ,user id:" + userId);
			return null;
		}

		JoypleLogger.d(TAG + " getPurchaseRecord: record found for receipt id:" + receiptId);
		return purchaseRecord;
	}

	public void open() {
		database = dbHelper.getWritableDatabase();

	}

	public boolean updatePurchaseStatus(final String receiptId, final PurchaseStatus statusFrom, final PurchaseStatus statusTo) {
		JoypleLogger.d(TAG + " updatePurchaseStatus: receiptID:::" + receiptId + " ,status:(" + statusFrom + "->" + statusTo + ")");
		String whereClause = "receipt_id = ?";
		String[] whereArgs = new String[] { receiptId };
		// With statusFrom set this acts as a compare-and-set. For example, receiptId r1 going from
		// PAID to FULFILLED runs "receipt_id = ? and status = ?" with {r1, PAID}, and it returns
		// true only if r1 was still PAID. With statusFrom null, any status matches.
		if (statusFrom != null) {
			whereClause = whereClause + " and " + "status" + " = ?";
			whereArgs = new String[] { receiptId, statusFrom.toString() };
		}

		final ContentValues values = new ContentValues();
		if (statusTo != null) {
			values.put("status", statusTo.toString());
		}
		final int affectedRows = database.update("purchases", values, whereClause, whereArgs);
		JoypleLogger.d(TAG + " updatePurchaseStatus: updated " + affectedRows);
		return affectedRows > 0;
	}
}
