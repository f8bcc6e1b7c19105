/*
 * Login screen that checks typed credentials against the account saved in the "LoginData"
 * preferences. onCreate fills the email from a registration extra or from the remembered user name
 * in "prefs". LoadUserData caches the stored email, password, name and picture in fields, and the
 * click handler compares against those fields. A text watcher on both inputs enables the login
 * button only while the email is well formed and the password is non-empty. A successful login
 * saves the remember choice and opens the home page, a failed one clears the form, and going back
 * ends the whole process.
 */
package com.brimevio.Shipment_Tracking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
    private EditText Email, Password;
    Button btnLogin, btnSendVerification;
    TextView tvHelp, tvLogin, tvAttempt, tvRegisterGo;
    private int counter = 5;
    CheckBox pwdRemember;
    SharedPreferences sharedPreferences_name;
    SharedPreferences.Editor editor;
    private ProgressDialog progressDialog;
    String email_registration = "";
    TextView userNameLogin;
    ImageView DPLogin;
    String loginEmail, loginPassword, loginDP, loginName;
    /**
     * Keys of the separate "prefs" file that holds the remember choice; the account data itself
     * lives in "LoginData".
     */
    private static final String PREF_NAME = "prefs";
    private static final String KEY_REMEMBER = "remember";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Intent intent = getIntent();
        if (getIntent() != null && intent.getStringExtra("email_registration") != null)
            email_registration = intent.getStringExtra("email_registration");

        // When the "isENABLE" flag in "myPreference" is false or missing, this screen closes and
        // MainActivity opens; finish() does not return, so the view setup below still runs.
        boolean isOpened = getSharedPreferences("myPreference", MODE_PRIVATE)
                .getBoolean("isENABLE", false);
        if (isOpened) {
            Toast.makeText(this, "Login here", Toast.LENGTH_LONG).show();

        } else {
            finish();
            startActivity(new Intent(LoginActivity.this, MainActivity.class));

        }

        Email = findViewById(R.id.loginEmail);
        // This text is set before the watcher is attached a few lines below, so the prefill does
        // not run validation or enable the button.
        Email.setText(email_registration);
        Password = findViewById(R.id.loginPassword);
        DPLogin = findViewById(R.id.imgDPLogin);
        Email.addTextChangedListener(LoginTextWatcher);
        Password.addTextChangedListener(LoginTextWatcher);
        btnLogin = findViewById(R.id.btnLogin);
        btnSendVerification = findViewById(R.id.btnSendLink);
        tvHelp = findViewById(R.id.tvHelp);
        tvLogin = findViewById(R.id.tvLogin);
        tvAttempt = findViewById(R.id.tvAttempt);
        userNameLogin = findViewById(R.id.userNameLogin);
        tvAttempt.setText("No of Remaining attempts 5");

        //Next registration activity
        tvRegisterGo = findViewById(R.id.tvRegisterGo);
        tvRegisterGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //If clicked here go for registration
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
            }
        });

        // Must run before the remember block at the end of onCreate, because that block copies the
        // cached loginPassword into the password box.
        LoadUserData();
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ResetPasswordActivity.class));


            }
        });

        btnSendVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed and compared exactly, so letter case matters. The email
                // is checked first so the message can tell an unknown address from a wrong
                // password.
                String enteredEmailAdd = Email.getText().toString().trim();
                String enteredPassword = Password.getText().toString().trim();
                if (enteredEmailAdd.equals(loginEmail)) {
                    if (enteredPassword.equals(loginPassword)) {
                        managePreference();
                        finish();
                        startActivity(new Intent(LoginActivity.this, HomePageActivity.class));
                    } else {
                        Toast.makeText(LoginActivity.this, "Wrong password", Toast.LENGTH_LONG).show();
                        ClearInput();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Email address " + enteredEmailAdd + " not in record", Toast.LENGTH_LONG).show();
                    ClearInput();
                }
            }
        });

        pwdRemember = findViewById(R.id.pwdRemember);
        //loading checkbox state
        sharedPreferences_name = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The watcher is already attached, so filling both boxes here runs validation and can
        // enable the login button without any typing.
        if (sharedPreferences_name.getBoolean(KEY_REMEMBER, false)) {
            pwdRemember.setChecked(true);
            Email.setText(sharedPreferences_name.getString(KEY_USERNAME, ""));
            // The password is refilled from the account itself; no copy of it is remembered.
            Password.setText(loginPassword);
        } else {
            pwdRemember.setChecked(false);
        }
    }

    /**
     * Reads the saved account from "LoginData" into fields. A missing email or password becomes an
     * empty string, and a missing picture becomes "none".
     */
    private void LoadUserData() {
        SharedPreferences sp1 = getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        String loginUser = sp1.getString("username", "User Name");
        userNameLogin.setText(loginUser);
        loginPassword = sp1.getString("userpassword", "");
        loginEmail = sp1.getString("useremail", "");
        loginDP = sp1.getString("ProfilePicture", "none");
        LoadProfilePicture(loginDP);

    }

    /**
     * Treats the string as Base64-encoded image bytes, decodes them to a bitmap and shows it; the
     * "none" default selects the stock account icon instead.
     */
    private void LoadProfilePicture(String profilePicture) {
        if (profilePicture != "none") {
            byte[] b = Base64.decode(profilePicture.getBytes(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
            DPLogin.setImageBitmap(bitmap);
        } else {
            DPLogin.setBackgroundResource(R.drawable.ic_account_circle_black_24dp);
        }

    }

    /**
     * Emptying the boxes also fires the watcher, which disables the button again. Unchecking
     * remember means the next successful login stores remember as off unless it is ticked again.
     */
    private void ClearInput() {
        Email.setText("");
        Password.setText("");
        btnLogin.setEnabled(false);
        pwdRemember.setChecked(false);
    }

    /**
     * With remember ticked, only the trimmed email and the flag are kept and any stored password
     * key is removed. Unticked, the flag is set to false and both keys are removed.
     */
    private void managePreference() {
        sharedPreferences_name = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences_name.edit();
        if (pwdRemember.isChecked()) {
            editor.putString(KEY_USERNAME, Email.getText().toString().trim());
            editor.remove(KEY_PASSWORD);
            editor.putBoolean(KEY_REMEMBER, true);
        } else {
            editor.putBoolean(KEY_REMEMBER, false);
            editor.remove(KEY_USERNAME);
            editor.remove(KEY_PASSWORD);
        }
        editor.apply();
    }

    private TextWatcher LoginTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // These locals shadow the loginEmail and loginPassword fields, so validation never
            // changes the cached credentials.
            String loginEmail = Email.getText().toString().trim();
            String loginPassword = Password.getText().toString().trim();

            if (loginEmail.isEmpty()) {
                Email.setError("Need a Email address");
                btnLogin.setEnabled(false);
                btnLogin.setBackgroundResource(R.drawable.button_disable);
            } else if (!(Patterns.EMAIL_ADDRESS.matcher(loginEmail).matches())) {
                Email.setError("Invalid Email address");
                btnLogin.setEnabled(false);
                btnLogin.setBackgroundResource(R.drawable.button_disable);
            } else if (loginPassword.isEmpty()) {
                Password.setError("Need password");
                btnLogin.setEnabled(false);
                btnLogin.setBackgroundResource(R.drawable.button_disable);
            } else {
                btnLogin.setEnabled(true);
                btnLogin.setBackgroundResource(R.drawable.button);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes this screen. Exit_Application then closes every
        // activity in the task and ends the process, so back never returns to an earlier screen.
        Exit_Application();
    }

    //Exit from the application
    public void Exit_Application() {
        this.finish();
        finishAffinity();
        System.exit(0);
    }
}
