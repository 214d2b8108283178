/*
 * Shows a password prompt in one of two forms chosen by mode: a delete dialog whose buttons use
 * DeleteNoteClickListener, or an unlock dialog whose buttons use UnlockClickListener. Both
 * listeners read context, noteEntry and passwordInput from this fragment and write storedPassword,
 * so these fields are the state shared with them.
 */
package app.notes.ui;

import base.BaseFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.pribetra.notes.R;
import notes.storage.Note;

public final class PasswordPromptFragment extends BaseFragment {
    /**
     * Not assigned here. The listeners read context and noteEntry on a confirm click, so both must
     * be set before the done button is pressed.
     */
    public Context context;
    public Note noteEntry;
    public TextInputEditText passwordInput;
    public String storedPassword;

    // 0 asks for the password before deleting, anything else before editing
    public final int mode;

    public PasswordPromptFragment(int mode) {
        this.mode = mode;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // In both layouts close gets code 0 and done gets code 1, and only the listener class
        // differs, so both layouts must provide the ids close, done and passwordInput.
        switch (mode) {
            case 0 -> {
                View view = inflater.inflate(R.layout.toast_delete, container, false);

                TextView title = view.findViewById(R.id.title);
                title.setText(R.string.delete_note);

                TextInputLayout passwordLayout = view.findViewById(R.id.passwordLayout);
                passwordInput = view.findViewById(R.id.passwordInput);

                ImageView cancel = view.findViewById(R.id.close);
                cancel.setOnClickListener(new DeleteNoteClickListener(this, 0));

                TextView permanentlyDelete = view.findViewById(R.id.done);
                permanentlyDelete.setOnClickListener(new DeleteNoteClickListener(this, 1));
                return view;
            }

            default -> {
                View view = inflater.inflate(R.layout.toast_unlock_screen, container, false);

                TextInputLayout passwordLayout = view.findViewById(R.id.passwordLayout);
                passwordInput = view.findViewById(R.id.passwordInput);

                ImageView cancelUnlock = view.findViewById(R.id.close);
                cancelUnlock.setOnClickListener(new UnlockClickListener(this, 0));

                TextView unlock = view.findViewById(R.id.done);
                unlock.setOnClickListener(new UnlockClickListener(this, 1));

                return view;
            }
        }
    }
}
