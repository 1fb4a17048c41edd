/*
 * An alert dialog configured through fields that are set before it is shown, with button presses
 * and dismissal calling back through optional lambdas.
 */
package dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A message with a positive button, and a negative one only when onNegative is set. */
class MessageDialog : DialogFragment() {
    /**
     * These fields are read only in onCreateDialog, so changes made after the dialog is built have
     * no effect.
     */
    var title: CharSequence? = null
    var message: CharSequence? = null
    var icon: Int? = null
    var gravity = Gravity.CENTER
    var onPositive: (() -> Unit)? = null
    var onNegative: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onPositive?.invoke() }
        icon?.let { builder.setIcon(it) }
        onNegative?.let { negative -> builder.setNegativeButton(android.R.string.cancel) { _, _ -> negative() } }
        // Gravity positions the dialog's window on screen; it does not align the text inside it.
        return builder.create().apply { window?.setGravity(gravity) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This also runs after a button press, because pressing either button dismisses the
        // dialog.
        onDismiss?.invoke()
    }
}
