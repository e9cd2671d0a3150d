// Small stand-in for the Android-RTEditor library's class c.j (the effects), written for this project.
package com.onegravity.rteditor.c;

public enum j {
    /** Font size in pixels. */
    g
}
