/*
 * Drives a whole launch through Robolectric and dumps each screen's visible text to standard
 * output. Each activity is built from the intent the previous screen started, read through
 * shadowOf(...).getNextStartedActivity. The recursive print walks a window's view tree and indents
 * rows inside the notes list.
 */
package com.lordavia.studentnotes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does (MyApp, the manifest's launcher activity, then the notes
 * list), prints what the list shows, writes one note through the editor and prints the list again.
 * Not a test: run it with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity in this package that answers the launcher intent is taken as the
        // entry point.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity splash = start(Class.forName(info.activityInfo.name), launcher).get();
        print("Splash", splash);
        // Runs main looper work posted up to two seconds ahead, so a delayed start from the launch
        // screen has happened before its started intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A null class makes start load the class named in the intent's component.
        ActivityController<Activity> list = start(null, shadowOf(splash).getNextStartedActivity());
        print("Notes list", list.get());

        // Tapping new note starts the editor, built next from the list's started intent. The text
        // is then appended through the editor's own view, as if typed.
        list.get().findViewById(R.id.main_new_note).performClick();
        ActivityController<Activity> editor = start(null, shadowOf(list.get()).getNextStartedActivity());
        ((TextView) editor.get().findViewById(R.id.note_edit_view)).append("Hello from the start runner");
        // Mirrors leaving the editor: the list pauses, and the editor is paused, stopped and
        // destroyed so any save it does on leaving happens. The list then resumes, and the looper
        // runs so the refreshed list is printed.
        list.pause();
        editor.pause().stop().destroy();
        list.resume();
        ShadowLooper.idleMainLooper();
        print("Notes list after writing a note", list.get());
    }

    @SuppressWarnings("unchecked")
    private ActivityController<Activity> start(Class<?> type, Intent intent) throws Exception {
        if (type == null) {
            type = Class.forName(intent.getComponent().getClassName());
        }
        // setup takes the activity through create, start, post-create, resume and visible, so the
        // returned activity is on screen.
        return Robolectric.buildActivity((Class<Activity>) type, intent).setup();
    }

    private void print(String title, Activity activity) {
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private void print(View view, String indent) {
        // A view that is not visible is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with text print, so empty labels and image views add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children of the notes list get one more "| ", and everything below them inherits
                // it, so each row's texts are marked as list content.
                print(((ViewGroup) view).getChildAt(i), indent + (view.getId() == R.id.main_list ? "| " : ""));
            }
        }
    }
}
