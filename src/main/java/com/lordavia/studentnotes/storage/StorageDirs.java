/*
 * Returns the app's external pictures folder. Context.getExternalFilesDir returns null when
 * external storage is not available, so callers must check for null.
 */
package com.lordavia.studentnotes.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageDirs {

    /**
     * The app's external pictures folder, where screenshots are saved.
     */
    public static File getImageDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }
}
