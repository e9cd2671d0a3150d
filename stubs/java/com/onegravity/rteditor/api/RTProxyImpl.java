// Small stand-in for the Android-RTEditor library's class RTProxyImpl (the API's activity), written for this project.
package com.onegravity.rteditor.api;

import android.app.Activity;

public class RTProxyImpl {
    final Activity activity;

    public RTProxyImpl(Activity activity) {
        this.activity = activity;
    }
}
