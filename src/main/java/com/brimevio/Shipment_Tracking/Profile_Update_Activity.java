/*
 * Lets the user edit the account kept in the "LoginData" preferences. onCreate fills every field
 * from those preferences and shows the stored Base64 picture. Tapping the picture or the picker
 * text opens an image chooser, and its result replaces the shown picture. The update button shows
 * a progress dialog and calls saveData, which substitutes defaults for some empty fields, stores
 * the picture currently on screen through ImageSaveAsString, writes the rest and then opens the
 * profile screen. A text watcher on the mobile and location fields enables the button only while
 * both hold text, and the date of birth comes from a date picker.
 */
package com.brimevio.Shipment_Tracking;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class Profile_Update_Activity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    private EditText UpdateName, UpdateEmail, UpdatePassword, UpdateDOB, UpdateMobile, UpdateLocation;
    private Button btnUpdate;
    private CircleImageView dpImage;
    private TextView imagePicker;
    /**
     * Request code that onActivityResult matches to recognise the chooser, which is started from
     * either image control.
     */
    private static int PICK_IMAGE = 123;
    /**
     * Uri of the last picked image; the saved picture is taken from the view rather than read
     * again from here.
     */
    Uri imagePath;
    String name, email, password, DOB, mobile, location;
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile__update_);

        UpdateName = findViewById(R.id.edtUpdateName);
        UpdateEmail = findViewById(R.id.edtUpdateEmail);
        UpdatePassword = findViewById(R.id.edtUpdatePassword);
        UpdateMobile = findViewById(R.id.edtUpdateMobile);
        UpdateDOB = findViewById(R.id.edtUpdateDOB);
        UpdateLocation = findViewById(R.id.edtUpdateLocation);
        dpImage = findViewById(R.id.imgUpdateDP);
        btnUpdate = findViewById(R.id.btnUpdateProfile);
        imagePicker = findViewById(R.id.tvImagePicker);


        // These defaults only fill the form when a key is missing. Saving writes whatever the
        // fields then hold back under the same keys.
        SharedPreferences sp_reg=getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        UpdateName.setText(sp_reg.getString("username","User Name"));
        UpdateEmail.setText(sp_reg.getString("useremail","Jon.doye@example.com"));
        UpdatePassword.setText(sp_reg.getString("userpassword","1234567890"));
        UpdateLocation.setText(sp_reg.getString("userLocation",""));
        UpdateDOB.setText(sp_reg.getString("userDOB",""));
        UpdateMobile.setText(sp_reg.getString("userMobile",""));

        String profilePicture=sp_reg.getString("ProfilePicture","none");
        LoadProfilePicture(profilePicture);

        // Only mobile and location are watched, and only when they change, so the button keeps its
        // layout state until one of them is edited.
        UpdateMobile.addTextChangedListener(ProfileTextWatcher);
        UpdateLocation.addTextChangedListener(ProfileTextWatcher);

        dpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,"Select a Profile picture"),PICK_IMAGE);

            }
        });


        imagePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,"Select a Profile picture"),PICK_IMAGE);
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is created on each click. saveData dismisses it after writing, all
                // on the main thread.
                progressDialog=new ProgressDialog(Profile_Update_Activity.this);
                progressDialog.setMessage("Please wait....");
                progressDialog.show();
                saveData();

            }
        });

        UpdateDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        UpdateDOB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable, so only a
                    // release within that icon's width of the right edge opens the picker. For
                    // example, with getRight() 1000 and a 60-pixel icon, a release at raw x 940 or
                    // more opens it. Returning false elsewhere leaves normal editing.
                    if (event.getRawX() >= (UpdateDOB.getRight() - UpdateDOB.getCompoundDrawables()[2].getBounds().width())) {
                        showDatePickerDialog();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void LoadProfilePicture(String profilePicture) {
        if(profilePicture!="none"){

            byte[] b = Base64.decode(profilePicture.getBytes(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
            dpImage.setImageBitmap(bitmap);
        }else{
            dpImage.setBackgroundResource(R.drawable.ic_account_circle_black_24dp);
        }

    }

    /**
     * An empty name, mobile or location falls back to fixed text, while email, password and date
     * of birth are stored exactly as typed, even when empty.
     */
    private void saveData() {

        name=UpdateName.getText().toString();
        if(name.isEmpty()){
            name="User Name";
        }
        email=UpdateEmail.getText().toString();
        password=UpdatePassword.getText().toString();
        DOB=UpdateDOB.getText().toString();
        mobile=UpdateMobile.getText().toString();
        if (mobile.isEmpty()){
            mobile="+91 1234567890";
        }
        location=UpdateLocation.getText().toString();
        if (location.isEmpty()){
            location="Location not found";
        }
        // The picture is written by its own editor first. Both edits go to "LoginData" with apply,
        // so the writes complete asynchronously.
        ImageSaveAsString();

        SharedPreferences.Editor editor = getSharedPreferences("LoginData", MODE_PRIVATE).edit();
        editor.putString("username",name);
        editor.putString("userpassword",password);
        editor.putString("useremail",email);
        editor.putString("userDOB",DOB);
        editor.putString("userMobile",mobile);
        editor.putString("userLocation",location);
        editor.apply();

        progressDialog.dismiss();
        Toast.makeText(this, "Updated successful", Toast.LENGTH_LONG).show();

        finish();
        startActivity(new Intent(Profile_Update_Activity.this, UserProfileActivity.class));



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode==PICK_IMAGE && resultCode==RESULT_OK  && data.getData() != null ){
            imagePath=data.getData();
            try {
                Bitmap bitmap=MediaStore.Images.Media.getBitmap(getContentResolver(),imagePath);
                dpImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                Toast.makeText(this, "Picture could not be read", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void ImageSaveAsString() {
        // Captures the view as it is drawn now, so it saves the picture on screen whether it came
        // from storage or from a new pick. The quality value 90 has no effect because PNG is
        // lossless.
        dpImage.buildDrawingCache();
        Bitmap bmap = dpImage.getDrawingCache();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
        byte[] byteArray = stream.toByteArray();
        String str_image=Base64.encodeToString(byteArray, Base64.DEFAULT);
        SharedPreferences.Editor editor=getSharedPreferences("LoginData",MODE_PRIVATE).edit();
        editor.putString("ProfilePicture",str_image);
        editor.apply();

    }

    private void showDatePickerDialog() {
        // The picker opens on today's date and reports back through onDateSet on this activity.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                this, Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, so day 5 with month index 2 is written as "5-3-"
        // followed by the year. The day and month are not zero-padded.
        String sdate=dayOfMonth+"-"+(month+1)+"-"+year;
        UpdateDOB.setText(sdate);
    }
    private TextWatcher ProfileTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String mobileInput = UpdateMobile.getText().toString().trim();
            String locationInput = UpdateLocation.getText().toString().trim();

            // Location is tested first, but either field being blank after trimming disables the
            // button; only both fields being non-blank enables it.
            if (locationInput.isEmpty()) {
                btnUpdate.setEnabled(false);
            } else if (mobileInput.isEmpty()) {
                btnUpdate.setEnabled(false);
            } else {
                btnUpdate.setEnabled(true);
            }
        }
    };
}
