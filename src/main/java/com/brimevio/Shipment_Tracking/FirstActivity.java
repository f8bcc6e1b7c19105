/*
 * First-run screen that offers two paths. The create button asks MyDataBaseClass for a readable
 * database, seeds the "LoginData" preferences with a placeholder user name, a logged-out flag and
 * an OldUser flag, then opens the home page while this screen stays on the back stack. The
 * register link closes this screen and opens registration instead.
 */
package com.brimevio.Shipment_Tracking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brimevio.Shipment_Tracking.DatabaseClasses.MyDataBaseClass;

public class FirstActivity extends AppCompatActivity {
    Button createBtn;
    TextView tvRegister;

    private MyDataBaseClass objMyDataBaseClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        objMyDataBaseClass = new MyDataBaseClass(FirstActivity.this);
        createBtn = findViewById(R.id.createBtn);
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is requested before the preferences are written, and a failure only
                // shows a toast, so the preferences and navigation below still happen.
                createDatabase();
                SharedPreferences.Editor editor = getSharedPreferences("LoginData", MODE_PRIVATE).edit();
                editor.putString("username", "none");
                editor.putBoolean("isLogin", false);
                editor.putBoolean("OldUser", true);
                editor.apply();
                startActivity(new Intent(FirstActivity.this,HomePageActivity.class));
            }
        });

        tvRegister = findViewById(R.id.tvRegister);
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToLogin();
            }
        });
    }

    public void createDatabase() {

        try {
            // Only the side effect of opening the database matters here; the returned handle is
            // discarded.
            objMyDataBaseClass.getReadableDatabase();
        } catch (Exception e) {
            Toast.makeText(FirstActivity.this, "Exception while creating database :" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void GoToLogin() {
        finish();
        startActivity(new Intent(FirstActivity.this, RegistrationActivity.class));
    }
}
