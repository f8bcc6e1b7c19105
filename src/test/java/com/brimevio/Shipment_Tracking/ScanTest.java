/*
 * Robolectric tests of the QR scanner: reached from the home field, from the order form and from a
 * gallery picture, and of how it holds the camera. Camera paths need allowCamera first: it grants
 * CAMERA and registers a back camera, so the scanner view can open one. read passes a result
 * directly to handleResult instead of decoding a camera frame, then presses go. Screens.next
 * follows the intent each screen starts, so a round trip goes screen, scanner, then a new copy of
 * the first screen.
 */
package com.brimevio.Shipment_Tracking;

import static com.brimevio.Shipment_Tracking.AccountTest.click;
import static com.brimevio.Shipment_Tracking.OrderFormTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /** The text the app's own share puts in its QR code. */
    static final String SHARED = "Tracking details for Shoes with Qty: 2, \n\nTracking Number :1234567890\nCourier name :DHL"
            + "\nOrder value(Rs.) :499\nPayment status :Unpaid\nDelivered status :pending"
            + "\n\nApplication ( Track my Order ) download link : \nhttps://play.google.com/store/apps/details?id=com.brimevio.Shipment_Tracking";

    /** Lifts a finger at x on the view, as a tap on its compound drawables does. */
    static void tapAt(View view, float x) {
        // Only an ACTION_UP is sent, at y 5, with x in the view's own coordinates. Callers pass 1
        // to hit the left edge, or the view's right minus 1 to hit the right edge.
        MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 5, 0);
        view.dispatchTouchEvent(up);
        // Runs the main looper so the tap's handler and any screen it starts have settled.
        Screens.idle();
    }

    /** Reads a code with the scanner's camera, which runs once Dexter finds CAMERA granted. */
    private static ScannerActivity read(ScannerActivity scanner, String code) {
        // A child in the scanner view shows the camera preview was attached, which happens only
        // after the permission check passes. Go stays disabled until a result arrives.
        assertTrue(((ZXingScannerView) scanner.findViewById(R.id.zxscan)).getChildCount() > 0);
        assertFalse(scanner.findViewById(R.id.result_go).isEnabled());
        // The result has no raw bytes and no result points, only the text and format.
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        assertEquals(code, ((TextView) scanner.findViewById(R.id.txt_result)).getText().toString());
        // Go is enabled by now. Clicking it starts the screen that Screens.next opens from the
        // returned scanner.
        click(scanner, R.id.result_go);
        return scanner;
    }

    private static void allowCamera() {
        // Grants the permission to the application, where the scanner's check reads it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing so the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void cameraReadFromTheHomeFieldFillsIt() {
        allowCamera();
        HomePageActivity home = Screens.open(HomePageActivity.class);
        tapAt(home.edt_track_direct, 1);
        ScannerActivity scanner = Screens.next(home);
        // The home screen comes back as a new activity whose field holds the read code.
        HomePageActivity back = Screens.next(read(scanner, "EE123456789IN"));
        assertEquals("EE123456789IN", back.edt_track_direct.getText().toString());
    }

    @Test
    public void cameraReadOfASharedOrderFillsTheForm() {
        allowCamera();
        TrackingActivity form = Screens.open(TrackingActivity.class);
        View name = form.findViewById(R.id.edtOrderName);
        tapAt(name, name.getRight() - 1);
        // From SHARED the form takes "1234567890" from the tracking-number line, the courier from
        // the courier line, "Shoes" from "for Shoes with", "2" from Qty and "499" from the order
        // value.
        TrackingActivity filled = Screens.next(read(Screens.next(form), SHARED));
        assertEquals("1234567890", text(filled, R.id.edtTrackingId));
        assertEquals("DHL", ((Spinner) filled.findViewById(R.id.spinnerCourierList)).getSelectedItem());
        assertEquals("Shoes", text(filled, R.id.edtOrderName));
        assertEquals("499", text(filled, R.id.edtAmount));
        assertEquals("2", text(filled, R.id.edtQuantity));
    }

    @Test
    public void galleryQrCodeIsCroppedDecodedAndTracked() throws Exception {
        // The 200x200 matrix is copied 30 pixels in from the left of a 260x200 white bitmap. That
        // leaves 30 white pixels on each side (260 - 200 - 30 = 30), for the cropper to work on.
        BitMatrix matrix = new QRCodeWriter().encode("EE123456789IN", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap code = Orders.picture(260, 200, Color.WHITE);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                code.setPixel(x + 30, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ScannerActivity scanner = Screens.open(ScannerActivity.class);
        click(scanner, R.id.gallery_upload_qr);
        // Answers request code 999 directly, as if the storage permission dialog had been
        // accepted.
        scanner.onRequestPermissionsResult(999, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.pick(scanner, code);
        Screens.crop(scanner);
        // After the crop, the decoded code shows in a dialog whose positive button reads "Tracking
        // now".
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tracking now", result.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        TrackingActivity form = Screens.next(scanner);
        assertEquals("EE123456789IN", text(form, R.id.edtTrackingId));
    }

    @Test
    public void sharedOrderWithACommaInItsNameFillsTheForm() {
        // Renames the order to "Shoes, red". The comma in the name must not cut the name or shift
        // the quantity that follows it.
        TrackingActivity form = Screens.open(new Intent(RuntimeEnvironment.getApplication(), TrackingActivity.class)
                .putExtra("scanned_item", SHARED.replace("Shoes", "Shoes, red")));
        assertEquals("Shoes, red", text(form, R.id.edtOrderName));
        assertEquals("2", text(form, R.id.edtQuantity));
    }

    /** The camera the scanner's view holds open once it has opened, or null. */
    private static Camera camera(ScannerActivity scanner) throws Exception {
        // Idles every looper, not only the main one, so work posted on other threads has run
        // before the field is read.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        Screens.idle();
        // Reads the view's private mCameraWrapper by reflection.
        Field open = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
        open.setAccessible(true);
        CameraWrapper wrapper = (CameraWrapper) open.get(scanner.findViewById(R.id.zxscan));
        // A null wrapper means no camera has been opened yet.
        return wrapper == null ? null : wrapper.mCamera;
    }

    @Test
    public void cameraIsReleasedWhileAnotherScreenIsShownAndOpenedAgainAfter() throws Exception {
        allowCamera();
        // Sends direct_scan as "no"; setup runs create, start and resume, so the camera opens.
        ActivityController<ScannerActivity> scanner = Robolectric.buildActivity(ScannerActivity.class,
                new Intent().putExtra("direct_scan", "no")).setup();
        Camera first = camera(scanner.get());
        // go or cancel opens another screen over the scanner; back returns to it.
        scanner.pause().stop();
        // Pausing and stopping the scanner must release the camera it opened.
        assertTrue(shadowOf(first).isReleased());
        // After restart and resume, camera() reads the wrapper again and must find an open camera.
        scanner.restart().resume();
        assertFalse(shadowOf(camera(scanner.get())).isReleased());
    }
}
