/*
 * Test helper that writes orders straight into the app's tracking_list table and reads single
 * columns back, so tests can seed or check data without going through the screens. Each call
 * builds a new MyDataBaseClass on the Robolectric application, so it opens the same database that
 * the activities use. add fills every column and returns the row ID from insert, which is -1 when
 * the insert fails. get, count and set then address rows by that ID.
 */
package com.brimevio.Shipment_Tracking;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.brimevio.Shipment_Tracking.DatabaseClasses.MyDataBaseClass;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

/** Orders stored in the app's table, and read back from it. */
final class Orders {
    private Orders() {
    }

    /**
     * No helper is cached; each call makes a new one.
     */
    static MyDataBaseClass database() {
        return new MyDataBaseClass(RuntimeEnvironment.getApplication());
    }

    /**
     * Makes a single-colour ARGB_8888 bitmap. It serves both as an order's image and as a white
     * canvas for drawn QR codes.
     */
    static Bitmap picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Stores an order as TrackingActivity does; returns its ID. */
    static int add(String name, String courier, String trackingId, String favourite, String payment, String delivery) {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // The PNG bytes of an 8x8 blue square fill the IMAGE column.
        picture(8, 8, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, image);
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        values.put("COURIER_NAME", courier);
        values.put("TRACKING_ID", trackingId);
        values.put("URL", "https://courier.example/track?id=" + trackingId);
        values.put("CURRENCY", "Rs. ");
        values.put("PRICE", "250");
        values.put("QTY", "1");
        values.put("FAVOURITE", favourite);
        values.put("PAYMENT", payment);
        values.put("DELIVERY_STATUS", delivery);
        values.put("IMAGE", image.toByteArray());
        values.put("TIME", "9:30 AM 17 December 2026");
        return (int) database().getWritableDatabase().insert("tracking_list", null, values);
    }

    /** The value of a column of the order with this ID, or null when there is no such order. */
    static String get(int id, String column) {
        // The column name is pasted into the SQL, so it must name a real column; only the ID is a
        // bound argument.
        try (Cursor cursor = database().getReadableDatabase().rawQuery(
                "select " + column + " from tracking_list where ID=?", new String[]{String.valueOf(id)})) {
            // Only the first matching row is read.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    static int count() {
        try (Cursor cursor = database().getReadableDatabase().rawQuery("select ID from tracking_list", null)) {
            return cursor.getCount();
        }
    }

    static void set(int id, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // If no row has this ID, nothing changes and no error is raised.
        database().getWritableDatabase().update("tracking_list", values, "ID=?", new String[]{String.valueOf(id)});
    }
}
