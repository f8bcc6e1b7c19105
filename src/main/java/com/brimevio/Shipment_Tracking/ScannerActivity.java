/*
 * Reads a shipment code either live from the camera or from a cropped gallery image, then forwards
 * it as the "scanned_item" extra to TrackingActivity or HomePageActivity, chosen by isDirectSearch
 * from the launch intent. On the camera path, Dexter asks for CAMERA; once it is granted the
 * scanner view delivers decodes to handleResult, which stores the text in the static
 * scanned_result and enables the Go button. On the gallery path, the button asks for storage
 * access, onRequestPermissionsResult opens a picker, and onActivityResult sends the image to a
 * square cropper and then decodes the crop with ZXing. The result dialog offers the same two
 * destinations. clear() resets the shared result fields between attempts, and onPause/onResume
 * release and reopen the camera.
 */
package com.brimevio.Shipment_Tracking;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * Camera preview and decoder; decoded codes reach handleResult only after this activity is
     * registered with setResultHandler.
     */
    private ZXingScannerView scannerView;
    /**
     * Request code for the image picker; onActivityResult matches it to start the crop step.
     */
    private static int PICK_IMAGE = 123;
    private TextView txtResult;
    private BarcodeDetector detector;
    Button go,cancel;
    ImageView gallery_upload_qr;

    /**
     * Static, so the last code outlives this instance; it is sent as the "scanned_item" extra and
     * reset to "" by clear().
     */
    public static String scanned_result;

    /**
     * false sends results to TrackingActivity, true sends them to HomePageActivity, both from the
     * Go button and from the gallery dialog.
     */
    public boolean isDirectSearch=false;

    /**
     * Request code for the READ_EXTERNAL_STORAGE prompt, matched in onRequestPermissionsResult to
     * open the picker.
     */
    final int REQUEST_CODE_GALLERY = 999;


    private String TAG = "scanner tag";
    /**
     * Text decoded from a gallery image; it is copied into scanned_result only when "Tracking now"
     * is pressed.
     */
    private String barcode ="";

    /** Set in onPause when CAMERA is granted, so onResume opens the camera that onPause released. */
    private boolean cameraPaused = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);

        Intent intent= getIntent();
        if(getIntent()!=null){
            // Only the exact value "direct_scan" turns on direct search; any other value, or none,
            // leaves it false.
            if("direct_scan".equals(intent.getStringExtra("direct_scan"))){
                isDirectSearch=true;
            }
            else {isDirectSearch=false;}
        }

        scannerView = findViewById(R.id.zxscan);
        txtResult = findViewById(R.id.txt_result);
        go=findViewById(R.id.result_go);
        cancel=findViewById(R.id.cancel);
        gallery_upload_qr=findViewById(R.id.gallery_upload_qr);


        // Clears any earlier result first, so the preview, text and Go button do not show stale
        // data while the picker is open; the picker itself opens only after the permission
        // callback.
        gallery_upload_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clear();
                ActivityCompat.requestPermissions(
                        ScannerActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_GALLERY
                );
            }
        });

        // Sends whatever scanned_result holds at click time; handleResult enables this button and
        // clear() disables it.
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isDirectSearch){
                    Intent intent = new Intent(ScannerActivity.this, TrackingActivity.class);
                    intent.putExtra("scanned_item",scanned_result );
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(ScannerActivity.this, HomePageActivity.class);
                    intent.putExtra("scanned_item",scanned_result );
                    startActivity(intent);
                }

            }
        });

        // Always goes to TrackingActivity without an extra, whatever isDirectSearch is.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ScannerActivity.this, TrackingActivity.class);
                startActivity(intent);
            }
        });

        // The camera starts only in the granted callback, so without CAMERA the preview stays
        // closed and a denial just shows a toast.
        Dexter.withActivity(this).withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        // The handler is set before startCamera so the first decoded frame reaches
                        // handleResult.
                        scannerView.setResultHandler(ScannerActivity.this);
                        scannerView.startCamera();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        Toast.makeText(ScannerActivity.this, "You must allow this permission to continue", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {

                    }
                }).check();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // Only the gallery request is handled here; any other request code falls through to super.
        if (requestCode == REQUEST_CODE_GALLERY) {
            // The length check guards an empty result array, which Android returns when the
            // permission prompt is interrupted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(galleryIntent, "Select a Profile picture"), PICK_IMAGE);
            } else {
                Toast.makeText(this, "Don't have permission to access file location", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // First stage: the picked image goes to the cropper with guidelines and a fixed 1:1 ratio,
        // and the cropper reports back under CROP_IMAGE_ACTIVITY_REQUEST_CODE in a later call.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data.getData() != null) {

            CropImage.activity(data.getData())
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(1, 1)
                    .start(this);
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // The crop result is read before resultCode is checked so the error branch can use
            // result.getError().
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                Uri resultUri = result.getUri();

                gallery_upload_qr.setImageURI(resultUri);


                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(resultUri);

                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "File not found", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                // Reads the whole cropped image into memory as a bitmap, then closes the stream.
                Bitmap bMap = BitmapFactory.decodeStream(imageStream);
                try {
                    if (imageStream != null) imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                gallery_upload_qr.setImageURI(resultUri);

                // One ARGB int per pixel, with the row stride equal to the width; for example, a
                // 600x600 crop fills 360,000 ints.
                int[] intArray = new int[bMap.getWidth()*bMap.getHeight()];
                bMap.getPixels(intArray, 0, bMap.getWidth(), 0, 0, bMap.getWidth(), bMap.getHeight());

                // RGBLuminanceSource turns the ARGB pixels into grey levels, and HybridBinarizer
                // thresholds them locally into the black/white bits that the reader scans.
                LuminanceSource source = new RGBLuminanceSource(bMap.getWidth(), bMap.getHeight(), intArray);
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

                MultiFormatReader reader = new MultiFormatReader();

                try{
                    // TRY_HARDER trades speed for accuracy, and PURE_BARCODE tells ZXing that the
                    // image holds only the code, which the square crop helps achieve.
                    Hashtable<DecodeHintType, Boolean> hintMap = new Hashtable();
                        hintMap.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                        hintMap.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);

                    // decode throws NotFoundException when no supported code is found; that is
                    // handled by the first catch below.
                    barcode=reader.decode(bitmap,hintMap).getText();


                    if(barcode!=null){
                        AlertDialog.Builder adb = new AlertDialog.Builder(this);
                        adb.setTitle("Scan Result");
                        adb.setIcon(R.mipmap.ic_launcher);
                        adb.setMessage(""+barcode);
                        final AlertDialog alert1 = adb.create();
                        // barcode is copied into scanned_result at click time, then the same
                        // destination rule as the Go button applies.
                        alert1.setButton(AlertDialog.BUTTON_POSITIVE, "Tracking now", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                scanned_result=barcode;
                                if(!isDirectSearch){
                                    Intent intent = new Intent(ScannerActivity.this, TrackingActivity.class);
                                    intent.putExtra("scanned_item",scanned_result );
                                    startActivity(intent);
                                }
                                else {
                                    Intent intent = new Intent(ScannerActivity.this, HomePageActivity.class);
                                    intent.putExtra("scanned_item",scanned_result );
                                    startActivity(intent);
                                }
                            }
                        });
                        // Retry resets all result state and closes the dialog so another image can
                        // be picked.
                        alert1.setButton(AlertDialog.BUTTON_NEGATIVE, "Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                clear();
                                alert1.dismiss();
                            }
                        });
                        // Touching outside does not dismiss the dialog, so the user must press one
                        // of its buttons.
                        alert1.setCanceledOnTouchOutside(false);
                        alert1.show();
                    }
                    else{
                        AlertDialog.Builder adb = new AlertDialog.Builder(this);
                        adb.setTitle("Scan Result");
                        adb.setIcon(R.mipmap.ic_launcher);
                        adb.setMessage("Nothing found try a different image or try again");
                        final AlertDialog adb2 = adb.create();
                        // This dialog's only button leaves for MainActivity rather than returning
                        // to scanning.
                        adb2.setButton(AlertDialog.BUTTON_POSITIVE, "Done", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                                startActivity(intent);
                            }
                        });
                        adb2.setCanceledOnTouchOutside(false);
                        adb2.show();
                    }
                } catch (NotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Nothing Found", Toast.LENGTH_SHORT).show();
                    clear();
                    e.printStackTrace();
                }
                catch(NullPointerException e){
                    Toast.makeText(getApplicationContext(), "Something weird happen, i was probably tired to solve this issue", Toast.LENGTH_SHORT).show();
                    clear();
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(this, "" + error, Toast.LENGTH_SHORT).show();
            }
        }
        // super runs for every request code, including the two handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Resets the preview to the gallery icon, empties the text and both result fields, and
     * disables Go; it is called before a gallery pick, on Retry and after a failed decode.
     */
    private void clear(){
        gallery_upload_qr.setImageResource(R.drawable.ic_menu_gallery);
        txtResult.setText("");
        scanned_result="";
        barcode="";
        go.setEnabled(false);
    }
    @Override
    protected void onPause() {
        // Releases the camera while another screen covers this one. Before CAMERA is granted the
        // camera is not open yet, and the Dexter callback opens it once it is granted.
        cameraPaused = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        scannerView.stopCamera();
        super.onPause();
    }

    /**
     * Reopens the camera only if onPause released it with CAMERA granted, registering the handler
     * again before starting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cameraPaused) {
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }
    }

    /**
     * Stops the camera again in case the activity is destroyed without the preview having been
     * released.
     */
    @Override
    protected void onDestroy() {
        scannerView.stopCamera();
        super.onDestroy();
    }

    /**
     * Called by the scanner view with a decoded frame: a non-null result is stored in the static
     * field, shown and makes Go usable, while a null result disables Go.
     */
    @Override
    public void handleResult(Result rawResult) {
        if(rawResult!=null){
            scanned_result = rawResult.getText();
            txtResult.setText(rawResult.getText());
            go.setEnabled(true);
        }
        else {
            go.setEnabled(false);
        }
    }
}
