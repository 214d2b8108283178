package app.notes.ui;

import util.NoteHelper;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import in.pribetra.notes.R;

public final class UnlockClickListener implements View.OnClickListener {
    // 0 cancels, anything else opens the editor after checking the password
    public final int action;
    public final PasswordPromptFragment owner;

    public UnlockClickListener(PasswordPromptFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> owner.dismiss();
            default -> {
                try {
                    owner.storedPassword = NoteHelper.decrypt(owner.noteEntry.password);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Exact match on the decrypted password, as in DeleteNoteClickListener.
                if (owner.storedPassword.equals(owner.passwordInput.getText().toString())) {
                    // The editor gets the same Note, which it decrypts again itself.
                    NoteUpdateFragment update = new NoteUpdateFragment(owner.context, owner.noteEntry);
                    // owner.context must be an AppCompatActivity, or the cast throws ClassCastException.
                    // The editor is shown before the prompt is dismissed.
                    update.show(((AppCompatActivity) owner.context).getSupportFragmentManager(), "UpdateNotesDialog");
                    owner.dismiss();
                } else
                    NoteHelper.showMessage(owner.context, "Wrong password", R.drawable.ic_warning, R.color.ORANGE_DARK);
            }
        }
    }
}
