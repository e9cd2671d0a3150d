/*
 * Shows one folder at a time from a cursor over the note table, requeried in onResume and after
 * each folder change or batch action. folderId chooses the rows. The adapter reads selectedIds and
 * choiceMode on every bind, so every change to them is followed by notifyDataSetChanged. A long
 * press enters choice mode and selects the pressed note, after which taps toggle notes. Delete,
 * pin and unpin act on the chosen set and leave choice mode. Back leaves choice mode first, then
 * returns to the root, then shows the rate or exit dialog.
 */
package com.lordavia.studentnotes.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavia.core.util.RateHelper;
import com.lordavia.studentnotes.R;
import com.lordavia.studentnotes.data.NotesContract;
import com.lordavia.studentnotes.ui.view.NotesListItemLayout;
import com.lordavia.studentnotes.util.NoteDataUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * The notes list of the current folder. A long press starts choice mode, where the chosen notes can
 * be deleted, pinned or unpinned.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Ids of the chosen notes. Folders are never added.
     */
    private final HashSet<Long> selectedIds = new HashSet<Long>();
    private long folderId = NotesContract.ID_ROOT_FOLDER;
    private boolean choiceMode;
    private NotesAdapter adapter;
    private TextView titleView;
    private View choiceBar, newNoteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        titleView = (TextView) findViewById(R.id.main_title);
        choiceBar = findViewById(R.id.main_choice_bar);
        newNoteButton = findViewById(R.id.main_new_note);
        newNoteButton.setOnClickListener(this);
        findViewById(R.id.main_delete).setOnClickListener(this);
        findViewById(R.id.main_pin).setOnClickListener(this);
        findViewById(R.id.main_unpin).setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.main_list);
        adapter = new NotesAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicked(((NotesListItemLayout) view).getItemData());
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no click follows it. Inside choice
                // mode a long press does nothing more.
                if (!choiceMode) {
                    setChoiceMode(true);
                    onItemClicked(((NotesListItemLayout) view).getItemData());
                }
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onDestroy() {
        // changeCursor(null) closes the current cursor before the activity goes away.
        adapter.changeCursor(null);
        super.onDestroy();
    }

    private void refresh() {
        String selection;
        String[] args;
        // At the root, the arguments are {"0","-2","-2"}: the rows with parent 0, plus row -2 when
        // some row has parent_id -2.
        if (folderId == NotesContract.ID_ROOT_FOLDER) {
            // The call-record folder is listed only while it holds notes.
            selection = NotesContract.PARENT_ID + "=? OR (" + NotesContract.ID + "=? AND EXISTS(SELECT 1 FROM "
                    + NotesContract.TABLE_NOTE + " WHERE " + NotesContract.PARENT_ID + "=?))";
            args = new String[]{String.valueOf(folderId), String.valueOf(NotesContract.ID_CALL_RECORD_FOLDER),
                    String.valueOf(NotesContract.ID_CALL_RECORD_FOLDER)};
        } else {
            selection = NotesContract.PARENT_ID + "=?";
            args = new String[]{String.valueOf(folderId)};
        }
        // changeCursor closes the previous cursor. Pinned rows come first, each group newest
        // first.
        adapter.changeCursor(getContentResolver().query(NotesContract.CONTENT_NOTE_URI, NoteItem.PROJECTION,
                selection, args, NotesContract.ROOF + " DESC, " + NotesContract.MODIFIED_DATE + " DESC"));
    }

    private void onItemClicked(NoteItem item) {
        if (choiceMode) {
            // remove returns false when the id was absent, and then the id is added, so a tap
            // toggles the note. Folders are ignored.
            if (item.getType() == NotesContract.TYPE_NOTE && !selectedIds.remove(item.getId())) {
                selectedIds.add(item.getId());
            }
            adapter.notifyDataSetChanged();
        } else if (item.getType() == NotesContract.TYPE_FOLDER) {
            // Opening a folder replaces folderId, and back then returns straight to the root.
            folderId = item.getId();
            titleView.setText(item.getSnippet());
            refresh();
        } else {
            Intent it = new Intent(this, NoteEditActivity.class);
            it.setAction(Intent.ACTION_VIEW);
            it.putExtra(Intent.EXTRA_UID, item.getId());
            startActivity(it);
        }
    }

    private void setChoiceMode(boolean on) {
        choiceMode = on;
        selectedIds.clear();
        choiceBar.setVisibility(on ? View.VISIBLE : View.GONE);
        newNoteButton.setVisibility(on ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_new_note) {
            Intent it = new Intent(this, NoteEditActivity.class);
            it.setAction(Intent.ACTION_INSERT_OR_EDIT);
            // Passes the shown folder so the new note is placed in it.
            it.putExtra("net.micode.notes.folder_id", folderId);
            startActivity(it);
            return;
        }
        if (id == R.id.main_delete) {
            NoteDataUtils.batchDeleteNotes(getContentResolver(), selectedIds);
        } else {
            ContentValues values = new ContentValues();
            values.put(NotesContract.ROOF, id == R.id.main_pin ? 1 : 0);
            // One update per chosen note, each through the table URI with _id=?. An empty set
            // makes no updates.
            for (Long noteId : selectedIds) {
                getContentResolver().update(NotesContract.CONTENT_NOTE_URI, values,
                        NotesContract.ID + "=?", new String[]{String.valueOf(noteId)});
            }
        }
        // Leaves choice mode, which clears the set, and then requeries to show the new order or
        // the removed rows.
        setChoiceMode(false);
        refresh();
    }

    @Override
    public void onBackPressed() {
        if (choiceMode) {
            setChoiceMode(false);
        } else if (folderId != NotesContract.ID_ROOT_FOLDER) {
            folderId = NotesContract.ID_ROOT_FOLDER;
            titleView.setText(R.string.app_name);
            refresh();
        } else if (!RateHelper.isRateDone(this)) {
            RateHelper.showRateDialogIfNeeded(new WeakReference<Activity>(this));
        } else {
            RateHelper.showBottomExitDialog(this);
        }
    }

    private class NotesAdapter extends CursorAdapter {
        NotesAdapter(Context context) {
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return new NotesListItemLayout(context);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Builds a NoteItem for each bind from the cursor's current row. Its id decides
            // whether the row shows as chosen.
            NoteItem item = new NoteItem(cursor);
            ((NotesListItemLayout) view).bind(context, item, choiceMode, selectedIds.contains(item.getId()));
        }
    }
}
