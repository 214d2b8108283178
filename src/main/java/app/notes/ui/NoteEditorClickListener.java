/*
 * Drives the new-note editor's buttons from a single code: 0 closes the dialog, 1 to 5 pick a
 * background color, and any higher code validates the inputs, encrypts them and saves the note on
 * a background thread. The color cases update three things on NoteEditorFragment together: the
 * check icons, the preview background and selectedColor, which the save step later reads.
 */
package app.notes.ui;

import util.NoteHelper;

import android.view.View;

import java.util.Calendar;
import java.util.Date;

import in.pribetra.notes.R;
import shared.SaveNoteTask;

public final class NoteEditorClickListener implements View.OnClickListener {
    // Which editor button this listener serves
    public final int action;
    public final NoteEditorFragment owner;

    public NoteEditorClickListener(NoteEditorFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> owner.dismiss();

            // Each color case puts the check icon on its own circle and resets the other four to
            // plain circles, so exactly one shows as selected. The string stored in selectedColor
            // must stay identical to the ones NoteUpdateFragment switches on, or an edited note
            // shows no checked circle.
            case 1 -> {
                owner.whiteCheck.setImageResource(R.drawable.ic_baseline_check_circle_24);
                owner.previewLayout.setBackgroundColor(owner.getResources().getColor(R.color.WHITE));
                owner.selectedColor = "#FFFFFF";
                owner.redCheck.setImageResource(R.drawable.ic_circle_red);
                owner.greenCheck.setImageResource(R.drawable.ic_circle_green);
                owner.blueCheck.setImageResource(R.drawable.ic_circle_blue);
                owner.yellowCheck.setImageResource(R.drawable.ic_circle_yellow);
            }

            case 2 -> {
                owner.redCheck.setImageResource(R.drawable.ic_baseline_check_circle_24);
                owner.previewLayout.setBackgroundColor(owner.getResources().getColor(R.color.RED_LIGHT));
                owner.selectedColor = "#46FFCDD2";
                owner.whiteCheck.setImageResource(R.drawable.ic_circle_white);
                owner.greenCheck.setImageResource(R.drawable.ic_circle_green);
                owner.blueCheck.setImageResource(R.drawable.ic_circle_blue);
                owner.yellowCheck.setImageResource(R.drawable.ic_circle_yellow);
            }

            case 3 -> {
                owner.greenCheck.setImageResource(R.drawable.ic_baseline_check_circle_24);
                owner.previewLayout.setBackgroundColor(owner.getResources().getColor(R.color.GREEN_LIGHT));
                owner.selectedColor = "#45C8E6C9";
                owner.whiteCheck.setImageResource(R.drawable.ic_circle_white);
                owner.redCheck.setImageResource(R.drawable.ic_circle_red);
                owner.blueCheck.setImageResource(R.drawable.ic_circle_blue);
                owner.yellowCheck.setImageResource(R.drawable.ic_circle_yellow);
            }

            case 4 -> {
                owner.blueCheck.setImageResource(R.drawable.ic_baseline_check_circle_24);
                owner.previewLayout.setBackgroundColor(owner.getResources().getColor(R.color.BLUE_LIGHT));
                owner.selectedColor = "#45B3E5FC";
                owner.whiteCheck.setImageResource(R.drawable.ic_circle_white);
                owner.redCheck.setImageResource(R.drawable.ic_circle_red);
                owner.greenCheck.setImageResource(R.drawable.ic_circle_green);
                owner.yellowCheck.setImageResource(R.drawable.ic_circle_yellow);
            }

            case 5 -> {
                owner.yellowCheck.setImageResource(R.drawable.ic_baseline_check_circle_24);
                owner.previewLayout.setBackgroundColor(owner.getResources().getColor(R.color.YELLOW_LIGHT));
                owner.selectedColor = "#45FFF9C4";
                owner.whiteCheck.setImageResource(R.drawable.ic_circle_white);
                owner.redCheck.setImageResource(R.drawable.ic_circle_red);
                owner.greenCheck.setImageResource(R.drawable.ic_circle_green);
                owner.blueCheck.setImageResource(R.drawable.ic_circle_blue);
            }

            // Checks run in order and the first failure stops the save. Example: with an empty
            // title, content "x", and protection on with password "p", the first check fails
            // because the content is not empty, the second fails because the password is not
            // blank, and the third reports that a title is required.
            default -> {
                if (owner.titleInput.getText().toString().isEmpty() && owner.contentInput.getText().toString().isEmpty()) {
                    NoteHelper.showMessage(owner.context, "Note should not be empty", R.drawable.ic_warning, R.color.ORANGE_DARK);
                }
                else if (owner.protectCheckBox.isChecked() && owner.passwordInput.getText().toString().trim().isEmpty()) {
                    NoteHelper.showMessage(owner.context, "Enter password", R.drawable.ic_warning, R.color.ORANGE_DARK);
                }
                else if (owner.protectCheckBox.isChecked() && !owner.passwordInput.getText().toString().trim().isEmpty() && owner.titleInput.getText().toString().isEmpty()) {
                    NoteHelper.showMessage(owner.context, "Title required in protected note", R.drawable.ic_warning, R.color.ORANGE_DARK);
                } else {
                    // Password and content are encrypted whether or not protection is on, while
                    // the title is saved as plain text. A failure is only printed and leaves the
                    // encrypted fields at their earlier values.
                    try {
                        owner.encryptedPassword = NoteHelper.encrypt(owner.passwordInput.getText().toString());
                        owner.encryptedContent = NoteHelper.encrypt(owner.contentInput.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String title = owner.titleInput.getText().toString();
                    String description = owner.encryptedContent;
                    Boolean isProtected = owner.protectCheckBox.isChecked();
                    String password = owner.encryptedPassword;
                    // The edit time is the moment of saving, taken from the default calendar.
                    Date editedAt = Calendar.getInstance().getTime();
                    String color = owner.selectedColor;
                    // The save runs on a new thread, and the success message and dismiss happen
                    // right after start without waiting for it.
                    Thread thread = new Thread(new SaveNoteTask(owner, title, description, isProtected, password, editedAt, color, 1));
                    thread.start();
                    NoteHelper.showMessage(owner.context, "Note saved!", R.drawable.ic_baseline_check_circle_24, R.color.GREEN);
                    owner.dismiss();
                }
            }
        }
    }
}
