/*
 * Runs one of several actions against a NoteUpdateFragment, chosen by the integer actionType fixed
 * when the listener is built. Code 0 starts a DeleteNoteTask and 1 only dismisses. Codes 2 to 6
 * pick a colour swatch, 7 validates the inputs and starts a SaveNoteTask, and every other value
 * shares the note. The listener keeps no state beyond actionType; it reads and writes the
 * fragment's public views and fields directly. The selectedColor written by the colour branches is
 * what the save branch later passes on, so a colour click only counts if it comes before the save
 * click.
 */
package app.notes.ui

import util.NoteHelper
import androidx.core.content.ContextCompat
import tasks.DeleteNoteTask
import shared.SaveNoteTask
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Calendar

/**
 * Several listeners can share one fragment, each with its own actionType, since the branch is
 * chosen on every click from the stored value.
 */
class NoteActionClickListener(
    val fragment: NoteUpdateFragment,
    val actionType: Int
) : View.OnClickListener {

    /**
     * Any actionType outside 0 to 7, negative values included, falls through to the share branch.
     */
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                // Deletion runs on its own thread, so the toast and dismiss below do not wait
                // for it to finish.
                Thread(DeleteNoteTask(fragment, fragment.noteEntry.uid, 6)).start()
                NoteHelper.showMessage(fragment.context, "Note deleted!", 2131165347, 2131034212)
                // The task holds a reference to the fragment and runs on another thread, so it can
                // still be working after the dismiss.
                fragment.dismiss()
            }
            1 -> {
                fragment.dismiss()
            }
            // Each colour branch gives its chosen swatch the same image, 2131165343, and sets the
            // preview from a colour resource. It stores a hex string in selectedColor and resets
            // each other swatch to its own fixed image. Adding a colour means editing every branch
            // so each one resets the new swatch.
            2 -> {
                fragment.whiteCheck.setImageResource(2131165343)
                fragment.previewLayout.setBackgroundColor(fragment.getResources().getColor(2131034141))
                // The preview uses a colour resource while the saved value is this string, so the
                // two are set separately and must be kept in step by hand.
                fragment.selectedColor = "#FFFFFF"
                fragment.redCheck.setImageResource(2131165317)
                fragment.greenCheck.setImageResource(2131165318)
                fragment.blueCheck.setImageResource(2131165319)
                fragment.yellowCheck.setImageResource(2131165320)
            }
            3 -> {
                fragment.redCheck.setImageResource(2131165343)
                fragment.previewLayout.setBackgroundColor(fragment.getResources().getColor(2131034142))
                fragment.selectedColor = "#46FFCDD2"
                fragment.whiteCheck.setImageResource(2131165316)
                fragment.greenCheck.setImageResource(2131165318)
                fragment.blueCheck.setImageResource(2131165319)
                fragment.yellowCheck.setImageResource(2131165320)
            }
            4 -> {
                fragment.greenCheck.setImageResource(2131165343)
                fragment.previewLayout.setBackgroundColor(fragment.getResources().getColor(2131034143))
                fragment.selectedColor = "#45C8E6C9"
                fragment.whiteCheck.setImageResource(2131165316)
                fragment.redCheck.setImageResource(2131165317)
                fragment.blueCheck.setImageResource(2131165319)
                fragment.yellowCheck.setImageResource(2131165320)
            }
            5 -> {
                fragment.blueCheck.setImageResource(2131165343)
                fragment.previewLayout.setBackgroundColor(fragment.getResources().getColor(2131034144))
                fragment.selectedColor = "#45B3E5FC"
                fragment.whiteCheck.setImageResource(2131165316)
                fragment.redCheck.setImageResource(2131165317)
                fragment.greenCheck.setImageResource(2131165318)
                fragment.yellowCheck.setImageResource(2131165320)
            }
            6 -> {
                fragment.yellowCheck.setImageResource(2131165343)
                fragment.previewLayout.setBackgroundColor(fragment.getResources().getColor(2131034145))
                fragment.selectedColor = "#45FFF9C4"
                fragment.whiteCheck.setImageResource(2131165316)
                fragment.redCheck.setImageResource(2131165317)
                fragment.greenCheck.setImageResource(2131165318)
                fragment.blueCheck.setImageResource(2131165319)
            }
            7 -> {
                // The first failing check wins. A protected note with a blank password and an
                // empty title shows "Enter password", not the title message. The title is tested
                // untrimmed, so a title of only spaces counts as present, while the password is
                // trimmed.
                if (fragment.titleInput.text.toString().isEmpty() && fragment.contentInput.text.toString().isEmpty()) {
                    NoteHelper.showMessage(fragment.context, "Note should not be empty", 2131165335, 2131034911)
                } else if (fragment.protectCheckBox.isChecked && fragment.passwordInput.text.toString().trim().isEmpty()) {
                    NoteHelper.showMessage(fragment.context, "Enter password", 2131165335, 2131034911)
                } else if (fragment.protectCheckBox.isChecked && !fragment.passwordInput.text.toString().trim().isEmpty() && fragment.titleInput.text.toString().isEmpty()) {
                    // Reached only when protection is on, the trimmed password is non-blank and
                    // the title is empty.
                    NoteHelper.showMessage(fragment.context, "Title required in protected note", 2131165335, 2131034911)
                } else {
                    // If encryption throws, the stack trace is printed and the save still goes
                    // ahead with whatever encryptedPassword and encryptedContent already held.
                    try {
                        // Both values are encrypted even when the protect box is unchecked. The
                        // password stored is the untrimmed text, although validation trimmed it.
                        fragment.encryptedPassword = NoteHelper.encrypt(fragment.passwordInput.text.toString())
                        fragment.encryptedContent = NoteHelper.encrypt(fragment.contentInput.text.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The timestamp is taken at click time. The save runs on its own thread, so
                    // the toast and dismiss do not wait for it.
                    Thread(
                        SaveNoteTask(fragment, fragment.titleInput.text.toString(),
                            fragment.encryptedContent, fragment.protectCheckBox.isChecked,
                            fragment.encryptedPassword, Calendar.getInstance().time, fragment.selectedColor, 2)
                    ).start()
                    // Builds a custom toast view from a layout and then fills in its text, icon
                    // and background.
                    val context = fragment.context
                    val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    // Parent used only to resolve the layout params of the custom toast view
                    val frameLayout = ConstraintLayout(context)
                    // The ConstraintLayout supplies layout params only. Passing false keeps the
                    // inflated view from being added to it.
                    val inflate = layoutInflater.inflate(2131492918, frameLayout, false)
                    val toastText = inflate.findViewById<TextView>(2131296577)
                    val toastIcon = inflate.findViewById<ImageView>(2131296537)
                    val toastBg = inflate.findViewById<View>(2131296400)
                    // Safe calls skip any view the layout lacks.
                    toastBg?.visibility = View.GONE
                    toastIcon?.visibility = View.GONE
                    toastText?.visibility = View.GONE
                    // After this hide-then-show sequence, all three views end up VISIBLE, with the
                    // text set.
                    toastText?.text = "Note updated!"
                    toastText?.visibility = View.VISIBLE
                    toastIcon?.setImageResource(2131165331)
                    toastIcon?.visibility = View.VISIBLE
                    // The icon tint and the background use the same colour resource, 2131034210.
                    toastIcon?.setColorFilter(ContextCompat.getColor(context, 2131034210))
                    toastIcon?.visibility = View.VISIBLE
                    toastBg?.setBackgroundColor(ContextCompat.getColor(context, 2131034210))
                    toastBg?.visibility = View.VISIBLE
                    val newToast = Toast(context)
                    newToast.setDuration(Toast.LENGTH_SHORT)
                    newToast.setView(inflate)
                    newToast.show()
                    // The dismiss comes after show, and the toast keeps the context captured
                    // above.
                    fragment.dismiss()
                }
            }
            else -> {
                // The share uses the stored noteEntry.title and decryptedContent, not the current
                // text in titleInput or contentInput, so unsaved edits are not shared.
                NoteHelper.shareNote(fragment.context, fragment.noteEntry.title, fragment.decryptedContent)
            }
        }
    }
}
