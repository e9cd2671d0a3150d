// Small stand-in for the Android-RTEditor library's class RTMediaFactoryImpl (the media factory), written for this project.
package com.onegravity.rteditor.api;

import android.content.Context;

public class RTMediaFactoryImpl {
    /**
     * Empty: stores no media, unlike the library.
     */
    public RTMediaFactoryImpl(Context context, boolean external) {
    }
}
