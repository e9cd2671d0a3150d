// Small stand-in for the Android-RTEditor library's class Effects (the effects), written for this project.
package com.onegravity.rteditor.effects;

/**
 * Only font size here; the library offers many effects.
 */
public enum Effects {
    /** Font size in pixels. */
    FONTSIZE
}
