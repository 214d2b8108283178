/*
 * Binds the notes list that NotesObserver supplies, and later replaces, to rows showing title,
 * formatted date and background color. Each Row keeps the note it last bound. Its single click
 * handler routes to one of three dialogs: a password prompt for an icon click, an unlock prompt
 * for a protected row, or the update dialog otherwise.
 */
package ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.ui.NoteUpdateFragment;
import app.notes.ui.PasswordPromptFragment;
import app.notes.ui.PasswordUnlockFragment;

import in.pribetra.notes.MainActivity;
import in.pribetra.notes.R;

import java.util.List;

import notes.storage.Note;

import util.NoteHelper;

/**
 * Rows of MainActivity's note list: title, date and the note's color. Protected rows add edit and
 * delete icons, each behind the password.
 */
public final class NoteListAdapter extends RecyclerView.Adapter<NoteListAdapter.Row> {
    public final MainActivity owner;
    /**
     * NotesObserver swaps this list and then calls notifyDataSetChanged; nothing else changes it.
     */
    public List<Note> notes;

    public NoteListAdapter(MainActivity owner, List<Note> notes) {
        this.owner = owner;
        this.notes = notes;
    }

    @Override
    public final Row onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.note_row, parent, false));
    }

    @Override
    public final void onBindViewHolder(Row row, int position) {
        Note note = notes.get(position);
        // Rows are recycled, so the bound note is stored here for the click handler to act on the
        // row's current note.
        row.note = note;
        row.titleText.setText(note.title);
        row.dateText.setText(NoteHelper.formatDate(note.editedAt));
        // note.color must be text Color.parseColor accepts, such as "#FFFFFF"; any other value
        // throws IllegalArgumentException.
        row.itemView.setBackgroundColor(Color.parseColor(note.color));
        // Visibility is set in both cases, because a recycled row may still carry the icons of a
        // protected note it showed before.
        int icons = note.isProtected ? View.VISIBLE : View.GONE;
        row.editIcon.setVisibility(icons);
        row.deleteIcon.setVisibility(icons);
    }

    @Override
    public final int getItemCount() {
        return notes.size();
    }

    public final class Row extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView titleText;
        public final TextView dateText;
        public final ImageView editIcon;
        public final ImageView deleteIcon;
        public Note note;

        public Row(View view) {
            super(view);
            titleText = view.findViewById(R.id.noteTitle);
            dateText = view.findViewById(R.id.noteDate);
            editIcon = view.findViewById(R.id.editIcon);
            deleteIcon = view.findViewById(R.id.deleteIcon);
            // One listener for the row and both icons; onClick tells them apart by comparing view
            // identity.
            view.setOnClickListener(this);
            editIcon.setOnClickListener(this);
            deleteIcon.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            FragmentManager manager = owner.getSupportFragmentManager();
            // The icons are shown only on protected rows, so this branch is reached only for
            // protected notes.
            if (view == editIcon || view == deleteIcon) {
                // Mode 1 edits, mode 0 deletes, after the password.
                PasswordPromptFragment prompt = new PasswordPromptFragment(view == editIcon ? 1 : 0);
                prompt.context = owner;
                prompt.noteEntry = note;
                prompt.show(manager, "PasswordPromptDialog");
            } else if (note.isProtected) {
                PasswordUnlockFragment unlock = new PasswordUnlockFragment();
                unlock.context = owner;
                unlock.noteEntry = note;
                unlock.show(manager, "UnlockNoteDialog");
            } else {
                // Unlike the two prompts, the update dialog gets its activity and note through its
                // constructor.
                new NoteUpdateFragment(owner, note).show(manager, "UpdateNotesDialog");
            }
        }
    }
}
