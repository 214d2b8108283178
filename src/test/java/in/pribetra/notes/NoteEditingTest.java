/*
 * Drives the note dialogs of the main screen through the NoteScreens helpers: creating a coloured
 * note, refusing incomplete input, editing or discarding changes, deleting, sharing, and the
 * NoteHelper cipher. Assertions read both the UI (toasts, check icons, list texts) and the Note
 * objects held by the list adapter. In those objects, description and password are stored
 * encrypted and are compared only after decrypting.
 */
package in.pribetra.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import app.notes.ui.NoteEditorFragment;
import app.notes.ui.NoteUpdateFragment;

import java.util.ArrayList;

import notes.storage.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import util.NoteHelper;

@RunWith(RobolectricTestRunner.class)
public class NoteEditingTest extends NoteScreens {

    /**
     * Returns the resource id the ImageView's drawable was created from; this is how the tests
     * tell the check circle of the chosen colour from a plain circle.
     */
    private static int image(View form, int id) {
        return shadowOf(((ImageView) form.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void newNote() throws Exception {
        main.findViewById(R.id.scriptButton).performClick();
        NoteEditorFragment editor = shown(NoteEditorFragment.class);
        type(editor, R.id.titleInput, "Groceries");
        type(editor, R.id.contentInput, "Milk, eggs");
        // Green is picked before red to show that a later choice unmarks the earlier one: only red
        // keeps the check, and green goes back to its plain green circle.
        click(editor, R.id.greenOption);
        click(editor, R.id.redOption);
        View form = editor.requireView();
        assertEquals(R.drawable.ic_baseline_check_circle_24, image(form, R.id.redCheck));
        assertEquals(R.drawable.ic_circle_white, image(form, R.id.whiteCheck));
        assertEquals(R.drawable.ic_circle_green, image(form, R.id.greenCheck));
        // The preview background takes the chosen colour at once, before anything is saved.
        assertEquals(main.getColor(R.color.RED_LIGHT), ((ColorDrawable) form.findViewById(R.id.previewLayout).getBackground()).getColor());

        click(editor, R.id.done);
        assertEquals("Note saved!", toast());
        // shown returns null once the dialog's view is gone, so this proves the editor closed
        // itself after saving.
        assertNull(shown(NoteEditorFragment.class));
        await(() -> texts(main.notesList, new ArrayList<>()).contains("Groceries"));
        Note note = notes().get(0);
        // The stored description differs from the typed text, and decrypting gives the text back;
        // an unprotected note still stores an encrypted empty password.
        assertNotEquals("Milk, eggs", note.description);
        assertEquals("Milk, eggs", NoteHelper.decrypt(note.description));
        assertEquals("", NoteHelper.decrypt(note.password));
        assertFalse(note.isProtected);
        assertEquals("#46FFCDD2", note.color);
    }

    @Test
    public void editorRefusesIncompleteNotes() {
        main.findViewById(R.id.scriptButton).performClick();
        NoteEditorFragment editor = shown(NoteEditorFragment.class);
        click(editor, R.id.done);
        // With neither title nor content, the emptiness check is the first refusal.
        assertEquals("Note should not be empty", toast());

        View password = editor.requireView().findViewById(R.id.passwordLayout);
        assertEquals(View.GONE, password.getVisibility());
        type(editor, R.id.contentInput, "text");
        // Ticking protect reveals the password field; a password of two spaces is still refused,
        // so whitespace alone does not count.
        click(editor, R.id.protectCheckBox);
        assertEquals(View.VISIBLE, password.getVisibility());
        type(editor, R.id.passwordInput, "  ");
        click(editor, R.id.done);
        assertEquals("Enter password", toast());

        // Once a password is present, a protected note is still refused without a title, even with
        // content.
        type(editor, R.id.passwordInput, "pw");
        click(editor, R.id.done);
        assertEquals("Title required in protected note", toast());
        // Exactly three toasts were shown, one per refused save, and the editor is still open.
        assertEquals(3, ShadowToast.shownToastCount());
        assertNotNull(shown(NoteEditorFragment.class));
    }

    @Test
    public void editNote() throws Exception {
        // With a null password the note is unprotected, and with no colour picked it is stored as
        // white.
        Note saved = save("Plan", "Draft", null);
        assertEquals("#FFFFFF", saved.color);
        row().itemView.performClick();
        NoteUpdateFragment update = shown(NoteUpdateFragment.class);
        assertEquals("Plan", text(update, R.id.titleInput));
        assertEquals("Draft", text(update, R.id.contentInput));
        // The date field shows editedAt as formatted by NoteHelper.formatDate.
        assertEquals(NoteHelper.formatDate(saved.editedAt), text(update, R.id.dateEditText));
        assertEquals(R.drawable.ic_baseline_check_circle_24, image(update.requireView(), R.id.whiteCheck));
        type(update, R.id.titleInput, "Discarded");
        // Close dismisses the dialog with the "Note saved!" toast, yet the typed title is dropped,
        // as the reopened dialog still shows "Plan".
        click(update, R.id.close);
        assertNull(shown(NoteUpdateFragment.class));
        assertEquals("Note saved!", toast());

        row().itemView.performClick();
        update = shown(NoteUpdateFragment.class);
        assertEquals("Plan", text(update, R.id.titleInput));
        type(update, R.id.titleInput, "Final plan");
        type(update, R.id.contentInput, "Done");
        click(update, R.id.done);
        assertEquals("Note updated!", toast());
        assertNull(shown(NoteUpdateFragment.class));
        // The wait is on the list's data. A count of one with the same uid afterwards shows the
        // edit replaced the note and did not add a second one.
        await(() -> notes().get(0).title.equals("Final plan"));
        assertEquals(1, notes().size());
        assertEquals(saved.uid, notes().get(0).uid);
        assertEquals("Done", NoteHelper.decrypt(notes().get(0).description));
    }

    @Test
    public void deleteNote() {
        save("Old", "Gone soon", null);
        row().itemView.performClick();
        click(shown(NoteUpdateFragment.class), R.id.deleteButton);
        assertEquals("Note deleted!", toast());
        assertNull(shown(NoteUpdateFragment.class));
        // Deletion completes asynchronously, so the test waits until the adapter is empty and the
        // empty layout is visible again.
        await(() -> notes().isEmpty() && main.emptyLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void shareNote() {
        save("Trip", "Pack bags", null);
        row().itemView.performClick();
        // In the update dialog, the button with id cancelButton fires the share: a chooser that
        // wraps a plain-text ACTION_SEND carrying the title and the content.
        click(shown(NoteUpdateFragment.class), R.id.cancelButton);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Trip") && text.contains("Pack bags"));
    }

    @Test
    public void encryptionRoundTripsAndRefusesForeignText() throws Exception {
        // Round-trips a non-ASCII, two-line text and the empty string; even an empty plaintext
        // encrypts to something different from itself.
        for (String plain : new String[]{"Grüße\nline two", ""}) {
            String sealed = NoteHelper.encrypt(plain);
            assertNotEquals(plain, sealed);
            assertEquals(plain, NoteHelper.decrypt(sealed));
        }
        // Decrypting a string that encrypt did not produce must throw rather than return text.
        assertThrows(Exception.class, () -> NoteHelper.decrypt("bm90IG1hZGUgaGVyZSBhdCBhbGw="));
    }
}
