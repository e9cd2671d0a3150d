/*
 * Serves the note table through a ContentProvider. The UriMatcher tells the whole table apart from
 * a single row. For a single row, selectionFor and argsFor together add an _id=? condition and put
 * the id first in the arguments, so the caller's own ? placeholders still line up. Every cursor
 * watches CONTENT_NOTE_URI, and every write that changes something notifies it, so open lists hear
 * about changes to one row or to many. DatabaseHelper creates the schema and adds the call-record
 * folder row.
 */
package com.lordavia.studentnotes.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.lordavia.studentnotes.R;

/**
 * The notes store: one SQLite table of notes and folders, reached through
 * {@link NotesContract#CONTENT_NOTE_URI} and CONTENT_NOTE_URI/#id.
 */
public class NotesProvider extends ContentProvider {
    private static final int NOTES = 1;
    private static final int NOTE_ID = 2;

    /**
     * URIs that were never registered match as NO_MATCH. selectionFor turns that into an
     * IllegalArgumentException.
     */
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        matcher.addURI(NotesContract.AUTHORITY, NotesContract.TABLE_NOTE, NOTES);
        // "#" matches only a numeric segment, so note/abc gives NO_MATCH.
        matcher.addURI(NotesContract.AUTHORITY, NotesContract.TABLE_NOTE + "/#", NOTE_ID);
    }

    private DatabaseHelper helper;

    /**
     * Keeps the context so the call-record folder's name can be read from resources when the table
     * is first created.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {
        private final Context context;

        DatabaseHelper(Context context) {
            super(context, "notes.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps new ids above 0 although the table holds the row -2.
            db.execSQL("CREATE TABLE " + NotesContract.TABLE_NOTE + " ("
                    + NotesContract.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + NotesContract.PARENT_ID + " INTEGER NOT NULL DEFAULT 0,"
                    + NotesContract.TYPE + " INTEGER NOT NULL DEFAULT 0,"
                    + NotesContract.SNIPPET + " TEXT NOT NULL DEFAULT '',"
                    + NotesContract.CONTENT + " TEXT NOT NULL DEFAULT '',"
                    + NotesContract.BG_COLOR_ID + " INTEGER NOT NULL DEFAULT 0,"
                    + NotesContract.ALERT_DATE + " INTEGER NOT NULL DEFAULT 0,"
                    + NotesContract.CREATED_DATE + " INTEGER NOT NULL DEFAULT 0,"
                    + NotesContract.MODIFIED_DATE + " INTEGER NOT NULL DEFAULT 0,"
                    + NotesContract.WIDGET_ID + " INTEGER NOT NULL DEFAULT 0,"
                    + NotesContract.WIDGET_TYPE + " INTEGER NOT NULL DEFAULT -1,"
                    + NotesContract.WEATHER + " TEXT,"
                    + NotesContract.PHONE_NUMBER + " TEXT,"
                    + NotesContract.CALL_DATE + " INTEGER NOT NULL DEFAULT 0,"
                    + NotesContract.ROOF + " INTEGER NOT NULL DEFAULT 0)");

            // The call-record folder is not a child of the root; the list decides when to show it.
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            // An explicit id overrides AUTOINCREMENT for this one row.
            values.put(NotesContract.ID, NotesContract.ID_CALL_RECORD_FOLDER);
            // No row has id -1, and the root list selects parent_id 0. This folder is therefore
            // listed only by its own id, never as a child.
            values.put(NotesContract.PARENT_ID, -1);
            values.put(NotesContract.TYPE, NotesContract.TYPE_FOLDER);
            values.put(NotesContract.SNIPPET, context.getString(R.string.call_record_folder));
            values.put(NotesContract.CREATED_DATE, now);
            values.put(NotesContract.MODIFIED_DATE, now);
            // Runs inside onCreate, so this row exists before any caller can query the new table.
            db.insert(NotesContract.TABLE_NOTE, null, values);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        // Creating the helper does not open the database. It opens on the first
        // getReadableDatabase or getWritableDatabase call.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public void shutdown() {
        helper.close();
    }

    /**
     * For an id URI, narrows the selection to that row; the id goes first in the arguments.
     */
    private String selectionFor(Uri uri, String selection) {
        switch (matcher.match(uri)) {
            case NOTES:
                return selection;
            case NOTE_ID:
                String byId = NotesContract.ID + "=?";
                // Example: selection "type=?" with the URI .../note/7 becomes "_id=? AND
                // (type=?)". The parentheses keep an OR in the caller's selection from escaping
                // the id condition.
                return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private String[] argsFor(Uri uri, String[] selectionArgs) {
        // The table URI keeps the caller's arguments as given. For an unknown URI, selectionFor is
        // the one that throws.
        if (matcher.match(uri) != NOTE_ID) {
            return selectionArgs;
        }
        // Null arguments count as none, so an id URI with no arguments yields just the id.
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        // For .../note/7 this is "7", and the # pattern makes sure it is digits. Example:
        // arguments {"0"} become {"7","0"}.
        args[0] = uri.getLastPathSegment();
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, n);
        }
        return args;
    }

    private void notifyChange() {
        // Always notifies the table URI, even for a one-row change, because that is the URI every
        // cursor registers on.
        getContext().getContentResolver().notifyChange(NotesContract.CONTENT_NOTE_URI, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor c = helper.getReadableDatabase().query(NotesContract.TABLE_NOTE, projection,
                selectionFor(uri, selection), argsFor(uri, selectionArgs), null, null, sortOrder);
        // Lets a cursor adapter learn of later changes made through this provider.
        c.setNotificationUri(getContext().getContentResolver(), NotesContract.CONTENT_NOTE_URI);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting through an id URI is rejected, since the database picks the id.
        if (matcher.match(uri) != NOTES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long id = helper.getWritableDatabase().insert(NotesContract.TABLE_NOTE, null, values);
        // SQLiteDatabase.insert returns -1 on failure. Null is returned then, and no observer is
        // notified.
        if (id < 0) {
            return null;
        }
        notifyChange();
        return ContentUris.withAppendedId(NotesContract.CONTENT_NOTE_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(NotesContract.TABLE_NOTE, values,
                selectionFor(uri, selection), argsFor(uri, selectionArgs));
        // When nothing matched, no notification is sent, which spares the open lists a needless
        // requery.
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(NotesContract.TABLE_NOTE,
                selectionFor(uri, selection), argsFor(uri, selectionArgs));
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for either URI form.
        return null;
    }
}
