/*
 * Builds the dialog that edits an existing note: it decrypts the stored password and content,
 * fills the inputs with them and with the plain title, and restores the protection state and
 * background color from the Note. Each button gets a NoteActionClickListener whose code picks the
 * action, and the listener works on the public fields here, so selectedColor and the inputs carry
 * the edit. The context and Note come through the constructor and stay fixed for the fragment's
 * life.
 */
package app.notes.ui;

import base.BaseFragment;

import util.NoteHelper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.pribetra.notes.R;
import ui.CheckedChangeListener;
import notes.storage.Note;

public final class NoteUpdateFragment extends BaseFragment {

    public final Context context;
    public final Note noteEntry;
    public EditText titleInput;
    public EditText contentInput;
    public MaterialCheckBox protectCheckBox;
    /**
     * Hold the plain password and content decrypted from noteEntry in onCreateView.
     */
    public String decryptedPassword;
    public String decryptedContent;
    public TextInputLayout passwordLayout;
    public TextInputEditText passwordInput;
    public String encryptedPassword;
    public String encryptedContent;

    // Background color of the Note
    public RelativeLayout previewLayout;
    public ImageView whiteCheck;
    public ImageView redCheck;
    public ImageView greenCheck;
    public ImageView blueCheck;
    public ImageView yellowCheck;
    public RelativeLayout whiteOption;
    public RelativeLayout redOption;
    public RelativeLayout greenOption;
    public RelativeLayout blueOption;
    public RelativeLayout yellowOption;
    /**
     * Overwritten in onCreateView when noteEntry.color is one of the five known strings; otherwise
     * it stays white.
     */
    public String selectedColor = "#FFFFFF";

    public NoteUpdateFragment(Context context, Note note) {
        this.context = context;
        this.noteEntry = note;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.note_update_screen, container, false);

        TextView title = view.findViewById(R.id.title);
        title.setText(R.string.edit_note);

        // A decryption failure is only printed. The decrypted fields then keep their prior values,
        // which are null on the first view creation.
        try {
            decryptedPassword = NoteHelper.decrypt(noteEntry.password);
            decryptedContent = NoteHelper.decrypt(noteEntry.description);
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleInput = view.findViewById(R.id.titleInput);
        contentInput = view.findViewById(R.id.contentInput);
        titleInput.setText(noteEntry.title);
        contentInput.setText(decryptedContent);

        protectCheckBox = view.findViewById(R.id.protectCheckBox);
        passwordLayout = view.findViewById(R.id.passwordLayout);
        passwordInput = view.findViewById(R.id.passwordInput);

        TextView dateViewText = view.findViewById(R.id.dateEditText);
        // The shown date is the note's last edit time, not the current time as in the new-note
        // editor.
        dateViewText.setText(NoteHelper.formatDate(noteEntry.editedAt));

        // The box is checked and the password row shown before the checked-change listener is
        // attached below, so this setup does not trigger that listener.
        if (noteEntry.isProtected) {
            protectCheckBox.setChecked(true);
            passwordLayout.setVisibility(View.VISIBLE);
            // The password input is filled with the decrypted password only for a protected note.
            passwordInput.setText(decryptedPassword);
        }

        protectCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(2, this));

        ImageView closeEditor = view.findViewById(R.id.close);
        // Codes by button: 0 the delete button, 1 the close icon, 2 to 6 the color circles, 7
        // done, 8 the share button (id cancelButton).
        closeEditor.setOnClickListener(new NoteActionClickListener(this, 1));

        // Background color
        previewLayout = view.findViewById(R.id.previewLayout);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // stored color has to be in a form it accepts, such as #RRGGBB or #AARRGGBB.
        previewLayout.setBackgroundColor(Color.parseColor(noteEntry.color));
        whiteOption = view.findViewById(R.id.whiteOption);
        whiteCheck = view.findViewById(R.id.whiteCheck);
        whiteOption.setOnClickListener(new NoteActionClickListener(this, 2));

        redOption = view.findViewById(R.id.redOption);
        redCheck = view.findViewById(R.id.redCheck);
        redOption.setOnClickListener(new NoteActionClickListener(this, 3));

        greenOption = view.findViewById(R.id.greenOption);
        greenCheck = view.findViewById(R.id.greenCheck);
        greenOption.setOnClickListener(new NoteActionClickListener(this, 4));

        blueOption = view.findViewById(R.id.blueOption);
        blueCheck = view.findViewById(R.id.blueCheck);
        blueOption.setOnClickListener(new NoteActionClickListener(this, 5));

        yellowOption = view.findViewById(R.id.yellowOption);
        yellowCheck = view.findViewById(R.id.yellowCheck);
        yellowOption.setOnClickListener(new NoteActionClickListener(this, 6));

        // Only the circle whose string matches noteEntry.color exactly gets the check icon here;
        // the five strings are the ones NoteEditorClickListener stores. A color outside them
        // checks no circle here and leaves selectedColor at its default #FFFFFF, while the preview
        // still shows the parsed color.
        switch (noteEntry.color) {
            case "#FFFFFF" -> {
                whiteCheck.setImageResource(R.drawable.ic_baseline_check_circle_24);
                selectedColor = "#FFFFFF";
            }

            case "#46FFCDD2" -> {
                redCheck.setImageResource(R.drawable.ic_baseline_check_circle_24);
                selectedColor = "#46FFCDD2";
            }

            case "#45C8E6C9" -> {
                greenCheck.setImageResource(R.drawable.ic_baseline_check_circle_24);
                selectedColor = "#45C8E6C9";
            }

            case "#45B3E5FC" -> {
                blueCheck.setImageResource(R.drawable.ic_baseline_check_circle_24);
                selectedColor = "#45B3E5FC";
            }

            case "#45FFF9C4" -> {
                yellowCheck.setImageResource(R.drawable.ic_baseline_check_circle_24);
                selectedColor = "#45FFF9C4";
            }
        }

        TextView saveNote = view.findViewById(R.id.done);
        saveNote.setOnClickListener(new NoteActionClickListener(this, 7));

        Button deleteNote = view.findViewById(R.id.deleteButton);
        deleteNote.setOnClickListener(new NoteActionClickListener(this, 0));

        Button cancelUpdateNote = view.findViewById(R.id.cancelButton);
        cancelUpdateNote.setOnClickListener(new NoteActionClickListener(this, 8));
        return view;
    }
}
