/*
 * Runs the delete on its own thread. The note is first read back by uid, and the object returned
 * is what is passed to deleteNote.
 */
package tasks;

import android.content.Context;

import app.notes.ui.NoteUpdateFragment;
import app.notes.ui.PasswordPromptFragment;

import in.pribetra.notes.db.NotesRoomDatabase;

import notes.storage.NoteDao;

/**
 * Deletes the note with the given uid off the main thread: kind 5 from PasswordPromptFragment, 6
 * from NoteUpdateFragment.
 */
public final class DeleteNoteTask implements Runnable {
    public final Object owner;
    public final int uid;
    public final int kind;

    public DeleteNoteTask(Object owner, int uid, int kind) {
        this.owner = owner;
        this.uid = uid;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind other than 5 is cast to NoteUpdateFragment, so the owner must match its kind.
        Context context = switch (kind) {
            case 5 -> ((PasswordPromptFragment) owner).context;
            default -> ((NoteUpdateFragment) owner).context;
        };
        NoteDao dao = NotesRoomDatabase.getInstance(context).getNoteDao();
        dao.deleteNote(dao.getNoteByUid(uid));
    }
}
