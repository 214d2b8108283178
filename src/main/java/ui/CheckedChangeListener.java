/*
 * One listener class serves three screens; kind picks whose passwordLayout follows the protect
 * box.
 */
package ui;

import android.view.View;
import android.widget.CompoundButton;

import app.notes.ui.NoteEditorFragment;
import app.notes.ui.NoteUpdateFragment;

import in.pribetra.notes.ReceiverActivity;

/**
 * Shows the password field while the protect box is checked: 0 ReceiverActivity, 1
 * NoteEditorFragment, 2 NoteUpdateFragment.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;

    public CheckedChangeListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Kinds other than 0 and 1 fall through to NoteUpdateFragment, so the cast throws if the
        // owner is of another type.
        View passwordField = switch (kind) {
            case 0 -> ((ReceiverActivity) owner).passwordLayout;
            case 1 -> ((NoteEditorFragment) owner).passwordLayout;
            default -> ((NoteUpdateFragment) owner).passwordLayout;
        };
        // GONE rather than INVISIBLE, so the unchecked field also gives up its space in the
        // layout.
        passwordField.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
