package com.solsadex.android.inappbilling;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The application's own store of the items it owns, one row per product id (column "_id").
 */
public class PurchaseDatabase {

	private static final String DATABASE_NAME = "purchase.db";
	private static final String PURCHASED_ITEMS_TABLE = "purchased";
	private static final String PRODUCT_ID_COLUMN = "_id";

	private SQLiteOpenHelper databaseHelper;
	private SQLiteDatabase database;

	public PurchaseDatabase(Context context) {
		databaseHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// The product id is the primary key, so an item is stored at most once.
				db.execSQL("CREATE TABLE " + PURCHASED_ITEMS_TABLE + " (" + PRODUCT_ID_COLUMN + " TEXT PRIMARY KEY)");
			}

			// There is only schema version 1, so an upgrade leaves the table as it is.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		// The database is opened in the constructor, so close() must follow each use, as
		// ResponseHandler does after every write.
		database = databaseHelper.getWritableDatabase();
	}

	/**
	 * Keeps a purchased item as owned; an item bought again stays one row.
	 */
	void addPurchasedItem(String itemId) {
		ContentValues values = new ContentValues();
		values.put(PRODUCT_ID_COLUMN, itemId);
		database.replace(PURCHASED_ITEMS_TABLE, null, values);
	}

	/**
	 * The caller owns the cursor and must close it.
	 */
	public Cursor queryAllPurchasedItems() {
		return database.query(PURCHASED_ITEMS_TABLE, new String[] { PRODUCT_ID_COLUMN }, null, null, null, null, null);
	}

	public void close() {
		databaseHelper.close();
	}
}
