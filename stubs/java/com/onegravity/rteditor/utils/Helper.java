// Small stand-in for the Android-RTEditor library's class Helper (helpers), written for this project.
package com.onegravity.rteditor.utils;

import android.content.res.Resources;

import java.io.Closeable;
import java.io.IOException;

public class Helper {
    /** dp to pixels, with the system's density. */
    public static int convertDpToPixel(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Closes quietly; null is allowed. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
