/*
 * Exercises the Room-backed NoteDao directly. Writes made off the main thread must appear in, and
 * leave, the main screen's list. A stored note must read back field by field, and each DAO call
 * made on the main thread must be refused. A last test removes the note table from the database's
 * invalidation tracker and expects the main screen's start to fail with a named error.
 */
package in.pribetra.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import in.pribetra.notes.db.NotesRoomDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import notes.storage.Note;
import notes.storage.NoteDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoteStoreTest extends TestSupport {

    /**
     * Builds an unprotected note with a null password, the current time and a white colour; only
     * the title varies.
     */
    private static Note note(String title) {
        return new Note(title, "text", false, null, new Date(), "#FFFFFF");
    }

    @Test
    public void listFollowsSavesAndDeletes() throws Exception {
        MainActivity activity = start(MainActivity.class, null).get();
        await(() -> activity.emptyLayout.getVisibility() == View.VISIBLE && activity.notesList.getVisibility() != View.VISIBLE);

        // offMain runs the block away from the main thread, as the DAO demands. In each test's
        // fresh database the two inserts get uids 1 and 2, and the deletes below rely on that.
        offMain(() -> { dao().insertNoteSync(note("First")); dao().insertNoteSync(note("Second")); return null; });
        await(() -> activity.notesList.getVisibility() == View.VISIBLE
                && texts(activity.notesList, new ArrayList<>()).containsAll(List.of("First", "Second")));
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());

        offMain(() -> { dao().deleteNote(dao().getNoteByUid(1)); return null; });
        // Waits until only one item remains and "First" is gone from the visible texts.
        await(() -> activity.notesList.getAdapter().getItemCount() == 1
                && !texts(activity.notesList, new ArrayList<>()).contains("First"));

        offMain(() -> { dao().deleteNote(dao().getNoteByUid(2)); return null; });
        await(() -> activity.emptyLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void noteRoundTrip() throws Exception {
        Note saved = new Note("Title", "Body", true, "secret", new Date(1_700_000_000_789L), "#FF0000");
        Note[] read = offMain(() -> {
            dao().insertNoteSync(saved);
            Note first = dao().getNoteByUid(1);
            // A second read yields a separate object to change, which is why first still holds
            // "Title" after the update.
            Note changed = dao().getNoteByUid(1);
            changed.title = "Renamed";
            dao().updateNote(changed);
            // Uid 99 was never inserted, so its lookup returns null instead of throwing.
            return new Note[]{first, dao().getNoteByUid(1), dao().getNoteByUid(99)};
        });
        Note first = read[0];
        assertEquals(1, first.uid);
        assertEquals("Title", first.title);
        assertEquals("Body", first.description);
        assertTrue(first.isProtected);
        assertEquals("secret", first.password);
        // editedAt comes back without its milliseconds: 1_700_000_000_789 is read as
        // 1_700_000_000_000, so dates are stored to the whole second.
        assertEquals(new Date(1_700_000_000_000L), first.editedAt);
        assertEquals("#FF0000", first.color);
        assertEquals(1, read[1].uid);
        assertEquals("Renamed", read[1].title);
        assertNull(read[2]);
    }

    @Test
    public void daoRefusesMainThread() {
        NoteDao dao = dao();
        Note note = note("Main");
        // Each of the four calls throws IllegalStateException when made on the test's main thread.
        assertThrows(IllegalStateException.class, () -> dao.insertNoteSync(note));
        assertThrows(IllegalStateException.class, () -> dao.updateNote(note));
        assertThrows(IllegalStateException.class, () -> dao.deleteNote(note));
        assertThrows(IllegalStateException.class, () -> dao.getNoteByUid(1));
    }

    @Test
    public void unknownTrackedTableIsRefused() {
        // With note_table gone from the tracker's lookup, the main screen cannot observe that
        // table, and its start throws the message checked below.
        NotesRoomDatabase.getInstance(RuntimeEnvironment.getApplication()).invalidationTracker.tableIdLookup.remove("note_table");
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> start(MainActivity.class, null));
        assertEquals("There is no table with name note_table", e.getMessage());
    }
}
