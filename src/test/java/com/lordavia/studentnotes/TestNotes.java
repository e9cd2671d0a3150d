/*
 * Writes notes through the WorkingNote model and builds NoteEditActivity from the intents the
 * widgets send. It also taps the newest popup list and reads stored columns back, so tests can
 * check the store, not only the screen. The UI helpers idle the main looper after acting, so
 * posted work has finished when they return.
 */
package com.lordavia.studentnotes;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.FileProvider;
import android.widget.ListView;

import com.lordavia.studentnotes.data.NotesContract;
import com.lordavia.studentnotes.model.WorkingNote;
import com.lordavia.studentnotes.ui.NoteEditActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Shared steps of the tests: notes put in the store the way the editor saves them, the editor
 * opened the way the app opens it, and its popup menus tapped.
 */
public class TestNotes {

    /** Saves a note with this HTML through WorkingNote, as the editor does; returns its id. */
    public static long saveNote(String html, long folderId) {
        WorkingNote note = WorkingNote.createEmptyNote(RuntimeEnvironment.getApplication(), folderId, -1, -1, 1);
        // The second argument is the HTML with every tag stripped, used as the note's plain text:
        // "Hi <b>you</b>" gives "Hi you".
        note.setWorkingText(html, html.replaceAll("<[^>]*>", ""));
        note.saveNote();
        return note.getNoteId();
    }

    public static ActivityController<NoteEditActivity> newNote() {
        // With no id, the editor opens empty for a new note.
        return edit(new Intent(Intent.ACTION_INSERT_OR_EDIT));
    }

    public static ActivityController<NoteEditActivity> openNote(long id) {
        // EXTRA_UID carries the note id, the same extra the widget and the desktop shortcut put on
        // their intents.
        return edit(new Intent(Intent.ACTION_VIEW).putExtra(Intent.EXTRA_UID, id));
    }

    public static ActivityController<NoteEditActivity> edit(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), NoteEditActivity.class);
        ActivityController<NoteEditActivity> controller = Robolectric.buildActivity(NoteEditActivity.class, intent).setup();
        // setup brings the activity to resumed and visible; idling then runs work it posted while
        // starting.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Taps the row at this position of the popup menu that is showing. */
    public static void tapMenu(int position) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // Calls the list's item click listener with a null view and the position as id. PopupMenu2
        // turns that into dismiss and onItemClick(position).
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /** One column of the stored note, or null when the note is not in the store. */
    public static String column(long id, String column) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                ContentUris.withAppendedId(NotesContract.CONTENT_NOTE_URI, id), new String[]{column}, null, null, null);
        try {
            // Values come back as strings whatever the column type.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * FileProvider keeps the folders it first read for the whole run, while each Robolectric test
     * has folders of its own: a test that shares a file through it starts with this.
     */
    public static void forgetFileProviderFolders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map. Clearing it makes the next getUriForFile read the
        // provider's folder paths again for the current test.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
