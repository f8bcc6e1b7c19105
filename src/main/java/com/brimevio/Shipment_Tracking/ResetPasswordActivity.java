/*
 * Replaces the stored password in "LoginData" when the typed email equals the saved one.
 * ResetPassword checks the email, then the match, then the password, and reports only the first
 * failure, as a field error or a toast. Only the "userpassword" key is rewritten; the other
 * account keys stay as they were.
 */
package com.brimevio.Shipment_Tracking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets a new password for the registered email, then opens the login again.
 */
public class ResetPasswordActivity extends AppCompatActivity {
    private EditText Email, Password;
    Button btnResetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        Email = findViewById(R.id.edtResetEmail);
        Password = findViewById(R.id.edtResetPassword);
        btnResetPassword = findViewById(R.id.btnResetPassword);
        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPassword();
            }
        });
    }

    private void ResetPassword() {
        String email = Email.getText().toString().trim();
        String password = Password.getText().toString().trim();
        SharedPreferences sharedPreferences = getSharedPreferences("LoginData", MODE_PRIVATE);
        if (email.isEmpty()) {
            Email.setError("Need a Email address");
        } else if (!email.equals(sharedPreferences.getString("useremail", ""))) {
            Toast.makeText(this, "Email address " + email + " not in record", Toast.LENGTH_LONG).show();
        } else if (password.isEmpty()) {
            Password.setError("Need password");
        } else {
            sharedPreferences.edit().putString("userpassword", password).apply();
            Toast.makeText(this, "Password changed", Toast.LENGTH_LONG).show();
            // finish() only schedules the close, so this screen leaves the back stack and the
            // login opens fresh.
            finish();
            startActivity(new Intent(ResetPasswordActivity.this, LoginActivity.class));
        }
    }
}
