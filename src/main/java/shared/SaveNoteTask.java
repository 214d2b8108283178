/*
 * Captures every note field when it is built, then, on its own thread, picks the context that
 * matches its kind. It uses that context to get the DAO from the database singleton. It builds a
 * Note from the captured values and either inserts it or updates the owner's existing note.
 * ClickListener starts it with kind 0.
 */
package shared;

import android.content.Context;

import app.notes.ui.NoteEditorFragment;
import app.notes.ui.NoteUpdateFragment;

import in.pribetra.notes.ReceiverActivity;
import in.pribetra.notes.db.NotesRoomDatabase;

import java.util.Date;

import notes.storage.Note;
import notes.storage.NoteDao;

/**
 * Writes a note off the main thread. Kind 0 (ReceiverActivity) and 1 (NoteEditorFragment) insert a
 * new note; kind 2 (NoteUpdateFragment) updates the owner's note under its uid.
 */
public final class SaveNoteTask implements Runnable {
    public final Object owner;
    public final String title;
    public final String description;
    public final Boolean isProtected;
    public final String password;
    public final Date editedAt;
    public final String color;
    public final int kind;

    public SaveNoteTask(Object owner, String title, String description, Boolean isProtected, String password,
                        Date editedAt, String color, int kind) {
        this.owner = owner;
        this.title = title;
        this.description = description;
        this.isProtected = isProtected;
        this.password = password;
        this.editedAt = editedAt;
        this.color = color;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // For kind 0 the activity is itself the context; the fragments expose theirs in a context
        // field. Any kind other than 0 or 1 is cast to NoteUpdateFragment, so the owner must match
        // its kind.
        Context context = switch (kind) {
            case 0 -> (ReceiverActivity) owner;
            case 1 -> ((NoteEditorFragment) owner).context;
            default -> ((NoteUpdateFragment) owner).context;
        };
        NoteDao dao = NotesRoomDatabase.getInstance(context).getNoteDao();
        Note note = new Note(title, description, isProtected, password, editedAt, color);
        if (kind == 2) {
            // Copying the uid of the note being edited makes updateNote target that existing row
            // instead of creating a new one.
            note.uid = ((NoteUpdateFragment) owner).noteEntry.uid;
            dao.updateNote(note);
        } else {
            // Both kinds 0 and 1 end here and add a new row. This runs on the task's thread and
            // blocks it until the insert finishes.
            dao.insertNoteSync(note);
        }
    }
}
