/*
 * Builds the new-note dialog: it inflates the editor layout, keeps its input and color views in
 * public fields, and hands each button a NoteEditorClickListener with a code that selects the
 * action. The listeners read and write these fields directly, so selectedColor, the inputs and the
 * encrypted fields are the state they share. onCreateView has to run before any click reaches
 * them.
 */
package app.notes.ui;

import base.BaseFragment;

import util.NoteHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

import in.pribetra.notes.R;
import ui.CheckedChangeListener;

public final class NoteEditorFragment extends BaseFragment {

    /**
     * Not assigned in this class. The listener passes it to NoteHelper.showMessage, so it must be
     * set before any validation or save message is shown.
     */
    public Context context;
    public EditText titleInput;
    public EditText contentInput;
    public MaterialCheckBox protectCheckBox;
    public TextInputLayout passwordLayout;
    public TextInputEditText passwordInput;
    /**
     * Filled by the save step just before the note is handed to SaveNoteTask.
     */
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
     * White until a color circle is clicked. The save reads it as it is.
     */
    public String selectedColor = "#FFFFFF";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.note_editor_screen, container, false);

        titleInput = view.findViewById(R.id.titleInput);
        contentInput = view.findViewById(R.id.contentInput);

        protectCheckBox = view.findViewById(R.id.protectCheckBox);
        passwordLayout = view.findViewById(R.id.passwordLayout);
        passwordInput = view.findViewById(R.id.passwordInput);

        TextView dateViewText = view.findViewById(R.id.dateEditText);
        // A new note shows the current time as its date.
        dateViewText.setText(NoteHelper.formatDate(Calendar.getInstance().getTime()));

        protectCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(1, this));

        ImageView closeEditor = view.findViewById(R.id.close);
        // Codes 0 to 6 here match the cases of NoteEditorClickListener: close, then the five
        // colors in order, then done.
        closeEditor.setOnClickListener(new NoteEditorClickListener(this, 0));

        // Background color of the Note
        previewLayout = view.findViewById(R.id.previewLayout);
        whiteOption = view.findViewById(R.id.whiteOption);
        whiteCheck = view.findViewById(R.id.whiteCheck);
        whiteOption.setOnClickListener(new NoteEditorClickListener(this, 1));

        redOption = view.findViewById(R.id.redOption);
        redCheck = view.findViewById(R.id.redCheck);
        redOption.setOnClickListener(new NoteEditorClickListener(this, 2));

        greenOption = view.findViewById(R.id.greenOption);
        greenCheck = view.findViewById(R.id.greenCheck);
        greenOption.setOnClickListener(new NoteEditorClickListener(this, 3));

        blueOption = view.findViewById(R.id.blueOption);
        blueCheck = view.findViewById(R.id.blueCheck);
        blueOption.setOnClickListener(new NoteEditorClickListener(this, 4));

        yellowOption = view.findViewById(R.id.yellowOption);
        yellowCheck = view.findViewById(R.id.yellowCheck);
        yellowOption.setOnClickListener(new NoteEditorClickListener(this, 5));

        TextView saveNote = view.findViewById(R.id.done);
        // Code 6 has no case of its own and falls into the listener's default branch, which
        // validates and saves.
        saveNote.setOnClickListener(new NoteEditorClickListener(this, 6));

        return view;
    }
}
