/*
 * Handles the buttons of the open-note prompt: one closes it, the other decrypts the note's
 * password and content, compares the typed password, and on a match opens the note's title and
 * plain content.
 */
package app.notes.ui;

import util.NoteHelper;

import android.view.View;

import in.pribetra.notes.R;

public final class PasswordCheckClickListener implements View.OnClickListener {
    // 0 cancels, anything else opens the note after checking the password
    public final int action;
    public final PasswordUnlockFragment owner;

    public PasswordCheckClickListener(PasswordUnlockFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> owner.dismiss();
            default -> {
                try {
                    // Both values are decrypted before the comparison. A failure is only printed
                    // and leaves the earlier field values.
                    owner.storedPassword = NoteHelper.decrypt(owner.noteEntry.password);
                    owner.storedContent = NoteHelper.decrypt(owner.noteEntry.description);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The comparison is exact, without trimming.
                if (owner.storedPassword.equals(owner.passwordInput.getText().toString())) {
                    NoteHelper.openNote(owner.context, owner.noteEntry.title, owner.storedContent);
                } else
                    NoteHelper.showMessage(owner.context, "Wrong password", R.drawable.ic_warning, R.color.ORANGE_DARK);
            }
        }
    }
}
