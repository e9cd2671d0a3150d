/*
 * Stores the Context given to the constructor in a private field.
 */
package com.lordavia.studentnotes.util;

import android.content.Context;

public class ContextHolder {
    private Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
