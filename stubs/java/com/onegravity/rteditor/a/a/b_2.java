// Small stand-in for the Android-RTEditor library's class a.a.b_2 (the content formats), written for this project.
package com.onegravity.rteditor.a.a;

public enum b_2 {
    /** HTML. */
    c
}
