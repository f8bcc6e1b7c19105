/*
 * Decodes the encoded image bytes from the "full" extra into a bitmap and shows it over the whole
 * screen, titled with the "order_name" extra.
 */
package com.brimevio.Shipment_Tracking;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows an order's picture (the "full" extra, encoded image bytes) over the whole screen.
 */
public class FullScreenImageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        setTitle(getIntent().getStringExtra("order_name"));

        byte[] image = getIntent().getByteArrayExtra("full");
        ImageView fullImage = findViewById(R.id.fullImage);
        // decodeByteArray reads the whole array, from offset 0 for its full length, and detects
        // the image format from the bytes themselves.
        fullImage.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
    }
}
