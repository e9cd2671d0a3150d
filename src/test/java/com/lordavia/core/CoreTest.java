/*
 * Robolectric tests of app start-up, the rating prompt and the exit dialog, as MainActivity and
 * the note editor show them. Helpers count the rows of the editor's insert menu, press back and
 * return the newest dialog, and click a dialog button. back and tap idle the main looper, so
 * posted work has run before the asserts.
 */
package com.lordavia.core;

import android.app.Dialog;
import android.widget.ListView;
import com.lordavia.core.manager.RateManager;
import com.lordavia.core.util.RateHelper;
import com.lordavia.studentnotes.R;
import com.lordavia.studentnotes.TestNotes;
import com.lordavia.studentnotes.ui.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static android.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * A fresh MainActivity for each test, since JUnit builds a new instance per test method.
     */
    MainActivity m = Robolectric.setupActivity(MainActivity.class);

    static int insertMenuRows() {
        TestNotes.newNote().get().findViewById(R.id.insert_option).performClick();
        // list, button1 and button2 are android.R.id values from the static import: the popup
        // menu's list and the alert dialog's positive and negative buttons.
        return ((ListView) ShadowDialog.getLatestDialog().findViewById(list)).getCount();
    }

    static Dialog back(MainActivity m) {
        m.onBackPressed();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    static void tap(Dialog d, int button) {
        d.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void appStartSetsChannelAndShowsLocationEntry() {
        assertEquals("xiao_mi_free", RateManager.getInstance().getChannel());
        assertTrue(RateManager.getInstance().isEnabled() && ImageLoader.getInstance().isInited());
        // Three insert rows with a channel set; withoutChannelLocationHiddenAndRatingDone expects
        // two without one.
        assertEquals(3, insertMenuRows());
    }

    @Test
    public void ratePromptOnBackUntilRated() {
        Dialog d = back(m);
        // A second back while the prompt is up gives the same dialog, and only one dialog has been
        // shown in total.
        assertSame(d, back(m));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The negative button closes the prompt without rating, so the next back shows a new one.
        tap(d, button2);
        d = back(m);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // The positive button opens the store page and records the rating as done. After that,
        // back brings up a different dialog.
        tap(d, button1);
        assertEquals("market://details?id=com.lordavia.studentnotes", shadowOf(m).getNextStartedActivity().getDataString());
        assertTrue(RateHelper.isRateDone(m));
        assertNotSame(d, back(m));
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void exitDialogLeavesOrStays() {
        // Marks rating done in the prefs, so back goes straight to the exit dialog. Its negative
        // button stays and its positive button finishes the activity.
        m.getSharedPreferences("rate", 0).edit().putBoolean("is_commented", true).commit();
        tap(back(m), button2);
        assertFalse(m.isFinishing());
        tap(back(m), button1);
        assertTrue(m.isFinishing());
    }

    @Test
    public void withoutChannelLocationHiddenAndRatingDone() {
        // An empty channel turns on restricted mode, which counts as rated and drops one insert
        // row.
        RateManager.init("");
        assertTrue(RateManager.getInstance().isRestricted() && RateHelper.isRateDone(m));
        assertEquals(2, insertMenuRows());
    }
}
