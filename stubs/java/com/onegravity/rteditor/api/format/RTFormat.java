// Small stand-in for the Android-RTEditor library's class RTFormat (the content formats), written for this project.
package com.onegravity.rteditor.api.format;

public enum RTFormat {
    /**
     * Only HTML here; the library also offers plain text.
     */
    HTML
}
