/*
 * In onStart, each screen asks the application whether the app has just come back. Since
 * takeAppResume clears the flag, only the first activity that starts afterwards has onAppResume
 * called. The hook is empty here, and subclasses override it.
 */
package com.lordavia.studentnotes.ui;

import android.support.v7.app.AppCompatActivity;

import com.lordavia.core.BaseApplication;

/**
 * Base of the app's screens: calls {@link #onAppResume()} when the app comes back from the
 * background, unless the application is disabled.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        if (getApplication() instanceof BaseApplication
                && ((BaseApplication) getApplication()).takeAppResume()) {
            onAppResume();
        }
    }

    protected void onAppResume() {
    }
}
