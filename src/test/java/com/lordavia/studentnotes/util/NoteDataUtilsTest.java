/*
 * Checks NoteDataUtils: an empty id set deletes nothing yet returns true, and the HTML helpers
 * strip tags to plain text, reduce img tags to their src in double quotes and replace each image
 * with the given text.
 */
package com.lordavia.studentnotes.util;

import static com.lordavia.studentnotes.TestNotes.*;
import static com.lordavia.studentnotes.util.NoteDataUtils.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class NoteDataUtilsTest {
    @Test
    public void emptyBatchDeletesNothing() {
        long id = saveNote("x", 0);
        assertTrue(batchDeleteNotes(RuntimeEnvironment.getApplication().getContentResolver(), new HashSet<Long>()));
        assertEquals("x", column(id, "snippet"));
    }

    @Test
    public void htmlTextAndPictures() {
        String html = "<p>Hi <b>you</b><img width=\"9\" src=\"file:///a.png\"><img alt=\"\" src='b'></p>";
        assertEquals("Hi you", htmlToText(html));
        assertEquals("<img src=\"file:///a.png\"><img src=\"b\">", HtmlImageTags.getImageUris(html));
        // "$1" stays literal in the output, and the surrounding spaces are trimmed.
        assertEquals("Hi [$1]", getFormattedMsg(" Hi <img src=\"b\"> ", "[$1]"));
    }
}
