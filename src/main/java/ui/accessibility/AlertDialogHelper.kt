package ui.accessibility

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

object AlertDialogHelper {
    /** A titled message with one OK button that calls onOk. */
    fun showAlert(context: Context, title: String, msg: String, onOk: (DialogInterface, Int) -> Unit): AlertDialog =
        AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(android.R.string.ok, onOk).show()
}
