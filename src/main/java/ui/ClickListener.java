package ui;

import android.view.View;

import java.util.Calendar;

import in.pribetra.notes.R;
import in.pribetra.notes.ReceiverActivity;

import shared.SaveNoteTask;

import util.NoteHelper;

/**
 * ReceiverActivity's buttons: 0 closes, 1 to 5 pick a color as NoteEditorClickListener does, and 6
 * saves the shared text as a new note.
 */
public final class ClickListener implements View.OnClickListener {
    public final ReceiverActivity owner;
    public final int action;

    public ClickListener(ReceiverActivity owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> owner.finish();

            // colorOptionOne is the preview; icons One to Five are white, red, green, blue, yellow.
            case 1 -> {
                owner.colorIconOne.setImageResource(R.drawable.ic_baseline_check_circle_24);
                owner.colorOptionOne.setBackgroundColor(owner.getResources().getColor(R.color.WHITE));
                owner.colorHex = "#FFFFFF";
                owner.colorIconTwo.setImageResource(R.drawable.ic_circle_red);
                owner.colorIconThree.setImageResource(R.drawable.ic_circle_green);
                owner.colorIconFour.setImageResource(R.drawable.ic_circle_blue);
                owner.colorIconFive.setImageResource(R.drawable.ic_circle_yellow);
            }

            case 2 -> {
                owner.colorIconTwo.setImageResource(R.drawable.ic_baseline_check_circle_24);
                owner.colorOptionOne.setBackgroundColor(owner.getResources().getColor(R.color.RED_LIGHT));
                owner.colorHex = "#46FFCDD2";
                owner.colorIconOne.setImageResource(R.drawable.ic_circle_white);
                owner.colorIconThree.setImageResource(R.drawable.ic_circle_green);
                owner.colorIconFour.setImageResource(R.drawable.ic_circle_blue);
                owner.colorIconFive.setImageResource(R.drawable.ic_circle_yellow);
            }

            case 3 -> {
                owner.colorIconThree.setImageResource(R.drawable.ic_baseline_check_circle_24);
                owner.colorOptionOne.setBackgroundColor(owner.getResources().getColor(R.color.GREEN_LIGHT));
                owner.colorHex = "#45C8E6C9";
                owner.colorIconOne.setImageResource(R.drawable.ic_circle_white);
                owner.colorIconTwo.setImageResource(R.drawable.ic_circle_red);
                owner.colorIconFour.setImageResource(R.drawable.ic_circle_blue);
                owner.colorIconFive.setImageResource(R.drawable.ic_circle_yellow);
            }

            case 4 -> {
                owner.colorIconFour.setImageResource(R.drawable.ic_baseline_check_circle_24);
                owner.colorOptionOne.setBackgroundColor(owner.getResources().getColor(R.color.BLUE_LIGHT));
                owner.colorHex = "#45B3E5FC";
                owner.colorIconOne.setImageResource(R.drawable.ic_circle_white);
                owner.colorIconTwo.setImageResource(R.drawable.ic_circle_red);
                owner.colorIconThree.setImageResource(R.drawable.ic_circle_green);
                owner.colorIconFive.setImageResource(R.drawable.ic_circle_yellow);
            }

            case 5 -> {
                owner.colorIconFive.setImageResource(R.drawable.ic_baseline_check_circle_24);
                owner.colorOptionOne.setBackgroundColor(owner.getResources().getColor(R.color.YELLOW_LIGHT));
                owner.colorHex = "#45FFF9C4";
                owner.colorIconOne.setImageResource(R.drawable.ic_circle_white);
                owner.colorIconTwo.setImageResource(R.drawable.ic_circle_red);
                owner.colorIconThree.setImageResource(R.drawable.ic_circle_green);
                owner.colorIconFour.setImageResource(R.drawable.ic_circle_blue);
            }

            default -> {
                // Same checks and order as the editor's save: empty note, blank password, then a
                // protected note without a title.
                String title = owner.titleField.getText().toString();
                String content = owner.contentField.getText().toString();
                String password = owner.titleInput.getText().toString();
                boolean isProtected = owner.colorCheckBox.isChecked();
                if (title.isEmpty() && content.isEmpty()) {
                    NoteHelper.showMessage(owner, "Note should not be empty", R.drawable.ic_warning, R.color.ORANGE_DARK);
                } else if (isProtected && password.trim().isEmpty()) {
                    NoteHelper.showMessage(owner, "Enter password", R.drawable.ic_warning, R.color.ORANGE_DARK);
                } else if (isProtected && title.isEmpty()) {
                    NoteHelper.showMessage(owner, "Title required in protected note", R.drawable.ic_warning, R.color.ORANGE_DARK);
                } else {
                    try {
                        // pendingTitle holds the encrypted password, pendingContent the encrypted content.
                        owner.pendingTitle = NoteHelper.encrypt(password);
                        owner.pendingContent = NoteHelper.encrypt(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new Thread(new SaveNoteTask(owner, title, owner.pendingContent, isProtected, owner.pendingTitle,
                            Calendar.getInstance().getTime(), owner.colorHex, 0)).start();
                    NoteHelper.showMessage(owner, "Note saved!", R.drawable.ic_baseline_check_circle_24, R.color.GREEN);
                    owner.finish();
                }
            }
        }
    }
}
