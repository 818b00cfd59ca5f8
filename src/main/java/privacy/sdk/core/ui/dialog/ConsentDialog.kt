/*
 * Shows a two-button alert and calls the listener only on confirm; cancel just dismisses it, and
 * each show builds a new dialog.
 */
package privacy.sdk.core.ui.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Asks the user to confirm a choice of the consent screens. */
class ConsentDialog(
    private val context: Context,
    private val title: String,
    private val message: String,
    private val confirmText: String,
    private val cancelText: String,
    private val listener: ConsentDialogListener
) {
    interface ConsentDialogListener {
        fun onConfirm()
    }

    fun show() {
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(confirmText) { _, _ -> listener.onConfirm() }
            .setNegativeButton(cancelText, null)
            .show()
    }
}
