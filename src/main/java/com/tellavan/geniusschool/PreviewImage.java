/*
 * Displays the image from the "url" extra in a zoomable PhotoView inside a secure window.
 */
package com.tellavan.geniusschool;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

public class PreviewImage extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image);
        String url = getIntent().getStringExtra("url");
        PhotoView photoView = (PhotoView) findViewById(R.id.photo_view);
        // Glide loads the image off the main thread, and with(this) ties the request to this
        // activity's lifecycle.
        Glide.with(this).load(url).into(photoView);
    }
}
