/*
 * Static helpers over the notes ContentResolver and over note text. Lookups and a batch delete are
 * built from NotesContract columns with bound arguments. Converters turn stored HTML or snippets
 * into the plain text that lists and widgets show. Each query helper closes its cursor before
 * returning and treats a null cursor as no match.
 */
package com.lordavia.studentnotes.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.text.Html;

import com.lordavia.studentnotes.data.NotesContract;

import java.util.HashSet;
import java.util.regex.Matcher;

public class NoteDataUtils {

    /**
     * Whether a row with this id and type is in the store.
     */
    public static boolean isVisibleInDatabase(ContentResolver resolver, long id, int type) {
        // The id goes into the URI and the type into the selection, so a row with this id but
        // another type counts as absent.
        Cursor cursor = resolver.query(ContentUris.withAppendedId(NotesContract.CONTENT_NOTE_URI, id),
                new String[]{NotesContract.ID}, NotesContract.TYPE + "=?",
                new String[]{String.valueOf(type)}, null);
        if (cursor == null) {
            return false;
        }
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * The id of the call note for this number and call date, or 0 when there is none.
     */
    public static long getNoteIdByPhoneAndCallDate(ContentResolver resolver, String phoneNumber,
                                                   long callDate) {
        Cursor cursor = resolver.query(NotesContract.CONTENT_NOTE_URI,
                new String[]{NotesContract.ID},
                NotesContract.PHONE_NUMBER + "=? AND " + NotesContract.CALL_DATE + "=?",
                new String[]{phoneNumber, String.valueOf(callDate)}, null);
        // Stays 0 when the cursor is null or empty; with several matches, the first row's id wins.
        long id = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Deletes the notes with these ids. An empty set deletes nothing and succeeds.
     */
    public static boolean batchDeleteNotes(ContentResolver resolver, HashSet<Long> ids) {
        // Checked first because an empty set would build "IN ()", which is not valid SQL.
        if (ids == null || ids.isEmpty()) {
            return true;
        }
        StringBuilder selection = new StringBuilder(NotesContract.ID + " IN (");
        String[] args = new String[ids.size()];
        int i = 0;
        for (Long id : ids) {
            // Placeholders and arguments line up by index. For ids {3, 7}, the selection becomes
            // ID IN (?,?) with arguments "3" and "7", in the set's iteration order.
            selection.append(i == 0 ? "?" : ",?");
            args[i++] = String.valueOf(id);
        }
        selection.append(")");
        // True only when at least one row was deleted, so a set of ids that are all gone already
        // gives false.
        return resolver.delete(NotesContract.CONTENT_NOTE_URI, selection.toString(), args) > 0;
    }

    /**
     * The plain text of the HTML, without picture placeholders; "" for null.
     */
    public static String htmlToText(String html) {
        if (html == null) {
            return "";
        }
        // fromHtml leaves one placeholder character where each image was. Removing them and
        // trimming makes a note of only pictures come out as "".
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString()
                .replace("\uFFFC", "").trim();
    }

    /**
     * Replaces each <img ...> tag of the text with the replacement.
     */
    public static String replaceImageTags(String text, String replacement) {
        if (text == null) {
            return "";
        }
        // The pattern stops at the first '>', so "a<img src=x>b" with "[pic]" gives "a[pic]b".
        // quoteReplacement keeps any $ or \ in the replacement literal.
        return text.replaceAll("<img[^>]*>", Matcher.quoteReplacement(replacement));
    }

    /**
     * The snippet as the list shows it: image tags replaced, trimmed.
     */
    public static String getFormattedMsg(String snippet, String imgReplacement) {
        // A null snippet becomes "" through replaceImageTags before the trim.
        return replaceImageTags(snippet, imgReplacement).trim();
    }
}
