/*
 * Shows the image at AppConstants.lastImagePath and, when the share button is pressed, sends it as
 * a content URI to an app picked in the system chooser.
 */
package com.torretia.quotusmaker.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.R;

import java.io.File;

/**
 * Shows the image saved last (AppConstants.lastImagePath) and shares it through the system
 * chooser.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImageView imageView = findViewById(R.id.iv_share_image);
        // decodeFile returns null when the path can't be decoded, which leaves the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(AppConstants.lastImagePath));
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under one of its configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                new File(AppConstants.lastImagePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
