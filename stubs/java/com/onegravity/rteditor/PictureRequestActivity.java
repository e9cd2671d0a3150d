// Small stand-in for the Android-RTEditor library's picture request activity, written for this project.
package com.onegravity.rteditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.onegravity.rteditor.utils.Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks the gallery (or, with extra CAMERA, the camera) for a picture, keeps it in the app's files
 * folder and hands its file URI to the waiting manager.
 */
public class PictureRequestActivity extends Activity {
    static final String CAMERA = "camera";

    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            file = new File(savedInstanceState.getString("file"));
            return;
        }
        file = new File(getFilesDir(), "rte_" + System.currentTimeMillis() + ".jpg");
        Intent intent;
        if (getIntent().getBooleanExtra(CAMERA, false)) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("file", file.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean ok = resultCode == RESULT_OK;
        if (ok && !getIntent().getBooleanExtra(CAMERA, false)) {
            ok = copy(data.getData());
        }
        if (ok && RTManager.waiting != null) {
            RTManager.waiting.insertPicture(Uri.fromFile(file).toString());
        }
        RTManager.waiting = null;
        finish();
    }

    /** Copies the picked picture into file, so its URI still opens later. */
    private boolean copy(Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            Helper.closeQuietly(in);
            Helper.closeQuietly(out);
        }
    }
}
