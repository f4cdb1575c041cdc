/*
 * Shows each saved account as a list row with its username, passes a row tap to the click
 * callback, and deletes an account once the user confirms in a dialog. A delete removes the
 * account from AccountStore first, then from the adapter's own list, and then refreshes the view
 * so the screen and the store stay in step.
 */
package app.accounts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.resources.Id
import app.resources.Layout

/**
 * The same list object is handed to ArrayAdapter and is changed directly on delete. The 0 resource
 * id goes unused because getView inflates its own row layout.
 */
internal class AccountAdapter(
        context: Context,
        private val accounts: MutableList<SavedAccount>,
        private val onAccountClick: (SavedAccount) -> Unit
    ) : ArrayAdapter<SavedAccount>(context, 0, accounts) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row is reused when one is given. Otherwise a new row is inflated with
            // attachToRoot false, so the ListView attaches it itself.
            val view = convertView ?: LayoutInflater.from(context)
                .inflate(Layout.item_account, parent, false)
            val account = accounts[position]

            val tvUsername: TextView = view.findViewById(Id.tvUsername)
            val btnDelete: ImageButton = view.findViewById(Id.btnDelete)

            tvUsername.text = account.username

            // Listeners are set again on every bind, so a recycled row acts on the account at its
            // new position and not on the one it showed before.
            view.setOnClickListener {
                onRowClick(account, it)
            }

            btnDelete.setOnClickListener {
                confirmDelete(account, position, it)
            }

            return view
        }

        private fun onRowClick(account: SavedAccount, view: View) {
            onAccountClick(account)
        }

        private fun confirmDelete(account: SavedAccount, position: Int, view: View) {
            val dialog = AlertDialog.Builder(context)
                .setTitle("Xoá tài khoản")
                .setMessage("Anh có chắc chắn muốn xoá tài khoản \"${account.username}\" không?")
                .setPositiveButton("Xoá") { _, _ ->
                    removeAccount(account, position)
                }
                .setNegativeButton("Huỷ", null)
                .show()

            // The buttons are colored after show(), because getButton returns them only once the
            // dialog has been created.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_dark))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray))
        }

        /**
         * The store is updated before the in-memory list. notifyDataSetChanged then rebinds the
         * rows so their positions match the shortened list.
         */
        private fun removeAccount(account: SavedAccount, position: Int) {
            AccountStore.removeAccountById(account.id)
            accounts.removeAt(position)
            notifyDataSetChanged()
        }
    }
