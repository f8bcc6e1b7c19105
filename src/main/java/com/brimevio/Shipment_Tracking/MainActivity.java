package com.brimevio.Shipment_Tracking;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. A first run opens the welcome screen, a locked app the login, else the home page.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean oldUser = getSharedPreferences("LoginData", MODE_PRIVATE).getBoolean("OldUser", false);
        boolean locked = getSharedPreferences("myPreference", MODE_PRIVATE).getBoolean("isENABLE", false);
        if (!oldUser) {
            startActivity(new Intent(MainActivity.this, FirstActivity.class));
        } else if (locked) {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
        } else {
            startActivity(new Intent(MainActivity.this, HomePageActivity.class));
        }
        finish();
    }
}
