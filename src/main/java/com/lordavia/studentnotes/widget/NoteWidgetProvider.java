/*
 * Base for the home screen note widgets; subclasses supply their widget type and background
 * drawables. onUpdate draws each of the subclass's widgets from the note whose WIDGET_ID and
 * WIDGET_TYPE match it. A bound widget shows the note's formatted snippet and opens
 * NoteEditActivity with ACTION_VIEW on that note's id. An unbound widget shows an empty prompt and
 * opens the editor with ACTION_INSERT_OR_EDIT, carrying the widget id and type. onDeleted unbinds
 * notes from removed widgets.
 */
package com.lordavia.studentnotes.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.RemoteViews;

import com.lordavia.studentnotes.R;
import com.lordavia.studentnotes.data.NotesContract;
import com.lordavia.studentnotes.ui.NoteEditActivity;
import com.lordavia.studentnotes.util.NoteDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the note bound to each widget; a tap opens it, or on an empty widget creates a note bound
 * to the widget.
 */
public abstract class NoteWidgetProvider extends AppWidgetProvider {

    /** 0 for the 2x widget, 1 for the 4x widget. */
    protected abstract int getWidgetType();

    protected abstract int getBackground(int bgColorId);

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // An update broadcast reaches both providers: each draws only its own widgets.
        List<Integer> ownIds = new ArrayList<>();
        // Ids owned by this concrete subclass, looked up by its ComponentName.
        for (int widgetId : appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()))) {
            ownIds.add(widgetId);
        }
        for (int widgetId : appWidgetIds) {
            if (!ownIds.contains(widgetId)) {
                continue;
            }
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_note);
            Intent intent = new Intent(context, NoteEditActivity.class);
            // Matching both id and type keeps a 2x and a 4x widget with the same id apart. Only
            // the first matching note is used.
            Cursor cursor = context.getContentResolver().query(NotesContract.CONTENT_NOTE_URI,
                    new String[]{NotesContract.ID, NotesContract.SNIPPET, NotesContract.BG_COLOR_ID},
                    NotesContract.WIDGET_ID + "=? AND " + NotesContract.WIDGET_TYPE + "=?",
                    new String[]{String.valueOf(widgetId), String.valueOf(getWidgetType())}, null);
            if (cursor != null && cursor.moveToFirst()) {
                views.setTextViewText(R.id.widget_text, NoteDataUtils.getFormattedMsg(cursor.getString(1),
                        context.getString(R.string.note_img_replacement)));
                // The subclass maps the note's BG_COLOR_ID to a drawable, so each widget size uses
                // its own art.
                views.setImageViewResource(R.id.widget_bg, getBackground(cursor.getInt(2)));
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra(Intent.EXTRA_UID, cursor.getLong(0));
            } else {
                views.setTextViewText(R.id.widget_text, context.getString(R.string.main_widget_empty));
                // An unbound widget always gets the subclass's background for id 0.
                views.setImageViewResource(R.id.widget_bg, getBackground(0));
                intent.setAction(Intent.ACTION_INSERT_OR_EDIT);
                // These extras tell the editor which widget to bind the new note to.
                intent.putExtra("net.micode.notes.widget_id", widgetId);
                intent.putExtra("net.micode.notes.widget_type", getWidgetType());
            }
            if (cursor != null) {
                cursor.close();
            }
            // Using the widget id as the request code gives each widget its own PendingIntent.
            // With one shared code, FLAG_UPDATE_CURRENT would leave every widget opening the last
            // note drawn, since extras do not tell PendingIntents apart.
            views.setOnClickPendingIntent(R.id.widget_text, PendingIntent.getActivity(context, widgetId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT));
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        ContentValues values = new ContentValues();
        values.put(NotesContract.WIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        for (int widgetId : appWidgetIds) {
            // Every note bound to a removed id, matched by id alone, gets INVALID_APPWIDGET_ID, so
            // it no longer shows on a widget.
            context.getContentResolver().update(NotesContract.CONTENT_NOTE_URI, values,
                    NotesContract.WIDGET_ID + "=?", new String[]{String.valueOf(widgetId)});
        }
    }
}
