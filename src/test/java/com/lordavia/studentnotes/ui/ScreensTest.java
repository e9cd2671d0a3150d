/*
 * Robolectric checks of the screens around the editor, driven through activities, a receiver and
 * the content provider. They cover the launch splash and resume splash, the main list's rows,
 * order, icons and folder navigation, and choice mode pinning and deleting. They also cover the
 * picture preview sharing a file through FileProvider and an alarm leading to its note. Small
 * helpers read views by id, and others write rows straight through the ContentResolver to set up
 * data without the editor. The list is read only after the main looper is idled, because loading
 * and refreshing are posted to it.
 */
package com.lordavia.studentnotes.ui;

import android.app.Activity;
import android.content.*;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.*;
import com.lordavia.studentnotes.R;
import com.lordavia.studentnotes.TestNotes;
import com.lordavia.studentnotes.data.NotesContract;
import com.lordavia.studentnotes.ui.application.MyApp;
import com.lordavia.studentnotes.ui.receiver.AlarmReceiver;
import com.lordavia.studentnotes.util.NoteStyles;
import java.io.*;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles the main looper first so posted list loads and refreshes finish before views are read.
     */
    static ListView list(Activity a) {
        ShadowLooper.idleMainLooper();
        return a.findViewById(R.id.main_list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Joins each visible row's title followed by "|", so two rows give "a|b|".
     */
    static String titles(ListView lv) {
        String t = "";
        for (int i = 0; i < lv.getChildCount(); i++) t += text(lv.getChildAt(i), R.id.tv_title) + "|";
        return t;
    }

    /**
     * Spins until the clock moves on, so two notes made here never share a millisecond and their
     * list order below is fixed.
     */
    static long note(String s, long folder) {
        for (long t = System.currentTimeMillis(); t == System.currentTimeMillis(); ) ;
        return TestNotes.saveNote(s, folder);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Inserts a folder-type row whose name lives in SNIPPET and returns the id parsed from the new
     * row's URI.
     */
    long folder(String name) {
        ContentValues v = new ContentValues();
        v.put(NotesContract.TYPE, NotesContract.TYPE_FOLDER);
        v.put(NotesContract.SNIPPET, name);
        return ContentUris.parseId(app.getContentResolver().insert(NotesContract.CONTENT_NOTE_URI, v));
    }

    /**
     * Updates one column of a row directly, bypassing the editor.
     */
    void set(long id, String column, String value) {
        ContentValues v = new ContentValues();
        v.put(column, value);
        app.getContentResolver().update(ContentUris.withAppendedId(NotesContract.CONTENT_NOTE_URI, id), v, null, null);
    }

    @Test
    public void launchOpensListAfterSplash() {
        Intent l = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(l, 0).activityInfo.name);
        Activity s = Robolectric.buildActivity(SplashActivity.class, l).setup().get();
        // Moving the looper clock 2 seconds lets the splash's timed work run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), next(s).getComponent().getClassName());
        assertTrue(s.isFinishing());
        // With the resume action the splash finishes without opening the list, which returns the
        // user to the screen underneath.
        s = Robolectric.buildActivity(SplashActivity.class, new Intent("MVT_ACTION_RESUME_SPLASH_SHOW")).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(next(s));
        assertTrue(s.isFinishing());
    }

    @Test
    public void listShowsNotesAndFolders() {
        ListView lv = list(Robolectric.setupActivity(MainActivity.class));
        assertEquals(0, lv.getCount());
        long f = folder("Work");
        note("in folder", f);
        note("call", NotesContract.ID_CALL_RECORD_FOLDER);
        set(note("alarm", 0), NotesContract.ALERT_DATE, "99");
        set(note("pic", 0), NotesContract.SNIPPET, "pic<img src=\"/x.png\">");
        lv = list(Robolectric.setupActivity(MainActivity.class));
        // Expected order: the newer note first, then the older one, then the call record folder,
        // then the user folder, with counts in brackets. The note inside "Work" is not listed at
        // the top, and the img tag in the snippet shows as "[Picture]" in the title.
        assertEquals("pic[Picture]|alarm|Call notes (1)|Work (1)|", titles(lv));
        View pic = lv.getChildAt(0), alarm = lv.getChildAt(1);
        assertTrue(shown(pic, R.id.tv_image) && !shown(pic, R.id.iv_alert_icon));
        assertTrue(shown(alarm, R.id.iv_alert_icon) && !shown(alarm, R.id.tv_image));
        // The alarm row's background must be the icon NoteStyles.ListIcons gives for 1.
        assertEquals(NoteStyles.ListIcons.getIcon(1), shadowOf(alarm.getBackground()).getCreatedFromResId());
    }

    @Test
    public void openFolderNoteAndNewNote() {
        long f = folder("Work");
        long n = TestNotes.saveNote("inside", f);
        MainActivity m = Robolectric.setupActivity(MainActivity.class);
        ListView lv = list(m);
        // Clicking the folder row with the folder's id opens it, and the title then shows the
        // folder name.
        lv.performItemClick(lv.getChildAt(0), 0, f);
        lv = list(m);
        assertEquals("Work", text(m.getWindow().getDecorView(), R.id.main_title));
        m.findViewById(R.id.main_new_note).performClick();
        Intent i = next(m);
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, i.getAction());
        // A note started inside a folder must carry that folder's id.
        assertEquals(f, i.getLongExtra("net.micode.notes.folder_id", 0));
        lv.performItemClick(lv.getChildAt(0), 0, n);
        i = next(m);
        assertEquals(NoteEditActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(n, i.getLongExtra(Intent.EXTRA_UID, 0));
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // Back leaves the folder, and the root list still shows its one note in the count.
        m.onBackPressed();
        assertEquals("Work (1)", text(list(m).getChildAt(0), R.id.tv_title));
    }

    @Test
    public void choiceModePinsAndDeletes() {
        long old = note("old", 0);
        long gone = note("new", 0);
        MainActivity m = Robolectric.setupActivity(MainActivity.class);
        ListView lv = list(m);
        // Row 1 is "old" because newer notes come first, and a long click on it must enter choice
        // mode and show checkboxes.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, old);
        lv = list(m);
        assertTrue(shown(lv.getChildAt(0), android.R.id.checkbox));
        m.findViewById(R.id.main_pin).performClick();
        lv = list(m);
        // Pinning moves "old" to the top and only it gets the pin icon.
        assertEquals("old", text(lv.getChildAt(0), R.id.tv_title));
        assertTrue(shown(lv.getChildAt(0), R.id.iv_roof_place) && !shown(lv.getChildAt(1), R.id.iv_roof_place));
        // After pinning, row 1 holds "new", which is then selected and deleted.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, gone);
        m.findViewById(R.id.main_delete).performClick();
        assertEquals(1, list(m).getCount());
        assertNull(TestNotes.column(gone, NotesContract.ID));
    }

    @Test
    public void backFromBackgroundShowsResumeSplashOverNote() {
        ActivityController<NoteEditActivity> c = TestNotes.openNote(TestNotes.saveNote("n", 0));
        // Recreation is not a return from the background, so no resume splash may start.
        c.recreate();
        assertNull(next(c.get()));
        ((MyApp) app).setEnabled(false);
        c.pause().stop().restart().resume();
        assertNull(next(c.get()));
        ((MyApp) app).setEnabled(true);
        c.pause().stop().restart();
        Intent i = next(c.get());
        assertEquals(SplashActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("MVT_ACTION_RESUME_SPLASH_SHOW", i.getAction());
        // A freshly created editor must not start the splash either.
        assertNull(next(TestNotes.newNote().get()));
    }

    @Test
    public void previewShowsAndSharesScreenshot() throws Exception {
        TestNotes.forgetFileProviderFolders();
        // A real 20x30 JPEG in the external Pictures folder, passed to the preview by path in the
        // "fName" extra.
        File f = new File(app.getExternalFilesDir("Pictures"), "s.jpeg");
        OutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Activity p = Robolectric.buildActivity(PicturePreviewActivity.class,
                new Intent().putExtra("fName", f.getPath())).setup().get();
        assertNotNull(((ImageView) p.findViewById(R.id.main_preview_image)).getDrawable());
        p.findViewById(R.id.main_share).performClick();
        Intent c = next(p);
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, s.getAction());
        assertEquals("image/jpeg", s.getType());
        // The share wraps ACTION_SEND in a chooser and offers the file as a content URI under the
        // "pictures" path of the app's FileProvider authority, not as a file path.
        assertEquals("content://com.lordavia.studentnotes.fileprovider/pictures/s.jpeg",
                s.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void alarmShowsNoteAndOpensIt() {
        long n = TestNotes.saveNote("wake up", 0);
        // The receiver is called directly with the note id in the "id" extra, and it starts the
        // alert screen from the application.
        new AlarmReceiver().onReceive(app, new Intent().putExtra("id", (int) n));
        Intent i = shadowOf(app).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(AlarmAlertActivity.class, i).setup().get();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("wake up", text(d.getWindow().getDecorView(), android.R.id.message));
        // button1 is the dialog's positive button, and clicking it must open the note in the
        // editor and finish the alert screen.
        d.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        i = next(a);
        assertEquals(NoteEditActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(n, i.getLongExtra(Intent.EXTRA_UID, 0));
        assertTrue(a.isFinishing());
    }
}
