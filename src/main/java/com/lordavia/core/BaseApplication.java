/*
 * Counts the activities that are between onStart and onStop through lifecycle callbacks, which are
 * registered before the subclass's init runs. When that count falls to zero and the stop is not a
 * configuration change, it records that the app went to the background. takeAppResume reads that
 * flag and clears it, so only the first caller after a return gets true. BaseActivity makes that
 * call from onStart. setEnabled only gates the result and leaves the flag alone.
 */
package com.lordavia.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Base of the app's Application: runs {@link #init()} on create, and tracks whether the app went
 * to the background, so that the activities can tell when it comes back.
 */
public abstract class BaseApplication extends Application {
    private boolean enabled = true;
    /**
     * Goes up in onActivityStarted and down in onActivityStopped; 0 means no activity is visible.
     */
    private int startedActivities = 0;
    private boolean wasInBackground = false;

    public abstract void init();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                // A rotation stops and restarts the activity. Ignoring stops where
                // isChangingConfigurations is true keeps a rotation from being taken as going to
                // the background.
                if (startedActivities == 0 && !activity.isChangingConfigurations()) {
                    wasInBackground = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        init();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True once after the app came back from the background, while it is enabled.
     */
    public boolean takeAppResume() {
        boolean resumed = enabled && wasInBackground;
        // The flag is cleared even while disabled, so a return that happened while disabled is not
        // reported after setEnabled(true).
        wasInBackground = false;
        return resumed;
    }
}
