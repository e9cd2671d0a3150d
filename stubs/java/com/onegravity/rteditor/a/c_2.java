// Small stand-in for the Android-RTEditor library's class a.c_2 (the media factory), written for this project.
package com.onegravity.rteditor.a;

import android.content.Context;

public class c_2 {
    public c_2(Context context, boolean external) {
    }
}
