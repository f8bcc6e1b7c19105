/*
 * Robolectric tests of the order form: choosing a courier, saving an order and opening its
 * tracking page, picking and cropping a picture, and a form closed before its courier list
 * arrives. Saved rows are read straight from tracking_list by column index.
 */
package com.brimevio.Shipment_Tracking;

import static com.brimevio.Shipment_Tracking.AccountTest.click;
import static com.brimevio.Shipment_Tracking.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderFormTest {
    static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /** Chooses the courier at this position of the list that the form loaded. */
    static void chooseCourier(TrackingActivity form, int position) {
        ((Spinner) form.findViewById(R.id.spinnerCourierList)).setSelection(position);
        // Lets the selection callback run, which sets the tracking number hint for the chosen
        // courier.
        Screens.idle();
    }

    private static Cursor lastOrder() {
        // With an AUTOINCREMENT key the highest ID is the row added last; the cursor stands on it
        // and the caller must close it.
        Cursor cursor = Orders.database().getReadableDatabase().rawQuery("select * from tracking_list order by ID desc", null);
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    @Test
    public void trackingNowStoresTheOrderAndOpensTheCourierPage() {
        TrackingActivity form = Screens.open(TrackingActivity.class);
        assertEquals("DHL", ((Spinner) form.findViewById(R.id.spinnerCourierList)).getItemAtPosition(1));
        chooseCourier(form, 1);
        // Choosing a courier replaces the tracking number hint with that courier's number format.
        assertEquals("DHL waybill number (10 digits)", ((EditText) form.findViewById(R.id.edtTrackingId)).getHint().toString());
        type(form, R.id.edtOrderName, "Shoes");
        type(form, R.id.edtTrackingId, "1234567890");
        type(form, R.id.edtAmount, "499");
        type(form, R.id.edtQuantity, "2");
        // A filled form saves a row and opens the courier's page with the tracking number placed
        // in its address.
        click(form, R.id.btnTrackingNow);

        String url = "https://www.dhl.com/global-en/home/tracking/tracking-express.html?tracking-id=1234567890&submit=1";
        WebViewActivity page = Screens.next(form);
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("DHL", page.getTitle().toString());
        try (Cursor row = lastOrder()) {
            // Columns 1 to 10 joined by bars: name, courier, number, page address, a currency
            // label, price, quantity, not favourite, unpaid and pending.
            assertEquals("Shoes|DHL|1234567890|" + url + "|Rs. |499|2|no|Unpaid|pending", row.getString(1) + "|" + row.getString(2) + "|"
                    + row.getString(3) + "|" + row.getString(4) + "|" + row.getString(5) + "|" + row.getString(6) + "|"
                    + row.getString(7) + "|" + row.getString(8) + "|" + row.getString(9) + "|" + row.getString(10));
            // With no picture picked, a placeholder image is still stored and must decode.
            assertNotNull(BitmapFactory.decodeByteArray(row.getBlob(11), 0, row.getBlob(11).length));
            // TIME is expected as hour and minutes, a word, a two-digit day, a word and a
            // four-digit year.
            assertTrue(row.getString(12), row.getString(12).matches("\\d{1,2}:\\d\\d \\S+ \\d\\d \\S+ \\d{4}"));
        }
    }

    @Test
    public void courierWithoutNumberInItsAddressOpensItsPageAndLongNamesAreRefused() {
        TrackingActivity form = Screens.open(TrackingActivity.class);
        chooseCourier(form, 5);
        type(form, R.id.edtTrackingId, "EE123456789IN");
        // This name is 17 characters long, and the button is expected disabled until a shorter
        // name replaces it.
        type(form, R.id.edtOrderName, "A name of sixteen");
        assertFalse(form.findViewById(R.id.btnTrackingNow).isEnabled());
        type(form, R.id.edtOrderName, "Books");
        click(form, R.id.btnTrackingNow);
        // This courier's page takes no number in its address, so the bare page is opened.
        assertEquals("https://www.indiapost.gov.in/_layouts/15/dop.portal.tracking/trackconsignment.aspx",
                Screens.started(form).getStringExtra("url"));
    }

    @Test
    public void galleryPictureIsCroppedSquareAndStoredAsJpeg() throws Exception {
        TrackingActivity form = Screens.open(TrackingActivity.class);
        // The picker offers a choice whose item 1 is the gallery; the storage permission grant is
        // then fed back by hand.
        click(form, R.id.Upload_picker);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        form.onRequestPermissionsResult(999, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A 300 by 200 picture is picked and cropped; the result is 200 by 200, a square of the
        // shorter side.
        Screens.pick(form, Orders.picture(300, 200, Color.RED));
        Bitmap cropped = BitmapFactory.decodeStream(form.getContentResolver().openInputStream(
                CropImage.getActivityResult(Screens.crop(form)).getUri()));
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());

        chooseCourier(form, 2);
        type(form, R.id.edtOrderName, "Lamp");
        type(form, R.id.edtTrackingId, "123456789012");
        click(form, R.id.btnTrackingNow);
        try (Cursor row = lastOrder()) {
            // The picked picture is stored as JPEG, the placeholder as PNG.
            assertEquals((byte) 0xFF, row.getBlob(11)[0]);
            assertEquals((byte) 0xD8, row.getBlob(11)[1]);
        }
    }

    @Test
    public void homeStartButtonTakesTheNumberToTheForm() {
        HomePageActivity home = Screens.open(HomePageActivity.class);
        type(home, R.id.edt_track_direct, "EE123456789IN");
        // The number typed on the home page arrives in the form's tracking number field.
        click(home, R.id.start_track);
        assertEquals("EE123456789IN", text(Screens.next(home), R.id.edtTrackingId));
    }

    @Test
    public void formClosedBeforeTheCourierListCameIsNotFilledLater() {
        // As when the screen is turned or left before the list arrives.
        TrackingActivity form = Robolectric.buildActivity(TrackingActivity.class).create().destroy().get();
        // The activity was created and destroyed before the looper ran, so the courier list
        // delivered now must not attach an adapter to the closed screen's spinner.
        Screens.idle();
        assertNull(((Spinner) form.findViewById(R.id.spinnerCourierList)).getAdapter());
    }
}
