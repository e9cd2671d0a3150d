/*
 * Holds one note's fields in memory while it is edited. load reads them from a single-row query,
 * and createEmptyNote starts a note that has no row yet. The setters set changed only when a value
 * really differs. saveNote writes every field at once, as an insert or an update depending on
 * whether noteId is positive, and then clears changed. A registered listener hears about color and
 * alert changes. Widget callbacks fire only for notes bound to a widget of type 0 or 1.
 * markDeleted sets a flag that blocks any later save.
 */
package com.lordavia.studentnotes.model;

import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lordavia.studentnotes.data.NotesContract;
import com.lordavia.studentnotes.util.NoteStyles;

/**
 * The note being edited: what the editor shows and changes, saved to the notes store.
 */
public class WorkingNote {
    /**
     * The order of these columns fixes the indexes 0 to 10 that load reads. Adding or moving a
     * column means changing those reads to match.
     */
    private static final String[] PROJECTION = new String[]{
            NotesContract.PARENT_ID,
            NotesContract.CONTENT,
            NotesContract.SNIPPET,
            NotesContract.BG_COLOR_ID,
            NotesContract.ALERT_DATE,
            NotesContract.MODIFIED_DATE,
            NotesContract.WIDGET_ID,
            NotesContract.WIDGET_TYPE,
            NotesContract.WEATHER,
            NotesContract.PHONE_NUMBER,
            NotesContract.CALL_DATE
    };

    /**
     * Callbacks through which the editor redraws when a setting of the note changes.
     */
    public interface NoteSettingChangedListener {
        void onBackgroundColorChanged();

        void onClockAlertChanged(long date, boolean set);

        void onWidgetChanged();

        void onCheckListModeChanged(int oldMode, int newMode);
    }

    private final Context context;
    /**
     * 0 until the first save inserts a row. existInDatabase depends on this.
     */
    private long noteId;
    private long folderId;
    private String content = "";
    private String snippet = "";
    private int bgColorId;
    private long alertDate;
    private long modifiedDate;
    /**
     * With widgetType -1, this means no widget; isWidgetNote needs both a real id and a type of 0
     * or 1.
     */
    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private int widgetType = -1;
    private String weather;
    private String phoneNumber;
    private long callDate;
    /**
     * Set by the setters and by convertToCallNote. Only a successful saveNote clears it.
     */
    private boolean changed;
    private boolean deleted;
    private NoteSettingChangedListener listener;

    private WorkingNote(Context context) {
        this.context = context;
    }

    /**
     * Reads the note with this id from the store, or returns null when it can't.
     */
    public static WorkingNote load(Context context, long id) {
        Cursor c = context.getContentResolver().query(
                ContentUris.withAppendedId(NotesContract.CONTENT_NOTE_URI, id), PROJECTION,
                null, null, null);
        // ContentResolver.query may return null, for example when the provider cannot be reached.
        if (c == null) {
            return null;
        }
        WorkingNote note = null;
        // When no row has this id, the method returns null, and the cursor is still closed below.
        if (c.moveToFirst()) {
            note = new WorkingNote(context);
            note.noteId = id;
            note.folderId = c.getLong(0);
            // In this schema content and snippet are NOT NULL with default '', so these reads give
            // non-null strings. Weather and phone number may be null.
            note.content = c.getString(1);
            note.snippet = c.getString(2);
            note.bgColorId = c.getInt(3);
            note.alertDate = c.getLong(4);
            note.modifiedDate = c.getLong(5);
            note.widgetId = c.getInt(6);
            note.widgetType = c.getInt(7);
            note.weather = c.getString(8);
            note.phoneNumber = c.getString(9);
            note.callDate = c.getLong(10);
        }
        c.close();
        return note;
    }

    /**
     * A new note, not yet in the store; its modified date is set when it is saved.
     */
    public static WorkingNote createEmptyNote(Context context, long folderId, int widgetId,
                                              int widgetType, int bgColorId) {
        WorkingNote note = new WorkingNote(context);
        note.folderId = folderId;
        note.widgetId = widgetId;
        note.widgetType = widgetType;
        note.bgColorId = bgColorId;
        // Gives the editor a date to show before the first save. saveNote overwrites it with the
        // time of saving.
        note.modifiedDate = System.currentTimeMillis();
        return note;
    }

    /**
     * Makes this a note of the call with this number and date, kept in the call-record folder.
     */
    public void convertToCallNote(String phone, long callDate) {
        phoneNumber = phone;
        this.callDate = callDate;
        // Moves the note into the fixed call-record folder row (-2).
        folderId = NotesContract.ID_CALL_RECORD_FOLDER;
        changed = true;
    }

    public void setOnSettingStatusChangedListener(NoteSettingChangedListener listener) {
        this.listener = listener;
    }

