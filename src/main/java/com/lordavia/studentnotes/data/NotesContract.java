/*
 * Constants shared by the provider, the model and the screens. One table holds both notes and
 * folders: TYPE tells them apart, and PARENT_ID holds the id of the folder an item sits in. A few
 * fixed ids mark folders that other code handles specially.
 */
package com.lordavia.studentnotes.data;

import android.net.Uri;

/**
 * Names of the notes store: the provider's URI, the one table of notes and folders, its columns,
 * the item types and the system folders.
 */
public class NotesContract {
    public static final String AUTHORITY = "com.lordavia.studentnotes.notes";
    public static final String TABLE_NOTE = "note";
    /**
     * Matched by the provider as is, for the whole table, and with a numeric id appended, for one
     * row.
     */
    public static final Uri CONTENT_NOTE_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NOTE);

    public static final int TYPE_NOTE = 0;
    public static final int TYPE_FOLDER = 1;

    /**
     * No row has this id. Items whose parent_id is 0, which is the column's default, are at the
     * top level.
     */
    public static final long ID_ROOT_FOLDER = 0;
    /**
     * A real row, inserted when the database is created. Its negative id cannot collide with the
     * positive AUTOINCREMENT ids.
     */
    public static final long ID_CALL_RECORD_FOLDER = -2;

    public static final String ID = "_id";
    public static final String PARENT_ID = "parent_id";
    public static final String TYPE = "type";
    /** A note's plain short text, or a folder's name. */
    public static final String SNIPPET = "snippet";
    /** A note's HTML. */
    public static final String CONTENT = "content";
    public static final String BG_COLOR_ID = "bg_color_id";
    public static final String ALERT_DATE = "alert_date";
    public static final String CREATED_DATE = "created_date";
    public static final String MODIFIED_DATE = "modified_date";
    public static final String WIDGET_ID = "widget_id";
    public static final String WIDGET_TYPE = "widget_type";
    public static final String WEATHER = "weather";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String CALL_DATE = "call_date";
    /** 1 when the note is pinned to the top of its list. */
    public static final String ROOF = "roof";
    /** A projection column: how many items a folder holds. */
    public static final String NOTES_COUNT = "(SELECT COUNT(*) FROM " + TABLE_NOTE + " AS child WHERE child."
            + PARENT_ID + " = " + TABLE_NOTE + "." + ID + ") AS notes_count";
}
