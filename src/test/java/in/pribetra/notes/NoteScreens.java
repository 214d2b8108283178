package in.pribetra.notes;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.notes.ui.NoteEditorFragment;

import java.util.List;

import notes.storage.Note;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ui.NoteListAdapter;

/** Shared by the note screen tests: finds shown dialogs, clicks and types in them, reads the list and the toast. */
public abstract class NoteScreens extends TestSupport {

    /** The shown fragment of that type, or null once it is gone. */
    static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    static void click(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Fragment fragment, int id, String text) {
        ((TextView) fragment.requireView().findViewById(id)).setText(text);
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
    }

    /** The notes the live list shows. */
    static List<Note> notes(MainActivity main) {
        NoteListAdapter adapter = (NoteListAdapter) main.notesList.getAdapter();
        return adapter == null ? List.of() : adapter.notes;
    }

    static NoteListAdapter.Row row(MainActivity main) {
        await(() -> main.notesList.findViewHolderForAdapterPosition(0) != null);
        return (NoteListAdapter.Row) main.notesList.findViewHolderForAdapterPosition(0);
    }

    /** Saves a note through the editor (protected when a password is given) and waits for it in the list. */
    static Note save(MainActivity main, String title, String content, String password) {
        main.findViewById(R.id.scriptButton).performClick();
        NoteEditorFragment editor = shown(main, NoteEditorFragment.class);
        type(editor, R.id.titleInput, title);
        type(editor, R.id.contentInput, content);
        if (password != null) {
            click(editor, R.id.protectCheckBox);
            type(editor, R.id.passwordInput, password);
        }
        click(editor, R.id.done);
        await(() -> !notes(main).isEmpty());
        return notes(main).get(0);
    }
}
