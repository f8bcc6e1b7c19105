/*
 * Runs the screen for adding a shipment to track, or for editing one that already exists. A
 * Firebase listener loads five parallel lists held as bracketed, comma-separated strings: courier
 * names, URL prefixes, hints, URL suffixes and a y/n flag. The ConvertTo* methods turn these into
 * lists and read the entry at the spinner position held in index. Tracking builds a URL from the
 * chosen courier's entries, inserts a row into the SQLite tracking_list table and opens
 * WebViewActivity. Updating builds the URL the same way and rewrites the row whose ID is
 * update_id. The ConvertTo* methods read strings stored by the listener, so they only work after
 * its first callback.
 */
package com.brimevio.Shipment_Tracking;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.brimevio.Shipment_Tracking.DatabaseClasses.MyDataBaseClass;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own spinner listener, so onItemSelected is where index, Spinner_Selection
 * and the tracking field's hint change.
 */
public class TrackingActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * image_array holds the encoded picture that goes into the IMAGE column. It is rebuilt from
     * the ImageView on every insert and update.
     */
    Button TrackingNow; byte[] image_array; TextView upload_picker;
    /**
     * The two permission codes (100 and 999) and the two activity codes (1888 and 123) are
     * compared in onRequestPermissionsResult and onActivityResult, so each must stay distinct from
     * the others and from CropImage's request code.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    private static final int CAMERA_REQUEST = 1888; String sampleString;
    private static int PICK_IMAGE = 123; Button UpdateBtn; String Currency_set;
    final int REQUEST_CODE_GALLERY = 999; Spinner mSpinner; MyDataBaseClass objMyDataBaseClass;
    /**
     * order_name, tracking_id, courier_name, Amount and qty are read from the form just before
     * each database write. no_id is the y/n flag of the selected courier and decides how the URL
     * is built.
     */
    private TextInputLayout textInputLayoutName; String order_name, tracking_id, courier_name, Amount, qty; String no_id;
    /**
     * web, hint and end are the entries of the URL-prefix, hint and URL-suffix lists at position
     * index.
     */
    EditText edtOrderName, edtTrackingNumber, edtOrderAmount, edtQuantity; ImageView Upload_order_image; String web, hint, end;
    /**
     * index is the spinner position shared by every ConvertTo* method, which read only positions
     * above 0. allow and deny are the two values no_id is compared against in MakeUrlForWebview
     * and Update_item_Database.
     */
    String update_name, update_tracking_id, update_price, update_qty; String Spinner_Selection; String notice, allow = "y", deny = "n"; Integer index = 0;
    /**
     * update_id is the row ID rewritten by Update_item_Database, and Clear sets it back to 0.
     * SUB_TABLE is public static and receives every courier name selected in the spinner.
     */
    int update_id; byte[] update_image; Bitmap bmp; public static String SUB_TABLE; ProgressDialog progressDialog; String courierString, webString, hintString, endString, no_idString;
    /**
     * The update_* fields and scanned_tracking_id are set only by FromAnotherScreen. urlForTrack
     * holds the last built URL, which is both stored and passed to WebViewActivity.
     */
    String update_delivery, update_favourite, update_payment, scanned_tracking_id, update_courier_name; String urlForTrack;
    /**
     * Chooses the encoding at save time: a cropped gallery picture is stored as JPEG, anything
     * else as PNG.
     */
    public boolean isFromGallery = false;
    /**
     * Both are kept in fields so that onDestroy can detach this exact listener from this exact
     * node.
     */
    DatabaseReference reference; ValueEventListener courierListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking);

        // If the preference was never written, "Rs. " is used; the value is shown in the amount
        // hint and stored in the CURRENCY column.
        SharedPreferences setPref = getSharedPreferences("myPreference", Context.MODE_PRIVATE);
        Currency_set = setPref.getString("currency_set", "Rs. ");

        // Runs before the listener is registered, so update_courier_name and scanned_tracking_id
        // are already set when ConvertToCourierList first chooses its mode.
        FromAnotherScreen();
        objMyDataBaseClass = new MyDataBaseClass(this);

        textInputLayoutName = findViewById(R.id.textInputUserLayout);
        edtOrderName = findViewById(R.id.edtOrderName);
        edtTrackingNumber = findViewById(R.id.edtTrackingId);
        /** this tracking number form add tracking item **/
        if (!HomePageActivity.directTrackingNumber.isEmpty()) {
            edtTrackingNumber.setText(HomePageActivity.directTrackingNumber);
        }
        TrackingNow = findViewById(R.id.btnTrackingNow);
        /** this update button for modification course **/
        UpdateBtn = findViewById(R.id.btnUpdate);

        mSpinner = findViewById(R.id.spinnerCourierList);
        // Selecting a spinner item calls onItemSelected below, which updates index and the
        // tracking field's hint.
        mSpinner.setOnItemSelectedListener(this);
        /** this progressDialog for wait loading courier list **/
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Courier list..");
        // Closed by onDataChange, by onCancelled, and again at the end of ConvertToCourierList.
        progressDialog.show();

        /** Real time Database - call all courier list from web service **/
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Every list is read from this one node.
        reference = database.getReference("AndroidStudio");
        // This listener fires on the first load and again on every change to the node, and each
        // time it re-parses every list. At first load index is 0, so web, end and no_id stay unset
        // and hint falls back to the default. onDestroy removes it.
        courierListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // One Track object carries all five lists as raw strings; each getter's value is
                // kept in a *String field for the ConvertTo* methods to parse.
                Track track = snapshot.getValue(Track.class);
                courierString = track.getCouriers_name();
                endString = track.getEnd();
                hintString = track.getHint();
                no_idString = track.getNo_id();
                notice = track.getCouriers_name();
                webString = track.getWeb();
                // The courier list goes first because it builds the spinner adapter and, in update
                // or scan mode, fills the form. The other four only refresh the values at the
                // current index.
                ConvertToCourierList();
                ConvertToEndList();
                ConvertToHintList();
                ConvertToNo_IdList();
                ConvertToWebList();
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressDialog.dismiss();
                Toast.makeText(TrackingActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        edtOrderAmount = findViewById(R.id.edtAmount);
        edtQuantity = findViewById(R.id.edtQuantity);
        // Shows, for example, "Amount ( in Rs.  )" when the default currency is in use.
        edtOrderAmount.setHint("Amount ( in " + Currency_set + " )");
        /** orders picture upload **/
        upload_picker = findViewById(R.id.Upload_picker);
        Upload_order_image = findViewById(R.id.img_order_tracking_new);

        // Both fields share one watcher, which always re-checks both of them whichever one
        // changed.
        edtOrderName.addTextChangedListener(OrderTextWatcher);
        edtTrackingNumber.addTextChangedListener(OrderTextWatcher);

        TrackingNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 never starts tracking, so pressing the button without choosing a
                // courier does nothing.
                if (index != null) {
                    if (index > 0) {
                        LoadTrackingUrl();
                    }
                }
            }
        });
        UpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new dialog replaces the one in the field; Update_item_Database closes it
                // both on success and in its catch.
                progressDialog = new ProgressDialog(TrackingActivity.this);
                progressDialog.setMessage("Update in process..");
                progressDialog.show();
                // update_id is whatever FromAnotherScreen set from HomePageActivity, or 0 after
                // Clear.
                Update_item_Database(update_id);
            }
        });
        Upload_order_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImageType();
            }
        });
        upload_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImageType();
            }
        });
        /** Activate scanner without catch image meanwhile **/
        edtOrderName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Drawable slot 2 is the right-hand one, so only a tap inside that icon's width at
                // the right edge opens the scanner; other taps go to the text field as usual.
                if (event.getAction() == MotionEvent.ACTION_UP && event.getRawX() >= edtOrderName.getRight() - edtOrderName.getCompoundDrawables()[2].getBounds().width()) {
                    // The "no" extra is passed to ScannerActivity under the key "direct_scan".
                    Intent intent =new Intent(TrackingActivity.this, ScannerActivity.class);
                    intent.putExtra("direct_scan","no");
                    startActivity(intent);
                    return true;
                } else {
                    return false;
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the courier list updates, which would otherwise keep reaching this closed screen.
        reference.removeEventListener(courierListener);
        super.onDestroy();
    }

    /**
     * Reads the launching intent's extras. When both are present, "scanned_item" wins over
     * "update". In the update case the extra only marks the mode: every value is copied from
     * HomePageActivity's static fields, not from the intent.
     */
    private void FromAnotherScreen() {
        /** initial screen **/
        Intent intent = getIntent();
        if (getIntent() != null) {
            /** from scanner screen **/
            if (intent.getStringExtra("scanned_item") != null) {
                scanned_tracking_id = intent.getStringExtra("scanned_item");
            } /** from update screen **/
            else if (intent.getStringExtra("update") != null) {
                    update_name = HomePageActivity.uName;
                    update_courier_name = HomePageActivity.uCourier_name;
                    update_tracking_id = HomePageActivity.uTracking_number;
                    update_price = HomePageActivity.uPrice;
                    update_qty = HomePageActivity.uQty;
                    // Integer.parseInt throws NumberFormatException if uId_item is not a whole
                    // number, and that would end onCreate.
                    update_id = Integer.parseInt(HomePageActivity.uId_item);
                    update_image = HomePageActivity.uImage;
                    update_delivery = HomePageActivity.uDelivery;
                    update_favourite = HomePageActivity.uFavourite;
                    update_payment = HomePageActivity.uPayment;
                }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not close this screen: with a courier
        // chosen it clears the form, otherwise it starts HomePageActivity.
        if (edtOrderAmount != null && edtTrackingNumber != null && edtOrderName != null) {
            if (index != 0) {
                Clear();
            } else {
                startActivity(new Intent(TrackingActivity.this, HomePageActivity.class));
            }
        } else {
            startActivity(new Intent(TrackingActivity.this, HomePageActivity.class));
        }
    }

    private void Clear() {
        /** clear data contents in screen **/
        mSpinner.setSelection(0);
        edtOrderName.setText("");
        edtTrackingNumber.setText("");
        edtTrackingNumber.setHint("Select Courier name from Spinner");
        index = 0;
        TrackingNow.setVisibility(View.VISIBLE);
        UpdateBtn.setVisibility(View.GONE);
        edtQuantity.setText("");
        edtOrderAmount.setText("");
        Upload_order_image.setImageResource(R.drawable.item_image);
        update_id = 0;
    }

    private void chooseImageType() {
        /** choose picture from camera or gallery for orders **/
        final CharSequence[] items = {"Camera","From Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(TrackingActivity.this);
        builder.setTitle("Choose an action");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which==0) {
                    // If the camera permission is missing, the camera is opened later from
                    // onRequestPermissionsResult once the user grants it.
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
                    } else {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, CAMERA_REQUEST);
                    }
                }

                if (which == 1) {
                    // The storage permission is always requested, and the picker opens only from
                    // the permission callback, even if the permission was already granted.
                    ActivityCompat.requestPermissions(TrackingActivity.this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, REQUEST_CODE_GALLERY);
                }
            }
        });
        builder.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array is treated the same as a denial.
        if (requestCode == REQUEST_CODE_GALLERY) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select a Profile picture"), PICK_IMAGE);
            } else {
                Toast.makeText(this, "Don't have permission to access file location", Toast.LENGTH_SHORT).show();
            }
            // The gallery branch returns here, so super.onRequestPermissionsResult only runs for
            // the other request codes.
            return;
        }
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Without an output URI, the camera returns a small Bitmap in the "data" extra, and that
        // bitmap is shown as it is. Clearing isFromGallery makes the save encode it as PNG.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            Upload_order_image.setImageBitmap(photo);
            isFromGallery = false;
        }
        else if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data.getData() != null) {
            // A picked image is not shown yet; it is first sent to the crop screen at a 1:1 ratio,
            // and the crop result comes back through the next if.
            CropImage.activity(data.getData()).setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(1, 1)
                    .start(this);
        }
        // This is a separate if, not an else-if, because the crop result arrives as its own call
        // to onActivityResult with CropImage's request code.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Bitmap bitmap = null;
                try {
                    // If reading the cropped file fails, bitmap stays null and the ImageView is
                    // given null.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Upload_order_image.setImageBitmap(bitmap);
                isFromGallery = true;
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "" + result.getError(), Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** fill courier list to spinner **/
    private void ConvertToCourierList() {
        // Turns the raw courier string into spinner entries. For example, ["A","B"] loses its
        // quotes in the loop, giving [A,B]; the brackets are then removed, giving A,B; and the
        // split gives [A, B]. The same steps are repeated in the other ConvertTo* methods.
        sampleString = courierString;
        for (int i = 0; i < sampleString.length(); i++) {
            char ch = sampleString.charAt(i);
            if (ch == '"') {
                sampleString = sampleString.substring(0,i) + sampleString.substring(i+1);
                // check the same position again after removing the quote
                i--;
            }
        }
        System.out.println(sampleString);
        // Only square brackets are removed, so a comma inside an entry would split it in two, and
        // spaces after commas stay in the entries.
        String replace = sampleString.replace("[", "");
        String replace1 = replace.replace("]", "");
        sampleString = replace1;
        // Arrays.asList gives a fixed-size list backed by the split array, which the adapter and
        // the contains check only read.
        List<String> items = Arrays.asList(replace1.split(","));
        System.out.println(items);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(spinnerArrayAdapter);
        // Update mode: the form is filled from the update_* values, Track is hidden and Update is
        // shown. Spinner_Selection is set directly because it is what gets stored as COURIER_NAME.
        if (update_courier_name != null) {
            // The local index shadows the field, so the shared index keeps its value until
            // onItemSelected runs.
            int index = spinnerArrayAdapter.getPosition(update_courier_name);
            mSpinner.setSelection(index);
            Spinner_Selection = update_courier_name;
            edtOrderName.setText(update_name);
            edtTrackingNumber.setText(update_tracking_id);
            edtOrderAmount.setText(update_price);
            edtQuantity.setText(update_qty);
            // The stored IMAGE bytes are decoded back into a Bitmap to show the item's current
            // picture.
            bmp = BitmapFactory.decodeByteArray(update_image, 0, update_image.length);
            Upload_order_image.setImageBitmap(bmp);
            TrackingNow.setVisibility(View.GONE);
            UpdateBtn.setVisibility(View.VISIBLE);
        } else if (scanned_tracking_id != null) {
            // This branch reads text in the app's own share format. Each field is the text between
            // its label and the next label (the number and price without the line breaks around
            // them), and each added offset is the label's length: "Tracking
            // Number :" is 17, "Courier name :" is 14, "Tracking details for " is 21, "Delivered
            // status :" is 18, "Payment status :" is 16, "Order value(Rs.) :" is 18 and " with
            // Qty: " is 11. If any label is missing, indexOf returns -1 and substring throws.
            if (scanned_tracking_id.contains("Application ( Track my Order ) download link : \n")) {
                String tracking_number = scanned_tracking_id.substring(scanned_tracking_id.indexOf("Tracking Number :") + 17, scanned_tracking_id.indexOf("Courier name :")).trim();
                String tracking_name = scanned_tracking_id.substring(scanned_tracking_id.indexOf("Courier name :") + 14, scanned_tracking_id.indexOf("Order value(Rs.) :")).replace("\n", "");
                String order_name = scanned_tracking_id.substring(scanned_tracking_id.indexOf("Tracking details for ") + 21, scanned_tracking_id.indexOf(" with Qty: "));
                String delivery = scanned_tracking_id.substring(scanned_tracking_id.indexOf("Delivered status :") + 18, scanned_tracking_id.indexOf("Application ( Track my Order ) download link :"));
                String payment = scanned_tracking_id.substring(scanned_tracking_id.indexOf("Payment status :") + 16, scanned_tracking_id.indexOf("Delivered status :"));
                String order_price = scanned_tracking_id.substring(scanned_tracking_id.indexOf("Order value(Rs.) :") + 18, scanned_tracking_id.indexOf("Payment status :")).trim();
                // The quantity runs up to the first comma after " with Qty: ", so a comma in the
                // order name does not end it.
                String order_quantity = scanned_tracking_id.substring(scanned_tracking_id.indexOf(" with Qty: ") + 11, scanned_tracking_id.indexOf(",", scanned_tracking_id.indexOf(" with Qty: ")));
                edtTrackingNumber.setText(tracking_number);
                // The courier is selected only if the parsed name equals a list entry exactly;
                // newlines are removed but surrounding spaces are not.
                if (items.contains(tracking_name)) {
                    int indexn = spinnerArrayAdapter.getPosition(tracking_name);
                    mSpinner.setSelection(indexn);
                } else {
                    Toast.makeText(this, "courier name not found", Toast.LENGTH_LONG).show();
                }
                edtOrderName.setText(order_name);
                edtOrderAmount.setText(order_price);
                edtQuantity.setText(order_quantity);
            } else {
                // Text without the share header is used as the tracking number as it stands, and
                // it is read from ScannerActivity.scanned_result rather than from the intent
                // extra.
                edtTrackingNumber.setText(ScannerActivity.scanned_result);
                scanned_tracking_id = "";
            }
        } else {
            // Plain add mode: only the button visibility is set.
            TrackingNow.setVisibility(View.VISIBLE);
            UpdateBtn.setVisibility(View.GONE);
        }
        progressDialog.dismiss();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The "Select Courier" entry disables the tracking field and leaves index unchanged. Any
        // other entry records the courier name, stores its position, for example 2, in index, and
        // reloads the hint from the third hint entry.
        if (!adapterView.getSelectedItem().toString().equals("Select Courier")) {
            Spinner_Selection = adapterView.getSelectedItem().toString();
            SUB_TABLE = adapterView.getSelectedItem().toString();
            edtTrackingNumber.setEnabled(true);
            index = i;
            // The spinner has entries only after ConvertToCourierList has set its adapter, and
            // that happens after hintString is filled in the same callback, so hintString is
            // already set here.
            ConvertToHintList();
            edtTrackingNumber.setHint(hint);
        } else {
            edtTrackingNumber.setEnabled(false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Toast.makeText(this, "nothing", Toast.LENGTH_LONG).show();
    }

    /**
     * Picks the selected courier's y/n flag. At position 0 no_id keeps its earlier value, which is
     * still null before any courier is chosen.
     */
    private void ConvertToNo_IdList() {
        sampleString = no_idString;
        for (int i = 0; i < sampleString.length(); i++) {
            char l = sampleString.charAt(i);
            if (l == '"') {
                sampleString = sampleString.substring(0, i) + sampleString.substring(i + 1);
                // check the same position again after removing the quote
                i--;
            }
        }
        System.out.println(sampleString);
        String replace = sampleString.replace("[", "");
        String replace1 = replace.replace("]", "");
        sampleString = replace1;
        List<String> items = Arrays.asList(replace1.split(","));
        System.out.println(items);
        int length = items.size();
        if (index != null && index > 0 && index <= length) {
            no_id = items.get(index);
        } else {
            // A position beyond the flag list only produces a toast with the list's size, and
            // no_id keeps its previous value.
            if(index > length) {
                Toast.makeText(this, "List length noId " + length, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Picks the selected courier's URL prefix, which is used as it stands or has the tracking
     * number appended.
     */
    private void ConvertToWebList() {
        sampleString = webString;
        for (int i = 0; i < sampleString.length(); i++) {
            char l = sampleString.charAt(i);
            if (l == '"') {
                sampleString = sampleString.substring(0, i) + sampleString.substring(i + 1);
                // check the same position again after removing the quote
                i--;
            }
        }
        System.out.println(sampleString);
        String replace = sampleString.replace("[", "");
        String replace1 = replace.replace("]", "");
        // Undoes JSON slash escaping, so that a\/b becomes a/b before the split.
        String replace2 = replace1.replace("\\/\\/", "//");
        String replace3 = replace2.replace("\\/", "/");
        sampleString = replace3;
        List<String> items = Arrays.asList(replace3.split(","));
        System.out.println(items);
        int length = items.size();
        if (index != null && index > 0 && index <= length) {
            web = items.get(index);
        }
    }

    /**
     * Called from the listener and again on each selection, so the hint follows both list changes
     * and spinner changes.
     */
    private void ConvertToHintList() {
        sampleString = hintString;
        for (int i = 0; i < sampleString.length(); i++) {
            char l = sampleString.charAt(i);
            if (l == '"') {
                sampleString = sampleString.substring(0, i) + sampleString.substring(i + 1);
                // check the same position again after removing the quote
                i--;
            }
        }
        System.out.println(sampleString);
        String replace = sampleString.replace("[", "");
        String replace1 = replace.replace("]", "");
        sampleString = replace1;
        List<String> items = Arrays.asList(replace1.split(","));
        System.out.println(items);
        int length = items.size();
        if (index != null && index > 0 && index <= length) {
            hint = items.get(index);
        } else {
            // At position 0 the hint falls back to the generic "Tracking Number".
            hint = "Tracking Number";
        }
    }

    /**
     * Picks the selected courier's URL suffix. At position 0 end keeps its earlier value, so
     * MakeUrlForWebview appends it only when it is not null.
     */
    private void ConvertToEndList() {
        sampleString = endString;
        for (int i = 0; i < sampleString.length(); i++) {
            char l = sampleString.charAt(i);
            if (l == '"') {
                sampleString = sampleString.substring(0, i) + sampleString.substring(i + 1);
                // check the same position again after removing the quote
                i--;
            }
        }
        System.out.println(sampleString);
        String replace = sampleString.replace("[", "");
        String replace1 = replace.replace("]", "");
        sampleString = replace1;
        List<String> items = Arrays.asList(replace1.split(","));
        System.out.println(items);
        int length = items.size();
        if (index != null && index > 0 && index <= length) {
            end = items.get(index);
        }
    }

    /** validate all edit text views **/
    private TextWatcher OrderTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both buttons are enabled only when the trimmed name has 1 to 15 characters and the
            // trimmed tracking number is not empty. Amount and quantity are not checked.
            String orderNameInput = edtOrderName.getText().toString().trim();
            String trackidInput = edtTrackingNumber.getText().toString().trim();
            if (orderNameInput.isEmpty()) {
                TrackingNow.setEnabled(false);
                UpdateBtn.setEnabled(false);
            } else if (orderNameInput.length() > 15) {
                textInputLayoutName.setError("name is too long");
                TrackingNow.setEnabled(false);
                UpdateBtn.setEnabled(false);
            } else if (trackidInput.isEmpty()) {
                TrackingNow.setEnabled(false);
                UpdateBtn.setEnabled(false);
            } else {
                TrackingNow.setEnabled(true);
                textInputLayoutName.setError(null);
                UpdateBtn.setEnabled(true);
            }
        }
    };

    /** load webview with specific url **/
    private void LoadTrackingUrl () {
        // The lists are re-read at the current index before the URL is built, because
        // MakeUrlForWebview uses web, end and no_id as they stand.
        ConvertToWebList();
        ConvertToEndList();
        ConvertToNo_IdList();
        MakeUrlForWebview();
    }

    /**
     * With flag "n" the URL is the prefix alone. With "y" it is prefix, tracking number and
     * suffix: prefix P, number 123 and suffix S give P123S. With any other flag urlForTrack keeps
     * its earlier value.
     */
    private void MakeUrlForWebview() {
        if (no_id.equals(deny)) {
            urlForTrack = web;
        } else if (no_id.equals(allow)) {
            String tracknumber = edtTrackingNumber.getText().toString();
            if (end != null) {
                urlForTrack = web + tracknumber + end;
            } else {
                urlForTrack = web + tracknumber;
            }
        }
        // The row is saved with the URL just built, and WebViewActivity is opened only if the
        // insert succeeds.
        insertValuesIntoDatabase();
    }

    /** convert to byte array from camera imageview **/
    public static byte[] imageViewToByte(ImageView image) {
        // The view's drawable must be a BitmapDrawable; any other type throws ClassCastException,
        // which the callers' catch turns into a toast.
        Bitmap bitmap = ((BitmapDrawable)image.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
    /** convert to byte array from gallery imageview **/
    public static byte[] imageViewToByte_gallery(ImageView image) {
        Bitmap bitmap = ((BitmapDrawable)image.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Gallery pictures are encoded as JPEG at the highest quality setting.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    private String getDateTime() {
        // Produces the hour without a leading zero, the minutes, the AM/PM marker, a two-digit
        // day, the full month name and a four-digit year, in the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "h:mm a dd MMMM yyyy", Locale.getDefault());
        return dateFormat.format(new Date());
    }

    /**
     * Builds the URL exactly as MakeUrlForWebview does, then rewrites the row with ID update_id
     * instead of inserting a new one.
     */
    private void Update_item_Database(int update_id) {
        /** update modify tracking item in course of lifecycle for tracking **/
        ConvertToWebList();
        ConvertToEndList();
        ConvertToNo_IdList();
        if (no_id.equals(deny)) {
            urlForTrack = web;
        } else if (no_id.equals(allow)) {
            String tracknumber = edtTrackingNumber.getText().toString();
            if (end != null) {
                urlForTrack = web + tracknumber + end;
            } else {
                urlForTrack = web + tracknumber;
            }
        }
        try {
            SQLiteDatabase myDataBase  = objMyDataBaseClass.getWritableDatabase();
            order_name = edtOrderName.getText().toString();
            courier_name = Spinner_Selection;
            tracking_id = edtTrackingNumber.getText().toString().trim();
            Amount = edtOrderAmount.getText().toString();
            qty = edtQuantity.getText().toString();
            // An empty amount is stored as String.valueOf(0.00), which is "0.0", and an empty
            // quantity as "1".
            if (Amount.isEmpty()) {
                Amount = String.valueOf(0.00);
            } else {
                Amount = edtOrderAmount.getText().toString();
            }
            if (qty.isEmpty()) {
                qty = String.valueOf(1);
            } else {
                qty = edtQuantity.getText().toString();
            }
            // The encoding follows the last picture source: JPEG after a gallery crop, otherwise
            // PNG.
            if (!isFromGallery) {
                image_array = imageViewToByte(Upload_order_image);
            } else {
                image_array = imageViewToByte_gallery(Upload_order_image);
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put("NAME", order_name);
            contentValues.put("COURIER_NAME", courier_name);
            contentValues.put("TRACKING_ID", tracking_id);
            contentValues.put("URL", urlForTrack);
            contentValues.put("CURRENCY", Currency_set);
            contentValues.put("PRICE", Amount);
            contentValues.put("QTY", qty);
            // Outside update mode, the defaults here are "yes" and "OFF", which differ from
            // insert's "no" and "Unpaid". In update mode the row's earlier values are kept. TIME
            // is never changed on update.
            if (update_courier_name == null) {
                contentValues.put("FAVOURITE", "yes");
                contentValues.put("PAYMENT", "OFF");
                contentValues.put("DELIVERY_STATUS", "pending");
            } else {
                contentValues.put("FAVOURITE", update_favourite);
                contentValues.put("PAYMENT", update_payment);
                contentValues.put("DELIVERY_STATUS", update_delivery);
            }
            contentValues.put("IMAGE", image_array);
            // update returns the number of rows changed, so 0 means no row had this ID; the ID is
            // an int, so it is joined into the where clause as digits.
            long result = myDataBase.update("tracking_list", contentValues, "ID="+update_id, null);
            // The form is cleared before the result is checked, so update_id returns to 0 whether
            // or not a row changed.
            Clear();
            progressDialog.dismiss();
            // A changed row leads back to HomePageActivity. No changed row offers the reset
            // dialog, whose "Reset" wipes every stored item.
            if (result > 0) {
                Toast.makeText(this, "Successfully updated for " + order_name, Toast.LENGTH_SHORT).show();
                startActivity(new Intent(TrackingActivity.this, HomePageActivity.class));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(TrackingActivity.this);
                builder.setTitle("Error database");
                builder.setCancelable(true);
                builder.setMessage("Database need to be reset");
                builder.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Delete_database();
                    }
                });
                builder.setNegativeButton("Not yet", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(this, "Update value into database :" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    } /** update tracking_list table **/

    /**
     * Writes a new row with the current form values and urlForTrack, so MakeUrlForWebview must run
     * first.
     */
    public void insertValuesIntoDatabase() {
        /** insert all data contents into sql **/
        try {
            SQLiteDatabase myDataBase = objMyDataBaseClass.getWritableDatabase();
            if (myDataBase != null) {
                order_name = edtOrderName.getText().toString();
                courier_name = Spinner_Selection;
                tracking_id = edtTrackingNumber.getText().toString().trim();
                Amount = edtOrderAmount.getText().toString();
                qty = edtQuantity.getText().toString();
                if (Amount.isEmpty()) {
                    Amount = String.valueOf(0.00);
                } else {
                    Amount = edtOrderAmount.getText().toString();
                }
                if (qty.isEmpty()) {
                    qty = String.valueOf(1);
                } else {
                    qty = edtQuantity.getText().toString();
                }
                if (!isFromGallery) {
                    image_array = imageViewToByte(Upload_order_image);
                } else {
                    image_array = imageViewToByte_gallery(Upload_order_image);
                }

                ContentValues contentValues = new ContentValues();
                contentValues.put("NAME", order_name);
                contentValues.put("COURIER_NAME", courier_name);
                contentValues.put("TRACKING_ID", tracking_id);
                contentValues.put("URL", urlForTrack);
                contentValues.put("CURRENCY", Currency_set);
                contentValues.put("PRICE", Amount);
                contentValues.put("QTY", qty);
                // New items always start as not favourite, unpaid and pending.
                contentValues.put("FAVOURITE", "no");
                contentValues.put("PAYMENT", "Unpaid");
                contentValues.put("DELIVERY_STATUS", "pending");
                contentValues.put("IMAGE", image_array);
                // TIME is written only here, when the item is first created.
                contentValues.put("TIME", getDateTime());
                // insert returns -1 on failure, which leads to the reset dialog instead of the
                // tracking page.
                long i = myDataBase.insert("tracking_list", null, contentValues);
                if (i != -1) {
                    Toast.makeText(this, "Tracking start for " + order_name, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", urlForTrack);
                    intent.putExtra("name", courier_name);
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TrackingActivity.this);
                    builder.setTitle("Error database");
                    builder.setCancelable(true);
                    builder.setMessage("Database need to be reset");
                    builder.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Delete_database();
                        }
                    });
                    builder.setNegativeButton("Not yet", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            } else {
                Toast.makeText(this, "Database not found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Insert value into database :" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    } /** append item to tracking_list table **/

    /**
     * Wipes every stored item, creates a fresh database and then ends the whole app process.
     */
    private void Delete_database() {
        /** delete and reset database when error occur **/
        deleteDatabase("tracking_list.db");
        createDatabase();
        Toast.makeText(this, "Successfully reset", Toast.LENGTH_LONG).show();
        Exit_Application();
    }

    /**
     * Opening the database through the helper creates it again after the file has been deleted; a
     * failure only shows a toast.
     */
    public void createDatabase() {
        /** create sql database with table **/
        try {
            objMyDataBaseClass.getReadableDatabase();
        } catch (Exception e) {
            Toast.makeText(this, "Exception while creating database :" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * finishAffinity closes this task's activities, and System.exit(0) then ends the process, so
     * nothing after this call runs.
     */
    public void Exit_Application() {
        /** exit the application **/
        finish();
        finishAffinity();
        System.exit(0);
    }

}
