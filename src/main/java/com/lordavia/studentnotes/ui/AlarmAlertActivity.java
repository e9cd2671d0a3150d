/*
 * Looks up the snippet of the note whose id comes in the intent and shows it in a dialog. The open
 * button starts NoteEditActivity with ACTION_VIEW and the id in EXTRA_UID, the same way the list
 * opens a note. Any dismissal, by a button or by back, finishes the activity, so it never stays on
 * screen without its dialog.
 */
package com.lordavia.studentnotes.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.lordavia.studentnotes.R;
import com.lordavia.studentnotes.data.NotesContract;
import com.lordavia.studentnotes.util.NoteDataUtils;

/**
 * Started by the alarm with the note's int extra "id": shows the note's text in a dialog that can
 * open the note, and finishes when the dialog goes away.
 */
public class AlarmAlertActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which no row has, so the activity finishes at once.
        final long noteId = getIntent().getIntExtra("id", 0);
        String snippet = null;
        // Queries the table URI with an _id=? selection, which reaches the same single row as the
        // id URI.
        Cursor cursor = getContentResolver().query(NotesContract.CONTENT_NOTE_URI,
                new String[]{NotesContract.SNIPPET}, NotesContract.ID + "=?",
                new String[]{String.valueOf(noteId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                snippet = cursor.getString(0);
            }
            cursor.close();
        }
        // Null when the cursor is null or no row has the id, for example because the note was
        // deleted after its alarm was set.
        if (snippet == null) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(NoteDataUtils.getFormattedMsg(snippet, getString(R.string.note_img_replacement)))
                .setPositiveButton(R.string.main_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent it = new Intent(AlarmAlertActivity.this, NoteEditActivity.class);
                        it.setAction(Intent.ACTION_VIEW);
                        // noteId is a long, so NoteEditActivity has to read EXTRA_UID as a long.
                        it.putExtra(Intent.EXTRA_UID, noteId);
                        startActivity(it);
                    }
                })
                .setNegativeButton(R.string.main_dismiss, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
