/*
 * Checks that a password-protected note, saved through the editor before each test, hides its
 * content in the list. It can be read, edited or deleted only with the exact password. Reading
 * goes through an unlock dialog that then shows the note in an alert. Editing and deleting go
 * through a prompt dialog, which opens the update dialog or deletes the note.
 */
package in.pribetra.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import app.notes.ui.NoteUpdateFragment;
import app.notes.ui.PasswordPromptFragment;
import app.notes.ui.PasswordUnlockFragment;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ui.NoteListAdapter;

@RunWith(RobolectricTestRunner.class)
public class ProtectedNoteTest extends NoteScreens {

    /**
     * Holder of the first list row, fetched once the saved note is listed; the tests click its
     * item view or its edit and delete icons.
     */
    private NoteListAdapter.Row row;

    @Before
    public void saveProtectedNote() {
        save("Vault", "Hidden words", "pw");
        row = row();
    }

    @Test
    public void readBehindPassword() {
        // The content of a protected note never appears among the list's texts.
        assertFalse(texts(main.notesList, new ArrayList<>()).contains("Hidden words"));
        assertEquals(View.VISIBLE, row.editIcon.getVisibility());
        assertEquals(View.VISIBLE, row.deleteIcon.getVisibility());
        row.itemView.performClick();
        PasswordUnlockFragment unlock = shown(PasswordUnlockFragment.class);
        // "pw " with a trailing space is refused, so the password must match exactly without
        // trimming, and no alert appears.
        type(unlock, R.id.passwordInput, "pw ");
        click(unlock, R.id.done);
        assertEquals("Wrong password", toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        type(unlock, R.id.passwordInput, "pw");
        click(unlock, R.id.done);
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(note.isShowing());
        assertEquals("Vault", shadowOf(note).getTitle().toString());
        assertEquals("Hidden words", shadowOf(note).getMessage().toString());
        // Closing the unlock dialog removes it, so shown then finds no such fragment.
        click(unlock, R.id.close);
        assertNull(shown(PasswordUnlockFragment.class));
    }

    @Test
    public void editBehindPassword() {
        row.editIcon.performClick();
        PasswordPromptFragment prompt = shown(PasswordPromptFragment.class);
        type(prompt, R.id.passwordInput, "nope");
        click(prompt, R.id.done);
        assertEquals("Wrong password", toast());
        // After a wrong password the update dialog does not open.
        assertNull(shown(NoteUpdateFragment.class));

        type(prompt, R.id.passwordInput, "pw");
        click(prompt, R.id.done);
        assertNull(shown(PasswordPromptFragment.class));
        NoteUpdateFragment update = shown(NoteUpdateFragment.class);
        assertEquals("Hidden words", text(update, R.id.contentInput));
        // The update dialog shows the content and the password as plain text, with protect already
        // ticked.
        assertEquals("pw", text(update, R.id.passwordInput));
        assertTrue(((CheckBox) update.requireView().findViewById(R.id.protectCheckBox)).isChecked());
    }

    @Test
    public void deleteBehindPassword() {
        row.deleteIcon.performClick();
        PasswordPromptFragment prompt = shown(PasswordPromptFragment.class);
        type(prompt, R.id.passwordInput, "nope");
        click(prompt, R.id.done);
        assertEquals("Wrong password", toast());
        // A wrong password keeps the prompt open for another try.
        assertNotNull(shown(PasswordPromptFragment.class));

        type(prompt, R.id.passwordInput, "pw");
        click(prompt, R.id.done);
        assertEquals("Note deleted!", toast());
        assertNull(shown(PasswordPromptFragment.class));
        // Deletion is awaited until the list is empty and the empty layout is visible.
        await(() -> notes().isEmpty() && main.emptyLayout.getVisibility() == View.VISIBLE);
    }
}
