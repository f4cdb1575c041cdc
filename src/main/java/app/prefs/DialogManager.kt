/*
 * Keeps one dialog in a shared field: show and showMessage each dismiss it before building and
 * storing a new one, so a later call replaces the earlier dialog. show builds a non-cancelable
 * progress dialog from a caller view or an inflated default layout, showMessage builds a message
 * dialog, and dismiss and isShowing act on the stored dialog.
 */
package app.prefs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.resources.Id
import app.resources.Layout
import app.resources.Strings

// singleton class manage dialogs to prevent multiple dialogs on top
object DialogManager {
    private var dialog: AlertDialog?= null

    fun dismiss(){
        dialog?.dismiss()
    }

    fun isShowing() = dialog?.isShowing == true

    fun show(context: Context, view: View? = null, msg: String? = null){
        dialog?.dismiss()
        val progressView = view ?: LayoutInflater.from(context).inflate(Layout.progress_dialog_with_bg, null)
        // The message is only set on the inflated default layout; a caller-supplied view is shown
        // unchanged.
        if(view == null && !msg.isNullOrEmpty()) {
            val txtMsg: TextView = progressView.findViewById(Id.progress_dialog_msg)
            if(TextUtils.isEmpty(msg))
                txtMsg.text = context.getString(Strings.loading)
            else
                txtMsg.text = msg
        }
        dialog = AlertDialog.Builder(context)
            .setCancelable(false)
            .setView(progressView)
            .create()
        // A transparent window background leaves only the layout's own background visible.
        dialog!!.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        dialog!!.show()
    }

    fun showMessage(context: Context, msg: String, cancelable: Boolean = false){
        dialog?.dismiss()
        val builder = AlertDialog.Builder(context)
            .setMessage(msg)
            .setCancelable(cancelable)
        if(cancelable)
            // Only cancelable dialogs get an OK button, so a non-cancelable message stays until
            // dismiss or the next show call.
            builder.setPositiveButton("OK"){di, i -> dismissOnClick(di, i)}
        dialog = builder.create()
        dialog!!.show()
    }

    private fun dismissOnClick(di: DialogInterface, i: Int) { di.dismiss() }
}
