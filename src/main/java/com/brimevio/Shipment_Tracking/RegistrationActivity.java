/*
 * Checks a name, an email and a password, then stores them under fixed keys in "LoginData", so a
 * later save replaces the earlier account. The stored "OldUser" flag is what the launcher reads to
 * skip the welcome screen.
 */
package com.brimevio.Shipment_Tracking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Creates the one local account in "LoginData", then opens the login with the email filled in.
 */
public class RegistrationActivity extends AppCompatActivity {
    private EditText Name, Email, Password;
    Button btnRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        Name = findViewById(R.id.edtRegName);
        Email = findViewById(R.id.edtRegEmail);
        Password = findViewById(R.id.edtRegPassword);
        btnRegister = findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Register();
            }
        });
    }

    /**
     * Every value is trimmed first, so a field of only spaces counts as empty and a password's
     * leading or trailing spaces are never stored. Only the first failing field gets an error, and
     * nothing is saved until all pass.
     */
    private void Register() {
        String name = Name.getText().toString().trim();
        String email = Email.getText().toString().trim();
        String password = Password.getText().toString().trim();
        // The same answers as the login screen gives for an empty or invalid field.
        if (name.isEmpty()) {
            Name.setError("Need a name");
        } else if (email.isEmpty()) {
            Email.setError("Need a Email address");
        } else if (!(Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
            Email.setError("Invalid Email address");
        } else if (password.isEmpty()) {
            Password.setError("Need password");
        } else {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the login screen sees the new values.
            SharedPreferences.Editor editor = getSharedPreferences("LoginData", MODE_PRIVATE).edit();
            editor.putString("username", name);
            editor.putString("useremail", email);
            editor.putString("userpassword", password);
            editor.putBoolean("OldUser", true);
            editor.apply();
            Intent goToLogin = new Intent(RegistrationActivity.this, LoginActivity.class);
            goToLogin.putExtra("email_registration", email);
            // finish() only schedules this screen's close, so the startActivity that follows still
            // works, and back from the login does not return here.
            finish();
            startActivity(goToLogin);
        }
    }
}
