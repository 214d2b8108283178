package callbacks;

import android.view.View;

import androidx.lifecycle.Observer;

import in.pribetra.notes.MainActivity;

import java.util.List;

import notes.storage.Note;

import ui.NoteListAdapter;

/**
 * Shows MainActivity's note list, or its empty layout when there are no notes.
 */
public final class NotesObserver implements Observer<List<Note>> {
    public final MainActivity owner;
    public NoteListAdapter adapter;

    public NotesObserver(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(List<Note> notes) {
        boolean empty = notes.isEmpty();
        owner.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        owner.notesList.setVisibility(empty ? View.GONE : View.VISIBLE);
        // One adapter for the activity; later lists replace its data.
        if (adapter == null) {
            adapter = new NoteListAdapter(owner, notes);
            owner.notesList.setAdapter(adapter);
        } else {
            adapter.notes = notes;
            adapter.notifyDataSetChanged();
        }
    }
}
