/*
 * One listener class serves MainActivity's three header buttons; action picks the behaviour.
 * Actions 0 and 1 open dialogs hosted by the activity's fragment manager, and any other action
 * toggles the night_mode preference.
 */
package ui;

import android.content.SharedPreferences;
import android.view.View;

import app.notes.ui.NoteEditorFragment;
import app.notes.ui.SettingsFragment;

import in.pribetra.notes.MainActivity;

/**
 * MainActivity's header buttons: 0 opens a new note, 1 the settings, 2 flips the theme.
 */
public final class ClickHandler implements View.OnClickListener {
    public final MainActivity owner;
    public final int action;

    public ClickHandler(MainActivity owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> {
                NoteEditorFragment editor = new NoteEditorFragment();
                // The dialog gets the activity through its context field before show, because show
                // alone does not set that field.
                editor.context = owner;
                editor.show(owner.getSupportFragmentManager(), "NoteEditorDialog");
            }
            case 1 -> {
                SettingsFragment settings = new SettingsFragment();
                settings.context = owner;
                settings.show(owner.getSupportFragmentManager(), "SettingsDialog");
            }
            default -> {
                // The recreated activity reads the flipped flag in onCreate and applies the theme.
                boolean night = ((SharedPreferences) owner.prefsHelper.value).getBoolean("night_mode", false);
                SharedPreferences.Editor editor = (SharedPreferences.Editor) owner.prefsHelper.editor;
                editor.putBoolean("night_mode", !night);
                // commit writes synchronously, so the recreated activity already reads the new
                // value. For example, false is stored as true before recreate runs.
                editor.commit();
                owner.recreate();
            }
        }
    }
}
