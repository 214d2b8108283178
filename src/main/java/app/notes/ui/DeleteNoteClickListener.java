/*
 * Handles the two buttons of the delete-password prompt: one closes the dialog, the other checks
 * the typed password against the note's stored one and deletes the note on a match.
 */
package app.notes.ui;

import util.NoteHelper;

import android.view.View;

import in.pribetra.notes.R;
import tasks.DeleteNoteTask;

public final class DeleteNoteClickListener implements View.OnClickListener {
    // 0 cancels, anything else deletes after checking the password
    public final int action;
    public final PasswordPromptFragment owner;

    public DeleteNoteClickListener(PasswordPromptFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> owner.dismiss();
            default -> {
                try {
                    // A failure in decrypt is only printed, and the comparison below then uses
                    // whatever storedPassword already holds.
                    owner.storedPassword = NoteHelper.decrypt(owner.noteEntry.password);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The comparison is exact and untrimmed, so a typed "abc " does not match a stored
                // "abc".
                if (owner.storedPassword.equals(owner.passwordInput.getText().toString())) {
                    int id = owner.noteEntry.uid;
                    // The deletion runs on its own thread, and the message and dismiss follow at
                    // once without waiting for it.
                    new Thread(new DeleteNoteTask(owner, id, 5)).start();
                    NoteHelper.showMessage(owner.context, "Note deleted!", R.drawable.ic_baseline_delete_24, R.color.RED_DARK);
                    owner.dismiss();
                } else
                    NoteHelper.showMessage(owner.context, "Wrong password", R.drawable.ic_warning, R.color.ORANGE_DARK);
            }
        }
    }
}
