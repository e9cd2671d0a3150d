/*
 * Copies one list row into fields by column position, so the constructor only works on cursors
 * queried with PROJECTION in that order. notesCount comes from the NOTES_COUNT subquery, and roof
 * is turned into a boolean.
 */
package com.lordavia.studentnotes.ui;

import android.database.Cursor;

import com.lordavia.studentnotes.data.NotesContract;

/**
 * One note or folder as the list shows it, read from a row of a query made with
 * {@link #PROJECTION}.
 */
public class NoteItem {
    /**
     * Each position here is the index the constructor reads: 0 is _id, and 4 is the notes_count
     * subquery.
     */
    public static final String[] PROJECTION = new String[]{
            NotesContract.ID,
            NotesContract.PARENT_ID,
            NotesContract.TYPE,
            NotesContract.SNIPPET,
            NotesContract.NOTES_COUNT,
            NotesContract.PHONE_NUMBER,
            NotesContract.ALERT_DATE,
            NotesContract.ROOF,
            NotesContract.MODIFIED_DATE,
            NotesContract.BG_COLOR_ID
    };

    private long id;
    private long parentId;
    private int type;
    private String snippet;
    private int notesCount;
    private String phoneNumber;
    private long alertDate;
    private boolean roof;
    private long modifiedDate;
    private int bgColorId;

    public NoteItem(Cursor cursor) {
        id = cursor.getLong(0);
        parentId = cursor.getLong(1);
        type = cursor.getInt(2);
        snippet = cursor.getString(3);
        notesCount = cursor.getInt(4);
        phoneNumber = cursor.getString(5);
        alertDate = cursor.getLong(6);
        // Any non-zero value counts as pinned. MainActivity writes 1 to pin and 0 to unpin.
        roof = cursor.getInt(7) != 0;
        modifiedDate = cursor.getLong(8);
        bgColorId = cursor.getInt(9);
    }

    public long getId() {
        return id;
    }

    public long getParentId() {
        return parentId;
    }

    public int getType() {
        return type;
    }

    public String getSnippet() {
        return snippet;
    }

    public int getNotesCount() {
        return notesCount;
    }

    /**
     * The phone number of a call note.
     */
    public String getDisplayName() {
        return phoneNumber;
    }

    public boolean hasAlert() {
        // 0 means no alert is set.
        return alertDate > 0;
    }

    /**
     * Whether the note is pinned to the top of its list.
     */
    public boolean hasRoof() {
        return roof;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public int getBgColorId() {
        return bgColorId;
    }
}
