/*
 * One listener class serves ReceiverActivity's buttons. Color picks update the icons, the preview
 * and colorHex on the activity. The save action validates the fields, encrypts the password and
 * content, and starts a SaveNoteTask of kind 0 on a new thread.
 */
package ui;

import android.view.View;
import android.widget.ImageView;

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
    /**
     * The three tables are indexed by action - 1 in the same order as the icons. For example,
     * action 3 gives index 2: the green circle, GREEN_LIGHT and the third hex.
     */
    private static final int[] CIRCLES = {R.drawable.ic_circle_white, R.drawable.ic_circle_red,
            R.drawable.ic_circle_green, R.drawable.ic_circle_blue, R.drawable.ic_circle_yellow};
    private static final int[] PREVIEW_COLORS = {R.color.WHITE, R.color.RED_LIGHT, R.color.GREEN_LIGHT,
            R.color.BLUE_LIGHT, R.color.YELLOW_LIGHT};
    private static final String[] COLOR_HEXES = {"#FFFFFF", "#46FFCDD2", "#45C8E6C9", "#45B3E5FC", "#45FFF9C4"};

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
            // The picked icon shows the check and the other four their plain circles.
            case 1, 2, 3, 4, 5 -> {
                // Built in the same order as CIRCLES, so index i holds icon i's plain circle.
                ImageView[] icons = {owner.colorIconOne, owner.colorIconTwo, owner.colorIconThree, owner.colorIconFour, owner.colorIconFive};
                for (int i = 0; i < icons.length; i++) {
                    // For action 3 only icons[2] gets the check; the other four are reset, which
                    // clears any earlier pick.
                    icons[i].setImageResource(i == action - 1 ? R.drawable.ic_baseline_check_circle_24 : CIRCLES[i]);
                }
                owner.colorOptionOne.setBackgroundColor(owner.getResources().getColor(PREVIEW_COLORS[action - 1]));
                // colorHex becomes the saved note's color, which NoteListAdapter later passes to
                // Color.parseColor.
                owner.colorHex = COLOR_HEXES[action - 1];
            }

            default -> {
                // Same checks and order as the editor's save: empty note, blank password, then a
                // protected note without a title.
                String title = owner.titleField.getText().toString();
                String content = owner.contentField.getText().toString();
                String password = owner.passwordInput.getText().toString();
                boolean isProtected = owner.protectCheckBox.isChecked();
                // A note counts as empty only when both fields are empty; a title alone or content
                // alone passes.
                if (title.isEmpty() && content.isEmpty()) {
                    NoteHelper.showMessage(owner, "Note should not be empty", R.drawable.ic_warning, R.color.ORANGE_DARK);
                } else if (isProtected && password.trim().isEmpty()) {
                    NoteHelper.showMessage(owner, "Enter password", R.drawable.ic_warning, R.color.ORANGE_DARK);
                } else if (isProtected && title.isEmpty()) {
                    NoteHelper.showMessage(owner, "Title required in protected note", R.drawable.ic_warning, R.color.ORANGE_DARK);
                } else {
                    try {
                        // The title is stored as typed; only the password and content go through
                        // NoteHelper.encrypt.
                        owner.encryptedPassword = NoteHelper.encrypt(password);
                        owner.encryptedContent = NoteHelper.encrypt(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Kind 0 tells SaveNoteTask to use this activity as its context. The edit time
                    // is taken now, on the UI thread.
                    new Thread(new SaveNoteTask(owner, title, owner.encryptedContent, isProtected, owner.encryptedPassword,
                            Calendar.getInstance().getTime(), owner.colorHex, 0)).start();
                    NoteHelper.showMessage(owner, "Note saved!", R.drawable.ic_baseline_check_circle_24, R.color.GREEN);
                    // The activity finishes right after starting the thread; the write goes on
                    // without it.
                    owner.finish();
                }
            }
        }
    }
}