    public boolean existInDatabase() {
        // Store ids come from AUTOINCREMENT and are positive, while a new note keeps 0.
        return noteId > 0;
    }

    private boolean isWidgetNote() {
        return widgetId != AppWidgetManager.INVALID_APPWIDGET_ID && (widgetType == 0 || widgetType == 1);
    }

    /**
     * Saves a new note that has text, or an existing one that changed; never once marked deleted.
     * Returns whether it saved.
     */
    public boolean saveNote() {
        if (deleted) {
            return false;
        }
        // A stored note is written only if it changed. A new note is written only if its snippet
        // holds text other than whitespace. Example: a new note with snippet "  " returns false
        // and inserts nothing, even if its color was changed.
        if (existInDatabase() ? !changed : TextUtils.isEmpty(snippet.trim())) {
            return false;
        }
        // The same timestamp serves as the modified date and, on insert, as the created date.
        modifiedDate = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(NotesContract.PARENT_ID, folderId);
        values.put(NotesContract.TYPE, NotesContract.TYPE_NOTE);
        values.put(NotesContract.CONTENT, content);
        values.put(NotesContract.SNIPPET, snippet);
        values.put(NotesContract.BG_COLOR_ID, bgColorId);
        values.put(NotesContract.ALERT_DATE, alertDate);
        values.put(NotesContract.MODIFIED_DATE, modifiedDate);
        values.put(NotesContract.WIDGET_ID, widgetId);
        values.put(NotesContract.WIDGET_TYPE, widgetType);
        values.put(NotesContract.WEATHER, weather);
        values.put(NotesContract.PHONE_NUMBER, phoneNumber);
        values.put(NotesContract.CALL_DATE, callDate);
        if (existInDatabase()) {
            // Updates through the id URI. If 0 rows match, for example because the row was deleted
            // meanwhile, it returns false and changed stays true.
            if (context.getContentResolver().update(
                    ContentUris.withAppendedId(NotesContract.CONTENT_NOTE_URI, noteId),
                    values, null, null) == 0) {
                return false;
            }
        } else {
            values.put(NotesContract.CREATED_DATE, modifiedDate);
            Uri uri = context.getContentResolver().insert(NotesContract.CONTENT_NOTE_URI, values);
            if (uri == null) {
                return false;
            }
            // parseId reads the trailing id. From here on existInDatabase is true, so later saves
            // update this row.
            noteId = ContentUris.parseId(uri);
        }
        changed = false;
        // The widget is told only after the write, so it reads the saved values.
        if (isWidgetNote() && listener != null) {
            listener.onWidgetChanged();
        }
        return true;
    }

    public void markDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Holds the HTML as the content and the short text as the snippet.
     */
    public void setWorkingText(String content, String shortText) {
        // TextUtils.equals handles nulls. A null is then stored as "", so snippet.trim() in
        // saveNote never meets null.
        if (!TextUtils.equals(this.content, content) || !TextUtils.equals(snippet, shortText)) {
            this.content = content == null ? "" : content;
            snippet = shortText == null ? "" : shortText;
            changed = true;
        }
    }

    public String getContent() {
        return content;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setBgColorId(int id) {
        // Setting the same id does nothing and fires no callbacks.
        if (id != bgColorId) {
            bgColorId = id;
            changed = true;
            if (listener != null) {
                listener.onBackgroundColorChanged();
                if (isWidgetNote()) {
                    listener.onWidgetChanged();
                }
            }
        }
    }

    public int getBgColorId() {
        return bgColorId;
    }

    public int getBgColorResId() {
        // Maps the color id to a drawable resource through NoteStyles.
        return NoteStyles.EditBackgrounds.getContentBackground(bgColorId);
    }

    public int getTitleBgResId() {
        return NoteStyles.EditBackgrounds.getTitleBackground(bgColorId);
    }

    /**
     * Stores the alert date (0 clears it) and tells the listener.
     */
    public void setAlertDate(long date, boolean set) {
        // The listener is called even when the date is unchanged, and gets the caller's set flag
        // as given.
        if (date != alertDate) {
            alertDate = date;
            changed = true;
        }
        if (listener != null) {
            listener.onClockAlertChanged(date, set);
        }
    }

    public boolean hasClockAlert() {
        // 0 means no alert.
        return alertDate > 0;
    }

    public long getAlertDate() {
        return alertDate;
    }

    public void setNoteWeather(String weather) {
        if (!TextUtils.equals(this.weather, weather)) {
            this.weather = weather;
            changed = true;
        }
    }

    public String getWeather() {
        return weather;
    }

    public long getNoteId() {
        return noteId;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public int getWidgetType() {
        return widgetType;
    }
}
