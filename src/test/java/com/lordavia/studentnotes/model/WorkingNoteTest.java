/*
 * Checks what WorkingNote.saveNote returns: false with nothing changed or while the note is marked
 * deleted, true once for a real change.
 */
package com.lordavia.studentnotes.model;

import static com.lordavia.studentnotes.TestNotes.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WorkingNoteTest {
    @Test
    public void savesOnlyChangesAndNeverOnceDeleted() {
        WorkingNote n = WorkingNote.load(RuntimeEnvironment.getApplication(), saveNote("a", 0));
        assertFalse(n.saveNote());
        n.setWorkingText("b", "b");
        n.markDeleted(true);
        // The change stays pending in memory while the note is deleted and is written once the
        // flag is cleared.
        assertFalse(n.saveNote());
        assertEquals("a", column(n.getNoteId(), "snippet"));
        n.markDeleted(false);
        assertTrue(n.saveNote());
        // A second save with no new edits writes nothing.
        assertFalse(n.saveNote());
        assertEquals("b", column(n.getNoteId(), "snippet"));
    }
}
