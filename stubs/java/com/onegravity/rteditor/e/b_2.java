// Small stand-in for the Android-RTEditor library's class e.b_2 (helpers), written for this project.
package com.onegravity.rteditor.e;

import android.content.res.Resources;

import java.io.Closeable;
import java.io.IOException;

public class b_2 {
    /** dp to pixels, with the system's density. */
    public static int a(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Closes quietly; null is allowed. */
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
