// Small stand-in for the Android-RTEditor library's class a.a_2 (the API object), written for this project.
package com.onegravity.rteditor.a;

import android.content.Context;

public class a_2 {
    final e b;

    public a_2(Context context, e activity, c_2 mediaFactory) {
        b = activity;
    }

    public android.app.Activity a() {
        return b.a;
    }
}
