/*
 * Robolectric checks of how NoteEditActivity saves and reloads notes through the notes provider
 * and the external "htmls" folder, where each saved note gets an HTML copy of its content. Helpers
 * such as newNote, openNote, saveNote, column, edit and tapMenu come from the statically imported
 * TestNotes class, and each test drives an ActivityController through pause, resume, recreate or
 * newIntent to force saves and reloads. The tests cover these cases: an empty new note writes
 * nothing, unedited reopens keep the stored row as it was, switching notes by intent saves the
 * first one, a missing id leads back to the list, and a deleted note leaves no row and no file.
 */
package com.lordavia.studentnotes.ui;

import static android.text.format.DateUtils.*;
import static com.lordavia.studentnotes.TestNotes.*;
import static com.lordavia.studentnotes.data.NotesContract.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.*;

import com.lordavia.studentnotes.R;
import com.lordavia.studentnotes.model.WorkingNote;
import com.lordavia.studentnotes.util.NoteDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NotesStoreTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Folder the editor writes HTML copies into; tests compare its listing with the provider rows.
     */
    File htmls = app.getExternalFilesDir("htmls");

    /**
     * Typed as TextView so tests can append to it; tests that need the selection cast it to
     * EditText.
     */
    static TextView text(ActivityController<NoteEditActivity> c) {
        return c.get().findViewById(R.id.note_edit_view);
    }

    @Test
    public void newNoteSavedWithHtmlCopyUnlessEmpty() throws Exception {
        // Pausing an untouched new note must not save it, so the folder stays empty.
        ActivityController<NoteEditActivity> c = newNote().pause();
        assertEquals(0, htmls.list().length);
        c.resume();
        text(c).append("Call Anna\nabout the exam");
        c.pause();
        // Typing gives exactly one saved note, so the only entry in the folder is its file.
        String name = htmls.list()[0];
        // Keeps only the digits, and the prefix and suffix have none, so "notepad_content_7.html"
        // gives 7; the next assert rebuilds the name to prove the format.
        long id = Long.parseLong(name.replaceAll("\\D", ""));
        assertEquals("notepad_content_" + id + ".html", name);
        assertEquals("Call Anna\nabout the exam", column(id, SNIPPET));
        // The file bytes must equal the CONTENT column, so the copy mirrors exactly what the
        // provider stores.
        assertEquals(column(id, CONTENT), new String(Files.readAllBytes(new File(htmls, name).toPath())));
        // Reopened, it holds the typed text with the cursor at its end; left unedited, it is not saved again.
        String content = column(id, CONTENT), modified = column(id, MODIFIED_DATE);
        EditText e = (EditText) text(c = openNote(id));
        assertEquals("Call Anna\nabout the exam", e.getText().toString());
        c.pause();
        // A pause with no edit must leave both CONTENT and MODIFIED_DATE as they were before the
        // reopen.
        assertEquals(content, column(id, CONTENT));
        assertEquals(modified, column(id, MODIFIED_DATE));
        c.resume();
        // Inserting at the selection start only lands at the end because the reopened cursor sits
        // there, which the snippet check relies on.
        e.getText().insert(e.getSelectionStart(), " today");
        c.pause();
        assertEquals("Call Anna\nabout the exam today", column(id, SNIPPET));
    }

    @Test
    public void openNoteShowsItsSettings() {
        WorkingNote n = WorkingNote.createEmptyNote(app, 0, -1, -1, 4);
        n.setWorkingText("Hi", "Hi");
        n.setNoteWeather("Rainy");
        // 3600000 ms puts the alert one hour ahead, and a future alert must show the alert date
        // view.
        n.setAlertDate(System.currentTimeMillis() + 3600000, true);
        n.saveNote();
        NoteEditActivity a = openNote(n.getNoteId()).get();
        assertEquals("Hi", ((TextView) a.findViewById(R.id.note_edit_view)).getText().toString());
        // Robolectric's getCreatedFromResId gives the resource a drawable was built from, which is
        // how the chosen backgrounds and weather icon are identified.
        assertEquals(R.drawable.edit_content_bg_red, shadowOf(a.findViewById(R.id.sv_note_edit).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.edit_title_bg_red, shadowOf(a.findViewById(R.id.note_title).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.weather_moderaterain_selection, shadowOf(((ImageView) a.findViewById(R.id.weather_weather)).getDrawable()).getCreatedFromResId());
        assertEquals(formatDateTime(a, n.getModifiedDate(), FORMAT_SHOW_YEAR | FORMAT_SHOW_DATE | FORMAT_NUMERIC_DATE | FORMAT_SHOW_TIME),
                ((TextView) a.findViewById(R.id.tv_modified_date)).getText().toString());
        assertTrue(a.findViewById(R.id.tv_alert_date).isShown());
    }

    @Test
    public void rotationKeepsTheNoteAndItsSettings() {
        // Recreating an unsaved new note must neither finish it nor start another screen.
        ActivityController<NoteEditActivity> c = newNote().recreate();
        assertFalse(c.get().isFinishing());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        c = openNote(saveNote("Hi", 0));
        c.get().findViewById(R.id.iv_bg_red).performClick();
        c.get().findViewById(R.id.iv_weather_rain).performClick();
        // The red background and rain weather were picked by clicks only, and they must still show
        // on the recreated instance.
        NoteEditActivity a = c.recreate().get();
        assertEquals("Hi", text(c).getText().toString());
        assertEquals(R.drawable.edit_title_bg_red, shadowOf(a.findViewById(R.id.note_title).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.weather_moderaterain_selection, shadowOf(((ImageView) a.findViewById(R.id.weather_weather)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void newIntentShowsTheOtherNote() {
        long first = saveNote("One", 0), second = saveNote("Two", 0);
        ActivityController<NoteEditActivity> c = openNote(first);
        text(c).append("!");
        // The second note is shown while the first has an unsaved "!", and the pause below proves
        // the switch saved the first note and left the second untouched.
        c.newIntent(new Intent(Intent.ACTION_VIEW).putExtra(Intent.EXTRA_UID, second));
        assertEquals("Two", text(c).getText().toString());
        c.pause();
        assertEquals("One!", column(first, SNIPPET));
        assertEquals("Two", column(second, SNIPPET));
        // An id with no stored note, sent as a new intent, must make the editor finish.
        c.resume().newIntent(new Intent(Intent.ACTION_VIEW).putExtra(Intent.EXTRA_UID, 404L)).pause();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void missingNoteGoesToList() {
        // Creation alone is enough for a missing id to toast and start MainActivity.
        NoteEditActivity a = Robolectric.buildActivity(NoteEditActivity.class,
                new Intent(Intent.ACTION_VIEW).putExtra(Intent.EXTRA_UID, 404L)).create().get();
        assertEquals(app.getString(R.string.error_note_not_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteFromMenu() {
        long id = saveNote("Bye", 0);
        ActivityController<NoteEditActivity> c = openNote(id);
        text(c).append("!");
        c.get().findViewById(R.id.more).performClick();
        // The test expects the entry that tapMenu(4) selects to be delete; reordering that menu
        // breaks it.
        tapMenu(4);
        // -1 is DialogInterface.BUTTON_POSITIVE, the confirm button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        // Runs work posted to the main thread so the deletion finishes before the asserts.
        ShadowLooper.idleMainLooper();
        assertTrue(c.get().isFinishing());
        // The pause after deleting must not write the edited text back, so neither the row nor the
        // HTML file may reappear.
        c.pause();
        assertNull(column(id, ID));
        assertEquals(0, htmls.list().length);
    }

    @Test
    public void callNoteKeptAndReopened() {
        Intent call = new Intent(Intent.ACTION_INSERT_OR_EDIT)
                .putExtra("android.intent.extra.PHONE_NUMBER", "555").putExtra("net.micode.notes.call_date", 42L);
        ActivityController<NoteEditActivity> c = edit(call);
        text(c).append("Call");
        c.pause();
        // The call note is found by the phone number and call date sent in the intent extras.
        long id = NoteDataUtils.getNoteIdByPhoneAndCallDate(app.getContentResolver(), "555", 42);
        assertEquals("-2", column(id, PARENT_ID));
        // Opening the same call intent again must load the saved note instead of a blank one.
        assertEquals("Call", text(edit(call)).getText().toString().trim());
    }
}
