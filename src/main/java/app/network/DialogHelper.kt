package app.network

import android.content.Context
import app.prefs.DialogManager

/** A message the user closes with OK; it takes DialogManager's single slot. */
object DialogHelper {
    val instance: DialogHelper get() = this

    fun showDialog(context: Context?, msg: String) {
        if (context != null) DialogManager.showMessage(context, msg, true)
    }

    fun show(context: Context?, msg: String) = showDialog(context, msg)

    fun showMessage(context: Context, msg: String) = showDialog(context, msg)
}
