/*
 * Robolectric checks of the note widgets through ShadowAppWidgetManager, which renders each
 * widget's views so they can be read and tapped. An empty widget shows a placeholder, and a tap on
 * it starts a new note carrying the provider's widget type. Writing that note binds it, so the
 * widget shows its text and the next tap opens it. A note bound by writing its widget columns is
 * shown with its background after onUpdate, and onDeleted clears the binding.
 */
package com.lordavia.studentnotes.widget;

import android.appwidget.AppWidgetManager;
import android.content.*;
import android.widget.*;
import com.lordavia.studentnotes.R;
import com.lordavia.studentnotes.TestNotes;
import com.lordavia.studentnotes.data.NotesContract;
import com.lordavia.studentnotes.util.NoteStyles;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoteWidgetTest {
    android.app.Application app = RuntimeEnvironment.getApplication();
    AppWidgetManager m = AppWidgetManager.getInstance(app);
    ShadowAppWidgetManager w = shadowOf(m);

    String text(int id) {
        return ((TextView) w.getViewFor(id).findViewById(R.id.widget_text)).getText().toString();
    }

    /**
     * Clicks the rendered text view and returns the activity that click started from the
     * application.
     */
    Intent tap(int id) {
        w.getViewFor(id).findViewById(R.id.widget_text).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tapOnEmptyWidgetWritesBoundNote() {
        // The 2x provider must send widget type 0, and the 4x provider type 1.
        writeOnEmptyWidget(NoteWidgetProvider_2x.class, 0);
        writeOnEmptyWidget(NoteWidgetProvider_4x.class, 1);
    }

    /** Taps an empty widget of this provider, writes a note, checks that the widget shows it and then opens it. */
    void writeOnEmptyWidget(Class<? extends NoteWidgetProvider> provider, int type) {
        int id = w.createWidget(provider, R.layout.widget_note);
        assertEquals(app.getString(R.string.main_widget_empty), text(id));
        Intent i = tap(id);
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, i.getAction());
        assertEquals(type, i.getIntExtra("net.micode.notes.widget_type", -1));
        ActivityController<?> c = TestNotes.edit(i);
        ((TextView) c.get().findViewById(R.id.note_edit_view)).append("hi " + type);
        c.pause();
        // Saving posts the widget refresh, so the looper is idled before the text is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("hi " + type, text(id));
        assertEquals(Intent.ACTION_VIEW, tap(id).getAction());
    }

    @Test
    public void widgetShowsBoundNoteAndOpensIt() {
        int id = w.createWidget(NoteWidgetProvider_2x.class, R.layout.widget_note);
        long n = TestNotes.saveNote("bound", 0);
        ContentValues v = new ContentValues();
        v.put(NotesContract.WIDGET_ID, id);
        v.put(NotesContract.WIDGET_TYPE, 0);
        app.getContentResolver().update(ContentUris.withAppendedId(NotesContract.CONTENT_NOTE_URI, n), v, null, null);
        // onUpdate is called by hand to render the widget after its row was bound directly.
        new NoteWidgetProvider_2x().onUpdate(app, m, new int[]{id});
        assertEquals("bound", text(id));
        assertEquals(NoteStyles.WidgetIcons.getIcon2x(1), shadowOf(((ImageView) w.getViewFor(id).findViewById(R.id.widget_bg)).getDrawable()).getCreatedFromResId());
        assertEquals(n, tap(id).getLongExtra(Intent.EXTRA_UID, 0));
        new NoteWidgetProvider_2x().onDeleted(app, new int[]{id});
        // onDeleted must reset the note's widget id to 0.
        assertEquals("0", TestNotes.column(n, NotesContract.WIDGET_ID));
    }
}
