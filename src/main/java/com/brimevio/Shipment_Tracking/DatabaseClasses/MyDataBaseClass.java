package com.brimevio.Shipment_Tracking.DatabaseClasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens tracking_list.db. The columns of its one table stand in the order HomePageActivity reads
 * them by index: 0 ID, 1 NAME, ... 11 IMAGE, 12 TIME.
 */
public class MyDataBaseClass extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "tracking_list.db";
    private static final int DATABASE_VERSION = 1;

    public MyDataBaseClass(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tracking_list (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, COURIER_NAME TEXT, "
                + "TRACKING_ID TEXT, URL TEXT, CURRENCY TEXT, PRICE TEXT, QTY TEXT, FAVOURITE TEXT, PAYMENT TEXT, "
                + "DELIVERY_STATUS TEXT, IMAGE BLOB, TIME TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only the first version of the table so far.
    }
}
