/*
 * Shows the open-note password prompt and wires its close and done buttons to
 * PasswordCheckClickListener with codes 0 and 1. That listener reads context, noteEntry and
 * passwordInput from here and writes storedPassword and storedContent, so context and noteEntry
 * must be set before the done button is pressed.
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

public final class PasswordUnlockFragment extends BaseFragment {

    public Context context;
    public Note noteEntry;
    public TextInputEditText passwordInput;
    public String storedPassword;
    public String storedContent;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.toast_open_note, container, false);

        TextInputLayout passwordLayout = view.findViewById(R.id.passwordLayout);
        passwordInput = view.findViewById(R.id.passwordInput);

        ImageView cancelOpen = view.findViewById(R.id.close);
        cancelOpen.setOnClickListener(new PasswordCheckClickListener(this, 0));

        TextView open = view.findViewById(R.id.done);
        open.setOnClickListener(new PasswordCheckClickListener(this, 1));

        return view;
    }
}
