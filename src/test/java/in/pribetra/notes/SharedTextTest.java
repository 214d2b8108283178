/*
 * Starts ReceiverActivity with a plain-text intent the way another app's share would, and follows
 * it to a stored note. Only ACTION_SEND fills the content field; a VIEW intent leaves it empty, so
 * saving is refused. The test also covers dismissal, colour choice and protection, and checks that
 * exactly one note is stored with its content and password encrypted.
 */
package in.pribetra.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import notes.storage.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import util.NoteHelper;

@RunWith(RobolectricTestRunner.class)
public class SharedTextTest extends TestSupport {

    private ReceiverActivity receive(String action) {
        // Every intent carries the same text; only the action differs between cases.
        Intent intent = new Intent(action).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Shared words");
        return start(ReceiverActivity.class, intent).get();
    }

    @Test
    public void sharedTextBecomesNote() throws Exception {
        ReceiverActivity other = receive(Intent.ACTION_VIEW);
        // A VIEW intent does not import the extra text.
        assertEquals("", other.contentField.getText().toString());
        other.saveButton.performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
        assertEquals("Note should not be empty", toast.getText().toString());
        // A refused save leaves the activity open.
        assertFalse(other.isFinishing());

        ReceiverActivity dismissed = receive(Intent.ACTION_SEND);
        dismissed.findViewById(R.id.dismissIcon).performClick();
        assertTrue(dismissed.isFinishing());

        ReceiverActivity shared = receive(Intent.ACTION_SEND);
        assertEquals("Shared words", shared.contentField.getText().toString());
        // After option three and then option four are clicked, the assertions below expect the
        // check on icon three and the plain circles on the other four.
        shared.colorOptionThree.performClick();
        shared.colorOptionFour.performClick();
        ImageView[] icons = {shared.colorIconOne, shared.colorIconTwo, shared.colorIconThree, shared.colorIconFour, shared.colorIconFive};
        int[] marks = {R.drawable.ic_circle_white, R.drawable.ic_circle_red, R.drawable.ic_baseline_check_circle_24,
                R.drawable.ic_circle_blue, R.drawable.ic_circle_yellow};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(marks[i], shadowOf(icons[i].getDrawable()).getCreatedFromResId());
        }
        assertEquals(View.GONE, shared.passwordLayout.getVisibility());
        shared.protectCheckBox.performClick();
        assertEquals(View.VISIBLE, shared.passwordLayout.getVisibility());
        shared.passwordInput.setText("pw");
        shared.titleField.setText("Title");
        shared.saveButton.performClick();
        assertTrue(shared.isFinishing());

        // The note is written after the activity finishes, so the uid 1 lookup is repeated off the
        // main thread until it finds a note; any failure of the lookup is rethrown as
        // AssertionError to fail the test.
        await(() -> {
            try {
                return offMain(() -> dao().getNoteByUid(1)) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Note[] notes = offMain(() -> new Note[]{dao().getNoteByUid(1), dao().getNoteByUid(2)});
        // Nothing exists at uid 2, so saving stored exactly one note.
        assertNull(notes[1]);
        assertEquals("Title", notes[0].title);
        assertEquals("Shared words", NoteHelper.decrypt(notes[0].description));
        assertTrue(notes[0].isProtected);
        assertEquals("pw", NoteHelper.decrypt(notes[0].password));
        assertEquals("#45C8E6C9", notes[0].color);
    }
}
