// Small stand-in for the Android-RTEditor library's class a.e (the API's activity), written for this project.
package com.onegravity.rteditor.a;

import android.app.Activity;

public class e {
    final Activity a;

    public e(Activity activity) {
        a = activity;
    }
}
