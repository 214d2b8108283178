package in.pribetra.notes;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.notes.ui.NoteEditorFragment;

import java.util.List;

import notes.storage.Note;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ui.NoteListAdapter;

/** For the note screen tests: the main screen, its shown dialogs, clicks and typing in them, the list and the toast. */
public abstract class NoteScreens extends TestSupport {

    final MainActivity main = start(MainActivity.class, null).get();

    /** The shown fragment of that type, or null once it is gone. */
    <T extends Fragment> T shown(Class<T> type) {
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
    List<Note> notes() {
        NoteListAdapter adapter = (NoteListAdapter) main.notesList.getAdapter();
        return adapter == null ? List.of() : adapter.notes;
    }

    NoteListAdapter.Row row() {
        await(() -> main.notesList.findViewHolderForAdapterPosition(0) != null);
        return (NoteListAdapter.Row) main.notesList.findViewHolderForAdapterPosition(0);
    }

    /** Saves a note through the editor, protected when a password is given, and waits for it in the list. */
    Note save(String title, String content, String password) {
        main.findViewById(R.id.scriptButton).performClick();
        NoteEditorFragment editor = shown(NoteEditorFragment.class);
        type(editor, R.id.titleInput, title);
        type(editor, R.id.contentInput, content);
        if (password != null) {
            click(editor, R.id.protectCheckBox);
            type(editor, R.id.passwordInput, password);
        }
        click(editor, R.id.done);
        await(() -> !notes().isEmpty());
        return notes().get(0);
    }
}
