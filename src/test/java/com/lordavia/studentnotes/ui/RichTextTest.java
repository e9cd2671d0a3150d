/*
 * Robolectric checks of the rich-text editor in NoteEditActivity: toolbar formatting, undo and
 * redo, and inserting pictures. Field initializers build a fresh new-note controller and its
 * editor view for every test instance, so each test starts from an empty note. savedNote pauses
 * the editor to force a save and reads the note back from the provider. The tests check that
 * formatting is stored as HTML tags and restored as spans, and that pictures arrive through
 * PictureRequestActivity and end up as img tags in the content and as a picture mark on the note's
 * list row.
 */
package com.lordavia.studentnotes.ui;

import static com.lordavia.studentnotes.TestNotes.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.*;
import android.view.*;
import android.widget.EditText;

import com.lordavia.studentnotes.R;
import com.lordavia.studentnotes.data.NotesContract;
import com.lordavia.studentnotes.ui.view.NotesListItemLayout;
import com.onegravity.rteditor.PictureRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
public class RichTextTest {
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<NoteEditActivity> c = newNote();
    EditText et = c.get().findViewById(R.id.note_edit_view);

    void click(int id) {
        c.get().findViewById(id).performClick();
    }

    /**
     * The query reads the first note row of type 0, which is the editor's note because each test
     * saves only one; the NoteItem is built before the cursor closes and used after.
     */
    NoteItem savedNote() {
        c.pause();
        Cursor q = app.getContentResolver().query(NotesContract.CONTENT_NOTE_URI, NoteItem.PROJECTION, "type=0", null, null);
        q.moveToFirst();
        NoteItem n = new NoteItem(q);
        q.close();
        return n;
    }

    @Test
    public void formatSavedAndReopened() {
        et.append("one two three");
        ViewGroup bar = c.get().findViewById(R.id.rte_toolbar);
        // Start and end offsets of the three words: one is 0..3, two is 4..7 and three is 8..13.
        // Pass i selects pair i and clicks toolbar child i, so the first three toolbar buttons
        // must be bold, italic and underline in that order.
        int[] words = {0, 3, 4, 7, 8, 13};
        for (int i = 0; i < 3; i++) {
            et.setSelection(words[2 * i], words[2 * i + 1]);
            bar.getChildAt(i).performClick();
        }
        long id = savedNote().getId();
        assertTrue(column(id, "content").contains("<b>one</b> <i>two</i> <u>three</u>"));
        Spanned s = ((EditText) openNote(id).get().findViewById(R.id.note_edit_view)).getText();
        assertEquals(Typeface.BOLD, s.getSpans(0, 3, StyleSpan.class)[0].getStyle());
        assertEquals(Typeface.ITALIC, s.getSpans(4, 7, StyleSpan.class)[0].getStyle());
        assertEquals(1, s.getSpans(8, 13, UnderlineSpan.class).length);
    }

    @Test
    public void undoRedo() {
        et.append("one");
        et.append(" two");
        // Each append is its own undo step, so the first undo removes only " two".
        click(R.id.withdraw);
        assertEquals("one", et.getText().toString());
        click(R.id.withdraw);
        // A third undo with no history left must do nothing, and the same holds for the third redo
        // below.
        click(R.id.withdraw);
        assertEquals("", et.getText().toString());
        click(R.id.forward);
        click(R.id.forward);
        click(R.id.forward);
        assertEquals("one two", et.getText().toString());
    }

    /** Answers the picture request with a small image; checks the note and its list row. */
    void answer(boolean camera) throws Exception {
        // Built from the intent the editor started, PictureRequestActivity in turn asks for a
        // gallery pick or a camera capture for result.
        Activity p = Robolectric.buildActivity(PictureRequestActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(p).getNextStartedActivityForResult();
        // For the camera, the file is named after the last segment of the EXTRA_OUTPUT uri the
        // request carries; for the gallery, any name works.
        File f = new File(app.getFilesDir(), camera ? ((Uri) ask.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment() : "p");
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, ask.intent.getAction());
        OutputStream os = new FileOutputStream(f);
        // Writes a real 8x8 PNG so the stored picture has bytes to check.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        shadowOf(p).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        NoteItem item = savedNote();
        // Pulls the src out of the content; the greedy prefix means that with several img tags
        // this picks the last one.
        String src = column(item.getId(), "content").replaceAll(".*<img src=\"([^\"]+)\".*", "$1");
        // The file behind the src must be non-empty, which proves the picture was stored.
        assertTrue(new File(Uri.parse(src).getPath()).length() > 0);
        NotesListItemLayout row = new NotesListItemLayout(app);
        row.bind(app, item, false, false);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_image).getVisibility());
    }

    @Test
    public void pictureFromGallery() throws Exception {
        click(R.id.insert_picture);
        answer(false);
    }

    @Test
    public void photoFromCamera() throws Exception {
        forgetFileProviderFolders();
        // The camera path is exercised with the write permission already granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.take_photo);
        answer(true);
    }
}
