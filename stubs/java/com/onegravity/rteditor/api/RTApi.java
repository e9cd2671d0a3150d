// Small stand-in for the Android-RTEditor library's class RTApi (the API object), written for this project.
package com.onegravity.rteditor.api;

import android.content.Context;

public class RTApi {
    final RTProxyImpl proxy;

    public RTApi(Context context, RTProxyImpl proxy, RTMediaFactoryImpl mediaFactory) {
        // The context and media factory are ignored, unlike the library.
        this.proxy = proxy;
    }

    public android.app.Activity getActivity() {
        return proxy.activity;
    }
}
