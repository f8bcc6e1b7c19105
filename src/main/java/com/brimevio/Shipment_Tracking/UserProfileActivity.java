/*
 * Shows the account stored in the "LoginData" preferences. If no username is saved, the content is
 * hidden and a dialog that cannot be cancelled sends the user to registration or home. Otherwise
 * the text views show the stored values, with fixed fallbacks for missing keys, and a Base64
 * profile picture is decoded into the round image view. The password stays hidden behind a tap
 * toggle, Edit opens Profile_Update_Activity, and Back returns home.
 */
package com.brimevio.Shipment_Tracking;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileActivity extends AppCompatActivity {
    TextView infoName, infoEmail, infoMobile, infoDOB, infoLocation,infoPassword;
    Button btnEditProfile;
    CircleImageView infoDP;
    ConstraintLayout user_constrain_layout;
    /**
     * The password is kept here instead of in the view, so the toggle can show it and hide it
     * again without reading the preferences again.
     */
    String password;

    /**
     * This uses user_constrain_layout, so it must run after that view is looked up; both dialog
     * buttons finish this screen before starting the next one.
     */
    private void checkUserLogin() {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginData", MODE_PRIVATE);

        if (sharedPreferences.getString("username", "none").equals("none")) {
            user_constrain_layout.setVisibility(View.GONE);

            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Welcome !!");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Your account is till not created");
            alertDialog.setPositiveButton("Create account", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(new Intent(UserProfileActivity.this, RegistrationActivity.class));
                }
            });
            alertDialog.setNegativeButton("Not yet", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(new Intent(UserProfileActivity.this, HomePageActivity.class));
                }
            });
            alertDialog.show();

        } else {
            user_constrain_layout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        user_constrain_layout = findViewById(R.id.user_constrain_layout);
        // onCreate continues after this call either way, so the hidden views are still filled even
        // while the dialog is showing.
        checkUserLogin();

        infoName = findViewById(R.id.tvUserNameProfile);
        infoPassword=findViewById(R.id.tvPasswordProfile);
        infoEmail = findViewById(R.id.tvEmailProfile);
        infoMobile = findViewById(R.id.tvMobileProfile);
        infoDOB = findViewById(R.id.tvDOBProfile);
        infoLocation = findViewById(R.id.tvLocationProfile);
        btnEditProfile = findViewById(R.id.btnEditProfile);
        infoDP = findViewById(R.id.imgDPUser);


        SharedPreferences sharedPreferences = getSharedPreferences("LoginData", MODE_PRIVATE);

        infoName.setText(sharedPreferences.getString("username", "User Name"));
        infoEmail.setText(sharedPreferences.getString("useremail", "Jon.doye@example.com"));
        password=sharedPreferences.getString("userpassword", "1234567890");
        infoLocation.setText(sharedPreferences.getString("userLocation", ""));
        infoDOB.setText(sharedPreferences.getString("userDOB", "01-01-1990"));
        infoMobile.setText(sharedPreferences.getString("userMobile", "1234567890"));

        // "ProfilePicture" holds Base64 image text, and "none" is passed when the key is missing.
        LoadProfilePicture(sharedPreferences.getString("ProfilePicture", "none"));

        infoPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact label "show password >>" counts as hidden; any other text,
                // including the password itself, is replaced by that label.
                if(infoPassword.getText().toString().equals("show password >>")){
                    infoPassword.setText(password);
                }
                else{
                    infoPassword.setText("show password >>");
                }
            }
        });

        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UserProfileActivity.this, Profile_Update_Activity.class));
            }
        });


    }

    /**
     * One branch decodes the Base64 text with DEFAULT flags into bytes and then into a bitmap; the
     * other sets the account icon as the view's background.
     */
    private void LoadProfilePicture(String str_picture) {
        if (str_picture != "none") {
            byte[] imageBytes = Base64.decode(str_picture.getBytes(), Base64.DEFAULT);
            infoDP.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
        } else {
            infoDP.setBackgroundResource(R.drawable.ic_account_circle_black_24dp);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, HomePageActivity.class));
        super.onBackPressed();
    }
}
