/*
 * Holds a launch screen for DELAY_MILLIS and then closes, opening MainActivity first unless it was
 * started with ACTION_RESUME_SPLASH_SHOW. The delayed step is posted to the activity's own
 * Handler, and onDestroy removes it so it never fires after the activity is gone.
 */
package com.lordavia.studentnotes.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lordavia.studentnotes.R;

/**
 * Shows the app's name for a moment, then opens the notes list. Started with the resume action it
 * only finishes, back to the screen it covered.
 */
public class SplashActivity extends Activity {
    public static final String ACTION_RESUME_SPLASH_SHOW = "MVT_ACTION_RESUME_SPLASH_SHOW";
    private static final long DELAY_MILLIS = 1000;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Read once here and captured by the runnable. Any other action, including none, leads on
        // to the notes list.
        final boolean resume = ACTION_RESUME_SPLASH_SHOW.equals(getIntent().getAction());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!resume) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                finish();
            }
        }, DELAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback, so a back press within the second does not
        // still start MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
