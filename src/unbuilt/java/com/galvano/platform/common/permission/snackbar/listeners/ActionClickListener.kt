/*
 * Callback that receives the Snackbar whose action was clicked.
 */
package com.galvano.platform.common.permission.snackbar.listeners

import com.galvano.platform.common.permission.snackbar.Snackbar

interface ActionClickListener {
    fun onActionClicked(snackbar: Snackbar)
}
