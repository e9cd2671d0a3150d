/*
 * Displays one image file and lets the user share it. onCreate reads the path from the starting
 * intent, keeps it in the file field and decodes it into the preview. The share button's listener
 * later turns that same file into a content URI and offers it through a send chooser.
 */
package com.lordavia.studentnotes.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.lordavia.studentnotes.R;

import java.io.File;

/**
 * Shows a saved screenshot (extra "fName", an absolute path) and shares it as image/jpeg.
 */
public class PicturePreviewActivity extends BaseActivity {
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        file = new File(getIntent().getStringExtra("fName"));
        ((ImageView) findViewById(R.id.main_preview_image))
                .setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        findViewById(R.id.main_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void share() {
        // The authority is the package name plus ".fileprovider", so it must match the provider
        // declared for this package. The file must also lie inside a folder that provider exposes,
        // or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("image/jpeg");
        it.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant, the app picked in the chooser could not open the content URI.
        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(it, getString(R.string.main_share)));
    }
}
